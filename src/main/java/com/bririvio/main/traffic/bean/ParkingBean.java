/*
 * Holds parking lots with total and remaining spaces and coordinates; here data is a list of lots
 * itself.
 */
package com.bririvio.main.traffic.bean;

import java.util.List;

public class ParkingBean {

	public class Data {
		public String park_name;
		public int park_id;
		public int parking_count;
		public int parking_rest;
		public String address;
		public float latitude;
		public float longitude;
	}

	public ResultBean result;
	public List<Data> data;

}
