/*
 * Public-field holder for one payment option row with its selected state.
 */
package com.bririvio.main.common.bean;

public class OrderConfirmPayBean{
	public boolean isSelect;//是否选中
	public String name;
	public String info;
	public String url;
	public String discount;
}
