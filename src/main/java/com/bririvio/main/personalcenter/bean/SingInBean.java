/*
 * Holds what the daily sign-in display needs: a day count and a sign-in flag kept as a string,
 * with plain getters and setters and no checks.
 */
package com.bririvio.main.personalcenter.bean;

/**
 * @Description: 每日签到显示
 */
public class SingInBean {

	/** 签到的天数 */
	private int dayCount;
	/** 是否签到 */
	private String unSignIn;

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public String getUnSignIn() {
		return unSignIn;
	}

	public void setUnSignIn(String unSignIn) {
		this.unSignIn = unSignIn;
	}

	@Override
	public String toString() {
		return "TextBean [dayCount=" + dayCount + ", unSignIn=" + unSignIn + "]";
	}

}
