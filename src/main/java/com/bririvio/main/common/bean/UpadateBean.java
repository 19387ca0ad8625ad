/*
 * Holds a version-update check result read from a JSON object: error code, update flag, checksum,
 * type, download address, version and name, all as strings.
 */
package com.bririvio.main.common.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * @Description 描述: 版本更新bean
 * 
 */
public class UpadateBean extends BaseBean<UpadateBean> {

	private static final long serialVersionUID = 1L;
	public String error_code;

	public String isupdate;

	public String md5;

	public String type;

	public String download_url;

	public String version;

	public String name;

	@Override
	public UpadateBean parseJSON(JSONObject jsonObj) {
		if (null != jsonObj) {
			error_code = jsonObj.optString("error_code");
			isupdate = jsonObj.optString("isupdate");
			md5 = jsonObj.optString("md5");
			type = jsonObj.optString("type");
			download_url = jsonObj.optString("download_url");
			version = jsonObj.optString("version");
			name = jsonObj.optString("name");
		}
		return this;
	}
	
	/**
	 * 判断是否成功
	 */
	public boolean success(){
		// Only the exact string "1" counts as success; "0", "01" or an empty code all give false.
		if(!TextUtils.isEmpty(error_code) && 
				"1".equals(error_code)){
			return true;
		}
		return false;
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
