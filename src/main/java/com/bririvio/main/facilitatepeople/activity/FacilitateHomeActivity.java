/*
 * Home screen of the service area. Six tiles open the query screens for water, power, cable TV,
 * social insurance, accumulation fund and public toilets, and the title bar icon opens
 * PersonalCenterActivity. All seven views share this Activity as listener, and onClick routes by
 * view id.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.PersonalCenterActivity;

/**
 * 便民首页
 */
public class FacilitateHomeActivity extends FacilitateBaseActivity
		implements OnClickListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_home);
	}

	@Override
	protected void initView() {
		// The int overload shows R.drawable.icon_personal in imageview_next instead of a text
		// label, so textview_next stays null on this screen.
		initTitle(getString(R.string.strings_facilitate_title), R.drawable.icon_personal);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		findViewById(R.id.linearlayout_water).setOnClickListener(this);
		findViewById(R.id.linearlayout_power).setOnClickListener(this);
		findViewById(R.id.linearlayout_TV).setOnClickListener(this);
		findViewById(R.id.linearlayout_social_security).setOnClickListener(this);
		findViewById(R.id.linearlayout_public_fund).setOnClickListener(this);
		findViewById(R.id.linearlayout_public_toilet).setOnClickListener(this);
		
		// Looked up by id here rather than read from the field initTitle fills. Both refer to the
		// same view.
		findViewById(R.id.imageview_next).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		// Each case only sets the target class on the Intent. No extras are passed to any of these
		// screens.
		switch (v.getId()) {
		case R.id.linearlayout_water:
			in.setClass(this, WaterRateQueryActivity.class);
			startActivity(in);
			break;
			
		case R.id.linearlayout_power:
			in.setClass(this, PowerRateQueryActivity.class);
			startActivity(in);
			break;
			
		case R.id.linearlayout_TV:
			in.setClass(this, CableTelevisionQueryActivity.class);
			startActivity(in);
			break;
			
		case R.id.linearlayout_social_security:
			in.setClass(this, SocialInsuranceActivity.class);
			startActivity(in);
			break;
			
		case R.id.linearlayout_public_fund:
			in.setClass(this, AccumulationFundQueryActivity.class);
			startActivity(in);
			break;
			
		case R.id.linearlayout_public_toilet:
			in.setClass(this, PublicToiletActivity.class);
			startActivity(in);
			break;
			
		case R.id.imageview_next:
			in.setClass(this, PersonalCenterActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
		
	}
}
