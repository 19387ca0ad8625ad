/*
 * Shows the details of one purchased movie ticket from a ConsumptionBean passed in the intent
 * extras. initView sets the header title and looks up the text views, and initData then fills
 * them, so initView has to run first. Only the order number, verification code, purchase time and
 * ticket state are filled from the bean; the back icon closes the screen.
 */
package com.bririvio.main.movie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.bean.ConsumptionBean;

/**
 * 本页显示详细的凭票信息
 */
public class MyTicketActivity extends TitleActivity implements
		View.OnClickListener {
	private TextView cinemasInfo;// 电影院信息
	private TextView movieName;// 电影名称
	private TextView movieCount;// 电影场次
	private TextView consumeSeat;// 座位排数
	private TextView specificAddress;// 具体地址
	private TextView orderNumber;// 订单编号
	private TextView verificationCode;// 验证码
	private TextView buyTime;// 购票时间
	private TextView ticketState;// 票状态
	private ConsumptionBean bean;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ticket);
	}

	protected void initView() {
		TextView tittle_content = (TextView) findViewById(R.id.tv_tittle_content);
		tittle_content.setText(getResources().getString(R.string.my_movie_ticket));
		cinemasInfo = (TextView) findViewById(R.id.tv_cinemas_info);
		movieName = (TextView) findViewById(R.id.tv_cinemas_name);
		movieCount = (TextView) findViewById(R.id.tv_movie_count);
		consumeSeat = (TextView) findViewById(R.id.tv_consume_seat);
		specificAddress = (TextView) findViewById(R.id.tv_specific_address);
		orderNumber = (TextView) findViewById(R.id.tv_order_number);
		verificationCode = (TextView) findViewById(R.id.tv_verification_code);
		buyTime = (TextView) findViewById(R.id.tv_buy_time);
		ticketState = (TextView) findViewById(R.id.tv_state);

	}

	protected void initData() {
		// 获得传递过来的数据
		bean = (ConsumptionBean) getIntent().getExtras().getSerializable("ConsumptionBean");
		// 把以获得的数据填充在TextView中
		if (bean != null) {
			orderNumber.setText(bean.getOrder_num());// 订单号
			verificationCode.setText(bean.getVerify_code());// 验证码
			buyTime.setText(bean.getCreate_time());// 购票时间
			// A state of "1" shows the unused label, and any other value shows the used label.
			if (bean.getState().equals("1")) {// 票的状态 （未使用 已使用）
				ticketState.setText("未使用");
			} else {
				ticketState.setText("已使用");
			}

		}

	}

	protected void setListener() {
		findViewById(R.id.iv_action_back).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_action_back:
			finish();
			break;
		}
	}

}
