/*
 * Lets a user set a new password for the phone number and verification code that arrive as intent
 * extras. Tapping the finish button compares the two password fields. When they match, a
 * background task sends the phone number, the code and an MD5 hash of the password to the server.
 * A loading dialog appears when that task is built and is closed on both outcomes. Success closes
 * every tracked activity and opens the login screen; failure leaves the user here with a toast.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ResetPasswordActivity extends TitleActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

	}

	@Override
	protected void initView() {
		TextView tv = (TextView) findViewById(R.id.tv_middle_content);
		tv.setText(getResources().getString(R.string.center_resetpassword));
		findViewById(R.id.bt_message).setVisibility(View.GONE);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.bt_finsh_buttom).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bt_finsh_buttom:
			DateUtils.getContinuousClick();
			EditText new_password = (EditText) findViewById(R.id.et_new_password);
			EditText config_Password = (EditText) findViewById(R.id.et_config_new_password);
			String newPassword = new_password.getText().toString().trim();
			String configPassword = config_Password.getText().toString().trim();
			// The extras "phone" and "verifycode" come from the activity that starts this screen
			// and are forwarded unchanged to the server.
			Bundle bundle = getIntent().getExtras();
			String phone = bundle.getString("phone");
			String verifycode = bundle.getString("verifycode");
			// Both values are trimmed first, so " abc " and "abc" match. An empty new password, or
			// entries that differ, show the "passwords do not match" toast and send nothing.
			if (newPassword.equals(configPassword) && newPassword != null && !newPassword.equals("")) {
				// The password is passed through DateUtils.getMD5 before it reaches the task, so
				// the task only ever holds the digest.
				new GetModifyPassworkTask(this,verifycode, phone, DateUtils.getMD5(configPassword)).execute();
			} else {
				ToastAlone.showToast(this, "两次密码输入不一致", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	class GetModifyPassworkTask extends IssAsyncTask<String, String, SucceedBean> {
		private String phone;
		private String loginPassword;
		private String verifycode;
		public GetModifyPassworkTask(Activity activity, String verifycode,String phone, String loginPassword) {
			super(activity);
			// The dialog is shown as soon as the task object is constructed, before execute().
			// Every catch in doInBackground and both branches of onPostExecute close it.
			DialogManager.getInstance().createLoadingDialog(ResetPasswordActivity.this, "").show();
			this.phone = phone;
			this.loginPassword = loginPassword;
			this.verifycode=verifycode;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("verifycode", verifycode);
				map.put("phone",phone);
				map.put("loginPassword", loginPassword);
				Gson g = new Gson();
				// The request body is the map serialized to JSON with the keys verifycode, phone
				// and loginPassword. If any exception is caught, bean stays null and exception
				// holds a message string.
				bean = IssNetLib.getInstance(ResetPasswordActivity.this).ModifyPasswork(g.toJson(map));
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			// Success needs both a parsed response and errcode 0. A null bean from a failed
			// request falls through to the "request failed, please retry" toast.
			if (result != null && result.getErrcode() == 0) {
				DialogManager.getInstance().cancelDialog();
				// Every activity tracked by AppManager is finished before the login screen is
				// opened, so the screens that led here are closed as well.
				AppManager.getAppManager().finishAllActivity();
				PixelSwitchUtil.setIntent(ResetPasswordActivity.this, LoginActivity.class, null, true);
			} else {
				DialogManager.getInstance().cancelDialog();
				Toast.makeText(ResetPasswordActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
