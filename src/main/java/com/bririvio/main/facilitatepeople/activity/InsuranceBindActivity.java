/*
 * Social insurance binding form, built on the cable TV bind layout with its own title. The bind
 * button opens FacilitateBindResultActivity with fromType 3.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririvio.main.R;

public class InsuranceBindActivity extends FacilitateBaseActivity implements
		View.OnClickListener {

	private Button button_bind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_tv_bind);
	}
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_social_insurance_bind), null);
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
			// 3 is the value this screen sends; the water bind form sends 0 to the same result
			// activity.
			in.putExtra("fromType", 3);
			startActivity(in);
			break;
		}
	}

}
