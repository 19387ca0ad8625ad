/*
 * When started, downloads the package named by the Key_App_Name and Key_Down_Url extras on a new
 * thread. If the download returns without error, it opens the installer on FileUtil.updateFile,
 * and in every case it then stops this start.
 */
package com.bririvio.main.common.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.bririvio.main.tools.FileUtil;

/**
 * 下载新版本安装包：Key_App_Name 为安装包名，Key_Down_Url 为下载地址，
 * 下载完成后打开安装界面
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (download(appName, downUrl)) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(FileUtil.updateFile), "application/vnd.android.package-archive");
					// Required because the activity is launched from a service context, which has
					// no task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// Stops the service only if startId is still the latest start, so a newer request
				// keeps it running.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the system does not recreate the service to redo the download.
		return START_NOT_STICKY;
	}

	private boolean download(String appName, String downUrl) {
		try {
			FileUtil.downloadUpdateFile(appName, downUrl);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
