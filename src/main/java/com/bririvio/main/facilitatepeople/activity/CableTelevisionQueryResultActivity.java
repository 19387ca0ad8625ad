/*
 * Shows cable TV history as two fragments sharing one container: ExpenseFragment at index 0 and
 * PaymentFragment at index 1. initFragment fills the list and shows index 0. After that, each
 * radio change calls switchContent, which swaps the container's fragment by index. The list must
 * be filled before any switch, or get would fail on an empty list.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.fragment.ExpenseFragment;
import com.bririvio.main.facilitatepeople.fragment.PaymentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 有线电视查询结果
 * 
 *
 */
public class CableTelevisionQueryResultActivity extends FacilitateBaseActivity
		implements OnClickListener{
	
	private RadioGroup radiogroup_cabletv;
	
	/**
	 * Index matches the radio choice: 0 for expense, 1 for payment. It is created in the
	 * constructor, so it is never null.
	 */
	private List<Fragment> mFragments;
	private FragmentManager mFragmentManager;
	
	/**
	 * Only allocates the list. The fragments are added in initFragment.
	 */
	public CableTelevisionQueryResultActivity() {
		mFragments = new ArrayList<Fragment>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_television_query_result);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.cable_television), null);

		radiogroup_cabletv = (RadioGroup) findViewById(R.id.radiogroup_cabletv);
		initFragment();
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		
		// The order of these adds fixes the indexes the radio listener passes to switchContent.
		mFragments.add(new ExpenseFragment());
		mFragments.add(new PaymentFragment());

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Only the first page is shown at start, replacing any fragment restored into the
		// container. Later switches replace whatever is in the container.
		ft.replace(R.id.framelayout_cabletv, mFragments.get(0));
		ft.commit();
	}

	/**
	 * 切换Fragment
	 * 
	 * @param position
	 */
	private void switchContent(int position) {

		// replace removes whatever fragment the container holds and adds the one at position. The
		// same two fragment instances are reused on every switch.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.framelayout_cabletv,
				mFragments.get(position));
		ft.commit();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		radiogroup_cabletv
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other checked id leaves the current fragment in place.
						switch (checkedId) {
						case R.id.radiobutton_expense:// 消费历史
							switchContent(0);
							break;
						case R.id.radiobutton_payment:// 充值历史
							switchContent(1);
							break;

						default:
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		default:
			break;
		}
	}


}
