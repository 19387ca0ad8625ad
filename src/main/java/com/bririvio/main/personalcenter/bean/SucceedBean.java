/*
 * Holds a plain operation reply: an integer error code and its message.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 操作结果
 */
public class SucceedBean {

	private int errcode;
	private String errmsg;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
