/*
 * Cordova plugin that takes order requests from the web page and opens the native payment screen
 * with the returned pricing. The "start" action flattens the page's params into a string map, adds
 * the stored user id and serialises the map with Gson. It hands that JSON to GetOrder1Task, whose
 * onPostExecute stores the order id and starts OrderPaymentActivity when errcode is 0. The
 * "addProductOrder" action sends the params to getH5order within the call itself and opens the
 * same screen from that result. GetOrderTask resolves an order number from an order response and
 * then chains into GetOrder1Task.
 */
package com.bririvio.main.common.plugin;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.movie.activity.OrderPaymentActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.OrderBean;
import com.bririvio.main.personalcenter.bean.OrderPayBean;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderViewPlugin extends CordovaPlugin {
	/**
	 * Callback and activity are overwritten on every execute call, so the nested tasks and intents
	 * use whatever the latest call set.
	 */
	private CallbackContext callbackContext;
	private Activity activity;
	private Map<String, String> map;
	private String user_id;
	private Boolean isThead = false;
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	private String totalPrice = "";
	/**
	 * Sent as activity_id by GetOrderTask; foodtype selects which order number that task reads.
	 */
	private String activity_id = "";
	private String foodtype = "";
	private String totalcount = "";
	private String store_code = ""; // 店码

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) {
		System.out.println("OrderViewPlugin  action==========" + action);
		boolean handled = true;
		SharedPreferencesUtil.getInstance(activity);
		activity = cordova.getActivity();
		this.callbackContext = callbackContext;
		// A fresh map per call keeps keys from an earlier order out of this one.
		map = new HashMap<String, String>();
		try {
			// Any other action leaves handled false and sends nothing.
			if (action.equals("start")) {
				isThead = true;
				setThirdStart(callbackContext, map, args.getJSONObject(0));
			} 
			else if(action.equals("addProductOrder")){
				setOneselfData(callbackContext,map, args.getJSONObject(0));
			}
			else {
				handled = false;
			}
		} catch (JSONException e) {
			DialogManager.getInstance().cancelDialog();
			PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
			callbackContext.sendPluginResult(result);
			handled = false;
		} catch (Exception e) {
			DialogManager.getInstance().cancelDialog();
			PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
			callbackContext.sendPluginResult(result);
			e.printStackTrace();
			handled = false;
		}
		return handled;
	}

	/**
	 * 三方 启动
	 * 
	 * @param callbackContext
	 * @param map
	 * @param jsonObject
	 */
	private void setThirdStart(CallbackContext callbackContext,
			Map<String, String> map, JSONObject jsonObject) throws JSONException {
		try {
			// Errors in this method are caught locally: the dialog closes, execute still returns
			// true, and an error result is sent to the page.
			JSONObject thirdJson = jsonObject.getJSONObject("params");
			System.out.println("thirdJson.toString()===="
					+ thirdJson.toString());
			// opt returns null for absent keys, so missing fields become null map values. A
			// non-string value makes the cast throw, and the local catch turns that into an error
			// result.
			String StartPageUrl = (String) thirdJson.opt("CommodityStartPageUrl");
			SharedPreferencesUtil.getInstance().setString("StartPageUrl",StartPageUrl);
			map.put("order_id", (String) thirdJson.opt("order_id"));
			// The user id comes from stored preferences, not from the page.
			map.put("user_id", SharedPreferencesUtil.getInstance().getUserInfoId("userId"));
			map.put("subject", (String) thirdJson.opt("subject"));
			map.put("order_body", (String) thirdJson.opt("order_des"));
			map.put("order_amount", (String) thirdJson.opt("order_amount"));
			map.put("order_time", (String) thirdJson.opt("order_time"));
			map.put("order_timeout", (String) thirdJson.opt("order_timeout"));
			// The notify address and tp_flag "1" are fixed here; GetOrderTask sends tp_flag "0"
			// instead.
			map.put("back_url", "http://temp.pay.example:5024/notify/chargeResult/from/alipay.do");
			map.put("tp_flag", "1");

			// The task is only started here, and the dialog is cancelled right after, before the
			// network call finishes. No success result is sent through callbackContext on this
			// path.
			new GetOrder1Task(activity, (new Gson()).toJson(map)).execute();
			DialogManager.getInstance().cancelDialog();
		} catch (Exception e) {
			DialogManager.getInstance().cancelDialog();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Order Exception"));
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 描述:统一调用id方式
	 * @param callbackContext
	 * @param map
	 * @param jsonObject
	 * @throws JSONException
	 */
	public void setOneselfData(CallbackContext callbackContext,Map<String, String> map, JSONObject jsonObject) throws JSONException {
		OrderPayBean.OrderPay orderresult;
		try {
			JSONObject jObject = jsonObject.getJSONObject("params");
			System.out.println("jObject========="+jObject.toString());
			// getH5order runs inside this method, so execute does not return until the order comes
			// back. A null result throws on the next line and is caught below.
			orderresult = IssNetLib.getInstance(activity).getH5order(jObject.toString());
			totalcount = orderresult.getTotal_count();
			totalPrice = orderresult.getTotalPrice();
			// Writes the same preference key that GetOrder1Task and GetOrderTask write.
			sharedPreferencesUtil.setString("order_id", orderresult.getOrder_id());
			Intent intent = new Intent().setClass(activity,OrderPaymentActivity.class);
			// The whole order object travels as the priceInfo extra, alongside the price and count
			// strings.
			intent.putExtra("priceInfo", orderresult);
			intent.putExtra("totalPrice", orderresult.getTotalPrice());
			intent.putExtra("totalcount", totalcount);
			DialogManager.getInstance().cancelDialog();
			activity.startActivity(intent);
			webView.clearCache(true);
		} catch (Exception e) {
			DialogManager.getInstance().cancelDialog();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Order Exception"));
			e.printStackTrace();
		}
	}

	/**
	 * Posts the serialised order map via getOrder1 and, when errcode is 0, opens
	 * OrderPaymentActivity with the returned data; started by the start action and by
	 * GetOrderTask.
	 */
	class GetOrder1Task extends IssAsyncTask<String, String, OrderPayBean> {
		private Activity activity;
		private String json;

		public GetOrder1Task(Activity activity, String json) {
			super(activity);
			this.activity = activity;
			this.json = json;
		}

		@Override
		protected OrderPayBean doInBackground(String... params) {
			OrderPayBean bean = null;
			// Any failure leaves bean null, cancels the dialog, posts a toast through
			// runOnUiThread and stores a message in the inherited exception field. IOException and
			// the generic case use the network message, JSONException the JSON one.
			try {
				bean = IssNetLib.getInstance(activity).getOrder1(json);
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OrderPayBean result) {
			super.onPostExecute(result);

			// 如果解析失败也就是捕获到异常 那么直接弹出吐司
			if (result != null) {
				try {
					boolean flag = result.getErrcode() == 0;
					if (flag) {
						// The order id is read back from the request JSON this task sent, not from
						// the response. If that key is missing, get throws and the catch below
						// shows the toast.
						JSONObject jsonObject = new JSONObject(json);
						sharedPreferencesUtil.setString("order_id",(String) jsonObject.get("order_id"));
						OrderPayBean.OrderPay data = result.getData();
						// The intent uses the plugin's activity field, which a later execute call
						// may have replaced, while the toasts use the task's own activity.
						Intent intent = new Intent().setClass(
								OrderViewPlugin.this.activity,
								OrderPaymentActivity.class);
						intent.putExtra("priceInfo", data);
						intent.putExtra("totalPrice", data.getTotalPrice());
						intent.putExtra("totalcount", data.getTotal_count());
						DialogManager.getInstance().cancelDialog();
						OrderViewPlugin.this.activity.startActivity(intent);
						webView.clearCache(true);
					} else {
						// A non-zero errcode only shows a toast; nothing is sent to the page.
						DialogManager.getInstance().cancelDialog();
						ToastAlone.showToast(activity, "加载失败，请重试", 0);
					}
				} catch (Exception e) {
					DialogManager.getInstance().cancelDialog();
					ToastAlone.showToast(activity, "加载失败，请重试", 0);
					e.printStackTrace();
				}
			} else {
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(activity, "加载失败，请重试", 0);
			}

		}
	}

	// ****************************************get request

	class GetOrderTask extends IssAsyncTask<String, String, OrderBean> {

		private Activity activity;
		private String json;

		public GetOrderTask(Activity activity, String json) {
			super(activity);
			this.activity = activity;
			this.json = json;
		}

		@Override
		protected OrderBean doInBackground(String... params) {

			OrderBean bean = null;

			try {
				bean = IssNetLib.getInstance(activity).getOrder(json);

			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试", 0));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			}

			return bean;
		}

		@Override
		protected void onPostExecute(OrderBean result) {
			super.onPostExecute(result);

			// Success needs a non-null result with errcode 0. For foodtype "1" the order number is
			// the data's order_no. For "2" the orders list is scanned and the last entry with
			// is_master "1" wins, e.g. orders A ("0") and B ("1") give B's number. Any other
			// foodtype leaves it empty.
			if (result != null && result.getErrcode() == 0) {
				Map<String, String> map1 = new HashMap<String, String>();
				String order_no = "";
				if (foodtype != null && foodtype.equals("1")) {
					order_no = result.getData().getOrder_no();
				} else if (foodtype != null && foodtype.equals("2")) {
					List<OrderBean.OrderPay.Orders> lsitdata = result.getData().getOrders();
					if (lsitdata != null && lsitdata.size() > 0) {
						for (int i = 0; i < lsitdata.size(); i++) {
							if (lsitdata.get(i).getIs_master().equals("1")) {
								order_no = lsitdata.get(i).getOrder_no();
							}
						}
					}
				}
				String user_id = SharedPreferencesUtil.getInstance().getUserInfoId("userId");
				System.out.println("order_no======" + order_no);
				sharedPreferencesUtil.setString("order_id", order_no);
				map1.put("order_id", order_no);
				map1.put("user_id", user_id);
				// The chained request carries tp_flag "0" and the plugin's activity_id;
				// GetOrder1Task then finishes the flow and cancels the dialog in each of its
				// outcomes.
				map1.put("tp_flag", "0");
				map1.put("activity_id", activity_id);
				System.out.println("dddddddddddddddddddddd");
				new GetOrder1Task(activity, (new Gson()).toJson(map1))
						.execute();
			} else {
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(activity, "加载失败，请重试", 0);
			}

		}

	}
}
