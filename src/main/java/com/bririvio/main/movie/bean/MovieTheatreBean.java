/*
 * Serializable cinema entry that is passed as the theatreBean intent extra; film name, specific
 * address and price are read-only, while address and detail URL can be set.
 */
package com.bririvio.main.movie.bean;

import java.io.Serializable;

/**
 * 影院、影片
 */
public class MovieTheatreBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filmName;
	private String address;
	private String specific_address;
	private String price;
	private String fileDetailUrl;

	public String getFilmName() {
		return filmName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSpecific_address() {
		return specific_address;
	}

	public String getPrice() {
		return price;
	}

	public String getFileDetailUrl() {
		return fileDetailUrl;
	}

	public void setFileDetailUrl(String fileDetailUrl) {
		this.fileDetailUrl = fileDetailUrl;
	}
}
