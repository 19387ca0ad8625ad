/*
 * Lets the user bind or change the account's phone number: they type a number, request an SMS
 * code, and the code the server returns is stored in verify and compared locally before
 * BindPhoneTask sends the binding request. A switch adds an optional extra form with two tabs
 * (tvint 0 for the info form with a relation picker, tvint 1 for the account form with a role
 * picker), and BindPhoneTask reads the switch, tab and field values when it runs to choose which
 * extra keys to send. When the screen is opened with a non-empty threeRloginbind extra, leaving by
 * the back arrow or back key logs the user out by deleting the stored UserInfoBean rows and
 * setting loginaction to "0". A successful bind in that case sets loginaction to "1", finishes
 * LoginActivity and broadcasts LOGIN_SUCCEED.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.adapter.PopAddBankListAdapter;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.SucceedBean;
import com.bririvio.main.personalcenter.bean.VerifyCodeBean;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.traffic.view.SwitchImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * 修改/绑定手机
 */
public class BindPhoneNameActivity extends TitleActivity implements
		View.OnClickListener {

	/** 绑定成功提示Dialog **/
	private Dialog dialog;

	/** 电话 */
	private EditText phoneNumber;

	/** 验证码 */
	private EditText verificationCode;

	/** 验证码获取 */
	private Button validationButton;

	/**
	 * Created in initData and started on every accepted code request; onDestroy cancels it so its
	 * ticks stop touching the button once the screen is torn down.
	 */
	private TimeCount timeCount;

	/**
	 * Holds the code that GetValidationTask received from the server, and nextaction compares the
	 * typed code against it; it starts empty, so no non-empty input matches until a code has
	 * arrived.
	 */
	private String verify = "";
	
	private RelativeLayout re_accout_role;
	
	/**账号绑定角色*/
	private TextView tv_account_role;
	/**账号绑定*/
	private EditText et_account_accountno;
	/**账号绑定密码*/
	private EditText et_account_pass;
	
	/**账户绑定布局*/
	private LinearLayout info_layout_accout;
	
	/**
	 * Its public open field equal to 1 means the extra form is on; onClick and BindPhoneTask read
	 * it together with tvint to decide which fields to check and send.
	 */
	private SwitchImageView sw_unreceiving;
	
	/**
	 * Role options for the account picker; rebuilt each time that dialog opens and set to null
	 * once a role is chosen.
	 */
	private ArrayList<String> listdataForAccount = null;
	
	/**
	 * Tab bar for the two extra forms, shown only while the switch is on.
	 */
	private LinearLayout bind_title_layout;
	
	private LinearLayout info_layout;
	private TextView tv_today;
	private TextView tv_tomorrow;
	private TextView info_layout_one;
	private TextView info_layout_second;
	private RelativeLayout info_relativelayout_three;
	private RelativeLayout info_relativelayout_four;
	private EditText info_edittext_one;
	private EditText info_edittext_two;
	private EditText info_edittext_two_copy;
	private TextView info_textview_three;
	private EditText info_edittext_four;
	
	/**
	 * 0 selects the info form tab and 1 selects the account tab; turning the switch on resets it
	 * to 0.
	 */
	private int tvint = 0;
	
	/**
	 * 1-based index of the chosen relation as text, e.g. picking "父亲" at position 0 gives "1";
	 * sent as studentRelation and stays empty until something is picked.
	 */
	private String betweentype = "";
	
	/**
	 * Relation options for the info picker; rebuilt on each open and set to null after a pick.
	 */
	private ArrayList<String> listdata = null;
	
	/**
	 * Shared by both picker dialogs; it holds whichever one was opened last, and that dialog's
	 * item click dismisses it.
	 */
	private Dialog dialogtext;
	
	/**
	 * Intent extra; a non-null, non-empty value marks the third-party login flow, in which backing
	 * out logs out and success completes the login.
	 */
	private String threeRloginbind = "";
	
	/**
	 * First stored user row, or null when none exist; BindPhoneTask writes the new phone into it
	 * on success.
	 */
	private UserInfoBean userInfo;
	
	/**
	 * All stored user rows, kept so that logging out can delete each one.
	 */
	List<UserInfoBean> userInofList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView's findViewById calls, which would otherwise
		// return null.
		setContentView(R.layout.layout_bind_phonename);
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
		info_layout_accout = (LinearLayout) findViewById(R.id.info_layout_accout);
		et_account_accountno = (EditText) findViewById(R.id.et_account_accountno);
		et_account_pass = (EditText) findViewById(R.id.et_account_pass);
		tv_account_role = (TextView) findViewById(R.id.tv_account_role);
		re_accout_role = (RelativeLayout) findViewById(R.id.re_account_role);
		re_accout_role.setOnClickListener(this);
		
		// Hides the title bar's message button on this screen.
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources()
				.getString(R.string.center_bine_phone));
		phoneNumber = (EditText) findViewById(R.id.et_bind_phone_number);
		verificationCode = (EditText) findViewById(R.id.validaty_code_content);
		validationButton = (Button) findViewById(R.id.bt_bind_validation);

		sw_unreceiving = (SwitchImageView) findViewById(R.id.sw_unreceiving);
		
		bind_title_layout = (LinearLayout) findViewById(R.id.bind_title_layout);
		
		info_layout = (LinearLayout) findViewById(R.id.info_layout);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
		info_layout_one = (TextView) findViewById(R.id.info_layout_one);
		info_layout_second = (TextView) findViewById(R.id.info_layout_second);
		info_relativelayout_three = (RelativeLayout) findViewById(R.id.info_relativelayout_three);
		info_relativelayout_four = (RelativeLayout) findViewById(R.id.info_relativelayout_four);
		info_edittext_one = (EditText) findViewById(R.id.info_edittext_one);
		info_edittext_two = (EditText) findViewById(R.id.info_edittext_two);
		info_edittext_two_copy = (EditText) findViewById(R.id.info_edittext_two_copy);
		info_textview_three = (TextView) findViewById(R.id.info_textview_three);
		info_edittext_four = (EditText) findViewById(R.id.info_edittext_four);
		
		// Turning the switch on resets to the first tab and shows the tab bar and info form;
		// turning it off hides both forms, so only the phone and code remain.
		sw_unreceiving.setOnChangeListener(new SwitchImageView.OnChangeListener() {

			@Override
			public void onChange(boolean state) {
				if(state == true) 
				{
					tvint = 0;
					setNavigationSwitch(R.drawable.today_press,R.color.color_white,R.drawable.tomorrow,R.color.color_blue);
					bind_title_layout.setVisibility(View.VISIBLE);
					info_layout.setVisibility(View.VISIBLE);
					// The account form stays hidden when switching on because the first tab is the
					// active one.
					info_layout_accout.setVisibility(View.GONE);
				}else{
					bind_title_layout.setVisibility(View.GONE);
					info_layout.setVisibility(View.GONE);
					info_layout_accout.setVisibility(View.GONE);
				}
			}
		});

		tv_today.setOnClickListener(this);
		tv_tomorrow.setOnClickListener(this);
		info_relativelayout_three.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Null when the extra is absent, which is why every check on it tests both null and empty.
		threeRloginbind = getIntent().getStringExtra("threeRloginbind");
		// 60000 ms total with a 1000 ms interval, so the button text counts down once a second for
		// about a minute.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		// Only the first row is used as the current user; the list is kept whole for deletion on
		// logout.
		userInofList = DataSupport.findAll(UserInfoBean.class); //用户基本信息
		if(userInofList.size() != 0){
			userInfo = userInofList.get(0);
		}
	}

	@Override
	protected void setListener() {
		validationButton.setOnClickListener(this);
		findViewById(R.id.tv_bind_phone_finsh).setOnClickListener(this);
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch and trimmed so surrounding spaces do not fail the format
		// check.
		String phoneName = phoneNumber.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			
			// Only in the third-party flow: leaving resets loginaction to "0" and deletes userInfo
			// and every listed row, so abandoning the bind leaves no stored logged-in user.
			if(threeRloginbind!=null && !threeRloginbind.equals("")){
				if(userInfo != null){
					System.out.println("退出登录111111111111111");
					SharedPreferencesUtil.getInstance(this).setLoginAction("loginaction", "0");
					userInfo.delete();
					userInfo=null;
					if(userInofList!=null && userInofList.size()>0){
						for(int k=0;k<userInofList.size();k++){
							UserInfoBean bean =userInofList.get(k);
							bean.delete();
						}
					}
				}	
			}			
			finish();
			break;
		case R.id.tv_today:
			tvint = 0;
			setNavigationSwitch(R.drawable.today_press,R.color.color_white,R.drawable.tomorrow,R.color.color_blue);
			info_layout.setVisibility(View.VISIBLE);
			info_layout_accout.setVisibility(View.GONE);
			break;
		case R.id.tv_tomorrow:
			tvint = 1;
			setNavigationSwitch(R.drawable.today,R.color.color_blue,R.drawable.tomorrow_press,R.color.color_white);
			info_layout.setVisibility(View.GONE);
			info_layout_accout.setVisibility(View.VISIBLE);
			break;
		// Opens the relation picker that fills info_textview_three and betweentype.
		case R.id.info_relativelayout_three:
			 showBankDialog();
			
			break;
			
		case R.id.re_account_role:
			showBankDialogForAccout();
			break;
		case R.id.bt_bind_validation:
			// The number must pass DateUtils' format check and be non-empty; the timer starts
			// before the request so its ticks keep the button unclickable while waiting.
			if (DateUtils.JudgePhoneName(phoneName)
					&& !TextUtils.isEmpty(phoneName)) {
				timeCount.start();
				new GetValidationTask(this, phoneName).execute();
			} else {
				ToastAlone.showToast(this, "手机号错误", 0);
			}
			break;
		// The code must be non-empty; then, depending on the switch and tab, the extra fields are
		// checked before nextaction runs.
		case R.id.tv_bind_phone_finsh:
			String verification = verificationCode.getText().toString().trim();
			System.out.println("phoneName==="+phoneName);
			System.out.println("verification==="+verification);
			if (verification == null) {
				ToastAlone.showToast(this, "请输入验证码", 0);
			} else if (verification.equals("")) {
				ToastAlone.showToast(this, "请输入验证码", 0);
			} else {
				// Switch on with the first tab: the four info fields are checked in order, and the
				// first empty one shows its own message and stops the submit.
				if(sw_unreceiving.open==1 && tvint==0){
					if(info_edittext_one.getText().toString() == null || info_edittext_one.getText().toString().trim().equals("")){
						ToastAlone.showToast(this, getResources().getString(R.string.info_one), 0);
					}else if(info_edittext_two.getText().toString() == null || info_edittext_two.getText().toString().trim().equals("")){
						ToastAlone.showToast(this, getResources().getString(R.string.info_two), 0);
					}else if(info_textview_three.getText().toString() == null || info_textview_three.getText().toString().trim().equals("")){
						ToastAlone.showToast(this, getResources().getString(R.string.info_three), 0);
					}else if(info_edittext_four.getText().toString() == null || info_edittext_four.getText().toString().trim().equals("")){
						ToastAlone.showToast(this, getResources().getString(R.string.info_four), 0);
					}else{
						nextaction(verification,phoneName);
					}
				}else{
					// Switch on with the second tab: role, account and password must all be
					// non-empty.
					if(sw_unreceiving.open==1 && tvint==1){
						if(TextUtils.isEmpty(tv_account_role.getText().toString())){
							ToastAlone.showToast(this, "账号绑定角色不能为空", 0);
						}else if(TextUtils.isEmpty(et_account_accountno.getText().toString())){
							ToastAlone.showToast(this, "绑定账号不能为空", 0);
						}else if(TextUtils.isEmpty(et_account_pass.getText().toString())){
							ToastAlone.showToast(this, "绑定密码不能为空", 0);
						}else{
							nextaction(verification,phoneName);
						}
					}else{
						// Switch off: only the phone and code are needed.
						nextaction(verification,phoneName);
					}
				}
			}
			break;
		}

	}

	/**
	 * 下一步操作
	 * @param verification
	 */
	private void nextaction(String verification,String phoneName){
		// Compares against the last code the server returned; on a mismatch only a toast is shown
		// and nothing is sent. The phone is checked again because the field may have changed after
		// the code was requested.
		if (verify.equals(verification)) {
			if (DateUtils.JudgePhoneName(phoneName)
					&& !TextUtils.isEmpty(verification)) {
				//修改绑定手机号
				DialogManager.getInstance().createLoadingDialog(this, "").show();
				// The user id comes from SharedPreferences, not from userInfo.
				new BindPhoneTask(this, SharedPreferencesUtil.getInstance(this).getUserInfoId("userId"),
						phoneName,verification).execute();
			}
		} else {
			ToastAlone.showToast(this, "验证码输入错误", 0);
		}
	}
	
	/**
	 * Builds a three-option relation list in the shared list-dialog layout; a click writes the
	 * label into info_textview_three and the index into betweentype, then clears the list and
	 * closes the dialog.
	 */
	private void showBankDialog() {
		View textviews = LayoutInflater.from(this).inflate(
				R.layout.dialog_seclet_bankcard, null);
		
		
		TextView title_text =(TextView) textviews.findViewById(R.id.title_text);
		title_text.setText("选择");
		ListView select_bankcard_list = (ListView) textviews
				.findViewById(R.id.select_bankcard_list);
		// Rebuilt on every call because the click handler sets it to null.
		listdata = new ArrayList<String>();
		listdata.add("父亲");
		listdata.add("母亲");
		listdata.add("其他");
		
		PopAddBankListAdapter adapter = new PopAddBankListAdapter(listdata,this);
		select_bankcard_list.setAdapter(adapter);
		select_bankcard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				info_textview_three.setText(listdata.get(position));
				// Evaluated left to right as (position+1)+"", so position 2 ("其他") gives "3", not
				// "21".
				betweentype = position+1+"";
				listdata.clear();
				listdata = null;
				dialogtext.dismiss();
			}
		});

		dialogtext = new Dialog(this,R.style.textDialogStyle);
		dialogtext.setContentView(textviews);
		dialogtext.setCanceledOnTouchOutside(true);
		dialogtext.show();
		// With the fixed three entries this branch is not taken; it would cap the dialog at two
		// thirds of the screen height, e.g. 1920 px gives 1280 px.
		if(listdata.size()>8){
			DisplayMetrics dm;
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			int highly = dm.heightPixels;
			android.view.WindowManager.LayoutParams params = dialogtext.getWindow().getAttributes();
			params.height =highly*2/3;
			dialogtext.getWindow().setAttributes(params);
		}

	}
	
	/**
	 * Same dialog as showBankDialog but for the account role; it sets only the label, which
	 * BindPhoneTask later maps to verifyType.
	 */
	private void showBankDialogForAccout() {
		View textviews = LayoutInflater.from(this).inflate(
				R.layout.dialog_seclet_bankcard, null);
		
		
		TextView title_text =(TextView) textviews.findViewById(R.id.title_text);
		title_text.setText("选择");
		ListView select_bankcard_list = (ListView) textviews
				.findViewById(R.id.select_bankcard_list);
		listdataForAccount = new ArrayList<String>();
		listdataForAccount.add("家长");
		listdataForAccount.add("老师");
		listdataForAccount.add("学生");
		
		PopAddBankListAdapter adapter = new PopAddBankListAdapter(listdataForAccount,this);
		select_bankcard_list.setAdapter(adapter);
		select_bankcard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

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
		// Not taken with three entries; caps the height at two thirds of the screen in the same
		// way.
		if(listdataForAccount.size()>8){
			DisplayMetrics dm;
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			int highly = dm.heightPixels;
			android.view.WindowManager.LayoutParams params = dialogtext.getWindow().getAttributes();
			params.height =highly*2/3;
			dialogtext.getWindow().setAttributes(params);
		}

	}
	
	/**
	 * 切换导航栏两个标签的背景与文字颜色
	 */
	private void setNavigationSwitch(int todayPic,int colorId,int tomorrowPic,int tomorrowColorId) {
		// The first drawable and colour go to tv_today and the second pair to tv_tomorrow; callers
		// give the selected tab the pressed drawable and white text.
		tv_today.setBackgroundDrawable(getResources().getDrawable(todayPic));
		tv_today.setTextColor(getResources().getColor(colorId));
		tv_tomorrow.setBackgroundDrawable(getResources().getDrawable(tomorrowPic));
		tv_tomorrow.setTextColor(getResources().getColor(tomorrowColorId));
	}
	
	
	/**
	 * 发送登录成功广播
	 */
	private void SendBoradcast(){
		// Sent without extras once the third-party login has completed.
		Intent mIntent = new Intent( "LOGIN_SUCCEED" );
		sendBroadcast( mIntent );
	}
	
	/**
	 * 发送广播，通知更新手机号码
	 */
	private void SendBoradcast(String email){
		// The parameter carries the new phone number, sent under the "phonestr" extra.
		Intent mIntent = new Intent( "UPDATE_PHONE" );
		mIntent.putExtra("phonestr", email);
		sendBroadcast( mIntent );
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back arrow's logout for the third-party flow, finishes and
		// returns false; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(threeRloginbind!=null && !threeRloginbind.equals("")){
				if(userInfo != null){
					System.out.println("退出登录122222222222222222");
					userInfo.delete();
					if(userInofList!=null && userInofList.size()>0){
						for(int k=0;k<userInofList.size();k++){
							UserInfoBean bean =userInofList.get(k);
							bean.delete();
						}
					}
					SharedPreferencesUtil.getInstance(this).setLoginAction("loginaction", "0");
					userInfo=null;
				}
			}
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 获取验证码
	 */
	class GetValidationTask extends IssAsyncTask<String, String, VerifyCodeBean> {
		/**
		 * Sends the phone as the JSON {"phone": ...} built with Gson; any failure leaves result
		 * null and stores a readable message in the inherited exception field.
		 */
		private String phone;
		
		private Activity activity;

		public GetValidationTask(Activity context, String phone) {
			super(context);
			this.phone = phone;
			activity = context;
		}

		@Override
		protected VerifyCodeBean doInBackground(String... params) {
			VerifyCodeBean result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				Gson g = new Gson();
				result = IssNetLib.getInstance(activity).getValidationCode(g.toJson(map));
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
		protected void onPostExecute(VerifyCodeBean result) {
			super.onPostExecute(result);
			// On failure nothing more happens here than the superclass call, so verify keeps its
			// earlier value.
			if (exception != null) {
			} else {
				if (result != null) {
					// Overwrites any earlier code, so only the latest requested code is accepted
					// by nextaction.
					verify = result.getData().getVerifycode();
				} else if(result == null){
					ToastAlone.showToast(activity, getResources().getString(R.string.exception_json), 0);
				}
			}

		}
	}

	/**
	 * 第三方登陆绑定手机号
	 */
	class GetThirdBindPhoneNameTask extends
			IssAsyncTask<String, String, SucceedBean> {
		/**
		 * Sends userId, telphone and verifycode to getModifyUserInfo with mode 3, and shows a
		 * success dialog when errcode is 0.
		 */
		private String userId;
		private String telphone;
		private String verifycode;
		private Activity activity;

		public GetThirdBindPhoneNameTask(Activity context, String userId,
				String telphone, String verifycode) {
			super(context);
			this.userId = userId;
			this.telphone = telphone;
			this.verifycode = verifycode;
			activity = context;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("telphone", telphone);
				map.put("verifycode", verifycode);
				Gson g = new Gson();
				result = IssNetLib.getInstance(activity).getModifyUserInfo(g.toJson(map), 3);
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
			if (exception != null) {
			} else {
				// errcode 0 means success; any other value shows the server's errmsg.
				if (result != null && result.getErrcode() == 0) {
					PixelSwitchUtil.showDialog(activity, "绑定成功", true);
				} else {
					ToastAlone.showToast(activity, result.getErrmsg(), 0);
				}
			}

		}

	}

	/**
	 * 修改或绑定手机号
	 */
	class BindPhoneTask extends IssAsyncTask<String, String, SucceedBean> {
		/**
		 * Same request as GetThirdBindPhoneNameTask, plus extra keys taken from the extra form.
		 */
		private String userId;
		private String telphone;
		private String verifycode;
		private Activity activity;

		public BindPhoneTask(Activity context, String userId, String telphone,
				String verifycode) {
			super(context);
			this.userId = userId;
			this.telphone = telphone;
			this.verifycode = verifycode;
			activity = context;
		}

		@Override
		protected SucceedBean doInBackground(String... params) {
			SucceedBean result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("telphone", telphone);
				map.put("verifycode", verifycode);
				// Switch and tab state are read when the task runs, not when it is built. The
				// first tab adds invCode, studentName, studentRelation from betweentype,
				// guardianName, verifyType "1", type "JY" and a fixed studentPassword.
				if(sw_unreceiving.open==1 && tvint==0){
					map.put("invCode", info_edittext_one.getText().toString());
					map.put("verifyType", "1");
					map.put("type", "JY");
					map.put("studentName", info_edittext_two.getText().toString());
					map.put("studentRelation", betweentype);
					map.put("guardianName", info_edittext_four.getText().toString());
					map.put("studentPassword", "11111");
				}
				else if(sw_unreceiving.open==1 && tvint==1)
				{
					// Role label to verifyType: "家长" gives "2", "老师" gives "4", and anything else,
					// including "学生", gives "3".
					if(("家长").equals(tv_account_role.getText().toString())){
						map.put("verifyType", "2");
					}else if(("老师").equals(tv_account_role.getText().toString())){
						map.put("verifyType", "4");
					}else{
						map.put("verifyType", "3");
					}
					map.put("type", "JY");
					map.put("educationName", et_account_accountno.getText().toString());
					map.put("educationPassport", et_account_pass.getText().toString());
				}
				Gson g = new Gson();
				result = IssNetLib.getInstance(activity).getModifyUserInfo(g.toJson(map), 3);
			} catch (HttpRequestException e) {
				// Each catch closes the loading dialog; onPostExecute closes it again, so both
				// paths end with it dismissed.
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
			return result;
		}

		@Override
		protected void onPostExecute(SucceedBean result) {
			super.onPostExecute(result);
			if (exception != null) {
				DialogManager.getInstance().cancelDialog();
			} else {
				DialogManager.getInstance().cancelDialog();
				// On success the stored user's phone is updated and saved, UPDATE_PHONE is
				// broadcast and bindphone is written to preferences before the third-party steps.
				if (result != null && result.getErrcode() == 0) {
					
					userInfo.setTelphone(telphone);
					userInfo.save();
					//发送广播，通知更新手机号码
					SendBoradcast(telphone);					
					SharedPreferencesUtil.getInstance(BindPhoneNameActivity.this).setBindPhone("bindphone", telphone);					
					// Third-party flow only: marks login as done, then, if the static
					// LoginActivity instance exists, finishes it, notifies
					// AppContext.loginlistener with false and broadcasts LOGIN_SUCCEED.
					if(threeRloginbind!=null && !threeRloginbind.equals("")){
						//改写配置文件，表示登陆成功
						SharedPreferencesUtil.getInstance(BindPhoneNameActivity.this).setLoginAction("loginaction", "1");
						//关闭登陆页面
						if(LoginActivity.loginActivity!=null){
							LoginActivity.loginActivity.finish();
							LoginActivity.Loginsess listener = AppContext.loginlistener;
					    	if(listener != null)
					    	{
					    		listener.setData(false);
					    	}
					    	//发送广播
					    	SendBoradcast();							
						}	
					}	

					
					DialogManager.getInstance().cancelDialog();
					// Success popup; its button dismisses it, clears the field and closes this
					// screen.
					dialog = DialogUtil.getInstance().getPopDialog(BindPhoneNameActivity.this, 0, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							dialog = null;
							finish();
						}
					}, "绑定成功");
					dialog.show();
				} else {
					DialogManager.getInstance().cancelDialog();
					// Shows the server's errmsg, or the JSON error text when there is no result.
					ToastAlone.showToast(activity, result != null ? result.getErrmsg() : getResources().getString(R.string.exception_json),0);
				}
			}
		}
	}

	/**
	 * Each tick makes the code button unclickable and shows the remaining whole seconds; when time
	 * runs out it re-enables the button and shows "重新验证".
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			validationButton.setText("重新验证");
			validationButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			validationButton.setClickable(false);
			// Integer division drops the remainder, e.g. 45300 ms shows "45秒".
			validationButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
