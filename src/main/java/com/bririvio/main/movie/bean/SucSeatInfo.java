/*
 * Wraps a seat response: a ResultBean plus a list pairing each Seat with a status string.
 */
package com.bririvio.main.movie.bean;

import com.bririvio.main.common.bean.ResultBean;

import java.util.ArrayList;

public class SucSeatInfo {
	
	public ResultBean result;
	
	public ArrayList<SeatInfo> data;
	
	public class SeatInfo{
		public Seat seat;
		public String seatstatus;
	}

}
