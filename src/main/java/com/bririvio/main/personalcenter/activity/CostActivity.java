/*
 * Shows one bill's details. initView reads the integer extra "details" and picks the header text,
 * 0 for the recharge-balance string and 1 for the limited-info string, and initData fills a
 * ConsumptionTicketBean with literal values and copies four of its fields into the layout's
 * TextViews. consumeType is the state shared between the two, so initView has to run before
 * initData. The back icon finishes the activity.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.bean.ConsumptionTicketBean;

/**
 * @func 账单详情
 */
public class CostActivity extends TitleActivity implements View.OnClickListener {
	/** head内容 */
	private TextView headContent;
	/**
	 * Set only when the intent carries extras; stays null otherwise.
	 */
	private Integer consumeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost);

	}

	@Override
	protected void initView() {
		headContent = (TextView) findViewById(R.id.tv_tittle_content);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.get returns Object, so a value under "details" that is not an Integer throws
			// ClassCastException here.
			consumeType = (Integer) bundle.get("details");
			switch (consumeType) {
			case 0:
				headContent.setText(getResources().getString(R.string.center_recharge_balance));
				break;
			case 1:
				headContent.setText(getResources().getString(R.string.center_limited_info));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initData() {
		ConsumptionTicketBean ticketBean = new ConsumptionTicketBean();
		// Every field is a literal; only the state text depends on consumeType.
		ticketBean.setOrderCount("12344556");
		// Uses the consumeType read from the intent in initView; when it was not set, the state text
		// is left unset.
		switch (consumeType != null ? consumeType : -1) {
		case 0:
			ticketBean.setOrderInfo("充值成功");
			break;
		case 1:
			ticketBean.setOrderInfo("缴费成功");
			break;
		default:
			break;
		}
		ticketBean.setOrderTime("2015-01-03 13-05-06");
		ticketBean.setOrderPirce("123");

		((TextView) findViewById(R.id.tv_cost_info)).setText(ticketBean.getOrderCount());
		((TextView) findViewById(R.id.tv_order_state)).setText(ticketBean.getOrderInfo());
		((TextView) findViewById(R.id.tv_order_time)).setText(ticketBean.getOrderTime());
		((TextView) findViewById(R.id.tv_order_price)).setText(ticketBean.getOrderPirce());

	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_action_back:
			finish();
			break;
		default:
			break;
		}
	}
}
