/*
 * Hosts the bus module's four tab pages in one container and starts reading followed-line data
 * from an asset. onCreate sets the layout, then init wires the header and tab clicks, shows the
 * first page and starts the background read. Each tab click replaces the container's fragment with
 * one of the four instances held in the fragments array, so a page keeps its Fragment object
 * across switches. The parsed stations land in busList from the worker thread.
 */
package com.bririvio.main.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;
import com.bririvio.main.traffic.bean.BusAtentionBean;
import com.bririvio.main.traffic.fragment.AttentionFrament;
import com.bririvio.main.traffic.fragment.LineFrament;
import com.bririvio.main.traffic.fragment.StationFrament;
import com.bririvio.main.traffic.fragment.TransferFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 公交模块主界面
 */
public class BusActivity extends FragmentActivity implements View.OnClickListener {
	// 已关注4个Tab页，包括已关注，站点查询，线路查询，中转查询
	private Fragment[] fragments = new Fragment[] { new AttentionFrament(),
			new StationFrament(), new LineFrament(), new TransferFragment() };
	private FragmentManager mFragmentManager;
	private RadioButton curChecked;
	private RadioGroup bottomGroup;
	private ProgressBar loading;
	private FrameLayout framelayout_bus;
	/**
	 * Written by the worker thread in getNetData, and only when the asset's result code is 1.
	 */
	private List busList; // 关注线路
	private ListView busListView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_bus);
		init();
	}

	private void init() {
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.imageview_center).setOnClickListener(this);
		// 已关注
		findViewById(R.id.textview_atention_line).setOnClickListener(this);
		// 站点查询
		findViewById(R.id.textview_station_query).setOnClickListener(this);
		// 线路点查询
		findViewById(R.id.textview_line_query).setOnClickListener(this);
		// 换乘查询
		findViewById(R.id.textview_transport_query).setOnClickListener(this);
		bottomGroup = (RadioGroup) findViewById(R.id.radiogroup_bottom);
		loading = (ProgressBar) findViewById(R.id.progressbar_loading);
		mFragmentManager = getSupportFragmentManager();
		initFragment();
		getNetData();
	}

	/**
	 * 默认显示已关注，加载fragmen
	 */
	private void initFragment() {
		// After recreation the fragment manager restores the fragment already in the container, so
		// adding fragments[0] again would place a second page in it.
		if (mFragmentManager.findFragmentById(R.id.framelayout_bus) != null) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.add(R.id.framelayout_bus, fragments[0]);
		transaction.commit();
	}

	/**
	 * 获得数据
	 */
	private void getNetData() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs off the UI thread; lines are joined without breaks and decoded with the
					// platform default charset.
					InputStream atentionStr = getAssets().open(
							"bus_atention.json");
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(atentionStr));
					StringBuffer sb = new StringBuffer();
					String msg = "";
					while ((msg = reader.readLine()) != null) {
						sb.append(msg);
					}
					reader.close();
					System.out.println(sb.toString());
					// 解析
					Gson gson = new Gson();
					BusAtentionBean atention = gson.fromJson(sb.toString(),
							BusAtentionBean.class);
					if (atention.result.code == 1) {
						busList = atention.data.stations;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.imageview_center:
			Intent personalCenterIntent = new Intent(context,
					PersonalCenterActivity.class);
			startActivity(personalCenterIntent);
			break;
		case R.id.textview_atention_line:
			gotoPage(0);
			break;
		case R.id.textview_station_query:
			gotoPage(1);
			break;
		case R.id.textview_line_query:
			gotoPage(2);
			break;
		case R.id.textview_transport_query:
			gotoPage(3);
			break;
		}
	}

	/**
	 * n indexes fragments: 0 followed lines, 1 station query, 2 line query, 3 transfer query,
	 * matching the onClick cases; replace drops the page currently shown.
	 */
	private void gotoPage(int n) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.framelayout_bus, fragments[n]);
		transaction.commit();
	}
}
