/*
 * Runs a third-party login in stages. setThreeSidesLogin asks a ShareSDK platform for its user,
 * and that platform's callbacks each wrap the outcome in a Message whose arg1 holds a code, passed
 * to handleMessage through UIHandler. On success handleMessage starts GetThirdPartyInfo, which
 * sends the platform's user id, icon and name to the server. An accepted reply saves the user name
 * and reports to the ThirdParty callback, so setThirdParty must be called first.
 */
package com.bririvio.main.personalcenter.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.R;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 功能说明：第三方登录
 */
public class ThreeSidesLoginUtils implements PlatformActionListener, Handler.Callback {

	private Activity activity;
	/**
	 * Login kind recorded by setThreeSidesLogin; handleMessage starts the server login only for
	 * values 1, 2 or 3, and any other value makes a successful authorization do nothing further.
	 */
	private int flag;
	/**
	 * Receiver of a successful login; onPostExecute calls it without a null check.
	 */
	private ThirdParty thirdParty;

	/**
	 * 第三方登录
	 */
	public ThreeSidesLoginUtils(Activity activity) {
		this.activity = activity;
		ShareSDK.initSDK(activity);
	}

	/**
	 * @param loginEnum
	 * @param loginName
	 */
	public void setThreeSidesLogin(int loginEnum,String loginName) {
		System.out.println("显示dialog11111111111111");
		DialogManager.getInstance().createLoadingDialog(activity, "正在登录...")
				.show();
		Platform weixinfd = ShareSDK.getPlatform(loginName);
		weixinfd.setPlatformActionListener(this);// 设置事件回调
		// The listener is set before showUser so the result of this request reaches onComplete,
		// onError or onCancel.
		weixinfd.showUser(null);
		weixinfd.SSOSetting(false);
		flag = loginEnum;
	}
	
	public void removeAccount(String loginName){
		Platform platform = ShareSDK.getPlatform(loginName);
		platform.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);
	}
	
	public boolean isAuthorized(String authorizationName){
		Platform platform = ShareSDK.getPlatform(authorizationName);
		return platform.isAuthValid();
	}

	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		// arg1 codes are 1 for complete, 2 for error and 3 for cancel, and handleMessage switches
		// on them; arg2 keeps the action and obj the platform.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
		// 清除授权信息
		palt.removeAccount();
	}


	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
		// Unlike onComplete, the error and cancel paths clear the platform's account after queuing
		// the message.
		palt.removeAccount();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The user fields are read from the platform's stored data before the switch, so they are
		// fetched for error and cancel codes too but are only used on code 1.
		Platform plat = (Platform) msg.obj;
		final String userId = plat.getDb().getUserId();
		final String url = plat.getDb().getUserIcon();
		final String nickname = plat.getDb().getUserName();
		
		
		DialogManager.getInstance().cancelDialog();
		Log.e("threeLogin", "msg:" + msg.arg1);
		switch (msg.arg1) {
			case 1:
				// Each of the three flag values builds the same GetThirdPartyInfo request from the
				// platform's user id, icon and name.
				switch (flag) {
					case 1:
						this.new GetThirdPartyInfo(activity, userId,
												DateUtils.getMD5("111111"),url,nickname)
								.execute();
						break;
					
					case 2:
						this.new GetThirdPartyInfo(activity, userId,
												DateUtils.getMD5("111111"),url,nickname)
								.execute();
						break;
					
					case 3:
						this.new GetThirdPartyInfo(activity, userId,
												DateUtils.getMD5("111111"),url,nickname)
								.execute();
						break;
					
				}
				break;
			case 2:
				DialogManager.getInstance().cancelDialog();
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				DialogManager.getInstance().cancelDialog();
				Toast.makeText(activity, "取消登录", Toast.LENGTH_SHORT).show();
				break;

		}
		return false;
	}

	/**
	 * 功能说明：获取第三方数据，登录。
	 */
	class GetThirdPartyInfo extends IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {
		private String userName;
		private String loginPassword;
		private String url;
		private String nickname;

		public GetThirdPartyInfo(Activity act, String userName, String loginPassword,String url,String nickname) {
			super(act);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.url = url;
			this.nickname = nickname;
		}

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... arg0) {
			IssBaseData<UserInfoBean> bean = null;
			try {
				// Fields are sent as one JSON object string built by Gson, and platform is always
				// "1" here.
				Map<String, String> map = new HashMap<String, String>();
				map.put("platform", "1");
				map.put("username", userName);
				map.put("loginPassword", loginPassword);
				map.put("headImgUrl", url);
				map.put("nickname", nickname);
				Gson g = new Gson();
				bean = IssNetLib.getInstance(activity).getUserInfoBean(
						g.toJson(map), true);
			} catch (HttpRequestException e) {
				// Each catch leaves bean null and stores a message in the inherited exception
				// field, picking the JSON text only for JSONException and the network text
				// otherwise.
				exception = activity.getResources().getString(
						R.string.exception_network);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			} catch (JSONException e) {
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_json);
			} catch (Exception e) {
				e.printStackTrace();
				exception = activity.getResources().getString(
						R.string.exception_network);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			// Code 0 and the one named already-registered reply are both treated as a successful
			// login: the user name is stored under the "user" key and ThirdPartyFinsh gets flag
			// "1".
			if (null != result && 0 == result.errcode) {
				SharedPreferencesUtil.getInstance().setString("user", userName);
				thirdParty.ThirdPartyFinsh("1",result);
			}else if(null !=result){
				if("此用户名已注册，请更换".equals(result.errmsg)){
					SharedPreferencesUtil.getInstance().setString("user", userName);
					thirdParty.ThirdPartyFinsh("1",result);
				} else {
					ToastAlone.showToast(activity, result.errmsg, Toast.LENGTH_SHORT);
				}
			} else {
				// A null result means doInBackground returned no bean, so the generic network
				// message is shown.
				ToastAlone.showToast(activity, activity.getResources().getString(R.string.exception_network), Toast.LENGTH_SHORT);
			}
		}

	}
	
	/**
	 * 功能说明：第三方登录完成
	 */
	public interface ThirdParty{
		/**
		 * 第三方登录完成
		 */
		public void ThirdPartyFinsh(String flag,IssBaseData<UserInfoBean> result);
	}

	public void setThirdParty(ThirdParty thirdParty) {
		this.thirdParty = thirdParty;
	}
	
}
