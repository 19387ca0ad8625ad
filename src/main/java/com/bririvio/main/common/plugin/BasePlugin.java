/*
 * Base for plugins that dispatch by reflection. execute looks up a method on the concrete subclass
 * whose name equals the action and whose parameters are (JSONArray, CallbackContext), then invokes
 * it. For example, AMapPlugin receives "open" as its open method. The getSuccessResult,
 * getCancelResult and getErrorResult helpers wrap replies in a JSON envelope with code, message
 * and data fields. They always send status OK, so JavaScript tells outcomes apart by code: 0 for
 * success, -1 for error, -2 for cancel. initialize also points the static folder paths at external
 * storage.
 */
package com.bririvio.main.common.plugin;

import android.os.Environment;

import com.umeng.socialize.utils.Log;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BasePlugin
 *
 */
public class BasePlugin extends CordovaPlugin {

	// 调用Plugin的回调对象
    protected CallbackContext callbackContext;
    /**
     * Defaults that initialize replaces with full paths under external storage. Because these
     * fields are static, every plugin instance shares them.
     */
    public static String LogFolder = "Log";
    public static String CacheFolder = "Cache";
    public static String ImageCacheFolder = "ImageCache";
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        Log.e("examplecorp","BasePlugin-----");
        LogFolder = Environment.getExternalStorageDirectory() + "/JSITS_Log/";
        CacheFolder = Environment.getExternalStorageDirectory() + "/JSITS_Cache/";
        ImageCacheFolder = Environment.getExternalStorageDirectory() + "/JSITS_ImageCache/";

        // Only the cache and image-cache folders are created here. The log folder path is set but
        // not created.
        File file = new File(CacheFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(ImageCacheFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 重写父类的executor,并根据action映射调用子类中的方法。
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // A null or empty action, null args or a null callback throws instead of sending a result.
        if (action == null || action.isEmpty()) {
            throw new IllegalArgumentException();
        }
        if (args == null) {
            throw new IllegalArgumentException();
        }
        if (callbackContext == null) {
            throw new IllegalArgumentException();
        }
        // 设置回调对象
        this.callbackContext = callbackContext;
        try {
            // 通过action将方法名和参数映射，直接调用子类中的方法。
            // 子类中必须实现和protected Boolean %s(JSONArray args, CallbackContext callbackContext)形式一致的方法
            Method method = this.getClass().getDeclaredMethod(action, new Class[]{JSONArray.class, CallbackContext.class});
            // If the target method returns null or is void, unboxing throws and the catch below
            // reports it.
            return (Boolean) (method.invoke(this, args, callbackContext));
        } catch (Exception ex) {
            // A missing method, an access failure and an exception thrown by the target all become
            // an error envelope. true is still returned, so Cordova treats the action as handled.
            callbackContext.sendPluginResult(getErrorResult(ex));
            return true;
        }
    }

    /**
     * Overload resolution picks this version for String arguments. JSONArray and JSONObject get
     * their own versions, and every other type falls to the Object version.
     */
    protected PluginResult getSuccessResult(String data) {
        if (data == null) {
    		throw new IllegalArgumentException();
    	}
    	
    	JSONObject json = new JSONObject();
        
		try {
			json.put("code", 0);
			json.put("message", "");
            json.put("data", data);
	    } catch (JSONException e) {
	    	throw new IllegalStateException();
		}
        
        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        // The callback is closed after this result, so each call can reply only once.
        result.setKeepCallback(false);
    	return result;
    }

	protected PluginResult getSuccessResult(Object data) {
		if (data == null) {
			throw new IllegalArgumentException();
		}

		// Any non-JSON payload goes through MyPluginResult with code 0 and an empty message.
		MyPluginResult myPluginResult = new MyPluginResult(0, data, "");
		JSONObject json = myPluginResult.toJsonObject();

		PluginResult result = new PluginResult(PluginResult.Status.OK, json);
		result.setKeepCallback(false);
		return result;
	}

    protected PluginResult getSuccessResult(JSONArray data){
        if (data == null) {
            throw new IllegalArgumentException();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("code", 0);
            json.put("message", "");
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException();
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        result.setKeepCallback(false);
        return result;
    }

    protected PluginResult getSuccessResult(JSONObject data){
        if (data == null) {
            throw new IllegalArgumentException();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("code", 0);
            json.put("message", "");
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException();
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        result.setKeepCallback(false);
        return result;
    }

    /**
     * A cancel reply uses code -2 and empty data, still with status OK.
     */
    protected PluginResult getCancelResult(){

        JSONObject json = new JSONObject();

        try {
            json.put("code", -2);
            json.put("message", "用户取消");
            json.put("data", "");
        } catch (JSONException e) {
            throw new IllegalStateException();
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        result.setKeepCallback(false);
        return result;
    }

    protected PluginResult getErrorResult(Exception e) {
        if (e == null) {
            throw new IllegalArgumentException();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("code", -1);
            json.put("message", "");
            // Uses the exception's message when it has one, otherwise its toString, so the message
            // is never left empty.
            if(e.getMessage() != null){
                json.put("message", e.getMessage());
            }
            else{
                json.put("message", e.toString());
            }
        } catch (JSONException ee) {
            throw new IllegalStateException();
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, json);
        result.setKeepCallback(false);
        return result;
    }
}
