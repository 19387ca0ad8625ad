/*
 * Shows cable TV bindings through CableTVBindAdapter and opens CableTVBindActivity from the title
 * bar's add label. The bind result screen brings users back here with FLAG_ACTIVITY_CLEAR_TOP, so
 * an instance already in the back stack is reused and the screens above it are closed.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.FacilitateContext;
import com.bririvio.main.facilitatepeople.adapter.CableTVBindAdapter;

/**
 * 有线电视绑定列表
 */
public class CableTVBindListActivity extends FacilitateBaseActivity {

	private CableTVBindAdapter adapter;
	private ListView listview_bind;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_bind_list);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_binding_manage), getString(R.string.strings_facilitate_add));
		listview_bind = (ListView) findViewById(R.id.listview_bind);

		adapter = new CableTVBindAdapter(this);
		// Tells the adapter which service its rows belong to, using the FacilitateContext flag
		// values.
		adapter.setFromType(FacilitateContext.FACILITATE_CABLE_TV_FLAG);
		listview_bind.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
			textview_next.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(CableTVBindListActivity.this, CableTVBindActivity.class);
					startActivity(in);
					
				}
			});
	}

}
