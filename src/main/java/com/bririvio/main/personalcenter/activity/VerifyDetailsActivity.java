/*
 * Shows the details of a consumption voucher whose code arrives in the launching intent, and lets
 * the operator confirm it. initData reads the code and the "hand" flag, chooses a request type,
 * and starts GetResult, which posts userId, code and type as JSON and fills the text views from
 * the returned bean. GetResult also stores that bean in verBean and its order number in order_nm.
 * The confirm button's VerifyTask sends that order number plus the device IP, and on success opens
 * VerifyFishActivity with the product name and order number, then closes this screen. Confirming
 * therefore depends on GetResult having succeeded first.
 */
package com.bririvio.main.personalcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.VerificationBean;
import com.bririvio.main.personalcenter.bean.VerificationResult;
import com.bririvio.main.personalcenter.twodimensioncode.core.CaptureActivity;
import com.bririvio.main.tools.AESUtilsCC;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 验证详情界面
 */
public class VerifyDetailsActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * Filled in initView; setListener dereferences mImgBack, mBtnConfirm and mBtnValidate, so
	 * initView must have run before it.
	 */
	private ImageView mImgBack;
	private TextView mTxtName;
	private TextView mTxtCode;
	private TextView mTxtNum;
	private TextView mTxtBuyTime;
	private TextView mTxtStartTime;
	private TextView mTxtEndTime;
	private TextView mTxtStatus;
	private Button mBtnValidate;
	private Button mBtnConfirm;

	/**
	 * Voucher string from the "CODE" extra, sent to the details request as verifyStr.
	 */
	private String code;
	/**
	 * Last details response; VerifyTask reads the product name and order number from it when
	 * building the success screen's extras.
	 */
	private VerificationBean verBean;
	private String userId;
	private Boolean isHand;
	private String type;
	/**
	 * Set only by a successful GetResult, so it stays null until then; VerifyTask sends it as
	 * orderNum.
	 */
	private String order_nm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_verify_details);
	}

	@Override
	protected void initView() {

		((TextView) findViewById(R.id.tv_tittle_content)).setText("消费券详情");

		mImgBack = (ImageView) findViewById(R.id.iv_action_back);
		mTxtName = (TextView) findViewById(R.id.tv_group_name);
		mTxtCode = (TextView) findViewById(R.id.tv_group_code);
		mTxtNum = (TextView) findViewById(R.id.tv_group_number);
		mTxtBuyTime = (TextView) findViewById(R.id.tv_start_time);
		mTxtStartTime = (TextView) findViewById(R.id.tv_valid_start_time);
		mTxtEndTime = (TextView) findViewById(R.id.tv_valid_end_time);
		mTxtStatus = (TextView) findViewById(R.id.tv_group_state);
		mBtnValidate = (Button) findViewById(R.id.button_repeat_validate);
		mBtnConfirm = (Button) findViewById(R.id.bt_verification_config);
	}

	@Override
	protected void initData() {

		code = getIntent().getStringExtra("CODE");
		// The flag defaults to false when absent, giving type "2"; a caller passing hand=true gets
		// type "1".
		isHand = getIntent().getBooleanExtra("hand", false);
		userId = SharedPreferencesUtil.getInstance(this).getUserInfoId("userId");
		if (isHand) {
			type = "1";
		} else {
			type = "2";

		}
		new GetResult(VerifyDetailsActivity.this).execute();
	}

	@Override
	protected void setListener() {
		mImgBack.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnValidate.setOnClickListener(this);
	}

	// 网络结果
	class GetResult extends IssAsyncTask<Void, Void, VerificationBean> {
		public GetResult(Activity activity) {
			super(activity);
		}

		@Override
		protected com.bririvio.main.personalcenter.bean.VerificationBean doInBackground(
				Void... params) {
			try {
				// Request body serialized by Gson, for example
				// {"userId":"…","verifyStr":"…","type":"1"}; key order is not fixed because this
				// is a HashMap.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("verifyStr", code);
				map.put("type", type);
				verBean = IssNetLib.getInstance(VerifyDetailsActivity.this).VerifyDetails((new Gson().toJson(map)));
				Log.i("cc", "" + String.valueOf(verBean));

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
				
			} catch (Exception e) {
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			}

			// Returns the shared field rather than a local, so VerifyTask later sees the same
			// response.
			return verBean;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(VerificationBean result) {
			super.onPostExecute(result);
			// Details are shown only when the bean, its data and errcode 0 are all present;
			// otherwise the toast shows errmsg, or "验证失败" when nothing came back.
			if (result != null && result.getData() != null
					&& result.getErrcode() == 0) {
				mTxtName.setText(result.getData().getProduct_name());
				mTxtCode.setText(result.getData().getVerify_code());
				mTxtNum.setText(result.getData().getOrder_num());
				// Keeps the first ten characters, so a value shaped "yyyy-MM-dd HH:mm:ss" becomes
				// "yyyy-MM-dd".
				mTxtBuyTime.setText(cutOutString(result.getData()
						.getCreate_time()));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// Start and end times are seconds in a string; times 1000 gives milliseconds, e.g.
				// "86400" becomes 86400000 ms and formats as 1970-01-02 in a UTC zone. A
				// non-numeric value throws NumberFormatException.
				String onlineTime = sdf.format(new Date(Long.parseLong(result
						.getStartTime()) * 1000));
				mTxtStartTime.setText(onlineTime);
				String offlineTime = sdf.format(new Date(Long.parseLong(result
						.getEndTime()) * 1000));
				mTxtEndTime.setText(offlineTime);
				// Kept for VerifyTask, which sends it as the order to confirm.
				order_nm =  result
				.getData().getOrder_num();
				String order_state = result.getData().getState();
				// The state must be a numeric string; codes 1 to 13 map to labels, any other
				// number leaves the status text as it was, and non-numeric text throws.
				switch (Integer.parseInt(order_state)){
				case 1:
					mTxtStatus.setText("未支付");
					break;
				case 2:
					mTxtStatus.setText("支付成功");
					break;
				case 3:
					mTxtStatus.setText("支付失败");
					break;
				case 4:
					mTxtStatus.setText("已使用");
					break;
				case 5:
					mTxtStatus.setText("已取消");
					break;
				case 6:
					mTxtStatus.setText("交易成功");
					break;
				case 7:
					mTxtStatus.setText("已退款");
					break;
				case 8:
					mTxtStatus.setText("已删除");
					break;
				case 9:
					mTxtStatus.setText("已过期");
					break;
				case 10:
					mTxtStatus.setText("未使用");
					break;
				case 11:
					mTxtStatus.setText("订单已失效");
					break;
				case 12:
					mTxtStatus.setText("异常票");
					break;
				case 13:
					mTxtStatus.setText("已发货");
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(VerifyDetailsActivity.this, null == result ? "验证失败"
						: result.getErrmsg(), Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Confirms the voucher by order number and, on success, moves on to the result screen.
	 */
	class VerifyTask extends IssAsyncTask<Void, Void, VerificationResult> {
		String order_num ;
		public VerifyTask(Activity activity) {
			super(activity);
		}

		@Override
		protected VerificationResult doInBackground(Void... params) {
			
			VerificationResult bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("userId", userId);
				map.put("orderNum", order_nm);

				// The device's local IP address is sent along as user_IP.
				String user_IP = AESUtilsCC.getLocalIpAddress(VerifyDetailsActivity.this);

				map.put("user_IP", user_IP);
				bean = IssNetLib.getInstance(VerifyDetailsActivity.this)
						.VerifyBussines((new Gson().toJson(map)));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			}

			return bean;
		}

		@Override
		protected void onPostExecute(VerificationResult result) {
			super.onPostExecute(result);
			// On success both name and number are read from verBean, the response GetResult
			// stored.
			if (result != null && result.getErrcode() == 0) {
				Toast.makeText(VerifyDetailsActivity.this, "验证成功",Toast.LENGTH_LONG).show();
				Bundle bundle = new Bundle();
				bundle.putString("name", verBean.getData().getProduct_name());				
				bundle.putString("number", verBean.getData().getOrder_num());
				PixelSwitchUtil.setIntent(VerifyDetailsActivity.this,
						VerifyFishActivity.class, bundle, false);
				// Closing here means going back from the result screen does not return to this
				// voucher.
				finish();
				
			} else {
				// Falls back to the generic message when there is no response or its errmsg is
				// empty.
				if (result != null && !TextUtils.isEmpty(result.getErrmsg())) {
					Toast.makeText(VerifyDetailsActivity.this, result.getErrmsg(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(VerifyDetailsActivity.this, "验证失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	
	// 点击事件
	@Override
	public void onClick(View v) {
		if (v == mImgBack) {
			finish();
		} else if (v == mBtnConfirm) {
			// Each tap starts a fresh VerifyTask with the current order_nm.
			new VerifyTask(this).execute();
		} else if (v == mBtnValidate) {
			// Returns to the scanner and closes this screen so a new code starts from a clean
			// activity.
			Intent i = new Intent(VerifyDetailsActivity.this,
					CaptureActivity.class);
			startActivity(i);
			finish();
		}

	}

	// 截取前10位字段
	public String cutOutString(String character) {
		// Expects a non-null string of at least ten characters; a shorter one throws
		// StringIndexOutOfBoundsException.
		return character.substring(0, 10);
	}

}
