/*
 * Runs the forgot-password screen: the user asks for a verification code by phone number or email,
 * then types the code they received to move on to ResetPasswordActivity. A tap on the get-code
 * button checks the input, starts a 60-second countdown that keeps the button disabled, and runs
 * GetValidationCodeTask in the background. When the task finishes, it stores the server's code in
 * verifyCode. The submit branch compares the typed code with that field and, on a match, forwards
 * phoneName and the code to the reset screen.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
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
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.VerifyCodeBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.PixelSwitchUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 找回密码
 */
public class ForgetPassActivity extends TitleActivity implements View.OnClickListener {

	private Button end_validation;//点击获取验证码并开始计时
	private EditText number_content;//电话号码或者邮箱地址
	private TimeCount timeCount;//倒计时
	/**
	 * Set only in GetValidationCodeTask.onPostExecute, and stays null until a response with data
	 * arrives, so a submit before then always gets the wrong-code toast.
	 */
	private String verifyCode = null;
	/**手机号或邮箱*/
	private String phoneName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown so pending ticks no longer change the button once the activity is
		// destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}
	@Override
	protected void initView() {
		// 60000 ms in total with 1000 ms ticks, so the label counts down from about 59 seconds.
		timeCount = new TimeCount(60000, 1000);
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		number_content = (EditText) findViewById(R.id.phone_number);
		middle_content.setText(getResources().getString(R.string.forget_pass));
		end_validation = (Button) findViewById(R.id.bt_end_validation);
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		// end_validation is assigned in initView, so initView must run before this method.
		end_validation.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.bt_end_validation:
			// Kept in a field because the submit branch forwards this value; editing the box
			// afterwards without asking for a new code does not change it.
			phoneName = number_content.getText().toString().trim();
			boolean pm = DateUtils.JudgePhoneName(phoneName);
			// The input is accepted if it passes either the phone check or the email pattern.
			if (!pm && !isEmail(phoneName)) {
				ToastAlone.showToast(ForgetPassActivity.this, getResources().getString(R.string.phone_number_validation), 0);
				return;
			}
			// 进行倒计时
			timeCount.start();
			// The countdown is already running before the request is sent. When the phone check
			// passes, the key is "phone", otherwise "email", and the key becomes the JSON field
			// name in the request.
			if (pm) {
				GetValidationCodeTask getValidationCodeTask = new GetValidationCodeTask(ForgetPassActivity.this, phoneName,"phone");
				getValidationCodeTask.execute();
			} else if(isEmail(phoneName)) {
				GetValidationCodeTask getValidationCodeTask = new GetValidationCodeTask(ForgetPassActivity.this, phoneName,"email");
				getValidationCodeTask.execute();
			}
			break;
		case R.id.tv_submit:
			EditText validaty_code = (EditText) findViewById(R.id.et_validaty_code);
			String validaty = validaty_code.getText().toString().trim();
			if(validaty==null){
				//验证码不能为空
				ToastAlone.showToast(ForgetPassActivity.this, "请输入验证码", 0);
				return;
			}
			if(validaty.equals("")){
				//验证码不能为空
				ToastAlone.showToast(ForgetPassActivity.this, "请输入验证码", 0);
				return;
			}
			if(validaty.equals(verifyCode)){
				//跳转
				AppManager.getAppManager().addActivity(this);
				Bundle bundle = new Bundle();
				// The key is "phone" even when phoneName holds an email address.
				bundle.putString("phone", phoneName);
				bundle.putString("verifycode", verifyCode);
				PixelSwitchUtil.setIntent(ForgetPassActivity.this, ResetPasswordActivity.class, bundle, false);
			}else{
				//验证码输入有误
				ToastAlone.showToast(ForgetPassActivity.this, "验证码输入错误", 0);
				return;
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * @param 判断是否是邮箱
	 * */
	public static boolean isEmail(String strEmail) {
		Boolean f = false;
		// Null or empty input returns false without compiling the pattern.
		if (strEmail != null && !"".equals(strEmail)) {
			// For example, "a.b@c-d.com" matches: "a.b" before the @, "c-d" as the domain and
			// ".com" as the final part.
			String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			f = m.matches();
		}
		return f;
	}
	
	
	 /**
	 * 获取验证码
	 */
	 class GetValidationCodeTask extends IssAsyncTask<String, String, VerifyCodeBean> {
		private String phone ;
		private String keystr;
        public GetValidationCodeTask(Activity context, String phone,String key) {
           super(context);
           this.phone = phone;
           keystr = key;
       }

        @Override
       protected VerifyCodeBean doInBackground(String... arg0) {
        	VerifyCodeBean bean = null;
			// Each catch only records a message in the inherited exception field and leaves bean
			// null; onPostExecute then shows that message.
			try {
	            Map<String, String> map=new HashMap<String, String>();
	            map.put(keystr, phone);
	            Gson g = new Gson();
	            bean = IssNetLib.getInstance(ForgetPassActivity.this).getValidationCode(g.toJson(map));
        	}catch (HttpRequestException e) {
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
            //根据错误信息做相应处理
			if (exception != null) 
			{
				ToastAlone.showToast(ForgetPassActivity.this, exception, 0);
			}
			else
			{
			    //结果为空
				if ( result == null )
				{
					ToastAlone.showToast(ForgetPassActivity.this, getResources().getString(R.string.exception_json),  0);
				}
				else if ( result.getData() != null )
				{
					verifyCode = result.getData().getVerifycode();
				}
			}
        }
    }
	 /*定义一个倒计时的内部类*/
	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			}
		@Override
		public void onFinish() {               
			end_validation.setText("重新获取验证码");
			// Makes the button clickable again after onTick disabled it on every tick.
			end_validation.setClickable(true);           
		}           
		@Override
		public void onTick(long millisUntilFinished) {
			end_validation.setClickable(false);
			// For example, 42300 ms left gives 42300 / 1000 = 42, shown as "42秒".
			end_validation.setText(millisUntilFinished / 1000 + "秒");
			
		}
	}
}
