/*
 * Starts the scanner and closes itself at once. Each scanned code goes to VerifyDetailsActivity as
 * the CODE extra, with hand set to false.
 */
package com.bririvio.main.personalcenter.twodimensioncode.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bertsir.zbar.Qr.ScanResult;

import com.bririvio.main.personalcenter.activity.VerifyDetailsActivity;

import net.gartalia.Interfaces.ScanInterface;
import net.gartalia.utils.ScanUtils;

/**
 * 扫描消费券二维码，扫到的券码交给 VerifyDetailsActivity 验证
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = this;
		ScanUtils.getInstence().Scan(this, 1, new ScanInterface() {
			@Override
			public void success(ScanResult res) {
				Intent intent = new Intent(activity, VerifyDetailsActivity.class);
				intent.putExtra("CODE", res.getContent());
				intent.putExtra("hand", false);
				// The start goes through the application context, which has no activity task, so
				// NEW_TASK is needed or Android refuses to start the activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.getApplicationContext().startActivity(intent);
			}
		});
		finish();
	}
}
