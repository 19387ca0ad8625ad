/*
 * Holds one bus line's detail: names, times, price and attention flag in Data, plus its stations,
 * which LineResultAdapter binds to rows.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class LineDetailBean {

	public class Data {
		public List<Station> stations;
		public String line_name;
		public String from_name;
		public String to_name;
		public String from_time;
		public String to_time;
		public String total_price;
		public String name;
		public String next_time;
		public String instance;
		public int is_attention;
	}

	public class Station {

		public int is_appont;
		public String start_time;
		/**
		 * LineResultAdapter reads 0, 1 and 2 here to decide which row views to show.
		 */
		public int type;
		/**
		 * A value of 1 makes LineResultAdapter show the attention icon.
		 */
		public int atention;
		public int station_id;
		public int station_count;
		public String station_name;
		public String station_status;

	}

	public ResultBean result;
	public Data data;
}
