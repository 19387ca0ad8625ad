/*
 * Holds the followed bus stations; AttentionFrament parses it with Gson from the bus_atention.json
 * asset and keeps data.stations only when result.code is 1.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class BusAtentionBean {

	public class Data {
		public List<Station> stations;
	}

	public class Station {

		public int station_id;
		public int appont_id;
		public int count;
		public String remind_time;
		public String remind_days;
		public String first_time;
		public String line_name;
		public String station_name;
		public String end_time;
		public String from_name;
		public String to_name;
	}

	public ResultBean result;
	public Data data;
}
