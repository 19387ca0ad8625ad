/*
 * Lets the signed-in user change the email bound to the account in two round trips. Tapping the
 * code button checks the address, starts a 60-second countdown that locks the button, and fetches
 * a verification code that is kept in verify. Tapping finish compares the typed code with that
 * stored value; on a match it sends the new address, the MD5 of the password and the code. On
 * success the stored user record takes the new address, an UPDATE_EMAIL broadcast carries it, and
 * the screen closes.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class ModifyBineEmailActivity extends TitleActivity implements View.OnClickListener {
	private EditText modify_password;
	private EditText bindEmail;
	private EditText validaty_code;
	private Button bt_modify_validation;
	/**
	 * Code returned by the last EmailValidationTask; stays null until a response arrives, so
	 * before then every finish attempt fails the comparison in modifyBindEmail.
	 */
	private String verify;
	private TimeCount timeCount;
	/**
	 * First stored user row, or null when the table is empty; GetEmailTask reads its user id and
	 * writes the new address back to it.
	 */
	private UserInfoBean infoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.getInstance(this);
		setContentView(R.layout.layout_modify_binepassword);
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop touching the button once the screen is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// 60 000 ms total with a 1 000 ms step makes the button label count down in whole seconds
		// from about 60.
		timeCount = new TimeCount(60000, 1000);
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(R.string.center_modify_email));
		modify_password = (EditText) findViewById(R.id.modifyemail_password);
		bindEmail = (EditText) findViewById(R.id.modifyemail_phone_number);
		validaty_code = (EditText) findViewById(R.id.modifyemail_validaty_code);
		bt_modify_validation = (Button) findViewById(R.id.modifyemail_validation);
	}

	@Override
	protected void initData() {
		// Only the first row is used; with no rows infoBean stays null, and GetEmailTask relies on
		// it for the user id.
		List<UserInfoBean> userInfoItme = DataSupport.findAll(UserInfoBean.class);
		if (userInfoItme.size() != 0) {
			infoBean = userInfoItme.get(0);
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		// bt_modify_validation is assigned in initView, so that must have run before this.
		bt_modify_validation.setOnClickListener(this);
		findViewById(R.id.tv_modifyphone_finsh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.modifyemail_validation:
			String address = bindEmail.getText().toString().trim();
			// The countdown starts before the request goes out, so the button stays locked for 60
			// s whether or not a code arrives.
			if (isEmail(address)) {
				timeCount.start();
				new EmailValidationTask(this, address).execute();
			} else {
				// Reached only when isEmail failed. Blank input gets the enter-email prompt, other
				// input that DateUtils.isEmail also rejects gets the invalid-address message, and
				// input DateUtils.isEmail accepts gets no message.
				if (address == null) {
					ToastAlone.showToast(this, "请输入邮箱", 0);
				} else if (address.equals("")) {
					ToastAlone.showToast(this, "请输入邮箱", 0);
				} else if (!DateUtils.isEmail(address)) {
					ToastAlone.showToast(this, "邮箱错误", 0);
				}
			}
			break;
		case R.id.tv_modifyphone_finsh:
			String password = modify_password.getText().toString().trim();
			String validatyCode = validaty_code.getText().toString().trim();
			String newemail = bindEmail.getText().toString().trim();
			// All checks on these three values happen in modifyBindEmail.
			modifyBindEmail(password, validatyCode, newemail);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否是email
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;
		// Null or empty input returns false without running the pattern.
		if (email != null && !"".equals(email)) {
			String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern p = Pattern.compile(check);
			Matcher m = p.matcher(email);
			flag = m.matches();
		}
		return flag;
	}

	private void modifyBindEmail(String longPassword, String validatyCode, String neweMail) {
		// String.equals(null) is false, so until a code has arrived this always lands in the
		// code-error branch.
		if (validatyCode.equals(verify)) {
			if (neweMail != null && DateUtils.isEmail(neweMail)) {
				// Only the MD5 of the password is sent, along with the stored code, which equals
				// the typed one at this point.
				new GetEmailTask(this, neweMail, DateUtils.getMD5(longPassword), verify).execute();
			} else {
				ToastAlone.showToast(this, "邮箱错误", 0);
			}

		} else {
			ToastAlone.showToast(this, getResources().getString(R.string.center_verification_code_error), 0);
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After 60 s the button becomes clickable again so a new code can be requested.
			bt_modify_validation.setText("重新验证");
			bt_modify_validation.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled on every tick; 59 400 ms left shows as 59 because of integer
			// division.
			bt_modify_validation.setClickable(false);
			bt_modify_validation.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private void SendBoradcast(String email) {
		// Receivers of the UPDATE_EMAIL action read the new address from the emailstr extra.
		Intent mIntent = new Intent("UPDATE_EMAIL");
		mIntent.putExtra("emailstr", email);
		sendBroadcast(mIntent);
	}

	/**
	 * 获取验证码
	 */
	class EmailValidationTask extends IssAsyncTask<String, String, VerifyCodeBean> {

		private String email;
		private Activity activity;

		public EmailValidationTask(Activity activity, String email) {
			super(activity);
			this.email = email;
			this.activity = activity;
		}

		@Override
		protected VerifyCodeBean doInBackground(String... params) {
			VerifyCodeBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("email", email);
				Gson g = new Gson();
				// The request body is a JSON object with the single key email.
				bean = IssNetLib.getInstance(activity).getValidationCode(g.toJson(map));
			} catch (HttpRequestException e) {
				// Each failure leaves bean null and sets the inherited exception message, which
				// onPostExecute checks before the result.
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
					// Keeps the server's code so modifyBindEmail can compare the typed code with
					// it.
					verify = result.getData().getVerifycode();
				} else {
					ToastAlone.showToast(ModifyBineEmailActivity.this, getResources().getString(R.string.exception_json), 0);
				}
			}
		}
	}

	/**
	 * 更改邮箱异步类
	 */
	class GetEmailTask extends IssAsyncTask<String, String, SucceedBean> {

		private Activity activity;
		private String email;
		private String longPassWord;
		private String validatyCode;

		public GetEmailTask(Activity activity, String email, String longPassWord, String validatyCode) {
			super(activity);
			this.activity = activity;
			this.email = email;
			this.longPassWord = longPassWord;
			this.validatyCode = validatyCode;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Needs infoBean, so a stored user row must exist.
				map.put("userId", infoBean.getUserId());
				map.put("loginPassword", longPassWord);
				map.put("email", email);
				map.put("verifycode", validatyCode);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getUpdateemailData(g.toJson(map));
			} catch (HttpRequestException e) {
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
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			if (exception != null) {
				ToastAlone.showToast(activity, exception, 0);
			} else {
				// errcode 0 means success. The local record is saved first, then the broadcast
				// goes out, then the screen closes.
				if (result != null && result.getErrcode() == 0) {
					infoBean.setEmail(email);
					infoBean.save();
					SendBoradcast(email);
					finish();
				} else if (result == null) {
					ToastAlone.showToast(activity, getResources().getString(R.string.exception_json), 0);
				} else
					ToastAlone.showToast(activity, result.getErrmsg(), 0);
			}
		}
	}
}
