/*
 * Collects a code, any data object and a message, then converts them to a JSONObject by
 * serializing with Gson and parsing that text back.
 */
package com.bririvio.main.common.plugin;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件返回给页面的结果：code、message 和转为 JSON 的 data
 *
 */
public class MyPluginResult {
	private int code;
	private Object data;
	private String message;

	public MyPluginResult(int code, Object data, String message) {
		this.code = code;
		this.data = data;
		this.message = message;
	}

	public JSONObject toJsonObject() {
		try {
			// Gson writes the private fields under their own names, so the keys are code, data and
			// message; by Gson's default, a null data or message is left out.
			return new JSONObject(new Gson().toJson(this));
		} catch (JSONException e) {
			// Turns the checked parse error into an unchecked one that carries the cause, so
			// callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
