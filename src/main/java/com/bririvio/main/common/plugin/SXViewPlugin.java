/*
 * Cordova plugin that turns web page navigation requests into native screen launches. "skip" and
 * "skipWithNewView" both pass the html value to statsActivity, while "skipToSpecialView" opens
 * WebActivity with html and title extras.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;

import net.gartalia.activity.WebActivity;
import com.bririvio.main.common.activity.WebIndexActivity;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class SXViewPlugin extends CordovaPlugin {

	CallbackContext callbackContext;
	Activity activity;

	public SXViewPlugin() {
		super();
	}

	/**
	 * The stored activity is replaced by cordova's activity on every execute call.
	 */
	public SXViewPlugin(CallbackContext callbackContext, Activity activity) {
		super();
		this.callbackContext = callbackContext;
		this.activity = activity;
	}

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		System.out.print("ViewPlugin");
		activity = cordova.getActivity();
		boolean handled = true;
		// This is read outside the try, so a first argument that is not a JSON object throws out
		// of execute rather than returning false.
		JSONObject jsonObject = args.getJSONObject(0);
		try {
			if (action.equals("skip")) {
				String html = jsonObject.getString("html");
				System.out.print("ViewPlugin_skip::" + html);
				this.statsActivity(html, activity);

			} else if (action.equals("skipToSpecialView")) {

				String html = jsonObject.getString("html");
				String title = jsonObject.getString("title");// html title标题
				System.out.print("ViewPlugin_skipToSpecialView::" + html);

				Intent intent = new Intent(activity, WebActivity.class);// 进入定制的Html
																		// 界面

				intent.putExtra("html", html);
				intent.putExtra("title", title);

				activity.startActivity(intent);

			} else if (action.equals("skipWithNewView")) {
				String html = jsonObject.getString("html");
				System.out.print("ViewPlugin_skip::" + html);
				this.statsActivity(html, activity);
			}
		} catch (Exception e) {
			handled = false;
		}
		return handled;
	}

	// 打开带有navigation的
	private void statsActivity(String html, Activity activity) {
		Intent intent;
		if (html.contains("://")) {// 带有http:// 或者其他的协议的 也就是http url 地址
			intent = new Intent().setClass(activity, WebIndexActivity.class); // 进入中间类，会有JS,协议解析处理
			intent.putExtra("WebHtml", html);
			activity.startActivity(intent);
		} else { // 普通的html路径
			intent = new Intent().setClass(activity, WebIndexActivity.class);// 进入中间类
			intent.putExtra("skipPluginHtml", html);
			activity.startActivity(intent);
		}
	}

}
