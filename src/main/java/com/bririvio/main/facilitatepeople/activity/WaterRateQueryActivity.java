/*
 * Entry screen for water-bill payment. The query button opens the water query result screen, and
 * textview_next opens the water binding list; one onClick switch on the view id handles both.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririvio.main.R;

/**
 * 自来水缴费  查询缴费账户正常
 * 
 */
public class WaterRateQueryActivity extends FacilitateBaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_water_rate_query);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_water_rate),
				getString(R.string.strings_facilitate_binding_manage));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_query).setOnClickListener(this);
		// textview_next is an inherited field, and it must already be non-null when setListener
		// runs.
		textview_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One Intent serves both cases; only its target class differs.
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.button_query:
			in.setClass(this, FacilitateWaterQueryResultActivity.class);
			startActivity(in);
			break;
			//绑定管理
		case R.id.textview_next:
			in.setClass(this, FacilitateWaterBindListActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
	}
	
}
