/*
 * Lists the user's bound water accounts on the same layout the electricity list uses. initView
 * builds a FacilitateBindAdapter with from-type 0 and attaches it. The inherited textview_next in
 * the title opens FacilitateWaterBindActivity to add an account.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.adapter.FacilitateBindAdapter;

/**
 * "我的水费账户"列表页面
 *
 */
public class FacilitateWaterBindListActivity extends
		FacilitateBaseActivity {

	private ListView listview_bind;
	
	private FacilitateBindAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_bind_list);
	}
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_binding_manage), getString(R.string.strings_facilitate_add));
		
		listview_bind = (ListView) findViewById(R.id.listview_bind);
		adapter = new FacilitateBindAdapter(this);
		// 0 is the water value here; the electricity list passes 1 to this adapter.
		adapter.setFromType(0);
		listview_bind.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		textview_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(FacilitateWaterBindListActivity.this, FacilitateWaterBindActivity.class);
				startActivity(in);
			}
		});
	}

}
