/*
 * Holds traffic signs placed by coordinates, each with a numeric type and a name.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class TrafficSignBean {

	public class Data {
		public List<Sign> signs;
	}

	public class Sign {
		public int sign_type;
		public float sign_latitude;
		public float sign_longitude;
		public String sign_name;

	}

	public ResultBean result;
	
	public Data data;
}
