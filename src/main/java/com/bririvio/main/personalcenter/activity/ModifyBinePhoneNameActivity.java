/*
 * Lets the signed-in user change the phone number bound to the account. The code button requires a
 * valid number and a nonblank password, then locks itself for 60 seconds and requests a code that
 * is kept in verify_code. The finish button checks that number, password and code are all filled
 * and hands them to modifyPhoneName. That method compares the typed code with the stored one,
 * shows a loading dialog and sends the user id, number, code and MD5 password. On errcode 0 the
 * stored user record gets the new number, an UPDATE_PHONE broadcast carries it and the screen
 * closes; otherwise a message is shown from the exception, the server or a fallback string.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.bean.VerifyCodeBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class ModifyBinePhoneNameActivity extends TitleActivity implements View.OnClickListener {

	private EditText loginpassword;
	private EditText phone_number;
	private EditText validatyCode;
	private Button validationButton;
	/**
	 * Code from the last GetValidationTask response; null until one arrives, so every finish
	 * attempt before then fails the comparison.
	 */
	private String verify_code;
	/**
	 * First stored user row, or null; ModifyPhoneNameTask reads its user id and writes the new
	 * number back to it.
	 */
	private UserInfoBean infoBean;
	private TimeCount timeCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.getInstance(this);
		setContentView(R.layout.layout_modify_phonename);
	}

	@Override
	protected void initView() {
		// 60 000 ms total with a 1 000 ms step makes the button label count down in whole seconds
		// from about 60.
		timeCount = new TimeCount(60000, 1000);
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(R.string.center_modify_phone));
		loginpassword = (EditText) findViewById(R.id.et_get_loginpassword);
		phone_number = (EditText) findViewById(R.id.et_input_phone_number);
		validatyCode = (EditText) findViewById(R.id.modify_validatycode);

		validationButton = (Button) findViewById(R.id.send_modify_validation);
	}

	@Override
	protected void initData() {
		List<UserInfoBean> userInfoItme = DataSupport.findAll(UserInfoBean.class);
		// Only the first row is used; an empty table leaves infoBean null.
		if (userInfoItme.size() != 0) {
			infoBean = userInfoItme.get(0);
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		// validationButton comes from initView, which therefore must run first.
		validationButton.setOnClickListener(this);
		findViewById(R.id.tv_modify_bind_finsh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.send_modify_validation:
			// The number must pass DateUtils.JudgePhoneName and be nonblank before any other
			// check; failing either shows the wrong-number message.
			if (DateUtils.JudgePhoneName(phone_number.getText().toString().trim()) && !TextUtils.isEmpty(phone_number.getText().toString().trim())) {
				// The password is only checked for being blank here; it is not sent with the code
				// request.
				String passwordstr = loginpassword.getText().toString();
				String newphone = phone_number.getText().toString().trim();
				if (newphone == null) {
					ToastAlone.showToast(this, "请输入手机号", 0);
				} else if (newphone.equals("")) {
					ToastAlone.showToast(this, "请输入手机号", 0);
				} else if (passwordstr == null) {
					ToastAlone.showToast(this, "请输入密码", 0);
				} else if (passwordstr.trim().equals("")) {
					ToastAlone.showToast(this, "请输入密码", 0);
				} else {
					// The countdown starts before the request, locking the button for 60 s
					// whatever the outcome.
					timeCount.start();
					new GetValidationTask(this, newphone).execute();
				}
			} else {
				ToastAlone.showToast(this, "手机号错误", 0);
			}
			break;
		case R.id.tv_modify_bind_finsh:
			// Password, number and code are trimmed, then checked for blankness in the order
			// number, password, code; only the first failure is reported.
			String passWord = loginpassword.getText().toString().trim();
			String newPhone = phone_number.getText().toString().trim();
			String validatycode = validatyCode.getText().toString().trim();
			if (newPhone == null) {
				ToastAlone.showToast(this, "请输入手机号", 0);
			} else if (newPhone.equals("")) {
				ToastAlone.showToast(this, "请输入手机号", 0);
			} else if (passWord == null) {
				ToastAlone.showToast(this, "请输入密码", 0);
			} else if (passWord.trim().equals("")) {
				ToastAlone.showToast(this, "请输入密码", 0);
			} else if (validatycode == null) {
				ToastAlone.showToast(this, "请输入验证码", 0);
			} else if (validatycode.trim().equals("")) {
				ToastAlone.showToast(this, "请输入验证码", 0);
			} else {
				// The argument order here is code, password, number, matching modifyPhoneName's
				// parameters.
				modifyPhoneName(validatycode, passWord, newPhone);
			}
			break;
		default:
			break;
		}
	}

	private void modifyPhoneName(String validatyCode, String passWord, String newNumber) {
		// The typed code must equal the stored one; with no code received yet, equals(null) is
		// false and the code-error message shows.
		if (validatyCode.equals(verify_code)) {
			if (DateUtils.JudgePhoneName(newNumber)) {
				// TextUtils.isEmpty treats null and an empty string alike.
				if (TextUtils.isEmpty(passWord)) {
					ToastAlone.showToast(this, getResources().getString(R.string.center_login_null), 0);
				} else {
					// ModifyPhoneNameTask closes this dialog in each of its catch blocks and on
					// every branch of onPostExecute.
					DialogManager.getInstance().createLoadingDialog(this, "").show();
					// Only the MD5 of the password is sent; the code passed is the typed one,
					// which equals the stored one here.
					new ModifyPhoneNameTask(this, newNumber, validatyCode, DateUtils.getMD5(passWord)).execute();
				}
			} else {
				ToastAlone.showToast(this, getResources().getString(R.string.phone_number_validation), 0);
			}
		} else {
			ToastAlone.showToast(this, getResources().getString(R.string.center_verification_code_error), 0);
		}
	}

	/**
	 * 获取用户验证码
	 */
	class GetValidationTask extends IssAsyncTask<String, String, VerifyCodeBean> {

		private Activity activity;
		private String phone;

		public GetValidationTask(Activity activity, String phone) {
			super(activity);
			this.phone = phone;
			this.activity = activity;
		}

		@Override
		protected VerifyCodeBean doInBackground(String... params) {
			VerifyCodeBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Same getValidationCode call as the email screen, keyed by phone instead of
				// email.
				map.put("phone", phone);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getValidationCode(g.toJson(map));
			} catch (HttpRequestException e) {
				// Any failure leaves bean null and records a message in the inherited exception
				// field, which onPostExecute checks first.
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(VerifyCodeBean result) {
			super.onPostExecute(result);
			if (exception != null) {
				ToastAlone.showToast(activity, exception, 0);
			} else {
				if (result != null) {
					// Keeps the server's code so modifyPhoneName can compare the typed code with
					// it.
					verify_code = result.getData().getVerifycode();
				} else {
					ToastAlone.showToast(activity, getResources().getString(R.string.exception_json), 0);
				}
			}

		}

	}

	/**
	 * 更新手机号
	 */
	class ModifyPhoneNameTask extends IssAsyncTask<String, String, SucceedBean> {
		private Activity activity;
		private String telphone;
		private String verifycode;
		private String loginPassword;

		public ModifyPhoneNameTask(Activity activity, String telphone, String verifycode, String loginPassword) {
			super(activity);
			this.activity = activity;
			this.telphone = telphone;
			this.verifycode = verifycode;
			this.loginPassword = loginPassword;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Needs infoBean, so a stored user row must exist.
				map.put("userId", infoBean.getUserId());
				map.put("telphone", telphone);
				map.put("verifycode", verifycode);
				map.put("loginPassword", loginPassword);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getModifyUserInfo(g.toJson(map), 2);
			} catch (HttpRequestException e) {
				// Each catch closes the loading dialog and records a message. bean stays null, so
				// onPostExecute takes its null branch.
				DialogManager.getInstance().cancelDialog();
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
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
			// A null result comes from a caught failure, whose message is shown, or from an empty
			// response, which gets the JSON error text.
			if (result == null) {
				DialogManager.getInstance().cancelDialog();
				ToastAlone.showToast(activity, exception != null ? exception : getResources().getString(R.string.exception_json), 0);
				return;
			}
			// On success the record is saved, the broadcast sent and the dialog closed, all before
			// finish.
			if (result.getErrcode() == 0) {
				infoBean.setTelphone(telphone);
				infoBean.save();
				SendBoradcast(telphone);
				DialogManager.getInstance().cancelDialog();
				finish();
			} else {
				DialogManager.getInstance().cancelDialog();
				String errmsg = result.getErrmsg();
				// An empty errmsg falls back to the generic server error string.
				if (TextUtils.isEmpty(errmsg)) {
					ToastAlone.showToast(activity, getResources().getString(R.string.server_orror), 0);
				} else {
					ToastAlone.showToast(activity, errmsg, 0);
				}
			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After 60 s the button becomes clickable again so a new code can be requested.
			validationButton.setText("重新验证");
			validationButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled on every tick; 59 400 ms left shows as 59 because of integer
			// division.
			validationButton.setClickable(false);
			validationButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop touching the button once the screen is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	private void SendBoradcast(String email) {
		// Receives the new phone number; listeners of the UPDATE_PHONE action read it from the
		// phonestr extra.
		Intent mIntent = new Intent("UPDATE_PHONE");
		mIntent.putExtra("phonestr", email);
		sendBroadcast(mIntent);
	}
}
