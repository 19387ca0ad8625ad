/*
 * Holds the bicycle rental response: a ResultBean status plus rental points with free bikes, free
 * parking slots and coordinates.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class BickycleRentalBean {


	public ResultBean result;

	public class Data {
		public List<Point> rent_points;
	}

	public class Point {
		public String name;
		public int rent_id;
		public String address;
		public int left_bikes;
		public int left_parkings;
		public float latitude,longitude;
		public int attention;
	}

	public Data data;

}
