/*
 * Previews a transit route taken from the static TransactionResultAcitivty.result. specificView
 * reads its steps, replaces the bottom bar with the first step's instruction and an icon button,
 * and hides unrelated controls. specificMap draws the whole route with a TransitRouteOverlay and
 * zooms to fit it. Tapping the icon opens TransactionLineDetailedActivity, and showLocation stops
 * location updates unless navigation has started.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.bririvio.main.R;

import java.util.List;

/**
 * 显示路线图（一大段）
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ShowTransactionInMapActivity extends BaseMapActivity {

	private TransitRouteLine routeLine;  //线路的信息实体类
	private List<TransitRouteLine.TransitStep> allStep;
	private Intent lineDetailed;

	@Override
	protected boolean istNavigation() {
		return false;
	}

	@Override
	protected void dealLocation(BDLocation location) {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches the id 0 given to the step icon in specificView.
		case 0:
			if(lineDetailed==null){
				lineDetailed=new Intent(this,TransactionLineDetailedActivity.class);
			}
			startActivity(lineDetailed);
			break;
		case R.id.imageview_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void specificView() {
		// The static result must be set before this screen opens and must hold at least one step,
		// since the first instruction is read at once. specificMap depends on routeLine being set
		// here.
		routeLine = TransactionResultAcitivty.result;
		allStep = routeLine.getAllStep();
		bottomTextGroup.removeAllViews();
		
		TextView stepText=new TextView(context);
		stepText.setPadding(5, 20, 20, 5);
		
		ImageView nextStep=new ImageView(context);
		nextStep.setId(0);
		nextStep.setOnClickListener(this);
		// The step text fills the bar's height so CENTER_VERTICAL centres it beside the icon.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		stepText.setGravity(Gravity.CENTER_VERTICAL);
		stepText.setText(allStep.get(0).getInstructions());
		nextStep.setBackgroundResource(R.drawable.start_location);
		bottomTextGroup.addView(stepText,params);
		bottomTextGroup.addView(nextStep);
		
		headTitle.setText("线路预览");
		individualcenter.setVisibility(View.INVISIBLE);
		currentLocation.setVisibility(View.INVISIBLE);
		refreshLocation.setVisibility(View.INVISIBLE);
		speed.setVisibility(View.INVISIBLE);
		trafficMap.setVisibility(View.INVISIBLE);
		voiceTraffic.setVisibility(View.INVISIBLE);
		addAtentionLine.setVisibility(View.INVISIBLE);
		uploadTraffic.setVisibility(View.INVISIBLE);
		requestLocation.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void showLocation(BDLocation location) {
		// When navigation is not running, the listener is removed and the client stopped, so this
		// preview stops receiving fixes.
		if (!isStartNavigation) {
			client.unRegisterLocationListener(this);
			client.stop();
		}
	}
	
	@Override
	protected void specificMap() {
		super.specificMap();
        // Draws the transit line over the base map and zooms to fit the route.
        TransitRouteOverlay overlay = new TransitRouteOverlay(mapControl);
        overlay.setData(routeLine);
        overlay.addToMap();
        overlay.zoomToSpan();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
