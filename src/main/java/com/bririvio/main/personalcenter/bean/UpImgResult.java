/*
 * Holds an upload reply; unlike the other replies, errcode here is a string, so compare it with
 * equals.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 上传结果
 */
public class UpImgResult {

	private String errcode;
	private String errmsg;

	public String getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
