/*
 * Shows a native one- or two-button alert for JavaScript and reports which button was tapped. The
 * action "showAlertView" builds the dialog on the UI thread. The action "succ" finishes the
 * current activity and then succeeds. The callback and alertType are kept in fields that each
 * execute call overwrites, so the buttons of a dialog that is still open answer the most recent
 * call. The cancel button goes through onClick, which chooses its reply by alertType. The confirm
 * button sends OK with true directly.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertPlugin extends CordovaPlugin implements
		View.OnClickListener {
	static String TAG = "UserCenterPlugin";
	private AlertDialog alertDialog;
	private Activity activity;
	private CallbackContext callbackContext;
	private Dialog phoneDialog, bindPassWord;
	private DialogUtil dialogUtil = DialogUtil.getInstance();
	private String alertType;

	PluginResult result;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext cb) {
		System.out.println("AlertPlugin  action==========" + action);
		
		// Closes any loading dialog still on screen before a new alert or the "succ" action runs.
		DialogManager.getInstance().cancelDialog();
		result = new PluginResult(PluginResult.Status.OK, "");
		activity = this.cordova.getActivity();
		callbackContext = cb;
		try {
			if (action.equals("showAlertView")) {
				JSONObject jsonObject = args.getJSONObject(0);
				System.out.println("jsonObject====="+jsonObject.toString());
				if (jsonObject != null) {
					// Uses opt, so a missing key yields null. A null alertType then throws inside
					// showUpdateDialog, and that error is sent to the callback from the UI-thread
					// catch.
					final String alertTitle = (String) jsonObject.opt("alertTitle");
					final String alertMessage = (String) jsonObject.opt("alertMessage");
					alertType = (String) jsonObject.opt("alertType");
					final String type = alertType;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								showUpdateDialog(alertTitle, alertMessage, type);
							} catch (Exception ex) {
								callbackContext.error(ex.toString());
							}
						}
					});
					// Returns at once. The reply arrives later, when a button is tapped.
					return true;
				}
			}else if (action.equals("succ")) {
				activity.finish();
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						callbackContext.success();
					}
				});
				return true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return true;
		} catch (Exception ex) {
			callbackContext.error(ex.toString());
			return true;
		}

		// Any other action, or a null first argument, is reported to Cordova as unhandled.
		return false;
	}

	/**
	 * The custom layout is set on the window after show(), so it replaces the AlertDialog's own
	 * content. The dialog cannot be cancelled by back or outside taps, so one of the two buttons
	 * must close it.
	 */
	private void showUpdateDialog(String title, String message, final String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.layout_dialog_alertplugin);
		TextView titleTxt = (TextView) window.findViewById(R.id.title);
		titleTxt.setText(title);
		TextView messageTxt = (TextView) window.findViewById(R.id.message);
		messageTxt.setText(message);
		
		// 类型 "1" 只显示确定按钮
		if (type.equals("1")) {
			window.findViewById(R.id.bt_cancle).setVisibility(View.GONE);
		}else {
			window.findViewById(R.id.bt_cancle).setVisibility(View.VISIBLE);
		}
		
		window.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the reply for the cancel button through the shared onClick before closing
				// the dialog.
				AlertPlugin.this.onClick(v);
				alertDialog.dismiss();
				
			}
		});
		window.findViewById(R.id.bt_config).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The confirm button replies OK with true for every type. It does not use the
				// bt_config branch of onClick.
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,true));
				alertDialog.dismiss();
			}
		});
		
	}

	
	
	/**
	 * Chooses the reply from the latest alertType. For the cancel button, type "1" succeeds with
	 * no message and type "2" succeeds with "0". Any other type sends nothing, so that JavaScript
	 * callback never fires. Replies go through the thread pool, off the UI thread.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			
			if (alertType.equals("1")) {
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						callbackContext.success();
					}
				});
			}else if (alertType.equals("2")) {
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						callbackContext.success("0");
					}
				});
			}
			if (bindPassWord != null) {
				bindPassWord.dismiss();
			}
			break;
		case R.id.bt_config:
			if (alertType.equals("1")) {
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						callbackContext.success();
					}
				});
			}else if (alertType.equals("2")) {
				cordova.getThreadPool().execute(new Runnable() {
					public void run() {
						callbackContext.success("1");
					}
				});
			}
			break;
		}
	}
}
