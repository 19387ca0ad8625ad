/*
 * Holds one ticket's display data (state code, poster URL, movie name, cinema address, seat, show
 * time and price) in plain fields that are read and written through getters and setters. It
 * extends BaseBean typed with UpadateBean, but its four conversion overrides each return null, so
 * field values enter only through the setters.
 */
package com.bririvio.main.movie.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.bririvio.main.common.bean.UpadateBean;

import org.json.JSONObject;

public class MyTicketBean extends BaseBean<UpadateBean> {

	/**
	 * Plain int code with no range checked; setTicketState stores any value it is given.
	 */
	private int ticketState;
	private String imagUrl;// 电影海报
	private String movieName;// 电影名字
	private String cinemasAddress;// 影院地址
	private String seat;// 座位
	private String playTime;// 放映时间
	/**
	 * The price is kept as text, and nothing here parses or formats it as a number.
	 */
	private String ticketPrice;

	public int getTicketState() {
		return ticketState;
	}

	public void setTicketState(int ticketState) {
		this.ticketState = ticketState;
	}

	public String getImagUrl() {
		return imagUrl;
	}

	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getCinemasAddress() {
		return cinemasAddress;
	}

	public void setCinemasAddress(String cinemasAddress) {
		this.cinemasAddress = cinemasAddress;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	@Override
	public UpadateBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public UpadateBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public String toString() {
		// String concatenation prints null for any field left unset, e.g. seat=null before setSeat
		// is called.
		return "MyTicketBean [imagUrl=" + imagUrl + ", movieName=" + movieName + ", cinemasAddress=" + cinemasAddress
				+ ", seat=" + seat + ", playTime=" + playTime + ", ticketState=" + ticketState + "]";
	}


}
