/*
 * Handles the Cordova action "EduWeb". It reads the "url" string from the first argument object
 * and starts EduWebActivity with that url as an Intent extra named "url". Any other action falls
 * through to the base execute, and so does any exception thrown while reading arguments or
 * starting the activity.
 */
package net.gartalia.plugins;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import net.gartalia.activity.EduWebActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduWebPlugin extends CordovaPlugin{

    protected CallbackContext mCallbackContext;

    protected  AppCompatActivity mActivity;

    @Override
    public boolean execute(String action,JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Both fields are overwritten on every call, so they always hold the values from the most
        // recent action.
        this.mCallbackContext = callbackContext;

        mActivity = (AppCompatActivity) cordova.getActivity();

        try {
            if ("EduWeb".equals(action)){
                JSONObject data = args.getJSONObject(0);
                String url = data.getString("url");
                Intent intent = new Intent(mActivity, EduWebActivity.class);
                intent.putExtra("url",url);
                mActivity.startActivity(intent);
                return true;
            }
        }catch (Exception e){
        }
        // Reached for unknown actions and whenever the try block threw, for example when args has
        // no object at index 0 or that object has no "url".
        return super.execute(action,args,callbackContext);

    }
}
