/*
 * Exposes a share action to web pages. For action share with a JSON object as its first argument,
 * it opens a SharePopupWindow filled from that object's title, content, imageUrl and url fields.
 * It answers OK with true at once, before any sharing takes place.
 */
package com.bririvio.main.common.plugin;

import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.tools.SharePopupWindow;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <b>功能描述：</b>分享接口<br>
 */
public class SharePlugin extends CordovaPlugin {
	/*--------------------私有变量----------------------*/
	/**string TAG*/
	static String TAG="UserCenterPlugin";
	private WebIndexActivity activity;
	private UMSocialService mController;
	
	/*--------------------重写父类方法----------------------*/
	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
		System.out.println("SharePluginSharePluginSharePlugin");
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The host activity must be a WebIndexActivity.
        activity = (WebIndexActivity) cordova.getActivity();
        boolean bol = true;
        try {
        	if(action.equals("share")){
        		JSONObject jsonObject = args.getJSONObject(0);
        		if(jsonObject!=null){
	        		SharePopupWindow sharepop = new SharePopupWindow(
	        				activity, webView,mController,jsonObject.optString("title"), jsonObject.optString("content"), jsonObject.optString("imageUrl"), jsonObject.optString("url"),0);
	        		
					sharepop.showPopupWindoW();
					PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, bol);
					callbackContext.sendPluginResult(pluginResult);
					return true;
        		}
        	}
			// Any other action, or a null first argument, returns false, so Cordova treats the
			// action as unhandled.
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			// Errors go to the error callback, yet execute still returns true because bol stays
			// true.
			callbackContext.error(e.toString());
			bol = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.toString());
			bol = true;
		}
        return bol;
	}

	private void showPop() {
	
	}

}
