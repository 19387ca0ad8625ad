/*
 * Lets the user either type a verification code or switch to the scanner. The header's message
 * button is relabelled and opens CaptureActivity; the verify button reads the typed code, rejects
 * an empty one with a toast, and otherwise opens VerifyDetailsActivity with the code. Each of
 * these paths finishes this activity, so going back from the next screen skips it.
 */
package com.bririvio.main.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.twodimensioncode.core.CaptureActivity;

public class TwoDimensionCodeActivity extends TitleActivity implements
		View.OnClickListener {

	private EditText mEdtCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_dimension_code);
	}

	@Override
	protected void initView() {

		((TextView) findViewById(R.id.bt_message)).setText("扫描二维码");
		TextView scanButtom = ((TextView) findViewById(R.id.bt_message));
		scanButtom.setText("扫描二维码");
		// This listener is set in initView; setListener only covers the verify and back buttons.
		scanButtom.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_middle_content))
				.setText(getResources().getString(R.string.manual_input));

		mEdtCode = (EditText) findViewById(R.id.edittext_code);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_verification).setOnClickListener(this);
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bt_message:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_verification:

			String code = mEdtCode.getText().toString();
			// Only an empty field is rejected; the text is not trimmed, so a code made of spaces
			// passes on.
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}

			Intent verify_intent = new Intent(this, VerifyDetailsActivity.class);
			verify_intent.putExtra("CODE", code);
			verify_intent.putExtra("hand", true);
			startActivity(verify_intent);
			finish();

			break;
		default:
			break;
		}

	}

}
