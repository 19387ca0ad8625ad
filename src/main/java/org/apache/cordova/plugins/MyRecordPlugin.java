/*
 * A Cordova plugin whose "start" action opens MyRecordActivity with a countdown length and later
 * reports the recorded file path to JavaScript. execute keeps the callback context in a field so
 * that onActivityResult, called when the activity finishes, can answer the same call. A success
 * result carries the path; any other result code becomes an error.
 */
package org.apache.cordova.plugins;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class MyRecordPlugin extends CordovaPlugin {

    private static final String TAG = "MyRecordPlugin";
    /**
     * Callback of the latest start call; a new start replaces it, so only that call receives the
     * result.
     */
    private CallbackContext callbackContext;
    public static final int VOICE_RESULT_CODE = 101;
    private Activity activity;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        activity = cordova.getActivity();

    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        try {

            if ("start".equals(action)) {
                this.callbackContext = callbackContext;
                // The first argument is a numeric string such as "30"; a non-number makes
                // Integer.valueOf throw, and the catch below reports it as an error.
                String str = args.getString(0);
                int time = Integer.valueOf(str);

                Intent intent = new Intent(cordova.getActivity(), MyRecordActivity.class);
                intent.putExtra("time", time);
                // Passing this plugin lets Cordova route the activity result back to
                // onActivityResult.
                cordova.startActivityForResult(this, intent, VOICE_RESULT_CODE);
                return true;

            } else {
                callbackContext.error("Invalid action");
                return false;
            }

        } catch (Exception e) {
            callbackContext.error(e.getMessage());
            return false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as leaving with back, is reported as a cancel
        // whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VOICE_RESULT_CODE) {
                try {
                    // Reads the path MyRecordActivity stored under "flags"; a missing intent or
                    // missing extras end up rethrown as a RuntimeException.
                    String flag = intent.getExtras().getString("flags");
                    PluginResult result = new PluginResult(PluginResult.Status.OK, flag);
                    callbackContext.sendPluginResult(result);
                    result.setKeepCallback(true);
                    callbackContext.success();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            callbackContext.error("取消录音");
        }
    }
}
