/*
 * Accumulation fund query entry screen. The query button opens
 * AccumulationFundQueryResultActivity, and the title bar's right-hand label opens the fund binding
 * list. One onClick serves both, keyed on view id.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bririvio.main.R;

/**
 * 住房公积金查询
 */
public class AccumulationFundQueryActivity extends
		FacilitateBaseActivity implements OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accumulation_fund_query);
	}

	@Override
	protected void initView() {
		// A non-null second label makes initTitle look up and fill textview_next, which
		// setListener then needs.
		initTitle(
				getString(R.string.strings_facilitate_public_fund),
						getString(R.string.strings_facilitate_binding_manage));

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.button_query).setOnClickListener(this);
		// textview_next stays null unless initTitle ran with a label, so this relies on initView
		// having been called first.
		textview_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
			case R.id.button_query:
				in.setClass(this, AccumulationFundQueryResultActivity.class);
				startActivity(in);
				break;
			case R.id.textview_next:
				in.setClass(this, AccumulationFundrBindListActivity.class);
				startActivity(in);
				break;
			default:
				break;
		}
	}

}
