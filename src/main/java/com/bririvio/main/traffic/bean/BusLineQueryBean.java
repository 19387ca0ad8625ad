/*
 * Holds a bus line query response: a status, distance and station strings, and the matching lines
 * with their times and end stations.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class BusLineQueryBean {

	public class Data {
		public List<Line> lines;
		public String distance;
		public String  station;
	}

	public class Line {
		public String bus_number;
		public String first_time;
		public String end_time;
		public String instance;
		public int bus_id;
		public String start_station;
		public String stop_station;
	}

	public ResultBean result;
	public Data data;
}
