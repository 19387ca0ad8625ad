/*
 * Carries a list of picture strings; the setter stores the caller's list object itself, so later
 * changes to that list show here.
 */
package com.bririvio.main.common.bean;

import java.util.ArrayList;

/**
 * 选中的图片
 */
public class PicsTranslate {

	private ArrayList<String> picList;

	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
}
