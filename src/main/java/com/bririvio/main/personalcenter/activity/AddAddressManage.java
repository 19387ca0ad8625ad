/*
 * Collects a new delivery address, checks it field by field when Save is pressed, then posts it as
 * JSON through GetAddressTask and closes the screen once the server answers errcode 0. The city is
 * not typed in; it is picked in CityList, which is started for a result, and onActivityResult
 * writes the choice into city. Each failed check shows one toast and stops the save. A network,
 * JSON or server failure keeps the screen open and shows a retry message.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.traffic.view.SwitchImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 添加收货地址
 */
public class AddAddressManage extends TitleActivity implements OnClickListener {
	private TextView city;
	private SwitchImageView sw_unreceiving;
	private EditText et_name;
	private EditText phonenumber, zipcode;
	private EditText detailed_address;
	private int defaultAddress;// 默认用户地址标志 0、非默认；1、默认
	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the preferences helper this context before the layout loads; the save task later
		// reads userId through sharedPreferencesUtil.
		SharedPreferencesUtil.getInstance(this);
		setContentView(R.layout.activity_add_address_manage);
	}

	@Override
	protected void initView() {
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		Resources res = getResources();
		middle_content.setText(res.getString(R.string.Shipping_address_manage));
		et_name = (EditText) findViewById(R.id.et_name);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		zipcode = (EditText) findViewById(R.id.zipcode);
		city = (TextView) findViewById(R.id.city);
		detailed_address = (EditText) findViewById(R.id.detailed_address);
		sw_unreceiving = (SwitchImageView) findViewById(R.id.sw_unreceiving);
		TextView right_view = (TextView) findViewById(R.id.bt_message);
		right_view.setText(res.getString(R.string.save));
		right_view.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			Intent intent = new Intent(AddAddressManage.this, CityList.class);
			// Request code 10 is not checked on return; onActivityResult reacts to result code 20
			// alone.
			startActivityForResult(intent, 10);
			break;
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bt_message:
			String addresName = et_name.getText().toString();
			String phoneNumber = phonenumber.getText().toString();
			String ubian = zipcode.getText().toString();
			String countryCity = city.getText().toString();
			String detailedAddress = detailed_address.getText().toString();
			// Checks run in screen order: name, phone, postcode, city, detailed address. The first
			// failure toasts and returns, so later fields are not checked.
			if (addresName == null) {
				ToastAlone.showToast(this, "请输入收货人姓名", Toast.LENGTH_SHORT);
				return;
			} else if (addresName.equals("")) {
				ToastAlone.showToast(this, "请输入收货人姓名", Toast.LENGTH_SHORT);
				return;
			}
			if (phoneNumber == null) {
				ToastAlone.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
				return;
			} else if (phoneNumber.equals("")) {
				ToastAlone.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
				return;
			}
			// The phone number must start with 1 and be at least 11 characters long, e.g.
			// 12345678901 passes while 1234 and 22345678901 fail; longer input is accepted.
			if (phoneNumber.substring(0, 1).equals("1")
					&& phoneNumber.length() >= 11) {

			} else {
				ToastAlone.showToast(this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT);
				return;
			}
			if (ubian == null) {
				ToastAlone.showToast(this, "请输入邮编", Toast.LENGTH_SHORT);
				return;
			} else if (ubian.equals("")) {
				ToastAlone.showToast(this, "请输入邮编", Toast.LENGTH_SHORT);
				return;
			} else if (ubian.length() < 6) {
				ToastAlone.showToast(this, "请输入正确邮编", Toast.LENGTH_SHORT);
				return;
			}
			if (countryCity == null) {
				ToastAlone.showToast(this, "请选择城市", Toast.LENGTH_SHORT);
				return;
			} else if (countryCity.equals("")) {
				ToastAlone.showToast(this, "请选择城市", Toast.LENGTH_SHORT);
				return;
			}
			if (detailedAddress == null) {
				ToastAlone.showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
				return;
			} else if (detailedAddress.equals("")) {
				ToastAlone.showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
				return;
			}
			// This shared loading dialog is closed by cancelDialog in every branch of
			// GetAddressTask.onPostExecute.
			DialogManager.getInstance()
					.createLoadingDialog(this, "").show();
			new GetAddressTask(this).execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 marks a city pick, with the name under cityModel; any other code, such as
		// backing out, leaves city unchanged.
		if (resultCode == 20) {
			city.setText(data.getStringExtra("cityModel"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the form as one JSON object and treats only a non-null bean with errcode 0 as success;
	 * every other outcome shows the same retry toast.
	 */
	class GetAddressTask extends IssAsyncTask<String, String, SucceedBean> {

		private Activity activity;

		public GetAddressTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean bean = null;
			try {
				String userId = sharedPreferencesUtil.getUserInfoId("userId");
				Map<String, String> map = new HashMap<String, String>();

				// An open value of 0 means the switch is off and sends defaultAddr 0; any other
				// value makes this the default address, 1.
				if (sw_unreceiving.open == 0) {
					defaultAddress = 0;
				} else {
					defaultAddress = 1;
				}
				map.put("addressId", "0");
				map.put("userId", userId);
				map.put("defaultAddr", String.valueOf(defaultAddress));
				map.put("specifyAddr", detailed_address.getText().toString());
				map.put("telphone", phonenumber.getText().toString());
				map.put("postcode", zipcode.getText().toString());
				map.put("city", city.getText().toString());
				map.put("consignee", et_name.getText().toString());
				Gson g = new Gson();
				// Gson turns the map into a flat JSON object of string values, e.g.
				// {"defaultAddr":"1","city":"..."}; key order follows HashMap iteration, not
				// insertion.
				bean = IssNetLib.getInstance(activity).getAddAddressData(
						g.toJson(map));

			} catch (HttpRequestException e) {
				// Each catch stores a localized message in exception; onPostExecute only checks
				// whether it is set and shows its own fixed retry toast.
				exception = getResources()
						.getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = getResources()
						.getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = getResources()
						.getString(R.string.exception_network);
			}
			// Stays null after any failure, and onPostExecute also treats a null bean as a failed
			// submit.
			return bean;
		}

		@Override
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			// Checked before result, because after a caught exception the bean is null anyway.
			if (exception != null) {
				DialogManager.getInstance().cancelDialog();
				ToastAlone
						.showToast(activity, "数据提交失败请重试", Toast.LENGTH_SHORT);
			} else {
				if (result != null) {
					if (result.getErrcode() == 0) {
						DialogManager.getInstance().cancelDialog();
						finish();
					} else {
						DialogManager.getInstance().cancelDialog();
						ToastAlone.showToast(activity, "数据提交失败请重试",
								Toast.LENGTH_SHORT);
					}
				} else {
					DialogManager.getInstance().cancelDialog();
					ToastAlone.showToast(activity, "数据提交失败请重试",
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

}
