/*
 * Shows a screen titled 关注时间 (attention time) with four rows, each with a date-choosing icon.
 * onCreate finds the views, runs initData, then wires listeners. Only the back arrow and the done
 * text get this activity as their listener, and of those only back has a case, which finishes the
 * activity.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;

public class AddAttentionTimeActivity extends Activity implements
		View.OnClickListener {

	private ImageView mImageViewBack;

	private TextView mTextViewTitle, mTextViewDone;

	/**
	 * The four rows and their icons are looked up in initView but get no listeners here.
	 */
	private LinearLayout mLayout1, mLayout2, mLayout3, mLayout4;

	private ImageView mImageView1, mImageView2, mImageView3, mImageView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_add_attention_time);
		initView();
		initData();
		addListener();
	}

	private void initView() {
		mImageViewBack = (ImageView) findViewById(R.id.imageview_back);
		mTextViewTitle = (TextView) findViewById(R.id.textview_title);
		mTextViewDone = (TextView) findViewById(R.id.textview_next);

		mTextViewTitle.setText("关注时间");

		mLayout1 = (LinearLayout) findViewById(R.id.layout_attention1);
		mLayout2 = (LinearLayout) findViewById(R.id.layout_attention2);
		mLayout3 = (LinearLayout) findViewById(R.id.layout_attention3);
		mLayout4 = (LinearLayout) findViewById(R.id.layout_attention4);

		mImageView1 = (ImageView) findViewById(R.id.imageview_chooce_date1);
		mImageView2 = (ImageView) findViewById(R.id.imageview_chooce_date2);
		mImageView3 = (ImageView) findViewById(R.id.imageview_chooce_date3);
		mImageView4 = (ImageView) findViewById(R.id.imageview_chooce_date4);

	}

	private void initData() {

	}

	private void addListener() {
		mImageViewBack.setOnClickListener(this);
		mTextViewDone.setOnClickListener(this);
	}

	/**
	 * Clicks on the done text reach this method but fall to the default case and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;

		default:
			break;
		}
	}

}
