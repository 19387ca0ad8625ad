/*
 * Cable TV query entry screen. The query button opens CableTelevisionQueryResultActivity, and the
 * title bar's binding-manage label opens CableTVBindListActivity. Both are handled by one onClick
 * keyed on view id.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bririvio.main.R;

/**
 * 有线电视查询
 * 
 *
 */
public class CableTelevisionQueryActivity extends FacilitateBaseActivity
		implements OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_television_query);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.cable_television), getString(R.string.strings_facilitate_binding_manage));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_query).setOnClickListener(this);
		
		// textview_next exists only because initView passed a non-null label to initTitle.
		textview_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {
			case R.id.button_query:
				intent.setClass(this, CableTelevisionQueryResultActivity.class);
				startActivity(intent);
				break;
			case R.id.textview_next:
				intent.setClass(this, CableTVBindListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
