/*
 * Shows the electricity query or binding result and picks the title from the fromType extra. A
 * value of 1 gives the binding-management title; anything else gives the query-result title,
 * including the default -1 when the extra is missing.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bririvio.main.R;

/**
 * 查询结果/绑定结果 页面
 *
 */
public class FacilitatePowerQueryResultActivity extends FacilitateBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_power_query_result);
	}
	
	@Override
	protected void initView() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("fromType", -1);
		if(type == 1){
			initTitle(getString(R.string.strings_facilitate_binding_manage), null);
		}else{
			initTitle(getString(R.string.strings_facilitate_query_result), null);
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		
	}

}
