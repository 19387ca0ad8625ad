/*
 * Binds an email to the stored user in two steps. The code button checks the address format,
 * starts a 60-second countdown that blocks the button and runs ValidationTask to request a code.
 * The finish button then sends the userId, email and typed code through GetemailTask. On errcode 0
 * the email is saved into the local UserInfoBean, a success dialog is shown and an UPDATE_EMAIL
 * broadcast carries the address. The user record comes from LitePal in initData, and onDestroy
 * cancels the countdown so its callbacks stop updating the button.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 绑定邮箱
 * 
 */
public class BindEmailActivity extends TitleActivity implements
		OnClickListener {
	private EditText newEmail;
	private EditText et_modify_validaty_code;
	private Button modify_validation;
	private TextView tv_modify_phone_finsh;
	private UserInfoBean infoBean;
	private String verify = null;
	private TimeCount timeCount;
	private String email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_email);
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// 60000 ms in total, with ticks every 1000 ms, so the button counts down for about a
		// minute before it is released.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(
				R.string.center_bine_email));
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		newEmail = (EditText) findViewById(R.id.et_modify_phone_number);
		et_modify_validaty_code = (EditText) findViewById(R.id.et_modify_validaty_code);
		modify_validation = (Button) findViewById(R.id.bind_validation);
		tv_modify_phone_finsh = (TextView) findViewById(R.id.tv_modify_phone_finsh);

	}
// 获得用户信息
	@Override
	protected void initData() {
		// Only the first stored UserInfoBean is used; with no rows, infoBean stays null.
		List<UserInfoBean> list = DataSupport.findAll(UserInfoBean.class);
		if (list.size() != 0) {
			infoBean = list.get(0);
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		modify_validation.setOnClickListener(this);
		tv_modify_phone_finsh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bind_validation:
			email = newEmail.getText().toString().trim();
			if (!isEmail(email) || TextUtils.isEmpty(email)) {
				ToastAlone.showToast(BindEmailActivity.this, "邮箱错误",
						Toast.LENGTH_SHORT);
			} else {
				// The countdown starts before the request, so the button stays blocked even if
				// sending the code fails.
				timeCount.start();
				new ValidationTask(BindEmailActivity.this, email).execute();
			}
			break;
		case R.id.tv_modify_phone_finsh:
			email = newEmail.getText().toString().trim();
			String validaty_code = et_modify_validaty_code.getText().toString()
					.trim();
			if (!isEmail(email) || TextUtils.isEmpty(email)) {
				ToastAlone.showToast(BindEmailActivity.this, "邮箱错误",
						Toast.LENGTH_SHORT);
			} else {
				// Here the code is only checked for being present; whether it is right is decided
				// by the server in GetemailTask.
				if (validaty_code == null) {
					ToastAlone.showToast(BindEmailActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT);
				} else if (validaty_code.equals("")) {
					ToastAlone.showToast(BindEmailActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT);
				} else {
					new GetemailTask(BindEmailActivity.this, email, validaty_code)
							.execute();
				}
			}

			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the minute runs out, the button is enabled again and its text offers a resend.
			modify_validation.setText("重新验证");
			modify_validation.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			modify_validation.setClickable(false);
			// Integer division truncates, e.g. 42,500 ms left shows as 42 followed by the seconds
			// character.
			modify_validation.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	class ValidationTask extends
			IssAsyncTask<String, String, VerifyCodeBean> {

		private Activity activity;
		private String new_email;

		public ValidationTask(Activity activity, String new_email) {
			super(activity);
			this.activity = activity;
			this.new_email = new_email;
		}

		@Override
		protected VerifyCodeBean doInBackground(String... params) {
			VerifyCodeBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("email", new_email);
				Gson g = new Gson();
				System.out.println("g.toJson(map)====" + g.toJson(map));
				bean = IssNetLib.getInstance(activity).getValidationCode(
						g.toJson(map));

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
			// A caught error is shown with its stored message; a null bean without an error gets
			// the JSON error text instead.
			if (exception != null) {
				ToastAlone.showToast(activity, exception, Toast.LENGTH_SHORT);
			} else {
				if (result != null) {
					verify = result.getData().getVerifycode();
				} else {
					ToastAlone.showToast(activity,
							getResources().getString(R.string.exception_json),
							Toast.LENGTH_SHORT);
				}
			}
		}

	}
// 正则表达式判断邮箱正确
	public static boolean isEmail(String email) {
		if (null == email || "".equals(email))
			return false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// 发送广播用户更改邮箱
	private void SendBoradcast(String email) {
		// Any receiver registered for the UPDATE_EMAIL action gets the new address under the
		// emailstr extra.
		Intent mIntent = new Intent("UPDATE_EMAIL");
		mIntent.putExtra("emailstr", email);
		sendBroadcast(mIntent);
	}

	class GetemailTask extends IssAsyncTask<String, String, SucceedBean> {

		private Activity activity;
		private String bindemail;
		private String validaty_code;

		public GetemailTask(Activity activity, String bindemail,
				String validaty_code) {
			super(activity);
			this.activity = activity;
			this.bindemail = bindemail;
			this.validaty_code = validaty_code;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean bean = null;
			try {

				Map<String, String> map = new HashMap<String, String>();
				// userId comes from the local record that initData loaded.
				map.put("userId", infoBean.getUserId());
				map.put("email", bindemail);
				map.put("verifycode", validaty_code);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getemailData(g.toJson(map));

			} catch (HttpRequestException e) {
				exception = getResources()
						.getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = getResources()
						.getString(R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = getResources()
						.getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			if (exception != null) {
				ToastAlone.showToast(activity, exception, Toast.LENGTH_SHORT);
			} else {
				if (result != null) {
					if (result.getErrcode() == 0) {
						// The local record changes only after the server accepts with errcode 0;
						// any other code shows the server's errmsg and leaves the record as it
						// was.
						infoBean.setEmail(bindemail);
						infoBean.save();
						PixelSwitchUtil.showDialog(activity, "绑定成功", true);
						SendBoradcast(bindemail);
					} else {
						ToastAlone.showToast(activity, result.getErrmsg(),
								Toast.LENGTH_SHORT);
					}
				} else {
					ToastAlone.showToast(activity,
							getResources().getString(R.string.exception_json),
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

}
