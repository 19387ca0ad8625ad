/*
 * Shows one group-buying ticket. initView sets the header to the group-info string, initData fills
 * a ConsumptionTicketBean with literal ticket values and copies seven of its fields into the
 * matching TextViews, and the back icon finishes the activity. Nothing is read from the intent, so
 * every launch shows the same data.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.bean.ConsumptionTicketBean;

/**
 * 团购活动
 */

public class GroupBuyingActivity extends TitleActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buying);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_tittle_content))
				.setText(getResources().getString(R.string.center_group_info));
	}

	@Override
	protected void initData() {
		ConsumptionTicketBean ticketBean = new ConsumptionTicketBean();
		ticketBean.setTicketName("票券");
		ticketBean.setTicketCode("124 4321 00");
		// The orderInfo field carries the order number here and is shown in tv_group_number.
		ticketBean.setOrderInfo("23243434343");
		ticketBean.setOrderTime("2015-01-03 13-05-06");
		// The validity window runs from validTime to validEndTime, both plain date strings with no
		// parsing and no check that the end follows the start.
		ticketBean.setValidTime("2015-01-03");
		ticketBean.setValidEndTime("2016-01-03");
		ticketBean.setTicketState("未使用");

		((TextView) findViewById(R.id.tv_group_name)).setText(ticketBean.getTicketName());
		((TextView) findViewById(R.id.tv_group_code)).setText(ticketBean.getTicketCode());
		((TextView) findViewById(R.id.tv_group_number)).setText(ticketBean.getOrderInfo());
		((TextView) findViewById(R.id.tv_start_time)).setText(ticketBean.getOrderTime());
		((TextView) findViewById(R.id.tv_valid_start_time)).setText(ticketBean.getValidTime());
		((TextView) findViewById(R.id.tv_valid_end_time)).setText(ticketBean.getValidEndTime());
		((TextView) findViewById(R.id.tv_group_state)).setText(ticketBean.getTicketState());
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
