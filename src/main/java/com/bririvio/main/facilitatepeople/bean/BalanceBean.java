package com.bririvio.main.facilitatepeople.bean;

/**
 * Holder for one row of the balance list; balance is a double, so amounts like 30.30 are stored as
 * given.
 */
public class BalanceBean {
	
	public String account;//账户或节目包名称
	public String status;//状态
	public String balanceType;//余额类型
	public double balance;//余额
	
}
