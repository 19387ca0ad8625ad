/*
 * Bind result screen that uses the same layout and the same KEY_FROM_TYPE read as
 * FacilitateBindResultActivity, but reacts only to the water and power flags. For either flag, the
 * back-to-manage button opens CableTVBindListActivity, and the continue button opens the water or
 * power bind screen. Each path starts its target with FLAG_ACTIVITY_CLEAR_TOP and then finishes
 * this screen.
 */
package com.bririvio.main.facilitatepeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bririvio.main.R;
import com.bririvio.main.facilitatepeople.FacilitateContext;

public class CableTVBindResultActivity extends FacilitateBaseActivity {

	private ImageView imageview_back_to_bind_manage, imageview_go_on_bind;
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

		// Read once here and used later by both click handlers. It is -1 when the extra is absent.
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
				// Flags 2, 3 and 4, like a missing extra, fall to default, so taps do nothing for
				// those services.
				switch (fromType) {
				case FacilitateContext.FACILITATE_WATER_FLAG:// 自来水
					// The variable in is declared in this first case and stays in scope for later
					// cases of the same switch, which is why they assign it without a type.
					Intent in = new Intent(CableTVBindResultActivity.this, CableTVBindListActivity.class);
					// CLEAR_TOP reuses a target already in the back stack and drops the screens
					// above it. finish still removes this screen when no earlier instance exists.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();

					break;
				case FacilitateContext.FACILITATE_POWER_FLAG:// 电力
					in = new Intent(CableTVBindResultActivity.this, CableTVBindListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					break;

				default:
					break;
				}
			}
		});

		imageview_go_on_bind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continue maps water to FacilitateWaterBindActivity and power to
				// FacilitatePowerBindActivity. Every other value is ignored.
				switch (fromType) {
				case FacilitateContext.FACILITATE_WATER_FLAG:// 自来水
					Intent in = new Intent(CableTVBindResultActivity.this,
							FacilitateWaterBindActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//栈顶activity
					startActivity(in);
					finish();
					break;
				case FacilitateContext.FACILITATE_POWER_FLAG:// 电力
					in = new Intent(CableTVBindResultActivity.this,
							FacilitatePowerBindActivity.class);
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
