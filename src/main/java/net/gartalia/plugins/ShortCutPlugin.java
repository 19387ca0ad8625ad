/*
 * Exposes one Cordova action, addShortCut, which passes url, title, id and imgName from the first
 * argument to ShortCutUtils and then reports success.
 */
package net.gartalia.plugins;

import android.app.Activity;

import net.gartalia.utils.ShortCutUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortCutPlugin extends CordovaPlugin {

    Activity activity;
    CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        this.activity = this.cordova.getActivity();

        try {

            if ("addShortCut".equals(action)) {
                JSONObject jsonObject = args.getJSONObject(0);
                // Absent fields become empty strings through optString.
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String dataDetailId = jsonObject.optString("id");
                String imgName = jsonObject.optString("imgName");

                ShortCutUtils.getInstance().addShort(activity, url, title, dataDetailId, imgName);
                callbackContext.success();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing first argument throws a JSONException, which is caught above, so the call ends
        // here like any unknown action; CordovaPlugin's base execute returns false by default.
        return super.execute(action, args, callbackContext);
    }
}
