package com.bririvio.main.common.bean;

/**
 * Plain holder; resId is an int, url is a string, and neither is checked.
 */
public class SubjectItem {
	public int resId;//图片的id
	public String url;// HTML url
}
