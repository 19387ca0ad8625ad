/*
 * Callback contract that reports upload progress as max, current and a tip text.
 */
package com.bririvio.main.common.interfaces;

public interface UploadProgressListener {
	void onClickProgress(int max, int current,String tip);
}
