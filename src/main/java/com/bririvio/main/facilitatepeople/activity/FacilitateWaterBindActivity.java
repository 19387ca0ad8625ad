/*
 * Water-account binding form. initView sets the title, and setListener finds the bind button and
 * sends its taps to onClick, which opens FacilitateBindResultActivity.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.main.R;

public class FacilitateWaterBindActivity extends FacilitateBaseActivity
		implements View.OnClickListener {
	
	private Button button_bind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_water_bind);
	}
	
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_water_bind), null);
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
		// Only the bind button is handled. It sends fromType 0, the same value the water list
		// gives its adapter, and any other view id starts nothing.
		case R.id.button_bind:
			in.setClass(this, FacilitateBindResultActivity.class);
			in.putExtra("fromType", 0);
			startActivity(in);
			break;
		}
	}
	

}
