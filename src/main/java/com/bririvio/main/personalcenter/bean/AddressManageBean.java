/*
 * Holds a server reply for the delivery address list: an error code, a message and the entries.
 * Each entry holds the recipient, phone, postcode, city, street address and a default flag, all as
 * strings with getters only, so values come only from whatever fills the fields directly.
 */
package com.bririvio.main.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressManageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errcode;
	private String errmsg;
	private List<AddressManage> data;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public List<AddressManage> getData() {
		return data;
	}

	/**
	 * Serializable like the outer class, so a single entry can be put into a Bundle or Intent on
	 * its own.
	 */
	public static class AddressManage implements Serializable {

		private static final long serialVersionUID = 1L;

		private String addressId;
		private String consignee; // 收货人
		private String telphone;
		private String postcode;
		private String city;
		private String specifyAddr; // 详细地址
		private String defaultAddr; // 1 默认地址

		public String getAddressId() {
			return addressId;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getTelphone() {
			return telphone;
		}

		public String getPostcode() {
			return postcode;
		}

		public String getCity() {
			return city;
		}

		public String getSpecifyAddr() {
			return specifyAddr;
		}

		public String getDefaultAddr() {
			return defaultAddr;
		}
	}
}
