/*
 * Bare result holder with a public int error code and error message.
 */
package com.bririvio.main.common.bean;

public class AudioResult {

	// 错误码
	public int errcode;
	// 错误信息
	public String errmsg;
	
}
