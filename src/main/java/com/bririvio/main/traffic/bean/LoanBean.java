/*
 * Holds transaction points with name, address, coordinates and opening hours. OpenTime splits the
 * hours into a morning span and an afternoon span, each made of a start string and an end string.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class LoanBean {

	public ResultBean result;

	public class Data {

		public List<TransactionPoint> transaction_points;
	}

	public class TransactionPoint {
		public String name;						//名称
		public int transaction_id;
		public String address;
		public float latitude;
		public float longitude;
		public OpenTime open_time;
	}

	public class OpenTime {
		public APm am;
		public APm pm;
	}

	public class APm {
		public String start;
		public String end;
	}
	
	public Data data;
}
