/*
 * Holds an SMS code reply whose only content is data.verifycode; it has no error code field.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 短信验证码
 */
public class VerifyCodeBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String verifycode;

		public String getVerifycode() {
			return verifycode;
		}
	}
}
