/*
 * Callback that receives the QR scan result object from the zbar scanner library.
 */
package net.gartalia.Interfaces;

import cn.bertsir.zbar.Qr.ScanResult;

/**
 * 二维码管理扫描
 */
public interface ScanInterface {
    void success(ScanResult res);
}
