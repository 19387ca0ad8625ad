/*
 * Bind screen for the accumulation fund. Pressing the bind button opens the shared
 * FacilitateBindResultActivity and tags the launch with the fund flag. That screen's back button
 * then returns to AccumulationFundrBindListActivity, and its continue button reopens this screen.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.FacilitateContext;

/**
 * 住房公积金绑定
 */
public class AccumulationFundBindActivity extends FacilitateBaseActivity
		implements OnClickListener{

	private Button button_bind;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accumulation_fund_bind);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_accumulation_fund_bind), null);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		button_bind = (Button) findViewById(R.id.button_bind);
		button_bind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
			case R.id.button_bind:
				in.setClass(this, FacilitateBindResultActivity.class);
				// FacilitateBindResultActivity switches on the flag stored under KEY_FROM_TYPE.
				// Without it that screen reads -1, and neither of its buttons does anything.
				in.putExtra(FacilitateContext.KEY_FROM_TYPE,
						FacilitateContext.FACILITATE_ACCUMULATION_FUND_FLAG);
				startActivity(in);
				break;
	
			default:
				break;
		}
	}

}
