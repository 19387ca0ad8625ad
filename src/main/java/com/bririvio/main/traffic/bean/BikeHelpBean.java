/*
 * Holds the bike rental help response: a status plus price, deposit, paper and rental-time strings
 * and a list of explanation lines.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

/**
 * 自行车租借帮助
 */
public class BikeHelpBean {

	public class Data {

		public String price_first;
		public List<String> explain;
		public String price_deposit;
		public String paper;
		public String rental_time;
	}

	public ResultBean result;
	public Data data;
}
