/*
 * Lists the user's consumption orders, lets them filter the list by the characters of a query,
 * delete an order and open its detail page. initData reads the user id from the first stored
 * UserInfoBean and starts MyConsumptionTask. That task fills arrayList with one order when an
 * orderId extra was passed, or with all of the user's orders otherwise. The adapter shows either
 * arrayList or searchList, which hold the same bean objects, so a click in either view can record
 * itemposition as an index into arrayList. A PAYSTATE broadcast then marks that clicked order with
 * state "2".
 */
package com.bririvio.main.movie.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.IssBaseBean;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.movie.adapter.MyConsumptionAdapter;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.activity.CommodityDetailActivity;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.traffic.view.ListViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * @ClassName: MyConsumptionActivity
 * @Description: 我的消费界面
 **/
public class MyConsumptionActivity extends TitleActivity implements View.OnClickListener, MyConsumptionAdapter.deleOrderInfo {
	private ListViewCompat listView;
	/**
	 * Full order list from the last successful load; MyConsumptionTask replaces it and
	 * DeleteOrderTask removes items from it.
	 */
	public List<ConsumptionBean> arrayList;
	/**
	 * Filter results, rebuilt on each search click; its entries are the same objects held in
	 * arrayList.
	 */
	public List<ConsumptionBean> searchList;
	private MyConsumptionAdapter adapter;
	private String userId;
	private ImageView iv_search;
	private LinearLayout tv_search;
	private TextView search_content;
	/**
	 * Set from the "consumption" extra, which the payment screens pass as 1; the back button only
	 * finishes this screen when it is 1.
	 */
	private int backMark;
	private LinearLayout ll_search_bag;
	// 定义订单ovderId
	private String orderIdStr = "";
	// 定义监听订单状态广播
	MyBroadcast receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consumption);
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PAYSTATE");
		// The null check keeps this from registering a second receiver; onDestroy unregisters this
		// one.
		if (receiver == null) {
			receiver = new MyBroadcast();
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void initView() {
		searchList = new ArrayList<ConsumptionBean>();
		// A non-empty orderId makes MyConsumptionTask ask for that single order instead of the
		// full list.
		orderIdStr = getIntent().getStringExtra("orderId");
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			backMark = bun.getInt("consumption");
		}

		iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_search = (LinearLayout) findViewById(R.id.ll_search);
		search_content = (TextView) findViewById(R.id.et_search_content);
		search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box restores the full list, but only when a non-empty list was
				// loaded; typing text does not filter until the search bar is clicked.
				if (s.toString().length() == 0) {
					if (arrayList != null && arrayList.size() > 0) {
						adapter.setData(arrayList);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView = (ListViewCompat) findViewById(R.id.consume_list);
		ll_search_bag = (LinearLayout) findViewById(R.id.ll_search_bag);
	}

	@Override
	protected void initData() {
		arrayList = new ArrayList<ConsumptionBean>();
		adapter = new MyConsumptionAdapter(this);
		adapter.setDeleOrder(this);
		// userId stays null when no UserInfoBean is stored; the task is started either way.
		List<UserInfoBean> userList = DataSupport.findAll(UserInfoBean.class);
		if (userList.size() > 0) {
			userId = userList.get(0).getUserId();
		}
		new MyConsumptionTask(this, userId).execute();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ConsumptionBean bean = (ConsumptionBean) adapter.getItem(position);
				int type = Integer.parseInt(bean.getType());
				// indexOf finds the bean in arrayList even when the click came from search
				// results, because searchList holds the same objects; MyBroadcast updates the
				// order at this index when the payment state changes.
				itemposition = arrayList.indexOf(bean);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ConsumptionBean", bean);
				PixelSwitchUtil.setIntent(MyConsumptionActivity.this, CommodityDetailActivity.class, bundle, false);
			}
		});
	}

	@Override
	protected void setListener() {
		findViewById(R.id.consumption_back).setOnClickListener(this);
		tv_search.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					findViewById(R.id.iv_search_bag).setVisibility(View.GONE);
					search_content.setHint("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consumption_back: // 返回
			// Without the "consumption" extra, backMark stays 0 and this button does nothing.
			if (backMark == 1) {
				this.finish();
			}
			break;
		case R.id.ll_search: // 列表搜索
			String searchContent = search_content.getText().toString().trim();
			searchList.clear();
			if (searchContent != null && !searchContent.equals("")) {
				// Splits the query into single characters and skips any character that repeats the
				// one just before it, so "aab" gives [a, b] while "aba" gives [a, b, a].
				ArrayList<String> strSub1 = new ArrayList<String>();
				String temp = "";
				for (int i = 0; i < searchContent.length(); i++) {
					String str1;
					// The last-index branch yields the same single character as the other branch.
					if (i == searchContent.length() - 1) {

						str1 = searchContent.substring(i);
					} else {
						str1 = searchContent.substring(i, i + 1);

					}

					if (str1 != null && !str1.equals(temp)) {
						temp = str1;
						strSub1.add(str1);
					}

				}
				// An order matches when its name contains any one of those characters. nametemp
				// stops the same order from being added again when several characters match, so
				// searching "ab" adds an order named "cab" only once.
				for (int i = 0; i < arrayList.size(); i++) {
					/* 先获取消费实体类 然后取出实体类中的 消费 名称*/
					ConsumptionBean consumeBean = arrayList.get(i);
					String nametemp = "";
					String order_name = consumeBean.getOrder_name();
					for (int k = 0; k < strSub1.size(); k++) {
						String str2 = strSub1.get(k);
						if (order_name.indexOf(str2) != -1) {
							if (!order_name.equals(nametemp)) {
								nametemp = order_name;
								searchList.add(consumeBean);
							}
						}
					}
				}

			}
			// An empty query leaves searchList cleared, so the list then shows nothing rather than
			// every order.
			adapter.setData(searchList);
			listView.setAdapter(adapter);
			break;
		case R.id.iv_search: // 列表搜索
			// Swaps the title bar for the search bar; nothing in this class swaps it back.
			findViewById(R.id.tv_headline).setVisibility(View.GONE);
			iv_search.setVisibility(View.GONE);
			tv_search.setVisibility(View.VISIBLE);
			ll_search_bag.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除订单
	 */
	@Override
	public void deleOrder(int position) {
		// The position comes from the adapter and indexes whichever list the adapter currently
		// shows.
		new DeleteOrderTask(this, position).execute();
	}

	/**
	 * @ClassName: MyConsumptionTask
	 * @Description: 消费列表
	 **/
	class MyConsumptionTask extends IssAsyncTask<String, String, IssBaseBean<ConsumptionBean>> {
		private Activity activity;
		private String userId;

		public MyConsumptionTask(Activity activity, String userId) {
			super(activity);
			this.userId = userId;
			this.activity = activity;

		}

		@Override
		protected IssBaseBean<ConsumptionBean> doInBackground(String... params) {
			IssBaseBean<ConsumptionBean> bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// With an orderId from the payment screens, only that order is requested, under
				// the keys userId and orderId; otherwise every order of the user is requested.
				if (orderIdStr != null && !orderIdStr.equals("")) {
					map.put("userId", userId);
					map.put("orderId", orderIdStr);
					Gson g = new Gson();
					bean = IssNetLib.getInstance(activity).MyOneConsumption(g.toJson(map));

				} else {
					map.put("userId", userId);
					Gson g = new Gson();
					bean = IssNetLib.getInstance(activity).MyConsumption(g.toJson(map));
				}
			} catch (HttpRequestException e) {
				// Each failure leaves bean null and stores a message in the inherited exception
				// field; JSON parse errors get their own message.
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
		protected void onPostExecute(IssBaseBean<ConsumptionBean> result) {
			super.onPostExecute(result);
			// Success replaces arrayList with the returned data and rebinds the adapter; an error
			// reply shows its errmsg, and a null result shows nothing here.
			if (result != null && result.errcode == 0) {
				arrayList = result.data;
				adapter.setData(arrayList);
				listView.setAdapter(adapter);
			} else if (result != null) {
				ToastAlone.showToast(activity, result.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * @ClassName: DeleteOrderTask
	 * @Description: 删除订单
	 **/
	class DeleteOrderTask extends IssAsyncTask<String, String, IssBaseData<SucceedBean>> {
		private Activity activity;
		private int position;

		public DeleteOrderTask(Activity activity, int position) {
			super(activity);
			this.activity = activity;
			this.position = position;

		}

		@Override
		protected IssBaseData<SucceedBean> doInBackground(String... params) {
			IssBaseData<SucceedBean> bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The keys here are snake_case (user_id, order_id), unlike the camelCase keys of
				// the list request.
				map.put("user_id", userId);
				// The position is read against the shown list on the background thread. The order
				// number is sent under the key order_id.
				map.put("order_id", ((ConsumptionBean) adapter.getItem(position)).getOrder_num());
				Gson g = new Gson();
				String delejson = g.toJson(map);
				bean = IssNetLib.getInstance(activity).getDeleteOrderInfo(delejson);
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
		protected void onPostExecute(IssBaseData<SucceedBean> result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			if (result.errcode == 0) {
				// The item is looked up again by the same position after the request returns. It
				// is then removed from both the full list and the search results, so neither list
				// keeps the deleted order.
				ConsumptionBean removed = (ConsumptionBean) adapter.getItem(position);
				arrayList.remove(removed);
				searchList.remove(removed);
				adapter.notifyDataSetChanged();
			} else {
				ToastAlone.showToast(activity, result.errmsg, Toast.LENGTH_SHORT);
			}
		}

	}

	// 定义订单状态的item
	private int itemposition = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time for "myConsumption" covers
		// only the period when the screen is visible.
		MobclickAgent.onPageStart("myConsumption");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("myConsumption");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		this.unregisterReceiver(receiver);
	}

	/**
	 * 广播接收者
	 */
	public class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PAYSTATE")) {
				// Skips the update until an order has been clicked, since itemposition stays -1
				// before then.
				if (itemposition != -1) {
					arrayList.get(itemposition).setState("2");
					// 刷新适配器
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
