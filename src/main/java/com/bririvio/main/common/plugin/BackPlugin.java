/*
 * Handles the JavaScript "back" action. It stores a reload flag in shared preferences, then closes
 * the current activity in a way chosen by backType. Any other action returns false.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;

import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.socialize.utils.Log;

import net.gartalia.activity.NewMainActivity;
import net.gartalia.activity.WebIndexActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public class BackPlugin extends CordovaPlugin {

	private Activity activity;

	@Override
	public boolean execute(String action, CordovaArgs args,
			final CallbackContext callbackContext) {
		System.out.println("backpluging====" + action);
		activity = this.cordova.getActivity();
		try {
			if (action.equals("back")) {
				JSONObject jsonObject = args.getJSONObject(0);
				Log.e("cc", "返回插件：" + jsonObject.toString());
				System.out.println("jsonObject===" + jsonObject.toString());
				if (jsonObject != null) {
					// Uses getString, so a missing backType throws and goes to the catch below.
					// reload uses optString, so a missing value reads as "" and is stored as "0".
					String backType = jsonObject.getString("backType");
					String reload = jsonObject.optString("reload");
					if (reload != null && reload.equals("1")) {
						SharedPreferencesUtil.getInstance(activity)
								.setReloadType("reload", reload);
					}else {
						SharedPreferencesUtil.getInstance(activity)
								.setReloadType("reload", "0");
					}

					if (backType.equals("1")) {
						// When returnFlag equals the notice label, the main screen is reopened
						// instead, and no result is sent to JavaScript.
						if (WebIndexActivity.returnFlag != null && WebIndexActivity.returnFlag.equals("公告")) {
							activity.finish();
							Intent intent = new Intent(activity,
									NewMainActivity.class);
							activity.startActivity(intent);

						} else {

							activity.finish();
							cordova.getThreadPool().execute(new Runnable() {
								@Override
								public void run() {
									callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,true));
								}
							});
						}

					} else if (backType.equals("2")) {
						// For backType "2", the task is cleared so NewMainActivity becomes the
						// only activity. No result is sent. Any other backType does nothing and
						// still returns true.
						activity.finish();
						Intent intent = new Intent(activity,
								NewMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						activity.startActivity(intent);
					}
				}
			} else {
				return false;
			}
		} catch (final Exception ex) {
			// Any failure, JSON or otherwise, is reported as JSON_EXCEPTION, and the action is
			// marked unhandled.
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					PluginResult result = new PluginResult(PluginResult.Status.OK, "");
					result = new PluginResult(PluginResult.Status.JSON_EXCEPTION,
							"JSON Exception");
					callbackContext.sendPluginResult(result);
				}
			});
			return false;
		}

		return true;
	}

}
