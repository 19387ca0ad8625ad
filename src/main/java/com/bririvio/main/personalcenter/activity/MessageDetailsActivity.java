/*
 * Shows one message's title, time and content. They come from the MessageBean that MessageActivity
 * passes under the MessageDetails extra when a message has no URL. initView is empty; the views
 * are looked up and filled in initData, and the back arrow closes the screen.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.bean.MessageBean;

public class MessageDetailsActivity extends TitleActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);
	}

	@Override
	protected void initView() {	
	}

	@Override
	protected void initData() {
		
		TextView message_title = (TextView) findViewById(R.id.message_title);
		TextView message_time = (TextView) findViewById(R.id.message_time);
		TextView message_content = (TextView) findViewById(R.id.message_content);
		// If the screen is started without any extras, getExtras returns null here.
		MessageBean messageBean=(MessageBean) getIntent().getExtras().get("MessageDetails");
		
		message_title.setText(messageBean.getTitle());
		message_time.setText(messageBean.getTime());
		message_content.setText(messageBean.getContent());
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
	}

	/**
	 * 各控件点击事件监听
	 *
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回键的点击事件
			case R.id.bt_back_arrow:
				finish();
				break;
		}
	}
}
