/*
 * Shows the bike rental help page. A background thread reads the bike_help.json asset and parses
 * it with Gson into a BikeHelpBean. When the result code is 1, it passes the data to the UI
 * thread. There showAtention fills the rental time, agreement, deposit and price fields, and adds
 * one TextView per explain entry to the content layout.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.traffic.bean.BikeHelpBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 帮助 租借流程
 * 
 */
public class HelpActivity extends Activity implements OnClickListener {

	private Context context;

	private ImageView shareImg;// 分享
	private TextView rentalTime;// 租借时间
	private TextView paper;// 租借协议
	private TextView deposit;// 卡押金
	private TextView priceFirst;// 价格
	private LinearLayout content;// 租借流程
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView; Android rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_help);
		// fillData runs before init, yet it is safe for showAtention to use the views. The reading
		// thread hands its result back through runOnUiThread, which from a background thread posts
		// to the main queue, so it runs after onCreate, and init, have returned.
		fillData();
		init();
	}

	private void fillData() {
		new Thread() {
			public void run() {
				String fileName = "bike_help.json";
				BufferedReader bufferedReader = null;
				try {
					InputStream inputStream = context.getAssets().open(
							fileName);
					bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					// readLine strips line breaks. Outside strings JSON treats them only as
					// whitespace, so the joined text parses the same.
					StringBuffer result = new StringBuffer();
					String line = "";
					while ((line = bufferedReader.readLine()) != null) {
						result.append(line);
					}
					Gson gson = new Gson();
					final BikeHelpBean bikeHelp = gson.fromJson(result.toString(),
							BikeHelpBean.class);
					// Only result code 1 updates the screen. A missing asset or a parse error ends
					// in the catch below, and the fields keep their layout defaults.
					if (bikeHelp.result.code == 1) {
						// views may only be touched on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showAtention(bikeHelp.data);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// bufferedReader stays null when opening the asset fails. Closing the reader
					// also closes the asset stream beneath it.
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	protected void showAtention(BikeHelpBean.Data data) {
			rentalTime.setText(data.rental_time);
			paper.setText(data.paper);
			deposit.setText(data.price_deposit);
			priceFirst.setText(data.price_first);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// setMargins and setPadding take pixels, while setTextSize(15) is in scaled pixels by
			// default.
			layoutParams.setMargins(5, 5, 5, 5);
			// Each explain string becomes its own TextView, appended to content in array order. A
			// second call would append the same rows again.
			for (String string : data.explain) {
				TextView textview = new TextView(context);
				textview.setTextSize(15);
				textview.setTextColor(Color.BLACK);
				textview.setPadding(5, 5, 5, 5);
				textview.setText(string);
				content.addView(textview, layoutParams);
			}
	}

	private void init() {
		shareImg = (ImageView) findViewById(R.id.imageview_share);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		rentalTime = (TextView) findViewById(R.id.textview_rental_time);
		paper = (TextView) findViewById(R.id.textview_paper);
		deposit = (TextView) findViewById(R.id.textview_deposit);
		priceFirst = (TextView) findViewById(R.id.textview_first);
		content = (LinearLayout) findViewById(R.id.linearlayout_content);
		shareImg.setOnClickListener(this);
	}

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
