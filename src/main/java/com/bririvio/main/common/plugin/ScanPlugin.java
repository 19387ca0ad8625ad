/*
 * Opens a QR scanner screen from a web call and reacts to scanned URLs that arrive over EventBus
 * as MessageBean events. execute stores the caller's CallbackContext in a static field and starts
 * the scanner. onEventMainThread later inspects the URL: it either opens the URL in
 * WebIndexActivity or, for bindType 1, runs the Bind task, which posts the uid to the bind service
 * and answers through the stored callback. The instance registers with EventBus when constructed
 * and unregisters in onDestroy, so events reach it only while it lives.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.bririvio.main.R;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.activity.ZBarScannerActivity;
import com.bririvio.main.personalcenter.bean.MessageBean;
import com.bririvio.main.tools.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 扫码相关接口
 */
public class ScanPlugin extends CordovaPlugin {

	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    private static final int ZBAR_SCANNER_REQUEST = 1001;
    /**
     * Static so the Bind task and the event handler can answer the latest web call; each execute
     * overwrites it, so an earlier caller's callback is lost.
     */
    public static CallbackContext callbackContext;

    public ScanPlugin(){
    	EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDestroy() {
    	// Pairs with the registration in the constructor; without it EventBus would keep
    	// delivering events to, and holding, a destroyed plugin.
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }
    
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
    	// The action and args are ignored: every call stores its callback and opens the scanner.
    	ScanPlugin.callbackContext = callbackContext;
        scan();
        return true;
    }
    
    //打开二维码扫描界面
    private void scan(){
    	Intent intent = new Intent(cordova.getActivity(), ZBarScannerActivity.class);
    	cordova.getActivity().startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
    }
    
    public void onEventMainThread(MessageBean bean) {
    	if(bean != null && !TextUtils.isEmpty(bean.getUrl())){
    		// contains matches anywhere in the URL, not only in the query. A query of
    		// uid=42&bindType=1 runs Bind with uid 42, while any other bindType value opens the
    		// page instead.
    		if(bean.getUrl().contains("bindType")){
        		Uri uri = Uri.parse(bean.getUrl()); 
        		String uid = uri.getQueryParameter("uid");
        		String bindType =  uri.getQueryParameter("bindType");
        		if("1".equals(bindType)){
        			new Bind(cordova.getActivity(), uid).execute();
        		}else{
        			Intent intent = new Intent(cordova.getActivity(), WebIndexActivity.class);
					intent.putExtra("ABChtml", bean.getUrl());
					cordova.getActivity().startActivity(intent);
        		}
        	}else{
				Intent intent = new Intent(cordova.getActivity(), WebIndexActivity.class);
				intent.putExtra("ABChtml", bean.getUrl());
				cordova.getActivity().startActivity(intent);
        	}
    	}else{
    		// Reported through success rather than error, as is every outcome here, so the web
    		// side must read the payload to tell a failure apart.
    		callbackContext.success("参数错误");
    	}
    	
    }
    
    class Bind extends IssAsyncTask<String, String, String>{
    	private String uid;
    	public Bind(Activity activity,String uid) {
			super(activity);
			this.uid = uid;
		}
    	
    	/**
    	 * Any exception is caught, a message goes into the inherited exception field and the
    	 * result stays null, which onPostExecute reports as a parameter error.
    	 */
    	protected String doInBackground(String... params) {
    		String bean = null;
			try {
				Map<String, String> map=new HashMap<String, String>();
		    	map.put("uid", uid);
		    	map.put("type", "DPHD");
		    	map.put("userId", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
			    Gson g=new Gson();
			    bean = IssNetLib.getInstance(cordova.getActivity()).bind(g.toJson(map));
			}  catch (HttpRequestException e) {
				exception = cordova.getActivity().getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = cordova.getActivity().getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = cordova.getActivity().getResources().getString(R.string.exception_json);
			}catch (Exception e) {
				e.printStackTrace();
				exception = cordova.getActivity().getResources().getString(R.string.exception_network);
			}
			return bean;
		}
    	
    	protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject json = null;
			if (result == null) {
				callbackContext.success("参数错误");
				return;
			}
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				callbackContext.success("参数错误");
				return;
			}
			// optString returns an empty string for a missing key, so a reply without errcode
			// takes the else branch and sends errmsg, which may also be empty.
			String error = json.optString("errcode");
			String errorMsg = json.optString("errmsg");
			if(error != null && "0".equals(error)){
				callbackContext.success();
			}else{
				callbackContext.success(errorMsg);
			}
    	}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    }
    
    
    @Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		Toast.makeText(cordova.getActivity(), "Scan Result = intent.getStringExtra(ZBarConstants.SCAN_RESULT)", Toast.LENGTH_SHORT).show();
	}
    
}
