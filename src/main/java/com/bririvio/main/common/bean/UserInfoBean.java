/*
 * Holds the user's profile as a LitePal record, so instances can be saved to and loaded from the
 * local database through the methods inherited from DataSupport. Only the phone, email and head
 * image fields have setters.
 */
package com.bririvio.main.common.bean;

import org.litepal.crud.DataSupport;

/**
 * 用户信息，本地保存一份
 */
public class UserInfoBean extends DataSupport {

	private String userId;
	private String nickname;
	private String telphone;
	private String email;
	private String headImg;
	private String birthday;
	private String gender; // 1 男，0 女
	private String merchants; // 1 商家
	private String[] tag; // 推送标签

	public String getUserId() {
		return userId;
	}

	/**
	 * Returns the internal array itself, so changing its elements changes this bean.
	 */
	public String[] getTag() {
		return tag;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public String getMerchants() {
		return merchants;
	}
}
