/*
 * Lists bound accumulation fund accounts through AccumulationFundBindAdapter. The title bar's add
 * label opens AccumulationFundBindActivity, whose result screen later returns here.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.adapter.AccumulationFundBindAdapter;

/**
 * 住房公积金绑定列表
 */
public class AccumulationFundrBindListActivity extends FacilitateBaseActivity {

	private AccumulationFundBindAdapter adapter;
	private ListView listview_bind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_bind_list);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_binding_manage),
				getString(R.string.strings_facilitate_add));
		listview_bind = (ListView) findViewById(R.id.listview_bind);
		// The adapter gets only this Activity as context. Unlike the cable TV list, no from-type
		// is set on it.
		adapter = new AccumulationFundBindAdapter(this);
		listview_bind.setAdapter(adapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// This works only because initView passed a non-null add label, which is what assigns
		// textview_next.
		textview_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(AccumulationFundrBindListActivity.this, AccumulationFundBindActivity.class);
				startActivity(in);

			}
		});
	}

}
