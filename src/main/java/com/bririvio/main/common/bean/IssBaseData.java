/*
 * Generic serializable response envelope: public error code, message and one typed data value.
 */
package com.bririvio.main.common.bean;

import java.io.Serializable;

public class IssBaseData<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public int errcode;
	public String errmsg;
	public T data;
}
