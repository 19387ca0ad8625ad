/*
 * Answers three web actions with values held on the native side. touchActivity returns the stored
 * activityId and activityType from preferences, touchActivityState returns AppContext.type, and
 * touchPayment returns AppContext.activityID under the key goodsId. Each reply is a string of the
 * form {"result":{...}} sent through success.
 */
package com.bririvio.main.common.plugin;

import com.bririvio.main.AppContext;
import com.bririvio.main.tools.SharedPreferencesUtil;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <b>功能描述：</b>插件<br>
 */
public class TouchedActivityPlugin extends CordovaPlugin {
	/*--------------------私有变量----------------------*/
	/**string TAG*/
	static String TAG="UserCenterPlugin";
	
	/*--------------------重写父类方法----------------------*/
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance();
		System.out.println("TouchedActivityPlugin=============="+action);
		if(action.equals("touchActivity")){
			String activityId = preferencesUtil.getString("activityId");
			String activityType = preferencesUtil.getString("activityType");
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject.put("activityId",activityId);
				jsonObject.put("activityType",activityType);
				// put returns the same object, so putResult is jsonObj itself. With activityId 7
				// and activityType 2 the string sent is
				// {"result":{"activityId":"7","activityType":"2"}}.
				JSONObject putResult = jsonObj.put("result", jsonObject);
				String resultJson = putResult.toString();
				callbackContext.success(resultJson);
			} catch (JSONException e) {
				// On a JSON error nothing is sent back, so the web callback never fires.
				e.printStackTrace();
			}
		}else if(action.equals("touchActivityState")){
			String type = AppContext.type;
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			try {
				// org.json drops a key whose value is null, so a null type yields an empty inner
				// object.
				jsonObject.put("touchedActivityState",type);
				JSONObject putResult = jsonObj.put("result", jsonObject);
				String resultJson = putResult.toString();
				callbackContext.success(resultJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(action.equals("touchPayment")){
			String type = AppContext.activityID;
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("goodsId",type);
				JSONObject putResult = jsonObj.put("result", jsonObject);
				String resultJson = putResult.toString();
				callbackContext.success(resultJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Unknown actions also return true without calling back.
		return true;
	}

	

}
