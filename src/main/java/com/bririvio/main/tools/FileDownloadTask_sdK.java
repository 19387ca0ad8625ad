/*
 * Follows the same download flow as FileDownloadTask, but saves into AppContext.docPath and
 * buffers the whole response body in memory before writing it to the file in one call. The output
 * file is opened only after the body has been read to the end. A network failure while reading
 * therefore leaves no file created by this run, but memory use grows with the size of the
 * download. Results go to DownloadCompleteCallBack_sdk on the thread that runs run(), carrying the
 * target path and a result code.
 */
package com.bririvio.main.tools;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.gartalia.AppContext;

public class FileDownloadTask_sdK implements Runnable {

	private static String tag = FileDownloadTask_sdK.class.getSimpleName();

	/**
	 * 文件在服务器中存放路径
	 */
	private String url;
	private String subject;
	private Handler handler;
	private DownloadCompleteCallBack_sdk callback;

	public FileDownloadTask_sdK(String url, Handler handler, String subject) {
		this.url = url;
		this.handler = handler;
		this.subject = subject;
	}

	public FileDownloadTask_sdK(String url, DownloadCompleteCallBack_sdk callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * 200 is reported after the file has been written; 300 is reported for non-200 responses and
	 * for any exception.
	 */
	public static interface DownloadCompleteCallBack_sdk {
		public static final int REQUEST_OK = 200;
		public static final int REQUEST_FAIL=300;

		public void onAudioFileDownloadComplete(String data, int code);
	}
	public static interface ResponseCode {
		public static final int DOWNLOAD_VOICE_SUCCESS = 100;
		public static final int DOWNLOAD_IMAGE_SUCCESS = 101;
		public static final int DOWNLOAD_VIDEO_SUCCESS = 102;
		public static final int DOWNLOAD_VOICE_FAIL = 103;
		public static final int DOWNLOAD_IMAGE_FAIL = 104;
		public static final int DOWNLOAD_VIDEO_FAIL = 105;

	}

	@Override
	public void run() {

		String destPath = AppContext.docPath;
		File destFile = new File(destPath);
		if (!destFile.exists()) {
			destFile.mkdirs();
		}
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream bo = null;
		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setRequestMethod("GET");
			// Only connecting is limited to 5000 ms; reads can wait without a timeout.
			connection.setConnectTimeout(5000);

			// 获取响应码
			int code = connection.getResponseCode();
			System.out.println("stauts   " + code);
			if (code == 200) {
				is = connection.getInputStream();
				
				// 先读入内存，再一次性写入文件
				bo = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int len;
				// Reads 1024 bytes at a time into the in-memory buffer, which grows to hold the
				// whole response.
				while ((len = is.read(b)) != -1) {
					bo.write(b, 0, len);
				}
				// The file name is joined directly onto docPath with no separator added.
				String destPath2 = destPath + FileUtil.getFileName(url);
				destFile = new File(destPath2);
				fos = new FileOutputStream(destFile);
				// The whole buffer is written in a single call; the file is created, or truncated
				// if present, only at this point.
				fos.write(bo.toByteArray());
				
				// callback must be non-null before run, set through the two-argument constructor
				// or setCallback.
				callback.onAudioFileDownloadComplete(destPath2,
						DownloadCompleteCallBack_sdk.REQUEST_OK);
			} else {
				callback.onAudioFileDownloadComplete(destPath+ FileUtil.getFileName(url),
						DownloadCompleteCallBack_sdk.REQUEST_FAIL);
			}
		} catch (Exception e) {
			// This branch is also reached when the success callback throws, in which case the
			// callback runs a second time with REQUEST_FAIL.
			callback.onAudioFileDownloadComplete(destPath+ FileUtil.getFileName(url),
					DownloadCompleteCallBack_sdk.REQUEST_FAIL);

			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (bo != null) {
					// Closing a ByteArrayOutputStream has no effect; its buffer is released once
					// bo is no longer referenced.
					bo.close();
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

	public DownloadCompleteCallBack_sdk getCallback() {
		return callback;
	}

	public void setCallback(DownloadCompleteCallBack_sdk callback) {
		this.callback = callback;
	}

}
