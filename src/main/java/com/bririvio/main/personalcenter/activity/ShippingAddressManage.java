/*
 * Lists the current user's shipping addresses and lets them add a new one or edit an existing one.
 * Every onResume starts GetAddressTask, which posts the stored userId as JSON. On errcode 0 the
 * task replaces list and sets a new adapter over it. Tapping a row sends that address to
 * EditAddressActivity with flag 1, and the title bar button opens AddAddressManage. Returning from
 * either screen triggers onResume, so the list is reloaded.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.adapter.AddressManageAdapter;
import com.bririvio.main.personalcenter.bean.AddressManageBean;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ShippingAddressManage extends TitleActivity implements View.OnClickListener {

	private ListView listView;

	/**
	 * This holds the same list the adapter displays. onItemClick indexes into it by position, so
	 * it must be replaced together with the adapter.
	 */
	private List<AddressManageBean.AddressManage> list = new ArrayList<AddressManageBean.AddressManage>();
	private TextView addButtom;
	/**
	 * Used only inside GetAddressTask to read the stored userId.
	 */
	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.getInstance(this);
		setContentView(R.layout.activity_address_manage);

	}

	@Override
	protected void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_middle_content);
		tv.setText(getResources().getString(R.string.Shipping_address_manage));
		// The title bar's bt_message button is reused as the add button; initData sets its label.
		addButtom = (TextView) findViewById(R.id.bt_message);
		// 获取地址管理列表
		listView = (ListView) findViewById(R.id.consume_list);

	}

	@Override
	protected void initData() {
		addButtom.setText(getResources().getString(R.string.add));
		// 给列表子项添加监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// EditAddressActivity receives flag 1 and the tapped address, cast to
				// Serializable, under "AddressManageBean".
				bundle.putInt("flag", 1);
				bundle.putSerializable("AddressManageBean", (Serializable) list.get(position));
				PixelSwitchUtil.setIntent(ShippingAddressManage.this, EditAddressActivity.class, bundle, false);
			}
		});
	}

	@Override
	protected void setListener() {
		addButtom.setOnClickListener(this);
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bt_message:
			PixelSwitchUtil.setIntent(ShippingAddressManage.this, AddAddressManage.class, null, false);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in the add or edit screens show up on return. The
		// empty-string argument is not read by doInBackground.
		new GetAddressTask(this).execute("");
	}

	class GetAddressTask extends IssAsyncTask<String, String, AddressManageBean> {
		private Activity activity;

		public GetAddressTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected AddressManageBean doInBackground(String... params) {
			AddressManageBean bean = null;
			try {
				// The request body is {"userId":...}, with the value taken from shared preferences
				// under "userId".
				String userId = sharedPreferencesUtil.getUserInfoId("userId");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getAddressData(g.toJson(map));

			} catch (HttpRequestException e) {
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(AddressManageBean result) {
			super.onPostExecute(result);
			// A message set by a catch in doInBackground takes precedence. In that case result is
			// null and is not read.
			if (exception != null) {
				ToastAlone.showToast(activity, exception, Toast.LENGTH_SHORT);
			} else if (result.getErrcode() == 0) {
				// list is reassigned before the adapter is built, so row positions in onItemClick
				// match what is on screen.
				list = result.getData();
				AddressManageAdapter adapter = new AddressManageAdapter(ShippingAddressManage.this, list);
				listView.setAdapter(adapter);
			} else {
				// If the reply carries no errmsg, the generic server_orror string is shown
				// instead.
				if (result.getErrmsg() != null) {
					ToastAlone.showToast(activity, result.getErrmsg(), Toast.LENGTH_SHORT);
				} else {
					ToastAlone.showToast(activity, getResources().getString(R.string.server_orror), Toast.LENGTH_SHORT);
				}
			}

		}

	}

}
