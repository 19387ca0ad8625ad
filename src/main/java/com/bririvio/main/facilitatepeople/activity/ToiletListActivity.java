/*
 * Shows a fixed list of public toilets. onCreate sets the layout, and initView sets the title and
 * finds the ListView. initData then builds four ToiletBean entries and hands them to a
 * ToiletAddressAdapter bound to that list.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.adapter.ToiletAddressAdapter;
import com.bririvio.main.facilitatepeople.bean.ToiletBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共厕所地址
 * 
 */
public class ToiletListActivity extends FacilitateBaseActivity {
	private ListView listview_toilet;
	private List<ToiletBean> data;
	private ToiletAddressAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toilet_list);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.public_toilet), R.drawable.icon_dingwei);
		listview_toilet = (ListView) findViewById(R.id.listview_toilet);
	}

	@Override
	protected void initData() {
		// Each entry takes a name, a distance and an address; the adapter shows a distance of 0.6f
		// as "距离0.6km".
		data = new ArrayList<ToiletBean>();
		data.add(new ToiletBean("巡塘南园公厕", 0.6f, "昆山市玉山镇前进西路路口向北步行100米"));
		data.add(new ToiletBean("昆体花园酒店公厕", 1.2f, "昆山市玉山镇前进西路路口向北步行100米"));
		data.add(new ToiletBean("昆体花园酒店公厕", 1.2f, "昆山市玉山镇前进西路路口向北步行100米"));
		data.add(new ToiletBean("昆体花园酒店公厕", 1.2f, "昆山市玉山镇前进西路路口向北步行100米"));
		mAdapter = new ToiletAddressAdapter(this);
		// initView must run first, because listview_toilet is only assigned there.
		listview_toilet.setAdapter(mAdapter);
		mAdapter.setData(data);
	}

	@Override
	protected void setListener() {
	}

}
