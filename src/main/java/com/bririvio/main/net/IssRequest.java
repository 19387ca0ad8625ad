/*
 * Posts form parameters with OkHttpUtils.post and returns the reply body as a string.
 * getNewServerData sends a phone type and app version to the module endpoint. getServerData sends
 * a sid and a JSON params string to one shared endpoint, which chooses the operation from the sid.
 */
package com.bririvio.main.net;

import android.content.Context;

import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.cylerex.okhttp.OkHttpUtils;

/**
 * 获取数据类
 * 
 */
public class IssRequest {
	/**
	 * 上下文
	 */
	protected Context mContext;
	private SharedPreferencesUtil spf;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public IssRequest(Context context) {
		spf = SharedPreferencesUtil.getInstance(context);
		this.mContext = context;
	}

	/**
	 * 获得最新的服务器数据信息
	 * 
	 * @return 服务器数据
	 */
	public String getNewServerData(String phoneType,String appVersion){
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("phoneType", phoneType);
		reqParam.put("appVersion", appVersion);
		return OkHttpUtils.post("https://api.service-host.example/home/getModulesByTypeNew.do", reqParam);
	}
	/**
	 * 获取服务器数据
	 * 
	 * @return 服务器数据
	 */
	public String getServerData(String sid,String params){
		Map<String, String> reqParam = new HashMap<String, String>();
		// Every sid operation shares the same URL; the operation's arguments travel as one JSON
		// string in the params field.
		reqParam.put("sid", sid);
		reqParam.put("params", params);
		return OkHttpUtils.post("https://api.service-host.example:6023/test", reqParam);
	}

}
