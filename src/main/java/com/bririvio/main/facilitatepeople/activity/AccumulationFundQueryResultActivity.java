/*
 * Shows an accumulation fund query result and picks its title from the launching Intent.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.os.Bundle;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.FacilitateContext;

/**
 * 住房公积金查询结果
 */
public class AccumulationFundQueryResultActivity extends FacilitateBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accumulation_fund_query_result);
	}

	@Override
	protected void initView() {
		// The -1 default gives a missing extra the query-result title. Only the fund flag gets the
		// binding-manage title.
		if (getIntent().getIntExtra(FacilitateContext.KEY_FROM_TYPE, -1) == FacilitateContext.FACILITATE_ACCUMULATION_FUND_FLAG) {
			initTitle(getString(R.string.strings_facilitate_binding_manage),
					null);
		} else {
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
