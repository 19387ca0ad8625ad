/*
 * Starts the scanner through ScanUtils and closes itself. A scan reaches the rest of the app only
 * as a MessageBean posted on the default EventBus, with the scanned text in url and every other
 * field unset.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.bertsir.zbar.Qr.ScanResult;

import com.bririvio.main.personalcenter.bean.MessageBean;

import de.greenrobot.event.EventBus;

import net.gartalia.Interfaces.ScanInterface;
import net.gartalia.utils.ScanUtils;

/**
 * 扫码：打开扫码界面，扫到的内容作为 MessageBean 的 url 通过 EventBus 交给扫码插件
 */
public class ZBarScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScanUtils.getInstence().Scan(this, 1, new ScanInterface() {
			@Override
			public void success(ScanResult res) {
				MessageBean bean = new MessageBean();
				bean.setUrl(res.getContent());
				EventBus.getDefault().post(bean);
			}
		});
		// finish is called as soon as Scan returns, whether or not a result has arrived yet.
		finish();
	}
}
