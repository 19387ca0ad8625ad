/*
 * Balance screen with a fixed title and two actions handled by one switch. The back arrow finishes
 * it. The recharge button opens OrderPaymentActivity through PixelSwitchUtil.setIntent with no
 * extras.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.movie.activity.OrderPaymentActivity;
import com.bririvio.main.tools.PixelSwitchUtil;

/**
 *余额管理
 */
public class BalanceManagementActivity extends TitleActivity implements OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_management);
	}

	@Override
	protected void initView() {
		TextView title = (TextView) findViewById(R.id.tv_tittle_content);
		title.setText("余额管理");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
		findViewById(R.id.tv_recharge_buttom).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than these two goes through the switch with no action.
		switch (v.getId()) {
		//返回
		case R.id.iv_action_back:
			finish();
			break;
		//充值按钮
		case R.id.tv_recharge_buttom:
			PixelSwitchUtil.setIntent(this, OrderPaymentActivity.class,null,false);
			break;
		}
	}
}
