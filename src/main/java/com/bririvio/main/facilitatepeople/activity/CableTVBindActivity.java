/*
 * Cable TV bind screen. The bind button opens the shared FacilitateBindResultActivity with the
 * cable TV flag. From there, back goes to CableTVBindListActivity and continue reopens this
 * screen.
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
 * 有线电视绑定
 */
public class CableTVBindActivity extends FacilitateBaseActivity implements OnClickListener{

	private Button button_bind;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_tv_bind);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_cable_tv_bind), null);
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
			// Flag 2 selects the cable TV branches of both buttons on the result screen.
			in.putExtra(FacilitateContext.KEY_FROM_TYPE,
					FacilitateContext.FACILITATE_CABLE_TV_FLAG);
			startActivity(in);
			break;

		default:
			break;
		}
	}

}
