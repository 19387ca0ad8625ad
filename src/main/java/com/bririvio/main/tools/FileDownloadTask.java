/*
 * Downloads one URL with an HTTP GET into AppContext.htmlCachePath and reports the outcome through
 * DownloadCompleteCallBack. run() does blocking network and file I/O and calls the callback on
 * whichever thread executes it. The file name from FileUtil.getFileName(url) is appended to the
 * directory path with no separator added. The same path goes to the callback on success and on
 * failure.
 */
package com.bririvio.main.tools;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.gartalia.AppContext;

public class FileDownloadTask implements Runnable {

	private static String tag = FileDownloadTask.class.getSimpleName();

	/**
	 * 文件在服务器中存放路径
	 */
	private String url;
	private String subject;
	private Handler handler;
	private DownloadCompleteCallBack callback;

	public FileDownloadTask(String url, Handler handler, String subject) {
		this.url = url;
		this.handler = handler;
		this.subject = subject;
	}

	public FileDownloadTask(String url, DownloadCompleteCallBack callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * REQUEST_OK (200) follows a complete write; REQUEST_FAIL (300) covers non-200 responses and
	 * any exception.
	 */
	public static interface DownloadCompleteCallBack {
		public static final int REQUEST_OK = 200;
		public static final int REQUEST_FAIL=300;

		public void onAudioFileDownloadComplete(String data, int code);
	}

	@Override
	public void run() {

		String destPath = AppContext.htmlCachePath;
		File destFile = new File(destPath);
		if (!destFile.exists()) {
			destFile.mkdirs();
		}
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setRequestMethod("GET");
			// Only connecting is limited to 5000 ms; no read timeout is set.
			connection.setConnectTimeout(5000);

			// 获取响应码
			int code = connection.getResponseCode();
			System.out.println("stauts   " + code);
			if (code == 200) {
				is = connection.getInputStream();
				String destPath2 = destPath + FileUtil.getFileName(url);
				destFile = new File(destPath2);
				fos = new FileOutputStream(destFile);
				byte[] buffer = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1, writing only the len bytes
				// actually read each time.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer,0,len);
				}
				
				
				// callback is used without a null check, so it must be set through the
				// two-argument constructor or setCallback before run.
				callback.onAudioFileDownloadComplete(destPath2,
						DownloadCompleteCallBack.REQUEST_OK);
			} else {
				callback.onAudioFileDownloadComplete(destPath+ FileUtil.getFileName(url),
						DownloadCompleteCallBack.REQUEST_FAIL);
			}
		} catch (Exception e) {
			// Any exception in the try, including one from the success callback, reports
			// REQUEST_FAIL. Part of a file written before the failure stays on disk.
			callback.onAudioFileDownloadComplete(destPath+ FileUtil.getFileName(url),
					DownloadCompleteCallBack.REQUEST_FAIL);

			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				Log.e(tag, String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
		}
	}

	public DownloadCompleteCallBack getCallback() {
		return callback;
	}

	public void setCallback(DownloadCompleteCallBack callback) {
		this.callback = callback;
	}

}
