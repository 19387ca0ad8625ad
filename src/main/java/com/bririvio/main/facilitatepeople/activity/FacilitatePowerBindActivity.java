/*
 * Power bind screen. Pressing bind opens FacilitateBindResultActivity with the power flag. That
 * screen's back button then opens FacilitatePowerBindListActivity, and its continue button reopens
 * this screen.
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
 * 电力绑定
 * 
 *
 */
public class FacilitatePowerBindActivity extends FacilitateBaseActivity implements OnClickListener{

	private Button button_bind;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_power_bind);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_power_bind), null);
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
			// Flag 1. Without it the result screen would read -1, and both of its buttons would do
			// nothing.
			in.putExtra(FacilitateContext.KEY_FROM_TYPE, FacilitateContext.FACILITATE_POWER_FLAG);
			startActivity(in);
			break;

		default:
			break;
		}
	}

}
