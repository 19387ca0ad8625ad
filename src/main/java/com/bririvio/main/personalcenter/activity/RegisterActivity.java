/*
 * Runs the user-registration screen. The user enters a phone number, an SMS code and a password
 * twice. A switch can open an extra section with two tabs: student registration and account
 * binding. The code button sends the phone number, stores the code the server returns in
 * verifyCode, and starts a 60-second countdown on the button. The finish button validates the
 * fields for the current mode and checks that the passwords match and that the typed code equals
 * verifyCode. It then sends the registration with a hashed password. sw_unreceiving.open and tvint
 * select the mode in both onClick and GetRegisterInfoTask, and the relation picker fills
 * betweentype. On success the user data is saved, the account and password are stored, a broadcast
 * is sent and a dialog closes the screen.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.adapter.PopAddBankListAdapter;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.VerifyCodeBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.traffic.view.SwitchImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegisterActivity extends TitleActivity implements View.OnClickListener {
	private EditText register_phone;
	private EditText validaty_code;
	private ImageView imageview_dddd;
	private Button bt_register_code;
	/**
	 * Stays null until GetMessageTask gets a result; nextregister compares the typed code with it,
	 * so before any code arrives validaty.equals(null) is false and every attempt reports a wrong
	 * code.
	 */
	private String verifyCode = null;
	private EditText new_password;
	private EditText config_Password;
	/**
	 * Written when a code is requested and again in nextregister and on successful registration,
	 * always from the current text of register_phone.
	 */
	private String phoneName = null;
	/**
	 * Created in onCreate and cancelled in onDestroy, so no tick can touch bt_register_code after
	 * the activity is gone.
	 */
	private TimeCount time;
	private Button finshButton;
	private CheckBox checkBox; 	//注册前须勾选
	private SwitchImageView sw_unreceiving;		//学生开关
	private LinearLayout info_layout; //学生注册信息
	private LinearLayout bind_title_layout; //title
	private TextView info_layout_one; //标题1
	private TextView info_layout_second; //标题2
	private EditText info_edittext_one; //填写1
	private EditText info_edittext_two; //填写2
	private TextView info_textview_three; //填写3
	private EditText info_edittext_two_copy; //填写2复制
	private EditText info_edittext_four; //填写4
	private Dialog dialog;
	private Dialog dialogtext;
	/**
	 * 0 selects the student-registration tab and 1 the account-binding tab; it only takes effect
	 * while sw_unreceiving.open == 1, because both the finish checks and GetRegisterInfoTask test
	 * the pair together.
	 */
	private int tvint = 0;
	private TextView tv_today; //学生注册标签
	private TextView tv_tomorrow; //账号绑定标签
	private RelativeLayout re_accout_role; //账号绑定角色
	private TextView tv_account_role ; //账号角色
	private EditText et_account_accountno; //绑定账号
	private EditText et_account_pass; //绑定密码
	private LinearLayout info_layout_accout; //账号绑定信息
	private RelativeLayout info_relativelayout_three; //安全信息父亲、母亲、监护人
	private RelativeLayout info_relativelayout_four; //监护人
	/**
	 * Empty until a relation is picked in showBankDialog, which stores the 1-based list position
	 * as text, so "父亲" gives "1", "母亲" "2" and "其他监护人" "3".
	 */
	private String betweentype = "";
	/**
	 * Both lists are rebuilt each time their dialog opens and set to null after an item is picked.
	 */
	private ArrayList<String> listdata = null;
	private ArrayList<String> listdataForAccount = null;
	/**
	 * Mirrors the agreement checkbox; it starts true because initView checks the box before the
	 * listener exists, so no change event fires for that first state.
	 */
	private boolean registflag = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and setListener look views up in this layout, so they can only work once this
		// call has set it.
		setContentView(R.layout.activity_register);
		// 60 000 ms in total with a 1 000 ms tick, so the button counts down in whole seconds from
		// about 60.
		time = new TimeCount(60 * 1000, 1000);
	}
	@Override
	public void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	@Override
	protected void initView() {
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content .setText(getResources().getString(R.string.user_register));
		imageview_dddd = (ImageView) findViewById(R.id.imageview_dddd);
		bt_register_code = (Button) findViewById(R.id.bt_register_code);
		checkBox=(CheckBox) findViewById(R.id.auto_checkbok);
		// Pre-checked, which matches the default registflag = true.
		checkBox.setChecked(true);
		register_phone = (EditText) findViewById(R.id.ed_register_phone);
		validaty_code = (EditText) findViewById(R.id.et_register_validaty_code);
		new_password = (EditText) findViewById(R.id.et_input_phone);
		config_Password = (EditText) findViewById(R.id.et_config_input_phone);
		finshButton = (Button) findViewById(R.id.tv_finsh);
		imageview_dddd.setOnClickListener(this);

		//账号绑定
		re_accout_role = (RelativeLayout) findViewById(R.id.re_account_role);
		re_accout_role.setOnClickListener(this);
		sw_unreceiving=(SwitchImageView) findViewById(R.id.sw_unreceiving);
		//学生注册
		bind_title_layout = (LinearLayout) findViewById(R.id.bind_title_layout);
		info_layout = (LinearLayout) findViewById(R.id.info_layout);
		info_layout_accout = (LinearLayout) findViewById(R.id.info_layout_accout);
		//学生注册
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
		info_layout_one = (TextView) findViewById(R.id.info_layout_one);
		info_layout_second = (TextView) findViewById(R.id.info_layout_second);
		info_relativelayout_three = (RelativeLayout) findViewById(R.id.info_relativelayout_three);
		info_relativelayout_four = (RelativeLayout) findViewById(R.id.info_relativelayout_four);
		//账号绑定
		et_account_accountno = (EditText) findViewById(R.id.et_account_accountno);
		et_account_pass = (EditText) findViewById(R.id.et_account_pass);
		tv_account_role = (TextView) findViewById(R.id.tv_account_role);

		//学生注册
		info_edittext_one = (EditText) findViewById(R.id.info_edittext_one);
		info_edittext_two = (EditText) findViewById(R.id.info_edittext_two);
		info_edittext_two_copy = (EditText) findViewById(R.id.info_edittext_two_copy);
		info_textview_three = (TextView) findViewById(R.id.info_textview_three);
		info_edittext_four = (EditText) findViewById(R.id.info_edittext_four);
		// Turning the switch on always resets tvint to 0 and shows the student tab, whatever tab
		// was last chosen. Turning it off hides all three sections but leaves tvint as it was. The
		// finish checks read sw_unreceiving.open rather than this state.
		sw_unreceiving.setOnChangeListener(new SwitchImageView.OnChangeListener() {

			@Override
			public void onChange(boolean state) {
				if(state){
					tvint = 0;
					setNavigationSwitch(R.drawable.today_press, R.color.color_white, R.drawable.tomorrow, R.color.color_blue);
					bind_title_layout.setVisibility(View.VISIBLE);
					//学生注册
					info_layout.setVisibility(View.VISIBLE);
					//账号绑定
					info_layout_accout.setVisibility(View.GONE);
				}else {
					bind_title_layout.setVisibility(View.GONE);
					//学生注册
					info_layout.setVisibility(View.GONE);
					//账号绑定
					info_layout_accout.setVisibility(View.GONE);

				}
			}
		});

		//学生注册
		tv_today.setOnClickListener(this);
		tv_tomorrow.setOnClickListener(this);
		info_relativelayout_three.setOnClickListener(this);
	}

	@Override
	protected void initData() {	}
	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		finshButton.setOnClickListener(this);
		findViewById(R.id.tv_warning).setOnClickListener(this);
		bt_register_code.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The finish handler reads this flag in every branch and refuses to register while
				// the box is unchecked.
				registflag=isChecked;

			}
		});
		// One watcher per field, but each re-checks all four inputs. register_phone has no
		// watcher, so editing only the phone does not refresh the finish button's look.
		new_password.addTextChangedListener(new EditChangedListener());
		config_Password.addTextChangedListener(new EditChangedListener());
		validaty_code.addTextChangedListener(new EditChangedListener());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.imageview_dddd:
			register_phone.setText("");
			break;
		// The countdown starts before the request and runs whatever the request returns; an
		// invalid number only shows a toast and starts nothing.
		case R.id.bt_register_code:
			phoneName = register_phone.getText().toString();
			boolean pm = DateUtils.JudgePhoneName(phoneName);
			if (pm) {
				time.start();
				new GetMessageTask(this, phoneName).execute();
			}else {
				ToastAlone.showToast(this, getResources().getString(R.string.phone_number_validation), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_today:
			//学生注册
			tvint = 0;
			setNavigationSwitch(R.drawable.today_press, R.color.color_white, R.drawable.tomorrow, R.color.color_blue);
			info_layout.setVisibility(View.VISIBLE);
			info_layout_accout.setVisibility(View.GONE);
			break;
		case R.id.tv_tomorrow:
			//账号绑定
			tvint = 1;
			setNavigationSwitch(R.drawable.today, R.color.color_blue, R.drawable.tomorrow_press, R.color.color_white);
			info_layout.setVisibility(View.GONE);
			info_layout_accout.setVisibility(View.VISIBLE);
			break;
		case R.id.info_relativelayout_three:
			showBankDialog();
			break;
		case R.id.re_account_role:
			showBankDialogForAccout();
			break;
		case R.id.tv_warning:
			PixelSwitchUtil.setIntent(this, WarnActivity.class, null,false);
			break;
		case R.id.tv_finsh:
			// A non-empty phone must pass DateUtils.JudgePhoneName; an empty one falls through to
			// the emptiness check below, which shows the same message.
			if (!TextUtils.isEmpty(register_phone.getText())) {//判断获取时是否有内容
				boolean isRigit = DateUtils.JudgePhoneName(register_phone.getText().toString());
				if (!isRigit) {
					ToastAlone.showToast(this, getResources().getString(R.string.phone_number_validation), Toast.LENGTH_SHORT);
					break;
				}
			}

			if (TextUtils.isEmpty(register_phone.getText().toString())) {
				ToastAlone.showToast(this, getResources().getString(R.string.phone_number_validation), Toast.LENGTH_SHORT);
				break;
			}	if (TextUtils.isEmpty(register_phone.getText().toString())) {
				ToastAlone.showToast(this, getResources().getString(R.string.phone_number_validation), Toast.LENGTH_SHORT);
				break;
			}
			// The SMS code is required in every mode; the passwords are checked later, in
			// nextregister.
			if(TextUtils.isEmpty(validaty_code.getText().toString())){
				ToastAlone.showToast(this, getResources().getString(R.string.center_verification_code),Toast.LENGTH_SHORT);
				break;
			}
			// Chooses the rule set: switch on with tvint 0 needs the four student fields, where
			// field three is the relation text set by the picker. Switch on with tvint 1 needs
			// role, account and password. Otherwise only the base fields are needed. Every branch
			// still requires registflag before calling nextregister.
			if (sw_unreceiving.open == 1 && tvint == 0) {
				if(TextUtils.isEmpty(info_edittext_one.getText().toString())){
					ToastAlone.showToast(this, getResources().getString(R.string.info_one),Toast.LENGTH_SHORT);
					break;
				}
				if(TextUtils.isEmpty(info_edittext_two.getText().toString())){
					ToastAlone.showToast(this, getResources().getString(R.string.info_two),Toast.LENGTH_SHORT);
					break;
				}
				if(TextUtils.isEmpty(info_textview_three.getText().toString())){
					ToastAlone.showToast(this, getResources().getString(R.string.info_three),Toast.LENGTH_SHORT);
					break;
				}
				if(TextUtils.isEmpty(info_edittext_four.getText().toString())){
					ToastAlone.showToast(this, getResources().getString(R.string.info_four),Toast.LENGTH_SHORT);
					break;
				}
				if(registflag==false){
					ToastAlone.showToast(this, getResources().getString(R.string.info_seven),Toast.LENGTH_SHORT);
					break;
				}
				nextregister();
			}else if (sw_unreceiving.open == 1 && tvint == 1) {
				//账号
				if(TextUtils.isEmpty(tv_account_role.getText().toString())){
					// Role text is only filled by showBankDialogForAccout, so it stays empty until
					// a role is picked.
					ToastAlone.showToast(this, "账号绑定角色不能为空",Toast.LENGTH_SHORT);
					break;
				}
				if(TextUtils.isEmpty(et_account_accountno.getText().toString())){
					ToastAlone.showToast(this, "绑定账号不能为空",Toast.LENGTH_SHORT);
					break;
				}
				if(TextUtils.isEmpty(et_account_pass.getText().toString())){
					ToastAlone.showToast(this, "绑定密码不能为空",Toast.LENGTH_SHORT);
					break;
				}
				if(registflag==false){
					ToastAlone.showToast(this, getResources().getString(R.string.info_seven),Toast.LENGTH_SHORT);
					break;
				}
				nextregister();
			}else {
				if(registflag==false){
					ToastAlone.showToast(this, getResources().getString(R.string.info_seven),Toast.LENGTH_SHORT);
					break;
				}
				nextregister();
			}
			break;
		}
	}
	/**
	 * 按钮操作数据请求时使用
	 */
	private void nextregister() {

		// Called before any field is read.
		DateUtils.getContinuousClick();
		phoneName = register_phone.getText().toString();
		// Both passwords are trimmed before comparison, so "abc " and "abc" count as equal; both
		// must be non-empty.
		String newPassword = new_password.getText().toString().trim();
		String configPassword =config_Password.getText().toString().trim();
		if (newPassword.equals(configPassword)&&!TextUtils.isEmpty(newPassword)
				&&!TextUtils.isEmpty(configPassword)) {
			String validaty = validaty_code.getText().toString().trim();
			// Registration is sent only when the trimmed typed code equals the code the server
			// returned. The password sent is the value DateUtils.getMD5 gives for the confirmed
			// password.
			if(validaty.equals(verifyCode)){
				new GetRegisterInfoTask(RegisterActivity.this, phoneName, DateUtils.getMD5(configPassword)).execute();
			}else {
				ToastAlone.showToast(this, getResources().getString(R.string.center_verification_code_error),Toast.LENGTH_SHORT);
			}
		}else {
			// On a mismatch both password fields are cleared before the dialog appears, so the
			// user must retype both.
			new_password.setText(null);
			config_Password.setText(null);
			// The shared dialog field holds this popup; its button dismisses it and resets the
			// field to null.
			dialog = DialogUtil.getInstance().getPopDialog(RegisterActivity.this, 0, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog = null;
				}
			}, getResources().getString(R.string.center_password_different));
			dialog.show();
		}

	}
	/* 获取短信验证码 */
	class GetMessageTask extends IssAsyncTask<String, String, VerifyCodeBean> {
		private String phone;

		public GetMessageTask(Activity context, String phone) {
			super(context);
			this.phone = phone;
		}

		@Override
		protected VerifyCodeBean doInBackground(String... params) {
			VerifyCodeBean bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(RegisterActivity.this).getValidationCode(g.toJson(map));
			} catch (HttpRequestException e) {
				// Each failure leaves bean null and puts a user-facing message into the inherited
				// exception field, which onPostExecute checks first.
				exception = getResources().getString(R.string.exception_network);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				System.out.println("6666666666666");
				e.printStackTrace();
				exception = getResources().getString(R.string.exception_timeout);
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
			try {
				// A stored error message wins over any result. Otherwise the code is read from
				// result.getData(); if that data is null the call throws, and the catch shows the
				// JSON error toast.
				if (exception != null) {
					ToastAlone.showToast(RegisterActivity.this,exception, Toast.LENGTH_SHORT);
				} else if (result != null) {
					verifyCode = result.getData().getVerifycode();
				} else if (result == null) {
					ToastAlone.showToast(RegisterActivity.this, getResources().getString(R.string.exception_json), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(RegisterActivity.this, getResources().getString(R.string.exception_json), Toast.LENGTH_SHORT);
			}
		}

	}
	/*
	 * 注册异步类,点击注册按钮
	 */
	class GetRegisterInfoTask extends IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {
		private String userName;
		private String loginPassword;
		private Activity context;

		public GetRegisterInfoTask(Activity context, String userName, String loginPassword) {
			super(context);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.context = context;
		}

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... params) {
			IssBaseData<UserInfoBean> bean = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// platform, username, loginPassword and deviceType are sent in every mode; the
				// branches below add fields only when the switch is on.
				map.put("platform", "1");
				map.put("username", userName); // 用户名
				map.put("loginPassword", loginPassword); // 登录密码
				map.put("deviceType", "android");
				// Student mode sends the invitation code, the student name, the relation number
				// from betweentype and the guardian name. studentPassword is the trimmed
				// confirmation text as typed, not the hashed value.
				if (sw_unreceiving.open == 1 && tvint == 0) {
					map.put("invCode", info_edittext_one.getText().toString());//邀请码
					map.put("verifyType", "1");//验证方式
					map.put("type", "JY");
					map.put("studentName", info_edittext_two.getText().toString());
					map.put("studentRelation", betweentype);//亲属关系：1->父亲,2->母亲,3->其他监护人
					map.put("guardianName", info_edittext_four.getText().toString());
					map.put("studentPassword", config_Password.getText().toString().trim());
				}else if (sw_unreceiving.open == 1 && tvint == 1) {
					// Maps the role text to verifyType: "家长" gives "2", "老师" gives "4", and
					// anything else gives "3". The picker only offers these three, and an empty
					// role is rejected in onClick, so "3" is reached for "学生".
					if ("家长".equals(tv_account_role.getText().toString())) {
						map.put("verifyType", "2");//账号角色

					}else if ("老师".equals(tv_account_role.getText().toString())) {
						map.put("verifyType", "4");//账号角色

					}else{
						map.put("verifyType", "3");//账号角色
					}
					map.put("type", "JY");
					map.put("educationName", et_account_accountno.getText().toString());
					map.put("educationPassport", et_account_pass.getText().toString());
				}
				Gson g = new Gson();
				bean = IssNetLib.getInstance(RegisterActivity.this).getUserInfoBean(g.toJson(map),true);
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
		protected void onPreExecute() {
			super.onPreExecute();
			// 加载进度条
			DialogManager.getInstance().createLoadingDialog(RegisterActivity.this, "").show();

		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			// 取消进度条
			DialogManager.getInstance().cancelDialog();
			// Success needs a non-null result with errcode 0; a failed request leaves result null,
			// which falls to the network-error toast at the end.
			if (result != null && result.errcode == 0) {
				// 成功，保存个人信息并记住账号密码
				result.data.save();
				phoneName = register_phone.getText().toString();
				String newPassword = new_password.getText().toString().trim();
				// The stored account is the phone number used for registration, and the stored
				// password is the trimmed text of new_password, not the hashed value sent to the
				// server.
				SharedPreferencesUtil.getInstance(RegisterActivity.this).setLoginAccount("account", userName);
				SharedPreferencesUtil.getInstance(RegisterActivity.this).setLoginAccount("password",newPassword);
				MobclickAgent.onEvent(RegisterActivity.this, "registNum");//友盟【用户注册完成】
				Intent intent = new Intent("REGISTERACTION");
				// Limiting the broadcast to this package keeps other apps from receiving the user
				// name and password extras.
				intent.setPackage(getPackageName());
				intent.putExtra("userName", userName);
				intent.putExtra("loginPassword",new_password.getText().toString().trim());
				context.sendBroadcast(intent);
				// Uses the shared dialog field; tapping its button dismisses it and then finishes
				// the activity.
				dialog = DialogUtil.getInstance().getPopDialog(context, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
						finish();
					}
				}, "注册成功");
				dialog.show();
			} else if (result != null) {
				// 提示错误信息
				ToastAlone.showToast(RegisterActivity.this, result.errmsg, Toast.LENGTH_SHORT);
			} else {
				// Also reached when doInBackground caught an exception, because bean stays null;
				// the specific message in exception is not shown on this path.
				ToastAlone.showToast(RegisterActivity.this, getResources().getString(R.string.exception_network),Toast.LENGTH_SHORT);
			}

		}
	}
	/**
	 * Drives the code button's countdown text and clickability while the started timer runs.
	 */
	class TimeCount extends CountDownTimer { // 设置发送短信按钮倒计时
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the button clickable again so a new code can be requested.
			bt_register_code.setText("重新验证");
			bt_register_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disables the button on every tick and shows whole seconds left, by integer division:
			// 42 500 ms shows "42秒".
			bt_register_code.setClickable(false);
			bt_register_code.setText(millisUntilFinished / 1000 + "秒");

		}
	}
	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String phoneNmae = register_phone.getText().toString();
			String validatyCode = validaty_code.getText().toString().trim();
			String newPassword = new_password.getText().toString().trim();
			String configPassword =config_Password.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNmae)
					&&!TextUtils.isEmpty(validatyCode)
					&&!TextUtils.isEmpty(newPassword)
					&&!TextUtils.isEmpty(configPassword)) {
				finshButton.setFocusableInTouchMode(false);
				finshButton.setBackground(getResources().getDrawable(R.drawable.selector_button_query));
			}else {
				finshButton.setFocusableInTouchMode(true);
				finshButton.setBackground(getResources().getDrawable(R.drawable.gray_background_frame));
			}
		}
	}
	/**
	 * 学生注册
	 * 显示亲属关系选择dialog，选中后填入并记录关系类型
	 */
	private void showBankDialog(){
		// Uses the shared dialog layout to list three relations; picking one writes its text into
		// info_textview_three and its number into betweentype.
		View textviews = LayoutInflater.from(this).inflate(R.layout.dialog_seclet_bankcard, null);
		TextView title_text = (TextView) textviews.findViewById(R.id.title_text);
		title_text.setText("选择");

		ListView select_bankcard_list = (ListView) textviews.findViewById(R.id.select_bankcard_list);
		listdata = new ArrayList<String>(); 
		listdata.add("父亲");
		listdata.add("母亲");
		listdata.add("其他监护人");
		PopAddBankListAdapter adapter = new PopAddBankListAdapter(listdata,this);

		select_bankcard_list.setAdapter(adapter);
		//listview的item点击事件，显示选中项并关闭dialog
		select_bankcard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				info_textview_three.setText(listdata.get(position));
				// Position is 0-based, so adding 1 gives the numbers sent as studentRelation:
				// picking position 1, "母亲", stores "2".
				betweentype = (position +1 ) + "";
				// The list is released after a pick; the next open builds a fresh one, so the null
				// never reaches a later read.
				listdata.clear();
				listdata = null;
				dialogtext.dismiss();
			}
		});

		// dialogtext is shared with the account-role picker, and the item handler dismisses
		// whichever dialog was opened last.
		dialogtext = new Dialog(RegisterActivity.this,R.style.textDialogStyle);
		dialogtext.setContentView(textviews);
		dialogtext.setCanceledOnTouchOutside(true);
		dialogtext.show();
		//超过八项时，占屏幕三分之二高度
		if (listdata.size() > 8) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int highly = dm.heightPixels;
			WindowManager.LayoutParams params = dialogtext.getWindow().getAttributes();
			params.height = (highly * 2 / 3);
			dialogtext.getWindow().setAttributes(params);
		}
	}
	/**
	 * 账号绑定
	 * 显示账号角色选择dialog，选中后填入
	 */
	private void showBankDialogForAccout(){
		View textviews = LayoutInflater.from(this).inflate(R.layout.dialog_seclet_bankcard, null);
		TextView title_text = (TextView) textviews.findViewById(R.id.title_text);
		title_text.setText("选择");

		ListView select_bankcard_list = (ListView) textviews.findViewById(R.id.select_bankcard_list);
		listdataForAccount = new ArrayList<String>(); 
		listdataForAccount.add("家长");
		listdataForAccount.add("老师");
		listdataForAccount.add("学生");
		PopAddBankListAdapter adapter = new PopAddBankListAdapter(listdataForAccount,this);
		select_bankcard_list.setAdapter(adapter);
		//listview的item点击事件，显示选中项并关闭dialog
		select_bankcard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The role text set here is the only input used later to choose verifyType, so the
				// list entries must match the strings compared there.
				tv_account_role.setText(listdataForAccount.get(position));
				listdataForAccount.clear();
				listdataForAccount = null;
				dialogtext.dismiss();
			}
		});

		dialogtext = new Dialog(this,R.style.textDialogStyle);
		dialogtext.setContentView(textviews);
		dialogtext.setCanceledOnTouchOutside(true);
		dialogtext.show();
		//超过八项时，占屏幕三分之二高度
		if (listdataForAccount.size() > 8) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int highly = dm.heightPixels;
			WindowManager.LayoutParams params = dialogtext.getWindow().getAttributes();
			params.height = (highly * 2 / 3);
			dialogtext.getWindow().setAttributes(params);
		}
	}


	/**
	 *  处理学生注册/账号绑定标签的切换
	 * @param todayPic
	 * @param colorId
	 * @param tomorrowPic
	 * @param tomorrowColorId
	 */
	private void setNavigationSwitch(int todayPic, int colorId,
			int tomorrowPic, int tomorrowColorId) {
		tv_today.setBackgroundDrawable(getResources().getDrawable(todayPic));
		tv_today.setTextColor(getResources().getColor(colorId));
		tv_tomorrow.setBackgroundDrawable(getResources().getDrawable(tomorrowPic));
		tv_tomorrow.setTextColor(getResources().getColor(tomorrowColorId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period of the screen is counted once.
		MobclickAgent.onPageStart("userRegister");//进入注册界面页面统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page period opened in onResume under the same name, which must match for the
		// pair to be counted.
		MobclickAgent.onPageEnd("userRegister");//跳到其他界面时页面统计
	}
}
