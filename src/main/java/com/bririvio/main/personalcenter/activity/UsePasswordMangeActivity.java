/*
 * Builds a password screen whose form depends on the "handleContent" title passed in the intent.
 * The two modify titles inflate a change-password form, and any other title inflates a
 * find-password form. On submit, matching new and confirm entries start GetPassTask, which sends
 * MD5 hashes of the old and new passwords with the stored user id and, on errcode 0, shows a
 * success dialog that finishes the activity. When the title was modify_password, the new password
 * is also written back to SharedPreferences.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class UsePasswordMangeActivity extends TitleActivity implements
		View.OnClickListener {

	/**
	 * These three fields are set only when the change-password form is inflated and stay null for
	 * the find-password form.
	 */
	private EditText oldpass;
	private EditText newpass;
	private EditText confirmpass;
	private Dialog dialog;
	/**
	 * Assigned in initData, because initView reads the title into a local of the same name;
	 * GetPassTask appends "成功" to it for the success dialog.
	 */
	private String handleContent;
	
	/**
	 * First UserInfoBean row from the local database, or null when the table is empty; here it is
	 * only printed.
	 */
	private UserInfoBean userInfo = null;
	/** 登录类型 */
	String logintype = "";

	/**
	 * True only for the modify_password title, not modify_login_password; GetPassTask then saves
	 * the new password locally.
	 */
	private boolean updataflag = false;// 用户更改本地登陆密码的标志,用于更改本地登录密码
	RelativeLayout prompt_layout ; 
	
	/**
	 * A separate instance made by the constructor, used by GetPassTask to read the user id.
	 */
	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called with this context before the no-argument getInstance() calls in initView and
		// onClick.
		SharedPreferencesUtil.getInstance(UsePasswordMangeActivity.this);

		setContentView(R.layout.activity_passwordmange);

	}


	@Override
	protected void initView() {
		
		logintype = SharedPreferencesUtil.getInstance().getLoginType("logintype");
		
		List<UserInfoBean> list = DataSupport.findAll(UserInfoBean.class);

		if (list.size() > 0) {
			userInfo = list.get(0);
		}

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry a "handleContent" string; without extras or that key,
		// the equals calls below throw NullPointerException.
		String handleContent = (String) extras.get("handleContent");

		Resources res = getResources();
		String str1 = res.getString(R.string.modify_password);
		String str2 = res.getString(R.string.modify_login_password);
		// Both titles show the change-password form, but only str1 sets updataflag.
		if (handleContent.equals(str1) || handleContent.equals(str2)) {
			if (handleContent.equals(str1)) {
				updataflag = true;
			}

			View inflate = ((ViewStub) findViewById(R.id.il_change_password))
					.inflate();
			oldpass = (EditText) inflate.findViewById(R.id.oldpass);// 原密码
			newpass = (EditText) inflate.findViewById(R.id.newpass);// 新密码
			confirmpass = (EditText) inflate.findViewById(R.id.confirmpass);// 新密码确认

			prompt_layout = (RelativeLayout) findViewById(R.id.prompt_layout);
			
			String strPassword = SharedPreferencesUtil.getInstance(
					UsePasswordMangeActivity.this)
					.getLoginAccount("password");
			
			// For the WX, XL and QQ login types the old-password box is prefilled only when the
			// stored password equals a fixed default value, and the prompt layout is shown; every
			// other type starts with an empty box and no prompt.
			if(logintype.equals("WX")||logintype.equals("XL")||logintype.equals("QQ")){
				if(strPassword != null && strPassword.equals("111111")){
					oldpass.setText("111111");	
				}else{
					oldpass.setText("");	
				}	
			prompt_layout.setVisibility(View.VISIBLE);
			}else{
				oldpass.setText("");
				prompt_layout.setVisibility(View.GONE);
			}
			
		} else if (handleContent.equals(res.getString(R.string.find_login_password))) {
			((ViewStub) findViewById(R.id.il_find_password)).inflate();
			// The find_login_password title also hides ll_start_password; any other title inflates
			// the same form without hiding it.
			findViewById(R.id.ll_start_password).setVisibility(View.GONE);
		} else {
			((ViewStub) findViewById(R.id.il_find_password)).inflate();
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Read again from the same extra as initView, this time into the field.
		handleContent = (String) extras.get("handleContent");
		((TextView) findViewById(R.id.tv_tittle_content))
				.setText(handleContent);
	}

	@Override
	protected void setListener() {

		findViewById(R.id.iv_action_back).setOnClickListener(this);
		findViewById(R.id.tv_submit_finsh).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit_finsh:
			// newpass is null whenever the find-password form was shown, so submit then does
			// nothing.
			if (newpass == null) {
				break;
			}
			String newPass = newpass.getText().toString().trim();
			String confirgPass = confirmpass.getText().toString().trim();
			logintype = SharedPreferencesUtil.getInstance().getLoginType("logintype");	

				// Both branches run the same check and differ only by the debug print; entries are
				// compared after trim, so "abc " and "abc" match, and two empty boxes match too.
				if(logintype.equals("WX")||logintype.equals("XL")||logintype.equals("QQ")){
					if (newPass.equals(confirgPass)) {
						System.out.println("getTelphone==="+(userInfo != null ? userInfo.getTelphone() : null));
						// 数据请求验证 将原来的密码与新密码提交给后台做修改密码
						new GetPassTask(this).execute();
	
					} else {
						// 密码不一致应该弹出的提示框
						
						PixelSwitchUtil.showDialog(UsePasswordMangeActivity.this,
								"两次密码不一致", false);
						// On a mismatch both new-password boxes are cleared after the dialog is
						// requested.
						newpass.setText(null);
						confirmpass.setText(null);
	
					}
				}else{
					if (newPass.equals(confirgPass)) {
		
						// 数据请求验证 将原来的密码与新密码提交给后台做修改密码
						new GetPassTask(this).execute();
						
	
					} else {
						// 密码不一致应该弹出的提示框
						
						PixelSwitchUtil.showDialog(UsePasswordMangeActivity.this,
								"两次密码不一致", false);
						newpass.setText(null);
						confirmpass.setText(null);
	
					}
			
				}
			break;
		case R.id.iv_action_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends platform 1, the user name, the login password and deviceType "android" as JSON through
	 * getUserInfoBean. On errcode 0 it shows a dialog whose button dismisses it and finishes the
	 * activity; any other errcode shows a network toast unless errmsg is the already-registered
	 * message, and a null result always shows the network toast.
	 */
	class GetRegisterInfoTask extends IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {
		private String userName;
		private String loginPassword;
		private Activity context;

		public GetRegisterInfoTask(Activity activity, String userName, String loginPassword) {
			super(activity);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.context = activity;
		}

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... params) {
			IssBaseData<UserInfoBean> result = null;
			try {
				Map<String, String> params2 = new HashMap<>();
				params2.put("platform", 1 + "");
				params2.put("username", userName);
				params2.put("loginPassword", loginPassword);
				params2.put("deviceType", "android");
				Gson gson = new Gson();
				System.out.println("正在注册啊啊啊啊----------------" + userName);
				result = IssNetLib.getInstance(UsePasswordMangeActivity.this).getUserInfoBean(gson.toJson(params2), true);
			} catch (HttpRequestException e) {
				// exception is inherited from IssAsyncTask; each catch stores a message string,
				// and this task's onPostExecute never reads it.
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
			return result;
		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			if (result != null && result.errcode == 0) {
				dialog = DialogUtil.getInstance().getPopDialog(context, 0, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						dialog = null;
						finish();
					}
				}, "密码修改成功");
				dialog.show();
			} else if (result != null) {
				if (!result.errmsg.equals("此用户名已注册，请更换")) {
					ToastAlone.showToast(UsePasswordMangeActivity.this, getResources().getString(R.string.exception_network), 0);
				}
			} else {
				ToastAlone.showToast(UsePasswordMangeActivity.this, getResources().getString(R.string.exception_network), 0);
			}
		}
	}


	/**
	 * Also serves as the click listener for its own success dialog, so closing the dialog finishes
	 * the activity.
	 */
	class GetPassTask extends IssAsyncTask<String, String, SucceedBean> implements View.OnClickListener {

		private Activity activity;

		public GetPassTask(Activity activity) {
			super(activity);

			this.activity = activity;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {

			SucceedBean result = null;
			try {
				String userId = sharedPreferencesUtil
						.getUserInfoId("userId");

			Map<String, String> params1 = new HashMap<>();
			params1.put("userId", userId);
			// Old and new passwords are both hashed with DateUtils.getMD5 before being sent, so
			// the plain new password never goes into the request.
			params1.put("oldLoginPassword", DateUtils.getMD5(oldpass.getText()
					.toString()));
			params1.put("loginPassword", DateUtils.getMD5(newpass.getText()
					.toString()));
			
			Gson gson = new Gson();
			result = IssNetLib.getInstance(activity).getloginpassData(
					gson.toJson(params1));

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
			return result;
		}

		@Override
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			// exception is checked first, so any caught failure shows its stored message; a null
			// result with no exception shows nothing.
			if (exception != null) {
				ToastAlone.showToast(UsePasswordMangeActivity.this, exception, 0);
			} else if (result != null) {
				// A nonzero errcode shows the server's errmsg in a toast instead of the dialog.
				if (result.getErrcode() == 0) {
					StringBuilder sb = new StringBuilder();
					sb.append(handleContent);
					sb.append("成功");
					
					// 更新本地的存储记录password
					if (updataflag == true) {
						// Stores the plain text of the new-password box, not its hash.
						SharedPreferencesUtil.getInstance(
								UsePasswordMangeActivity.this)
								.setLoginAccount("password",
										newpass.getText().toString());
					}
					dialog = DialogUtil.getInstance().getPopDialog(UsePasswordMangeActivity.this, 0, this, sb.toString());
					dialog.show();
				} else
					ToastAlone.showToast(activity, result.getErrmsg(), 0);

			}

		}

		@Override
		public void onClick(View arg0) {
			// Called from the dialog built with this as its listener; it dismisses the dialog and
			// then closes the screen.
			dialog.dismiss();
			finish();
		}
	}

}
