/*
 * Read-only holder for a picture's numeric id, type and image path; with no setters, each field
 * stays 0 or null unless something else fills it.
 */
package com.bririvio.main.common.bean;

/**
 * 首页广告图
 */
public class PictureBean {

	private int id;
	private String type;
	private String imgPath;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImgPath() {
		return imgPath;
	}
}
