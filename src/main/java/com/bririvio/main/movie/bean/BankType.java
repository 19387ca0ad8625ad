/*
 * Carries one bank's display data: its name, a favorable-terms text and an int image id. Each is
 * read and written through plain getters and setters with no checks, so the strings stay null and
 * the id stays 0 until set. toString joins all three fields into one bracketed line for logging.
 */
package com.bririvio.main.movie.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.bririvio.main.common.bean.UpadateBean;

import org.json.JSONObject;

public class BankType extends BaseBean<UpadateBean>{

	private String BankName;
	
	private String favorable;//优惠力度
	
	private int imageId;

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	@Override
	public String toString() {
		return "BankType [BankName=" + BankName + ", favorable=" + favorable
				+ ", imageId=" + imageId + "]";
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

}
