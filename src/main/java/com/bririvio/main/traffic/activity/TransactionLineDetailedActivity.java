/*
 * Lists the step instructions of the transit route held in the static
 * TransactionResultAcitivty.result, one TextView per step, and closes on the back button. That
 * field must hold a route before this screen starts, because fillData reads its steps straight
 * away.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.bririvio.main.R;

import java.util.List;

public class TransactionLineDetailedActivity extends Activity implements View.OnClickListener {

	private LinearLayout lineDetailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_line_detailed);
		init();
	}

	private void init() {
		// 初始化返回按钮
		findViewById(R.id.imageview_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.textview_line_title);
		TextView totalDistance = (TextView) findViewById(R.id.textview_total_distance);
		TextView totalTime = (TextView) findViewById(R.id.textview_total_time);
		lineDetailed = (LinearLayout) findViewById(R.id.linearlayout_line_detailed);
		fillData();
	}

	/**
	 * 填充界面数据
	 */
	private void fillData() {
		RouteLine<TransitRouteLine.TransitStep> routeLine = TransactionResultAcitivty.result;
		List<TransitRouteLine.TransitStep> allStep = routeLine.getAllStep();
		// Clearing first keeps a repeated fill from stacking a second copy of the steps.
		lineDetailed.removeAllViews();;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each step becomes a plain TextView sized to match the container in both directions.
		for(TransitRouteLine.TransitStep step:allStep){
			TextView textView = new TextView(this);
			textView.setText(step.getInstructions());
			lineDetailed.addView(textView,params);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			// Only the back image has a case; other clicks fall through.
			finish();
			break;

		default:
			break;
		}

	}

}
