/*
 * Shows the about-us screen and sends every click through one onClick switch. The back arrow
 * closes the screen. The phone row opens a confirm dialog whose buttons, tv_callout_fish and
 * tv_callout_cancle, are handled by the same switch and either dial the number or close the
 * dialog. The address row opens a full-screen picture popup, and the Sina row opens
 * SinaWebViewAvtivity. The number is read when the phone row is clicked and kept in a field until
 * the dial button is pressed.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.tools.DialogUtil;

/**
 * 关于我们
 * 
 */
public class AboutUsActivty extends TitleActivity implements OnClickListener {
	private String number;
	private Dialog dialog;
	private TextView phoneContent;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private RelativeLayout sina_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
	}

	@Override
	protected void initView() {
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(R.string.about_us));
		phoneContent = (TextView) findViewById(R.id.tv_number_content);
		sina_layout = (RelativeLayout) findViewById(R.id.sina_layout);
		sina_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		LinearLayout phoneNumber = (LinearLayout) findViewById(R.id.ll_phone_number);
		// findViewById returns null when the layout has no such id, so the phone row is optional
		// and gets a listener only if it exists.
		if (phoneNumber != null) {
			phoneNumber.setOnClickListener(this);
		}
		findViewById(R.id.bririvio_address).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent phoneIntent;
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.ll_phone_number:
			// Kept in a field because the dial button arrives in a later onClick call; it dials
			// the number that was on screen when the dialog opened.
			number = phoneContent.getText().toString().trim();
			dialog = DialogUtil.getInstance().getPopDialog(this, 5, this,
					number);
			dialog.show();
			break;
		case R.id.tv_callout_fish:
			// The dial branch acts only after the phone row has created the dialog; before that
			// the click is ignored.
			if (dialog != null) {
				// A tel: URI with the CALL action places the call directly instead of opening the
				// dialer.
				phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + number));
				startActivity(phoneIntent);
				dialog.dismiss();
			}
			break;
		case R.id.tv_callout_cancle:
			dialog.dismiss();
			break;
		case R.id.bririvio_address:
			popupWindowView = LayoutInflater.from(this).inflate(
					R.layout.popuwindow_wine_detail, null);
			// Focusable and full screen, so it covers the activity; tapping the image is the way
			// this code closes it.
			popupWindow = new PopupWindow(popupWindowView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popupAlphaAnimation);
			ImageView imageview_pic1 = (ImageView) popupWindowView
					.findViewById(R.id.imageview);
			imageview_pic1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

				}
			});
			popupWindow.showAtLocation(imageview_pic1, Gravity.CENTER, 0, 0);
			break;
		// Opens the Sina page in a separate web view activity and leaves this screen on the back
		// stack.
		case R.id.sina_layout:
			Intent intent = new Intent(AboutUsActivty.this,
					SinaWebViewAvtivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
