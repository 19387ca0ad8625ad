/*
 * Plain data holder for one published item: an int id, an image path and caption, and online,
 * offline and server times. The times are kept as strings, and each field has a bare getter and
 * setter with no parsing or checks.
 */
package com.bririvio.main.common.bean;

public class AudioBeanDate {

	//发布编号
	private int activityId;
	//图片地址
	private String imgPath;
	//图片名称
	private String imgTxt;
	//上线时间
	private String onlineTime;
	//下线时间
	private String offlineTime;
	//服务器时间
	private String serverTime;

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgTxt() {
		return imgTxt;
	}

	public void setImgTxt(String imgTxt) {
		this.imgTxt = imgTxt;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(String offlineTime) {
		this.offlineTime = offlineTime;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	
	
	
}
