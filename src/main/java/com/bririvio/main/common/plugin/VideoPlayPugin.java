/*
 * Plays a video URL from a web call by handing it to whatever app handles ACTION_VIEW for
 * video/mp4, then answers OK with an empty string.
 */
package com.bririvio.main.common.plugin;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
    	PluginResult mPlugin = new PluginResult(PluginResult.Status.OK,"");
        try {
        	// This is read before the action is checked, so a missing or non-object first argument
        	// fails for any action.
        	JSONObject params = args.getJSONObject(0);
            if (action.equals("videoPlay")) {
    			String videoPath = (String) params.get("videoUrl");
    			videoPlay(videoPath);
                callbackContext.sendPluginResult(mPlugin);
                return true;
            }
        }catch (JSONException e) {
        	mPlugin = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
            callbackContext.sendPluginResult(mPlugin);
        }catch (Exception e) {
        	// Other failures, such as a non-string videoUrl or no app able to play the video, also
        	// report JSON_EXCEPTION. execute returns false on every path except a successful play.
        	mPlugin = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
            callbackContext.sendPluginResult(mPlugin);
		}
        return false;
    }
    
    private void videoPlay(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setDataAndType(uri, "video/mp4");
		cordova.getActivity().startActivity(intent);
    }
}
