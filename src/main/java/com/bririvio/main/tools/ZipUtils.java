package com.bririvio.main.tools;

import org.cylerex.utils.FileUtils;

/**
 * 解压模块包
 */
public class ZipUtils {

    /**
     * 把 zipPath 解压到 destDir，mode 1：覆盖已有文件
     */
    public static boolean unZip(String zipPath, String destDir, int mode) {
        return FileUtils.unZip(zipPath, destDir);
    }
}
