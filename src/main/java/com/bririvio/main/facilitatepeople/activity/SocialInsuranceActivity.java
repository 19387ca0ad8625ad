/*
 * Default social insurance screen. The query button and the title's right-hand text both go to
 * onClick, which picks the next screen by view id: SocialInsuranceQueryResultActivity for a query,
 * SocialInsuranceBindListActivity for bound accounts.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririvio.main.R;

/**
 * 社会保险账户 默认页
 */
public class SocialInsuranceActivity extends FacilitateBaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_insurance_query);
	}
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.social_insurance), getString(R.string.strings_facilitate_binding_manage));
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
		// One Intent is built per tap and each branch sets only its target class. Taps from any
		// other view start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.button_query:
			//跳转至 社会保险 查询结果页面
			intent.setClass(this, SocialInsuranceQueryResultActivity.class);
			startActivity(intent);
			break;
		case R.id.textview_next:
			//跳转 社会保险账户 绑定 列表页
			intent.setClass(this, SocialInsuranceBindListActivity.class);
			startActivity(intent);
			break;
		}
	}

}
