/*
 * Shows social insurance or medical insurance query results in one container, switched by a radio
 * group. initView sets the title, finds the radio group and calls initFragment, which creates both
 * fragments and shows the social one. The radio listener maps each button to an index in
 * mFragments, and switchContent swaps that fragment into the container.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.fragment.MedicallInsuranceFragment;
import com.bririvio.main.facilitatepeople.fragment.SocialInsuranceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 社保查询结果页
 *
 */
public class SocialInsuranceQueryResultActivity extends FacilitateBaseActivity
		implements View.OnClickListener {

	private RadioGroup radiogroup_insurance;

	/**
	 * Index 0 holds the social insurance fragment and index 1 the medical one; switchContent and
	 * the radio listener depend on this order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_insurance_query_result);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.result_of_query), null);
		radiogroup_insurance = (RadioGroup) findViewById(R.id.radiogroup_insurance);
		initFragment();
	}
	
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragments.add(new SocialInsuranceFragment());
		mFragments.add(new MedicallInsuranceFragment());
		
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// replace rather than add, since a restored fragment may already sit in the container.
		ft.replace(R.id.framelayout_insurance, mFragments.get(0));
		ft.commit();
		
	}

	/**
	 * replace removes whatever fragment is in the container, so only one shows at a time, and the
	 * two instances in mFragments are reused on every switch. p must be 0 or 1, the only filled
	 * indices.
	 */
	private void switchContent(int p) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.framelayout_insurance, mFragments.get(p));
		ft.commit();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		// radiogroup_insurance is assigned in initView, which must already have run. A checked id
		// other than the two buttons leaves the container unchanged.
		radiogroup_insurance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobutton_social_insurance:
					switchContent(0);
					break;
				case R.id.radiobutton_medical_insurance:
					switchContent(1);
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
