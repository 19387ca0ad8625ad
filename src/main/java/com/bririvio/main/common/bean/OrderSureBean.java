package com.bririvio.main.common.bean;

/**
 * Order submission fields. Every value, including quantity and total, is held as a string.
 */
public class OrderSureBean {
	public String product_id;//商品ID
	public String product_num;//数量
	public String user_id;//用户ID
	public String pay_sum;//总价
	public String pay_score;//积分
	public String distribution_mode;//配送方式
	public String take_add;//上门地址
	public String take_phone;//送货电话
}
