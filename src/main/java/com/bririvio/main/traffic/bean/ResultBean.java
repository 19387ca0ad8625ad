/*
 * Holds the status code and message of the response beans; AttentionFrament treats code 1 as
 * success.
 */
package com.bririvio.main.traffic.bean;

/**
 * 基本数据类
 */
public class ResultBean {

	public int code;
	public String message;

}
