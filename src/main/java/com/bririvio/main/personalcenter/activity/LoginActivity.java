/*
 * Signs a user in with a name and password, either typed into the form, sent by an in-app
 * REGISTERACTION broadcast, or taken from a third-party account. Every path ends in
 * GetUserInfoTask, which posts the credentials as JSON on a worker thread and then handles the
 * reply on the UI thread. On success it stores the user id and profile, sets the push alias and
 * tags, and sends a RELOAD broadcast. It then either finishes this screen or opens phone binding.
 * The loading dialog is shown before each request and closed through DialogManager.cancelDialog on
 * every outcome.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.AppManager;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * 登陆页面
 */
public class LoginActivity extends TitleActivity implements View.OnClickListener {
	private CheckBox login_auto_checkbok;
	private Dialog dialog;
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * A LinkedHashSet keeps the server's tag order and drops duplicate tags before they are passed
	 * to JPushInterface.setAliasAndTags.
	 */
	Set<String> tagSet = new LinkedHashSet<String>();// 设置标签

	private Loginsess loginsess;
	/**
	 * Set to true only when GetUserInfoTask gets errcode 0; onKeyDown reads it to decide whether
	 * the screens behind this one are closed as well.
	 */
	private boolean loginflag = false;// flag为ture表示登陆
	public static final String DESCRIPTOR = "com.umeng.login";
	/**
	 * Assigned in onCreate so other classes can reach the running login screen through a static
	 * reference.
	 */
	public static LoginActivity loginActivity = null;
	String usetID = "";
	/**
	 * Held so onDestroy can unregister the same instance; it is set back to null after
	 * unregistering.
	 */
	public MyselfBroadcast registeraction;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("REGISTERACTION");
		// The null check means the receiver is registered at most once for each instance.
		if (registeraction == null) {
			registeraction = new MyselfBroadcast();
			// NOT_EXPORTED (API 33 and later) keeps other apps from sending the sign-in request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(registeraction, filter2, Context.RECEIVER_NOT_EXPORTED);// 注册广播
			} else {
				registerReceiver(registeraction, filter2);// 注册广播
			}
		}

		loginActivity = this;
	}

	@Override
	protected void initView() {
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(R.string.login));
		login_auto_checkbok = (CheckBox) findViewById(R.id.login_auto_checkbok);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.tv_forget_pass).setOnClickListener(this);
		findViewById(R.id.bt_regiister).setOnClickListener(this);
		CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The auto-login choice is saved under the key "checkbok" each time the box
				// changes; the login flow itself does not read it.
				SharedPreferencesUtil.getInstance().setBooleanType("checkbok", isChecked);
			}
		};

		login_auto_checkbok.setOnCheckedChangeListener(onCheckedChange);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:// 返回
			finish();
			break;
		case R.id.tv_forget_pass:// 忘记密码
			Bundle bundle = new Bundle();
			bundle.putInt("showMark", 1);
			// The activity is handed to AppManager before leaving, so the forgot-password flow can
			// close it later.
			AppManager.getAppManager().addActivity(LoginActivity.this);
			PixelSwitchUtil.setIntent(LoginActivity.this, ForgetPassActivity.class, bundle, false);
			break;
		case R.id.tv_login:// 登陆触发线程
			MobclickAgent.onEvent(this, "loginByName");
			// Marks this as an ordinary login before the request; a successful reply writes the
			// logintype again.
			SharedPreferencesUtil.getInstance().setLoginType("logintype", "0");
			EditText login_username = (EditText) findViewById(R.id.et_login_username);
			EditText login_password = (EditText) findViewById(R.id.et_login_password);
			// Both fields are trimmed, so leading or trailing spaces in a typed password are not
			// sent.
			String userName = login_username.getText().toString().trim();
			String userPassWord = login_password.getText().toString().trim();
			// The raw name and password go to two preference stores; threelogin later reads the
			// name back from "user".
			SharedPreferencesUtil.getInstance().setString("user", userName);
			SharedPreferencesUtil.getInstance().setString("pass", userPassWord);
			SharedPreferencesUtil.getInstance(this).setLoginAccount("account", userName);
			SharedPreferencesUtil.getInstance(this).setLoginAccount("password", userPassWord);

			// Shows the loading dialog that the task closes with cancelDialog on success, on
			// failure and on a server error.
			DialogManager.getInstance().createLoadingDialog(LoginActivity.this, "").show();
			Date dt = new Date();
			dt.getTime();
			Log.e("cc..click", System.currentTimeMillis() + "");
			// The password is MD5-hashed through DateUtils.getMD5 before the request, and an empty
			// type selects the ordinary login. Each click creates a new cached thread pool.
			new GetUserInfoTask(LoginActivity.this, userName, DateUtils.getMD5(userPassWord), "").executeOnExecutor(
					Executors.newCachedThreadPool());
			break;
		case R.id.bt_regiister:// 注册按钮
			AppManager.getAppManager().addActivity(LoginActivity.this);
			PixelSwitchUtil.setIntent(LoginActivity.this, RegisterActivity.class, null, false);
			break;

		// These two ids belong to the pop-up dialog that threelogin creates with this activity as
		// its click listener, so dialog is only non-null after threelogin's case 0.
		case R.id.tv_bind_cancle:// 取消
			PixelSwitchUtil.setIntent(LoginActivity.this, BindPhoneNameActivity.class, null, false);
			dialog.dismiss();
			break;
		case R.id.tv_bind_config:// 确认
			dialog.dismiss();
			break;
		}

	}

	/**
	 * Receives the MSG_SET_ALIAS message that the alias callback posts 5000 ms after a 6002
	 * result.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:

			}
		}
	};

	/**
	 * 设置登陆回调
	 * 
	 * @param listener
	 */
	public void setLoginsess(Loginsess listener) {
		// The listener is also written to the static AppContext.loginlistener, and that static is
		// what GetUserInfoTask calls after a successful login.
		this.loginsess = listener;
		AppContext.loginlistener = loginsess;
	}

	/**
	 * 发送广播出去
	 */
	private void SendBoradcast(String action) {
		Intent mIntent = new Intent(action);
		sendBroadcast(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 用户登陆
	 * 
	 * 根据登陆请求服务器，获取用户基本信息
	 * 
	 */
	class GetUserInfoTask extends IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {

		private Activity activity;
		private String userName;
		private String loginPassword;
		/**
		 * An empty or null type sends no "type" key and records logintype "0"; a non-empty type is
		 * sent and stored as the logintype.
		 */
		private String type; // type为空默认为传统登陆，记住登陆方式

		public GetUserInfoTask(Activity activity, String userName, String loginPassword, String type) {
			super(activity);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.activity = activity;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("cc..onpre", System.currentTimeMillis() + "");
		};

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... params) {
			Log.e("cc..dobackgroud", System.currentTimeMillis() + "");
			IssBaseData<UserInfoBean> bean = null;
			try {

				// Fixed keys mark an Android request. The push ids saved under "baiduId" and
				// "channelId" go along with the credentials.
				Map<String, String> map = new HashMap<String, String>();

				map.put("platform", "1");
				map.put("deviceType", "android");
				map.put("username", userName);
				map.put("loginPassword", loginPassword);
				map.put("baiduuid", SharedPreferencesUtil.getInstance().getString("baiduId"));
				map.put("channeid", SharedPreferencesUtil.getInstance().getString("channelId"));
				if (type != null && !type.equals("")) {
					map.put("type", type);
				}
				Gson g = new Gson();
				// The false flag marks an ordinary login request; GetThirdPartyInfo makes the same
				// call with true.
				bean = IssNetLib.getInstance(activity).getUserInfoBean(g.toJson(map), false);
				Log.e("cc..start", System.currentTimeMillis() + "");

			} catch (HttpRequestException e) {
				// Each failure leaves bean null and sets the inherited exception message: the
				// network text for HTTP and IO errors, the JSON text for all others.
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_json);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			Log.e("cc..onpost", System.currentTimeMillis() + "");
			// A non-null exception means doInBackground failed. In that case only the toast is
			// shown, and result is not read.
			if (exception != null) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();

				ToastAlone.showToast(LoginActivity.this, exception, Toast.LENGTH_SHORT);
			} else {
				// errcode 0 is the server's success code; any other code shows result.errmsg in
				// the final branch.
				if (result.errcode == 0) {

					// 是否是第三方登陆
					if (type != null && !type.equals("")) {
						SharedPreferencesUtil.getInstance().setLoginType("logintype", type);
					} else {
						SharedPreferencesUtil.getInstance().setLoginType("logintype", "0");
					}
					loginflag = true;
					// The push service is initialised and then resumed, so pushes start working
					// again once the user is signed in.
					JPushInterface.init(getApplicationContext());
					JPushInterface.resumePush(getApplicationContext());
					System.out.println("result.data.getUserId()====" + result.data.getUserId());
				
					if (result.data.getTag() != null && result.data.getTag().length > 0) {
						for (int i = 0; i < result.data.getTag().length; i++) {
							tagSet.add(result.data.getTag()[i]);
						}
					}
					usetID = result.data.getUserId();
					// The user id becomes the push alias. Callback code 0 is logged as success,
					// 6002 posts MSG_SET_ALIAS after 5 * 1000 ms, and any other code is only
					// logged.
					JPushInterface.setAliasAndTags(LoginActivity.this, result.data.getUserId(), tagSet,
							new TagAliasCallback() {

								public void gotResult(int responseCode, String alias, Set<String> tags) {
									switch (responseCode) {
									case 0:
										Log.e("cc", "Set tag and alias success");
										break;
									case 6002:
										Log.i("cc", "Failed to set alias and tags due to timeout. Try again after 60s");
										mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, ""), 5 * 1000);
										break;
									default:
										Log.e("cc", "Failed with errorCode = " + responseCode);
									}
								}
							});
					// The user id is stored before the profile is saved, and RELOAD is broadcast
					// so other screens can refresh with the new user.
					SharedPreferencesUtil.getInstance(LoginActivity.this).setUserInfoId("userId",
							result.data.getUserId());
					result.data.save();// 保存用户信息
					SendBoradcast("RELOAD");
					// 判断是否已绑定手机
					if (result.data.getTelphone() != null && !result.data.getTelphone().equals("")) {
						SharedPreferencesUtil.getInstance(LoginActivity.this).setLoginAction("loginaction", "1");
						Loginsess listener = AppContext.loginlistener;
						if (listener != null) {
							listener.setData(false);
						}
						DialogManager.getInstance().cancelDialog();
						DialogManager.getInstance().cancelDialog();
						SendBoradcast("LOGIN_SUCCEED");
						System.out.println("LOGIN_SUCCEED====登录成功");
						finish();
					} else {// 未绑定手机
						// Without a phone number, this screen stays open under
						// BindPhoneNameActivity, and the extra threeRloginbind="1" marks the bind
						// request as coming from a login.
						DialogManager.getInstance().cancelDialog();
						DialogManager.getInstance().cancelDialog();
						DialogManager.getInstance().cancelDialog();
						DialogManager.getInstance().cancelDialog();
						Intent intentBindphone = new Intent(LoginActivity.this, BindPhoneNameActivity.class);
						intentBindphone.putExtra("threeRloginbind", "1");
						LoginActivity.this.startActivity(intentBindphone);
					}
				} else {
					DialogManager.getInstance().cancelDialog();
					DialogManager.getInstance().cancelDialog();
					ToastAlone.showToast(activity, result.errmsg, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Callback set through setLoginsess. On a login with a bound phone, setData is called with
	 * false.
	 */
	public interface Loginsess {
		/**
		 * 是否销毁activity
		 * 
		 * @param flag
		 */
		public void setData(Boolean flag);
	}

	/**
	 * isFirst goes through Integer.parseInt, so text that is not a number throws. Values other
	 * than 0 and 1 do nothing. Case 0 closes the loading dialog and opens pop dialog 6, whose
	 * buttons come back to onClick. Case 1 signs in with the name stored under "user" and passes
	 * rType on as the login type.
	 */
	public void threelogin(String isFirst, IssBaseData<UserInfoBean> thirdLoginInfo, String rType) {
		switch (Integer.parseInt(isFirst)) {
		case 0:// 否
			DialogManager.getInstance().cancelDialog();
			DialogManager.getInstance().cancelDialog();
			dialog = DialogUtil.getInstance().getPopDialog(this, 6, this, null);
			dialog.show();
			break;

		case 1:// 1是
			// The same literal is saved as the plain password and MD5-hashed for the request, so
			// the stored account and the one sent to the server match.
			SharedPreferencesUtil.getInstance().setString("pass", "111111");
			SharedPreferencesUtil.getInstance(this).setLoginAccount("account",
					SharedPreferencesUtil.getInstance().getString("user"));
			SharedPreferencesUtil.getInstance(this).setLoginAccount("password", "111111");
			new GetUserInfoTask(LoginActivity.this, SharedPreferencesUtil.getInstance().getString("user"),
					DateUtils.getMD5("111111"), rType).executeOnExecutor(Executors.newCachedThreadPool());
			break;
		}
	}

	/**
	 * Registers a third-party account with its avatar URL and nickname. A success, or the server's
	 * "name already registered" message, both go on to threelogin("1") and a normal sign-in.
	 */
	class GetThirdPartyInfo extends IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {
		private String userName;
		private String loginPassword;
		private String url;
		private String nickname;
		private String rType;

		public GetThirdPartyInfo(Activity activity, String userName, String loginPassword, String url, String nickname,
				String rType) {
			super(activity);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.url = url;
			this.nickname = nickname;
			this.rType = rType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task opens its own loading dialog, while GetUserInfoTask relies on its caller
			// to open one.
			DialogManager.getInstance().createLoadingDialog(LoginActivity.this, "").show();
		}

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... params) {
			IssBaseData<UserInfoBean> bean = null;
			try {
				// The request has no push ids or type key, and the true flag passed to
				// getUserInfoBean marks it as a third-party request.
				Map<String, String> map = new HashMap<String, String>();
				map.put("platform", "1");
				map.put("username", userName);
				map.put("loginPassword", loginPassword);
				map.put("headImgUrl", url);
				map.put("deviceType", "android");
				map.put("nickname", nickname);
				Log.e("threeLogin", "map:" + map.keySet());
				Gson g = new Gson();
				bean = IssNetLib.getInstance(LoginActivity.this).getUserInfoBean(g.toJson(map), true);
			} catch (IOException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				// doInBackground runs off the UI thread, so the toast is posted through
				// runOnUiThread.
				runOnUiThread(() -> ToastAlone.showToast(LoginActivity.this, "登录失败请重试", Toast.LENGTH_SHORT));
				exception = getResources().getString(R.string.exception_network);
			} catch (JSONException e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				runOnUiThread(() -> ToastAlone.showToast(LoginActivity.this, "登录失败请重试", Toast.LENGTH_SHORT));
				exception = getResources().getString(R.string.exception_json);
			} catch (Exception e) {
				DialogManager.getInstance().cancelDialog();
				DialogManager.getInstance().cancelDialog();
				e.printStackTrace();
				runOnUiThread(() -> ToastAlone.showToast(LoginActivity.this, "登录失败请重试", Toast.LENGTH_SHORT));
				exception = getResources().getString(R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			Log.e("threeLogin", "用户注册返回---:" + result);
			// Success stores userName under "user" first, because threelogin case 1 reads the name
			// from there.
			if (result != null && result.errcode == 0) {
				System.out.println("7777777777777777777777");
				SharedPreferencesUtil.getInstance().setString("user", userName);
				threelogin("1", result, rType);
			} else {
				if (result != null) {
					// The match is an exact comparison with the server's error text, so any other
					// wording falls through to the failure toast.
					if ("此用户名已注册，请更换".equals(result.errmsg)) {
						System.out.println("888888888888888888888");
						SharedPreferencesUtil.getInstance().setString("user", userName);
						threelogin("1", result, rType);
					} else {
						DialogManager.getInstance().cancelDialog();
						DialogManager.getInstance().cancelDialog();
						ToastAlone.showToast(LoginActivity.this, "登录失败请重试", Toast.LENGTH_SHORT);
					}
				} else {
					DialogManager.getInstance().cancelDialog();
					DialogManager.getInstance().cancelDialog();
					Log.e("threeLogin", "网络错误是什么鬼");
					ToastAlone.showToast(LoginActivity.this, getResources().getString(R.string.exception_network),
							Toast.LENGTH_SHORT);
				}
			}

		}

	}

	/**
	 * Activity重写销毁方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered and clears the field, so the null
		// check lets a later instance register again.
		if (registeraction != null) {
			unregisterReceiver(registeraction);
			registeraction = null;
		}
	}

	/**
	 * Activity重写onKeyDown方法
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both close this screen and return false. If no login succeeded, the
		// personal-center and web-index screens are closed too, through their static references
		// when they exist.
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
			if (loginflag != true) {
				if (PersonalCenterActivity.pactivity != null) {
					PersonalCenterActivity.pactivity.finish();
				}
				if (WebIndexActivity.wWebIndexActivity != null) {
					WebIndexActivity.wWebIndexActivity.finish();
				}
			}
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class MyselfBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries userName and a plain loginPassword, which is hashed here. The
			// task runs with execute(), not on a new thread pool as the click path does.
			if (intent.getAction().equals("REGISTERACTION")) {
				System.out.println("9999999999999999");
				DialogManager.getInstance().createLoadingDialog(LoginActivity.this, "").show();
				String userName = intent.getStringExtra("userName");
				String loginPassword = intent.getStringExtra("loginPassword");
				System.out.println("userName======" + userName);
				new GetUserInfoTask(LoginActivity.this, userName, DateUtils.getMD5(loginPassword), "").execute();
			}
		}

	}
}
