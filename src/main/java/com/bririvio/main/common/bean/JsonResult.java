/*
 * Generic reply wrapper carrying a return code, a message and a payload of type T. It has no
 * setters, so the fields are only read here.
 */
package com.bririvio.main.common.bean;

/**
 * 交通服务的返回结果
 */
public class JsonResult<T> {

	private int retCode; // 0 成功
	private String retMessage;
	private T result;

	public int getRetCode() {
		return retCode;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public T getResult() {
		return result;
	}
}
