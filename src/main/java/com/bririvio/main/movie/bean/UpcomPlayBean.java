/*
 * Mutable strings that describe an upcoming film: movieName, movieype, direct, protagonist, a URL,
 * attention and time, all null until set.
 */
package com.bririvio.main.movie.bean;

/**
 * 即将上映
 */
public class UpcomPlayBean {

	private String movieName;
	/**
	 * Spelled movieype as written; renaming the field also changes its getter and setter names.
	 */
	private String movieype;
	private String direct;
	private String protagonist;
	private String url;
	private String attention;
	private String time;

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getMovieype() {
		return movieype;
	}

	public void setMovieype(String movieype) {
		this.movieype = movieype;
	}

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getProtagonist() {
		return protagonist;
	}

	public void setProtagonist(String protagonist) {
		this.protagonist = protagonist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
