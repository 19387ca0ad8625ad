/*
 * Public-field holder for a selectable option: id, name and price string.
 */
package com.bririvio.main.common.bean;

public class OrderConfirmWayBean {
	public boolean isSelect;// 是否选中
	public String id;
	public String name;
	public String price;
}
