/*
 * Callback with no arguments, invoked when a download finishes.
 */
package com.bririvio.main.common.interfaces;

/**
 * 下载完成回调接口
 */
public interface DownLoadFinishInterface {
	public void onDownLoadFinishListener();
}
