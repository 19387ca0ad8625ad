/*
 * Exposes one public code string that is read and written directly, with no accessors; it is null
 * until assigned.
 */
package com.bririvio.main.common.bean;

/**
 * 基本数据类
 */
public class ResultBean {

	public String code;
}
