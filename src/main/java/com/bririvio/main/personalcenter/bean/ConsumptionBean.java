/*
 * Describes one purchase record: order number and name, type, price, quantity, usage state,
 * verification code, image paths for a QR code and the goods, a linked activity id and three time
 * fields, all as strings. state is the only field with a setter, so it is the one value this class
 * lets callers change after filling.
 */
package com.bririvio.main.personalcenter.bean;

import java.io.Serializable;

/**
 * 我的消费（订单、票券）
 */
public class ConsumptionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_num; // 订单号
	private String order_name;
	private String type;
	private String typeName;
	private String price;
	private String totals; // 数量
	private String state; // 1 未使用，2 已使用
	private String verify_code; // 验证码
	private String qrCodePath;
	private String goodsImgPath;
	private String activityId;
	private String create_time;
	private String online_time;
	private String offline_time;

	public String getOrder_num() {
		return order_num;
	}

	public String getOrder_name() {
		return order_name;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPrice() {
		return price;
	}

	public String getTotals() {
		return totals;
	}

	public String getState() {
		return state;
	}

	/**
	 * State values are strings such as 1 or 2, so comparisons need equals, not ==.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public String getQrCodePath() {
		return qrCodePath;
	}

	public String getGoodsImgPath() {
		return goodsImgPath;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOnline_time() {
		return online_time;
	}

	public String getOffline_time() {
		return offline_time;
	}
}
