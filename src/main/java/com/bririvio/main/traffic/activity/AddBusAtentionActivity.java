/*
 * Shows a screen for confirming a followed bus line. The back arrow finishes it, and the done text
 * shows a result dialog whose button dismisses the dialog and finishes the activity. The bus
 * number, station and three time and type text views are looked up in init as locals, so nothing
 * else in the class reads them.
 */
package com.bririvio.main.traffic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;

public class AddBusAtentionActivity extends Activity implements View.OnClickListener {

	private Dialog alert;
	/**
	 * The Dialog that dialogShowDone actually shows; the button's click handler dismisses it, so
	 * it must be assigned before the button can be pressed.
	 */
	private Dialog dialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bus_atention);

		init();
	}

	private void init() {
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.textview_done).setOnClickListener(this);
		TextView busNumber = (TextView) findViewById(R.id.textview_bus_number);
		TextView station = (TextView) findViewById(R.id.textview_station);
		TextView attentionTime1 = (TextView) findViewById(R.id.textview_atention_time1);
		TextView attentionTime2 = (TextView) findViewById(R.id.textview_atention_time2);
		TextView attentionTime3 = (TextView) findViewById(R.id.textview_atention_time3);
		TextView attentionType1 = (TextView) findViewById(R.id.textview_atention_type1);
		TextView attentionType2 = (TextView) findViewById(R.id.textview_atention_type2);
		TextView attentionType3 = (TextView) findViewById(R.id.textview_atention_type3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_done:
			dialogShowDone();
			break;
		default:
			break;
		}
	}

	private void dialogShowDone() {
		saveData();
		AlertDialog.Builder builder = new AlertDialog.Builder(AddBusAtentionActivity.this);
		View v = View.inflate(this, R.layout.dialog_atention_result, null);
		v.findViewById(R.id.button_atention_done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						finish();
					}
				});
		// The dialog uses the dialog style with a transparent window background, and the inflated
		// view is added with layout parameters copied from this activity's window attributes.
		dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				   android.R.color.transparent);
		dialog.addContentView(v, new ViewGroup.LayoutParams(getWindow().getAttributes()));
		builder.setView(v);
		dialog.show();
	}

	private void saveData() {

	}

}
