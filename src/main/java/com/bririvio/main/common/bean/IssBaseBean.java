/*
 * Generic response envelope: public error code, message and a list of typed data.
 */
package com.bririvio.main.common.bean;

import java.io.Serializable;
import java.util.List;

public class IssBaseBean<T> implements Serializable {
	public int errcode;
	public String errmsg;
	@SuppressWarnings("rawtypes")
	public List<T> data;
}
