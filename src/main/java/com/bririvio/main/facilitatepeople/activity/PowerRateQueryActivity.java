/*
 * Electricity query screen. The query button and the title's right-hand text both go to onClick,
 * which picks the next screen by view id: the query result page or the list of bound accounts.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririvio.main.R;

/**
 * 电费查询 账户
 *
 */
public class PowerRateQueryActivity extends FacilitateBaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_power_rate_query);
	}
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_power_rate), getString(R.string.strings_facilitate_binding_manage));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_query).setOnClickListener(this);
		textview_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.button_query:
			// 跳转至 电费查询 结果页面
			in.setClass(this, FacilitatePowerQueryResultActivity.class);
			startActivity(in);
			break;
		case R.id.textview_next:
			// 跳转 电费账户 绑定 列表页
			in.setClass(this, FacilitatePowerBindListActivity.class);
			startActivity(in);
			break;
		}
	}
	

}
