/*
 * Holds the order details looked up for merchant verification: error code and message, a start and
 * end time in seconds kept as strings, and the order number, product name, verification code,
 * creation time and state.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * 商家验证：订单详情
 */
public class VerificationBean {

	private int errcode;
	private String errmsg;
	private String startTime; // 秒
	private String endTime; // 秒
	private Data data;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		private String order_num;
		private String product_name;
		private String verify_code;
		private String create_time;
		private String state; // 订单状态 1-13

		public String getOrder_num() {
			return order_num;
		}

		public String getProduct_name() {
			return product_name;
		}

		public String getVerify_code() {
			return verify_code;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getState() {
			return state;
		}
	}
}
