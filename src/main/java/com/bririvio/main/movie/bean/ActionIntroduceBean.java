/*
 * Mutable pair of strings, a serial number and its introduction text, both null until set.
 */
package com.bririvio.main.movie.bean;

/**
 * 活动介绍
 */
public class ActionIntroduceBean {

	private String serialNumber;
	private String introduceContent;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getIntroduceContent() {
		return introduceContent;
	}

	public void setIntroduceContent(String introduceContent) {
		this.introduceContent = introduceContent;
	}
}
