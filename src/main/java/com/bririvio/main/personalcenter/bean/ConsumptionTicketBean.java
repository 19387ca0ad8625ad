/*
 * Holds one ticket order's display fields, all as strings, including price, count and times, so
 * callers must parse them before arithmetic or comparison. It extends BaseBean typed with
 * UpadateBean, but its JSON, cursor and ContentValues hooks each return null. Values therefore
 * enter and leave only through the getter and setter pairs.
 */
package com.bririvio.main.personalcenter.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.bririvio.main.common.bean.UpadateBean;

import org.json.JSONObject;

public class ConsumptionTicketBean extends BaseBean<UpadateBean> {
	
	/** 票务名称 */
	private String ticketName;
	/** 订单码 */
	private String ticketCode;
	private String orderInfo;
	/** 游玩时间 */
	private String puyTime;
	/** 订单时间 */
	private String orderTime;
	/** 有效时间-开始 */
	private String validTime;
	/** 有效时间-结束  */
	private String validEndTime;
	/** 票务状态 */
	private String ticketState;
	/** 总价格 */
	private String orderPirce;
	/** 总张数 */
	private String orderCount;
	
	
	
	
	@Override
	public UpadateBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	public String getTicketName() {
		return ticketName;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getTicketCode() {
		return ticketCode;
	}
	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	/**
	 * The accessor pair keeps the field's spelling, so bean-style tools see the property as
	 * puyTime.
	 */
	public String getPuyTime() {
		return puyTime;
	}
	public void setPuyTime(String puyTime) {
		this.puyTime = puyTime;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	public String getValidEndTime() {
		return validEndTime;
	}
	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}
	public String getTicketState() {
		return ticketState;
	}
	public void setTicketState(String ticketState) {
		this.ticketState = ticketState;
	}
	/**
	 * Likewise, the price property is exposed under the name orderPirce, and any mapping keyed on
	 * property names must use that spelling.
	 */
	public String getOrderPirce() {
		return orderPirce;
	}
	public void setOrderPirce(String orderPirce) {
		this.orderPirce = orderPirce;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}



	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public UpadateBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
