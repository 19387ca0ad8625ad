/*
 * Holds a self-drive route as a list of latitude/longitude points, each with an id.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class SelfDriveLineBean {

	public class Data {
		public List<Point> points;
	}

	public class Point {
		public int lat_id;
		public float latitude;
		public float longitude;
	}

	public ResultBean result;
	public Data data;
}
