/*
 * Holds a payment serial number reply: error code, message, and a data object whose trad_no
 * carries the number.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 银联支付流水号
 */
public class OrderPayTradNo {

	private int errcode;
	private String errmsg;
	private Data data;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private String trad_no;

		public String getTrad_no() {
			return trad_no;
		}
	}
}
