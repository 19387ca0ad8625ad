/*
 * Shows the details of one consumption order passed in through the intent extras as a
 * ConsumptionBean, and lets the user pay for it while its state allows. The bean's fields fill the
 * views and its numeric state picks the status text and whether the pay button shows. Payment
 * takes two network steps: GetOrderTask looks up the order and keeps its item count in
 * totalcountInt, then a confirmation dialog starts GetOrder1Task, which opens
 * OrderPaymentActivity. A "PAYSTATE" broadcast, registered in onCreate and unregistered in
 * onDestroy, marks the shown order as paid.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.SucPayResultBean;
import com.bririvio.main.movie.activity.OrderPaymentActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;
import com.bririvio.main.personalcenter.bean.OrderPayBean;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************
 * @function description: 商品详情
 *
 * **************************************************************************/
public class CommodityDetailActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Order shown by this screen, read from the extras in initData; the click handler, the second
	 * task and the receiver all read it later, and it stays null when there are no extras.
	 */
	private ConsumptionBean conSume;

	private TextView headContent;

	// 订单状态
	private TextView orderState;

	/**
	 * Pay button; the order state decides whether it is visible.
	 */
	private Button detailsButtom;

	// 商品名称
	private TextView commodityName;

	// 商品图片
	private ImageView commodity_url;

	// 商品数量
	private TextView commodityCount;

	// 商品价格
	private TextView price;

	// 订单号
	private TextView orderNameber;

	// 提货码
	private TextView code;

	// 提货时间段
	private TextView start_time, end_time;

	// 下单时间
	private TextView downOrder;

	// 商品二维码
	private ImageView commodity_description;

	/**
	 * Shared loader, set in initView and used by setOrderData for both images.
	 */
	private ImageLoader imageLoader;

	/**
	 * Instance used only to save the order id after a successful lookup; other reads go through
	 * getInstance().
	 */
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	/**
	 * Placeholder options for the product image; options below is for the QR code image.
	 */
	private DisplayImageOptions option;

	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_detail);
		IntentFilter filter = new IntentFilter();
		filter.addAction("PAYSTATE");
		// The field starts null, so each new activity registers exactly one receiver, which
		// onDestroy unregisters.
		if (receiver == null) {
			receiver = new MyBroadcast();
			// From Android 13 the RECEIVER_NOT_EXPORTED flag keeps broadcasts sent by other apps
			// from reaching this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(receiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(receiver, filter);
			}

		}
	}

	@Override
	protected void initView() {
		imageLoader = ImageLoader.getInstance();
		option = PixelSwitchUtil.ImageOption(R.drawable.movie_defult_icon);
		options = PixelSwitchUtil
				.ImageOption(R.drawable.default_two_dimension_code);
		headContent = (TextView) findViewById(R.id.tv_tittle_content);
		detailsButtom = (Button) findViewById(R.id.bt_payment);
		commodityName = (TextView) findViewById(R.id.tv_commodity_name);
		commodity_url = (ImageView) findViewById(R.id.iv_commodity_url);
		commodityCount = (TextView) findViewById(R.id.tv_commodity_count);
		price = (TextView) findViewById(R.id.tv_commodity_price);
		orderNameber = (TextView) findViewById(R.id.tv_order_nameber);
		code = (TextView) findViewById(R.id.tv_order_code);
		downOrder = (TextView) findViewById(R.id.tv_order_data);
		start_time = (TextView) findViewById(R.id.tv_order_start_time);
		end_time = (TextView) findViewById(R.id.tv_order_end_time);
		orderState = (TextView) findViewById(R.id.tv_order_state);
		commodity_description = (ImageView) findViewById(R.id.iv_commodity_description);
		detailsButtom.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// With no extras the views keep their layout defaults and conSume stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			conSume = (ConsumptionBean) bundle.getSerializable("ConsumptionBean");
		    // The selector is the constant 1, so the product-detail case is the one taken.
		    switch (1) {
			case 1:// 商品详情
				setOrderData(conSume);
				break;
			case 2:// 兑换码
				findViewById(R.id.ll_group_state).setVisibility(View.GONE);
				detailsButtom.setVisibility(View.GONE);
				headContent.setText(getResources().getString(
						R.string.center_exchange_info));
				break;
			default:
				break;
			}
		}

	}

	/*
	 * 日期格式化
	 * 
	 * @param dateStr 时间字符串，单位为秒
	 * 
	 * @return 返回格式化完毕的时间
	 */

	private String dateType(String dateStr) {

		// The input counts seconds, so it is multiplied by 1000 for Date; for example "86400"
		// becomes 86400000 ms and formats as 1970-01-02 in UTC (the device's default zone is
		// used). Text that is not a number throws NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(Long.parseLong(dateStr) * 1000));

	}

	private void setOrderData(ConsumptionBean conSume) {
		headContent.setText(getResources().getString(
				R.string.center_commodity_info));
		commodityName.setText(conSume.getOrder_name());
		imageLoader.displayImage(conSume.getGoodsImgPath(), commodity_url,
				option);
		// The QR code view shows only when the path is neither null nor empty.
		if (conSume.getQrCodePath() != null
				&& !conSume.getQrCodePath().equals("")) {
			commodity_description.setVisibility(View.VISIBLE);
			imageLoader.displayImage(conSume.getQrCodePath(),
					commodity_description, options);
		} else {
			commodity_description.setVisibility(View.GONE);
		}
		commodityCount.setText(conSume.getTotals());
		price.setText(conSume.getPrice());
		orderNameber.setText(conSume.getOrder_num());
		code.setText(conSume.getVerify_code());
		downOrder.setText(conSume.getCreate_time());
		// Only the first 10 characters are parsed as seconds, so "1700000000123" is read as
		// "1700000000".
		start_time.setText(dateType(subString(conSume.getOnline_time())));// 活动上线时间
		end_time.setText(dateType(subString(conSume.getOffline_time())));// 活动下线时间
		// A state that is not a number throws here. States 0, 1 and 3 keep the pay button visible
		// and all listed others hide it; values outside 0 to 13 leave the text and the button
		// unchanged.
		switch (Integer.parseInt(conSume.getState())) {
		case 0:
		case 1:// 未支付
			orderState.setText("未支付");
			detailsButtom.setVisibility(View.VISIBLE);
			break;
		case 2:// 支付成功
			orderState.setText("支付成功");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 3:
			orderState.setText("支付失败");
			detailsButtom.setVisibility(View.VISIBLE);
			break;
		case 4:
			orderState.setText("已使用");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 5:
			orderState.setText("已取消");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 6:
			orderState.setText("交易成功");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 7:
			orderState.setText("已退款");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 8:
			orderState.setText("已删除");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 9:
			orderState.setText("已过期");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 10:
			orderState.setText("未使用");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 11:
			orderState.setText("订单已失效");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 12:
			orderState.setText("异常票");
			detailsButtom.setVisibility(View.GONE);
			break;
		case 13: // 已发货
			orderState.setText("已发货");
			detailsButtom.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		// The back arrow is wired here; the pay button also gets this listener in initView.
		detailsButtom.setOnClickListener(this);
		findViewById(R.id.iv_action_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Three ids come here: the pay button, the back arrow and the cancel button of the dialog
		// built in dialogshow.
		switch (v.getId()) {
		case R.id.bt_payment:// 点击确认支付并进行网络访问

			try {
				JSONObject obj = new JSONObject();
				// The lookup request sends the order number as orderId and the stored user id as
				// userId.
				obj.put("orderId", conSume.getOrder_num());
				obj.put("userId", SharedPreferencesUtil.getInstance()
						.getUserInfoId("userId"));
				new GetOrderTask(this, obj.toString()).execute();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.apk_cache_cancel:
			// This id gets this listener only inside dialogshow, so alertDialog has already been
			// assigned when this runs.
			alertDialog.dismiss();
			break;
		case R.id.iv_action_back:
			finish();
			break;

		default:
			break;
		}

	}

	// 去支付

	class GetOrderTask extends IssAsyncTask<String, String, SucPayResultBean> {
		private Activity activity;
		private String json;

		/**
		 * The loading dialog shows as soon as the task is built, so every result path below
		 * cancels it through DialogManager.
		 */
		public GetOrderTask(Activity owner, String json) {
			super(owner);
			DialogManager.getInstance()
					.createLoadingDialog(CommodityDetailActivity.this, "")
					.show();
			activity = owner;
			this.json = json;
		}

		@Override
		protected SucPayResultBean doInBackground(String... params) {
			// The bean stays null on any exception. This runs off the UI thread, so the failure
			// toast is posted with runOnUiThread, and the inherited exception field gets the
			// matching message.
			SucPayResultBean bean = null;
			try {
				bean = IssNetLib.getInstance(activity).getSucPayResultBean(json);
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
				e.printStackTrace();

				exception = activity.getResources().getString(
						R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
				e.printStackTrace();

				exception = activity.getResources().getString(
						R.string.exception_json);

			} catch (Exception e) {
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
			}

			return bean;
		}

		@Override
		protected void onPostExecute(SucPayResultBean result) {
			super.onPostExecute(result);
			// Errcode 0 marks success; any other code or a null result only shows the failure
			// toast.
			if (result != null && result.getErrcode() == 0) {
				System.out.println("result.getData().getOrder()" +
						".getOrder_num()===="+result.getData().
						getOrder().getOrder_num());
				// Kept on the activity so that GetOrder1Task can pass the same count on to the
				// payment screen.
				totalcountInt = result.getData().getOrder().getTotal_count();
				Map<String, String> payMap = new HashMap<>();
				String order_no = result.getData().getOrder().getOrder_num();
				System.out.println("order_no======" + order_no);
				// 将order_id保存到本地
				String userId = SharedPreferencesUtil.getInstance()
						.getUserInfoId("userId");
				// The order number returned by the server is saved under "order_id"; the same
				// value goes into the payment request map.
				sharedPreferencesUtil.setString("order_id", order_no);
				payMap.put("order_id", order_no);
				payMap.put("user_id", userId);
				payMap.put("tp_flag", "0");
				System.out.println("activity_id=========" + conSume.getActivityId());
				payMap.put("activity_id", conSume.getActivityId());
				System.out.println("dddddddddddddddddddddd");
				DialogManager.getInstance().cancelDialog();
				// A count below 1 means nothing is left to pay, so the repeat-payment toast shows
				// instead of the dialog; a count that is not a number throws here.
				if (Integer.parseInt(totalcountInt) < 1) {
					Toast.makeText(CommodityDetailActivity.this, "该订单已支付成功，请勿重复支付！",
							Toast.LENGTH_LONG).show();
				} else {
					dialogshow(payMap, totalcountInt);
				}
			} else {
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT);

			}
		}

	}

	/*
	 * 获取订单支付信息
	 */
	class GetOrder1Task extends IssAsyncTask<String, String, OrderPayBean> {
		private Activity activity;
		private String json;

		/**
		 * Works like GetOrderTask but with loading text. Its json is the Gson form of the map
		 * built in GetOrderTask, and it runs only from the confirm button in dialogshow.
		 */
		public GetOrder1Task(Activity owner, String json) {
			super(owner);
			DialogManager.getInstance()
					.createLoadingDialog(CommodityDetailActivity.this, "正在加载...")
					.show();
			activity = owner;
			this.json = json;
		}

		@Override
		protected OrderPayBean doInBackground(String... params) {
			OrderPayBean bean = null;
			try {
				bean = IssNetLib.getInstance(activity).getOrder1(json);
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
				e.printStackTrace();

				exception = activity.getResources().getString(
						R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				activity.runOnUiThread(() -> ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT));
				e.printStackTrace();

				exception = activity.getResources().getString(
						R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OrderPayBean result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result.getErrcode() == 0) {
						// The request JSON is parsed again; if that fails, the catch below cancels
						// the dialog and shows the failure toast.
						new JSONObject(json);

						com.bririvio.main.personalcenter.bean.OrderPayBean.OrderPay bean1 = result
								.getData();
						Intent intent = new Intent().setClass(
								CommodityDetailActivity.this,
								OrderPaymentActivity.class);
						// The payment screen gets the price info object, its total price and the
						// item count saved by GetOrderTask.
						intent.putExtra("priceInfo", bean1);
						intent.putExtra("totalPrice", bean1.getTotalPrice());
						intent.putExtra("totalcount", totalcountInt);
						// The loading dialog is closed before the next screen starts.
						DialogManager.getInstance().cancelDialog();
						startActivity(intent);
					} else {
						DialogManager.getInstance().cancelDialog();
						ToastAlone.showToast(activity, "加载失败，请重试",
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					DialogManager.getInstance().cancelDialog();
					ToastAlone.showToast(activity, "加载失败，请重试",
							Toast.LENGTH_SHORT);
					e.printStackTrace();
				}

			} else {
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(activity, "加载失败，请重试",
						Toast.LENGTH_SHORT);

			}

		}
	}

	// 截取时间字符串前10位
	private String subString(String string) {
		// A null string or one shorter than 10 characters throws here.
		return string.substring(0, 10);
	}

	/**
	 * Set by dialogshow and closed by either of the dialog's buttons.
	 */
	AlertDialog alertDialog;
	// 自定义广播
	MyBroadcast receiver;
	/**
	 * Item count as text, written in GetOrderTask.onPostExecute and read by GetOrder1Task.
	 */
	private String totalcountInt;

	private void dialogshow(final Map<String, String> mapdata, String count) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		alertDialog = builder.create();
		// show() comes before the window's setContentView because AlertDialog builds its own
		// content during show, which would replace a layout set earlier.
		alertDialog.show();
		// 显示自定义布局
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.delate_calare);
		TextView textwindow = (TextView) window
				.findViewById(R.id.tv_versions_introduce);
		TextView titlewindow = (TextView) window
				.findViewById(R.id.tv_versions_title);
		titlewindow.setText("提示");
		// For example, a count of "3" gives "该订单共有3件商品，确定支付吗？".
		textwindow.setText("该订单共有" + count + "件商品，确定支付吗？");
		// Cancel goes to the activity's onClick, which dismisses the dialog.
		window.findViewById(R.id.apk_cache_cancel).setOnClickListener(
				CommodityDetailActivity.this);
		window.findViewById(R.id.apk_cache_config).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Gson writes the map as a flat JSON object such as
						// {"order_id":…,"user_id":…}; HashMap gives no fixed key order.
						new GetOrder1Task(CommodityDetailActivity.this, new Gson()
								.toJson(mapdata)).execute();
					}
				});
	}

	/**
	 * 自定义广播接收者
	 */

	public class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 参数intent就是发送过来的携带数据的Intent
			if (intent.getAction().equals("PAYSTATE")) {
				// Gives the same result as state 2 in setOrderData: the bean, the status text and
				// the button all show the order as paid.
				conSume.setState("2");
				orderState.setText("支付成功");
				detailsButtom.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the one registration made in onCreate.
		this.unregisterReceiver(receiver);
	}

}
