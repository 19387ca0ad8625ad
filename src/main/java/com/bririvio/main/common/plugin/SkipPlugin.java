/*
 * Cordova plugin that lets web content open native screens. execute dispatches on the action
 * string. "skip" sets a shared-preference flag, opens WebIndexActivity through startActivity with
 * the page passed as "html", and replies OK with an empty string. "skipToSpecialView" opens
 * WebActivity with "html" and "title" and sends no reply. Both actions read their options from the
 * first argument object.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bririvio.main.tools.SharedPreferencesUtil;

import net.gartalia.activity.WebActivity;
import net.gartalia.activity.WebIndexActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/*

webView Plugin

 */
public class SkipPlugin extends CordovaPlugin {
    /**
     * Holds the title from the latest "skipToSpecialView" call and is overwritten by each such
     * call.
     */
    String title;

    @Override
    public boolean execute(String action, final CordovaArgs args,
                           final CallbackContext callbackContext) {
        System.out.println("SkipPlugin   action=============" + action);
        Log.e("webportal", "action:" + action);
        final Activity activity = cordova.getActivity();
        try {
            // 启动原生的界面

            if (action.equals("skip")) {
                SharedPreferencesUtil.getInstance(cordova.getActivity()).setPhotoBroadcast("photb", "1");
                // getJSONObject throws JSONException when the first argument is missing or is not
                // an object, which reaches the catch below and reports JSON_EXCEPTION.
                JSONObject args_json = args.getJSONObject(0);
                if (args_json != null) {
                    String html = args_json.getString("html");
                    startActivity(html, activity);
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callbackContext.sendPluginResult(new PluginResult(
                                    PluginResult.Status.OK, ""));
                        }
                    });
                }

                return true;
            }
            if (action.equals("skipToSpecialView")) {
                JSONObject args_json = args.getJSONObject(0);
                String html = args_json.getString("html");
                // optString yields an empty string when "title" is absent, so a missing title does
                // not fail the call while a missing "html" does.
                title = args_json.optString("title");
                Intent intent = new Intent(cordova.getActivity(), WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("html", html);
                cordova.getActivity().startActivity(intent);

            }
            // Unknown actions also return true, so Cordova does not report them as invalid, and no
            // callback is sent for them.
            return true;
        } catch (JSONException e) {
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    callbackContext.sendPluginResult(new PluginResult(
                            PluginResult.Status.JSON_EXCEPTION, "JSON Exception"));
                }
            });
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public void startActivity(String html, Activity activity) {

        Intent intent = new Intent().setClass(activity, WebIndexActivity.class);
        intent.putExtra("skipPluginHtml", html);
        activity.startActivity(intent);
    }

}
