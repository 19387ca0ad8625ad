/*
 * Success screen after a voucher is confirmed: it shows the product name and order number passed
 * as the "name" and "number" extras and offers a button that reopens the scanner.
 */
package com.bririvio.main.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.twodimensioncode.core.CaptureActivity;

/**
 * 消费券验证成功界面
 * 
 */
public class VerifyFishActivity extends TitleActivity implements
		View.OnClickListener {

	private TextView tvName;
	private TextView tvNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_verify_finsh);
		tvName = (TextView) findViewById(R.id.tv_group_name);
		tvNum = (TextView) findViewById(R.id.tv_group_number);
		// getExtras must be non-null; VerifyDetailsActivity always supplies both keys before
		// opening this screen.
		tvName.setText(getIntent().getExtras().getString("name"));
		tvNum.setText(getIntent().getExtras().getString("number"));
	}

	@Override
	protected void initView() {

		((TextView) findViewById(R.id.tv_tittle_content)).setText("验证结果");

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		findViewById(R.id.bt_verfy_fish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_action_back:
			finish();
			break;

		// Unlike the rescan button in VerifyDetailsActivity, this does not call finish, so this
		// screen stays on the back stack under the scanner.
		case R.id.bt_verfy_fish:
			Intent i = new Intent(VerifyFishActivity.this,
					CaptureActivity.class);
			startActivity(i);
			break;
		}

	}

}
