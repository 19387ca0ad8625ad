/*
 * Opens the map screen from JavaScript. BasePlugin's reflective execute routes the action "open"
 * to the method below, which reads userId and mapType from the first argument object, passes them
 * on as intent extras and starts AMapIntelligentActivity.
 */
package com.bririvio.main.common.plugin;

import android.content.Intent;
import android.util.Log;

import com.bririvio.main.common.activity.AMapIntelligentActivity;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能徐行
 * @ClassName:  AMapPlugin   
 */
public class AMapPlugin extends BasePlugin {

    public boolean open(final JSONArray args, final CallbackContext callbackContext) {

        try {
            Log.e("examplecorp","AMapPlugin-----");
            JSONObject obj = args.getJSONObject(0);
            String userId = obj.getString("userId");
            String mapType = obj.getString("mapType");
            Intent intent = new Intent(cordova.getActivity(),AMapIntelligentActivity.class);
            intent.putExtra("userId",userId);
            intent.putExtra("mapType",mapType);
            cordova.getActivity().startActivity(intent);

            // Success is reported as soon as the activity is started. It does not wait for the map
            // screen to close.
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    callbackContext.sendPluginResult(getSuccessResult(""));
                }
            });
        } catch (final Exception ex) {

            // A missing argument or key ends up here. The error envelope still returns true, so
            // JavaScript must inspect its code field.
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    callbackContext.sendPluginResult(getErrorResult(ex));
                }
            });
            return true;
        }
        return true;
    }


}
