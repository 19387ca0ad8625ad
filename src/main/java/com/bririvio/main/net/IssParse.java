package com.bririvio.main.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.gartalia.bean.NewModuleBean;

import org.json.JSONException;

/**
 * 解析信息类
 * 
 */
public class IssParse {
	/**
	 * 上下文
	 */
	protected Context mContext;
	/**
	 * One Gson instance is reused for every parse.
	 */
	private Gson gson;

	public IssParse(Context contex) {
		mContext = contex;
		gson = new Gson();
	}
	/**
	 * 解析各包信息的JSON数据
	 * 
	 * @param response
	 *            字符串
	 * @return NewModuleBean实体
	 * @throws JSONException
	 *             JSON错误
	 */
	public NewModuleBean parseSucModuleBean(String response) throws JSONException {
		Type type = new TypeToken<NewModuleBean>() {}.getType();
		NewModuleBean modSucBean = new NewModuleBean();
		// The fresh instance is replaced by the fromJson result, so empty input returns null.
		modSucBean =(NewModuleBean) gson.fromJson(response, type);
		return modSucBean;
	}

	/**
	 * 按 type 解析服务端返回的 JSON
	 * 
	 * @param response
	 *            字符串
	 * @param type
	 *            实体类型
	 * @return 实体，response 为空时为 null
	 * @throws JSONException
	 *             JSON错误
	 */
	public <T> T parseBean(String response, Type type) throws JSONException {
		try {
			return gson.fromJson(response, type);
		} catch (JsonSyntaxException e) {
			throw new JSONException(e.getMessage());
		}
	}

}
