/*
 * Lists bound social insurance accounts on the shared bind-list layout, using
 * InsuranceBindAdapter. The inherited textview_next in the title opens InsuranceBindActivity to
 * add an account.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.adapter.InsuranceBindAdapter;

/**
 * 社保绑定列表页
 *
 */
public class SocialInsuranceBindListActivity extends
		FacilitateBaseActivity {

	private ListView listview_bind;
	
	private InsuranceBindAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_bind_list);
	}
	
	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_binding_manage), getString(R.string.strings_facilitate_add));
		
		listview_bind = (ListView) findViewById(R.id.listview_bind);
		// InsuranceBindAdapter gets no from-type, unlike the FacilitateBindAdapter that the
		// electricity and water lists configure on this layout.
		adapter = new InsuranceBindAdapter(this);
		listview_bind.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		textview_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SocialInsuranceBindListActivity.this, InsuranceBindActivity.class);
				startActivity(in);
			}
		});
	}

}
