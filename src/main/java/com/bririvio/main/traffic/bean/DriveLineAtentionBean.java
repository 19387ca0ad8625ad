/*
 * Holds followed self-drive routes with addresses and reminder times; here lines sits beside
 * result instead of inside a data object.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class DriveLineAtentionBean {

	public ResultBean result;

	public List<Line> lines;

	public class Line {
		public int line_id;
		public String start_address;
		public String end_address;
		public List<Remind> reminds;
	}

	public class Remind {
		public String remind_time;
		public String remind_days;
	}
}
