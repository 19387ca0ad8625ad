/*
 * Lets JavaScript save, read and delete string values in the app's shared preferences through
 * SharedPreferencesUtil. Every action except "deleteall" reads a params array of key or key/value
 * objects from the first argument. The read path replies with a Gson-built JSON string.
 */
package com.bririvio.main.common.plugin;

import com.google.gson.Gson;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.LinkedList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CachePlugin extends CordovaPlugin {

	static String TAG = "CanchePlugin";

	private SharedPreferencesUtil spf;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext cb) {
		
		System.out.println("CachePlugin============" + action);
		
		// Fetched again on every call, so the helpers below always use the current activity's
		// preferences.
		spf = SharedPreferencesUtil.getInstance(cordova.getActivity());
		try {
			// "deleteall" takes no arguments. Every other action requires an object at index 0,
			// otherwise it throws into the catches below.
			JSONObject jsonObject = action.equals("deleteall") ? null : args.getJSONObject(0);
			if (action.equals("save")) {
				save(jsonObject, cb);
				return true;
			} else if (action.equals("obtain")) {
				obtain(jsonObject, cb);
				return true;
			} else if (action.equals("delete")) {
				deleteByKey(jsonObject, cb);
				return true;
			} else if (action.equals("deleteall")) {
				spf.deleteAll();
				cb.success();
				return true;
			} else {
				return false;
			}
		} catch (final JSONException ex) {
			cb.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION,
					"JSON Exception"));
			return false;
		} catch (final Exception ex) {
			cb.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION,
					"JSON Exception"));
			return false;
		}
	}

	/**
	 * Stores each key/value pair as a string, in array order, so a duplicate key keeps its last
	 * value. An entry without key or value throws part way through, and the entries before it stay
	 * saved.
	 */
	private void save(JSONObject jsonObject, CallbackContext cb)
			throws JSONException {
		if (jsonObject != null) {
			JSONArray jsonArr = jsonObject.getJSONArray("params");
			if (jsonArr != null && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					if (obj != null) {
						ParamsBean params = new ParamsBean();
						params.setKey(obj.getString("key"));
						params.setValue(obj.getString("value"));
						spf.setString(params.getKey(), params.getValue());
					}
				}
			}
			cb.success();
		}
	}

	/**
	 * Reads the value stored for each requested key and replies with a one-element JSON array
	 * whose single object holds the entries under "params". For example, requesting keys a and b
	 * yields one wrapper holding two entries.
	 */
	private void obtain(JSONObject jsonObject, CallbackContext cb)
			throws JSONException {
		if (jsonObject != null) {
			JSONArray jsonArr = jsonObject.getJSONArray("params");
			ParamsListBean paramsList = new ParamsListBean();
			paramsList.params = new LinkedList<ParamsBean>();
			if (jsonArr != null && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					if (obj != null) {
						ParamsBean params = new ParamsBean();
						params.setKey(obj.getString("key"));
						params.setValue(spf.getString(params.getKey()));
						paramsList.params.add(params);
					}
				}
			}
			LinkedList<ParamsListBean> pBean = new LinkedList<ParamsListBean>();
			pBean.add(paramsList);
			cb.success(new Gson().toJson(pBean));
		}
	}

	/**
	 * Removes each listed key. Success is sent after the loop, even when the params array is
	 * empty.
	 */
	private void deleteByKey(JSONObject jsonObject, CallbackContext cb)
			throws JSONException {
		if (jsonObject != null) {
			JSONArray jsonArr = jsonObject.getJSONArray("params");
			if (jsonArr != null && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					if (obj != null) {
						spf.deleteByKey(obj.getString("key"));
					}
				}
			}
			cb.success();
		}
	}
}
