/*
 * Static notice screen that fills the shared layout with the warning text and the usage
 * explanation from string resources; the back arrow and the finish view both simply close it.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;

/**
 * 提示界面
 * 
 */
public class WarnActivity extends TitleActivity implements View.OnClickListener {
	
	private LinearLayout finshButtom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warn);
	}

	
	@Override
	protected void initView() {
		// The shared layout's message button is hidden on this screen.
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		finshButtom = (LinearLayout)findViewById(R.id.buttom_instructions);
		TextView documentDescription = (TextView) findViewById(R.id.tv_document_description);
		middle_content.setText(getResources().getString(R.string.warn));
		documentDescription.setText(getResources().getString(R.string.personalcenter_use_explain));

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.explain_finsh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both views close the screen the same way; there is no other action.
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.explain_finsh:
			finish();
			break;

		}

	}

}
