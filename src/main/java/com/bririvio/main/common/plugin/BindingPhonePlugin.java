/*
 * Cordova plugin whose execute recognises only showBindingPhoneView, and for that action just
 * reads the first argument as a JSON object.
 */
package com.bririvio.main.common.plugin;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONException;

/**
 * 手机验证绑定处理
 */
public class BindingPhonePlugin extends CordovaPlugin {

	static String TAG = "UserCenterPlugin";

	@SuppressWarnings("deprecation")
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackcontext) {
		// Stays false on every path that ends without an exception, the matched action included.
		// An exception sets it to true, and only a JSONException is reported back through
		// callbackcontext.error.
		boolean result = false;
		try {
			if (action.equals("showBindingPhoneView")){
				args.getJSONObject(0);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callbackcontext.error(e.getMessage());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}
}
