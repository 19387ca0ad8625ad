/*
 * Runs server requests for JavaScript through IssNetLib and returns the response string.
 * "requestdata" builds the request body from a key/value params array, while "requestData" passes
 * a params object through unchanged. Interfaces "100" and "109" show a loading dialog, run on a
 * new thread and reply through the Handler below. All other interfaces run on Cordova's thread
 * pool with no dialog.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.tools.DialogManager;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPlugin extends CordovaPlugin {

	static String TAG = "DataPlugin";

	private Activity activity;
	CallbackContext callbackContext;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext cb) {
		Log.e("execute...start", "" + new Date(System.currentTimeMillis()).getTime());
		this.callbackContext = cb;
		
		
		
		System.out.println("DataPlugin============" + action);
		
		activity = this.cordova.getActivity();
		try {
			// Flattens params into one object. An entry carrying a "type" key has its value read
			// as an array, otherwise as a string. For example,
			// [{"key":"a","value":"1"},{"key":"b","type":"x","value":[2]}] becomes
			// {"a":"1","b":[2]}. A repeated key keeps its last value.
			if (action.equals("requestdata")) {
				JSONObject jsonObject = args.getJSONObject(0);
				if (jsonObject != null) {
					
					System.out.println("jsonobject   "+jsonObject.toString());
					
					String sid = jsonObject.getString("interfacename");
					JSONArray jsonArr = jsonObject.getJSONArray("params");

					JSONObject jsonStr = new JSONObject();
					if (jsonArr != null && jsonArr.length() > 0) {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject obj = jsonArr.getJSONObject(i);
							if (obj != null) {
								if (obj.has("type")) {
									jsonStr.put(obj.getString("key"),obj.getJSONArray("value"));
								}else {
									jsonStr.put(obj.getString("key"),obj.getString("value"));
								}
								
							}
						}
					}
					Gson gson = new Gson();
					// The request body is sent as a JSON string. The reply comes later, through
					// the callback passed along here.
					requestNetworkData(sid, jsonStr.toString(), cb);
					return true;
				}
				
			} else if (action.equals("requestData")) {
				JSONObject jsonObject = args.getJSONObject(0);
				if (jsonObject != null) {
					String sid = jsonObject.getString("sid");
					// The params object is serialized as given, with no per-key conversion.
					JSONObject params = jsonObject.getJSONObject("params");
					String jsonParrams = params.toString();
					
					long time = new Date(System.currentTimeMillis()).getTime();
					
					requestNetworkData(sid, jsonParrams, cb);
					return true;
				}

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

		return true;
	}

	/**
	 * Receives results for the loading-dialog interfaces. msg.obj holds the callback and the
	 * response text, and arg1 set to 1 marks a failure. The callback runs on the thread pool, then
	 * the loading dialog is closed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 消息在分发后会被回收，先取出数据
			final Object[] pair = (Object[]) msg.obj;
			final CallbackContext cb = (CallbackContext) pair[0];
			final String data = (String) pair[1];
			final boolean failed = msg.arg1 == 1;
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					if (failed) {
						cb.error(data);
					} else {
						cb.success(data);
					}
				}
				});
			DialogManager.getInstance().cancelDialog();
		}
	};
	private void requestNetworkData(final String interfacename,
			final String jsonParrams, final CallbackContext callbackContext) {
		try {
			// 接口 100、109 显示加载框，结果经 handler 回调
			if ((interfacename != null && interfacename.equals("100")) || interfacename.equals("109") ) {
				Log.e("DialogManager...start", "" + new Date(System.currentTimeMillis()).getTime());
				DialogManager.getInstance().createLoadingDialog(activity, "").show();
				
			    new Thread(new Runnable() {
			    	public void run() {
			    		String data = null;
			    		boolean failed = false;
			    		try {
			    			// A failed call sends the exception's toString as error data instead
			    			// of a response body.
			    			data = IssNetLib.getInstance(activity).getServerData(interfacename, jsonParrams);
			    		} catch (Exception e) {
			    			e.printStackTrace();
			    			failed = true;
			    			data = e.toString();
			    		}
					    Message msg = new Message();
					    msg.obj = new Object[] { callbackContext, data };
					    msg.arg1 = failed ? 1 : 0;
					    handler.sendMessage(msg);
			    	}
			    }).start();
			} else {
				// Other interfaces reply directly from the pool thread, with no dialog to close.
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						String data = null;
						try {
							data = IssNetLib.getInstance(activity).getServerData(interfacename, jsonParrams);
							callbackContext.success(data);
						} catch (Exception e) {
							e.printStackTrace();
							callbackContext.error(e.toString());
						}
					}
				});
		    }
		} catch (Exception e) {
			// A failure while dispatching is only logged, so no result reaches the callback.
			e.printStackTrace();
		}
	}

}
