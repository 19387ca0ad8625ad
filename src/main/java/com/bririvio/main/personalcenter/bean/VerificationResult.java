/*
 * Holds the reply to a merchant verification: an integer error code and its message.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 商家验证结果
 */
public class VerificationResult {

	private int errcode;
	private String errmsg;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
