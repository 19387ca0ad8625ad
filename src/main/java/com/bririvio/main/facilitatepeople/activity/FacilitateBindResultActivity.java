/*
 * Shared bind result screen for the five services. It reads the service flag from KEY_FROM_TYPE
 * once in initView, and both buttons switch on it: back opens that service's bind list and
 * continue opens its bind form. Each branch starts the target with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes this screen. A target already in the back stack is therefore reused, and the screens
 * above it, including the form that led here, are removed.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.FacilitateContext;

public class FacilitateBindResultActivity extends FacilitateBaseActivity {

	private ImageView imageview_back_to_bind_manage, imageview_go_on_bind;
	/**
	 * Holds a FacilitateContext value from 0 to 4, or -1 when the launching Intent carried none.
	 */
	private int fromType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facilitate_bind_result);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.strings_facilitate_binding_result), null);

		imageview_back_to_bind_manage = (ImageView) findViewById(R.id.imageview_back_to_bind_manage);
		imageview_go_on_bind = (ImageView) findViewById(R.id.imageview_go_on_bind);

		// Read here so both listeners see it. Any value outside 0 to 4 lands in default, and the
		// buttons then do nothing.
		fromType = getIntent().getIntExtra(
				FacilitateContext.KEY_FROM_TYPE, -1);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		imageview_back_to_bind_manage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each case picks the list screen for the service whose bind form opened this one.
				// For example, flag 2 leads to CableTVBindListActivity.
				switch (fromType) {
				case FacilitateContext.FACILITATE_WATER_FLAG:// 自来水
					// in is declared in this first case and remains in scope for the later cases
					// of the switch, which only assign it.
					Intent in = new Intent(FacilitateBindResultActivity.this, FacilitateWaterBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();

					break;
				case FacilitateContext.FACILITATE_POWER_FLAG:// 电力
					in = new Intent(FacilitateBindResultActivity.this, FacilitatePowerBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					break;
				case FacilitateContext.FACILITATE_CABLE_TV_FLAG:// 有线电视
					in = new Intent(FacilitateBindResultActivity.this, CableTVBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					
					break;
				case FacilitateContext.FACILITATE_SOCIAL_INSURANCE_FLAG://社保
					in = new Intent(FacilitateBindResultActivity.this, SocialInsuranceBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					break;
				case FacilitateContext.FACILITATE_ACCUMULATION_FUND_FLAG://公积金
					in = new Intent(FacilitateBindResultActivity.this, AccumulationFundrBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
				default:
					break;
				}
			}
		});

		imageview_go_on_bind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same flag mapping as the back button but targets each service's bind
				// form. Water and power go to the Facilitate* bind screens, and flag 3 goes to
				// InsuranceBindActivity.
				switch (fromType) {
				case FacilitateContext.FACILITATE_WATER_FLAG:// 自来水
					Intent in = new Intent(FacilitateBindResultActivity.this,
							FacilitateWaterBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					break;
				case FacilitateContext.FACILITATE_POWER_FLAG:// 电力
					in = new Intent(FacilitateBindResultActivity.this,
							FacilitatePowerBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					
					break;
				case FacilitateContext.FACILITATE_CABLE_TV_FLAG:// 有线电视
					in = new Intent(FacilitateBindResultActivity.this,
							CableTVBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					
					break;
				case FacilitateContext.FACILITATE_SOCIAL_INSURANCE_FLAG:
					in = new Intent(FacilitateBindResultActivity.this,
							InsuranceBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					
					break;
				case FacilitateContext.FACILITATE_ACCUMULATION_FUND_FLAG://公积金
					in = new Intent(FacilitateBindResultActivity.this,
							AccumulationFundBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					
					break;

				default:
					break;
				}
			}
		});

	}

}
