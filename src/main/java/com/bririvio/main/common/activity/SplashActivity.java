/*
 * Runs the launch screen: on a first start or a database-version change it seeds the module table,
 * copies and unzips bundled asset archives and stores a module list, then goes on to login and
 * advertising. Three extraction threads each raise one of the flags one, two and three, and a
 * watcher thread spins until all three are set, then messages handle, whose handleMessage calls
 * MustToDo on the main thread. MustToDo may start a saved-credential login (GetUserInfoTask) and
 * always starts GetadvertisingTask. isFinished works as a two-party join, so whichever task
 * finishes last calls loginaction. loginaction shows the advert image for one second or opens
 * MainActivity at once.
 */
package com.bririvio.main.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.iss.imageloader.core.DisplayImageOptions;
import com.iss.imageloader.core.ImageLoader;
import com.iss.imageloader.core.assist.FailReason;
import com.iss.imageloader.core.listener.ImageLoadingListener;
import com.iss.view.common.ToastAlone;
import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.common.bean.IssBaseData;
import com.bririvio.main.common.bean.ModuleBean;
import com.bririvio.main.common.bean.ModuleBeanItem;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.activity.LoginActivity;
import com.bririvio.main.personalcenter.utils.DateUtils;
import com.bririvio.main.personalcenter.utils.ZipUtil1;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 启动界面.
 * 
 */
public class SplashActivity extends TitleActivity {

	private DisplayImageOptions options;
	private ImageView splashlayout;
	/**
	 * Each flag is set by one extraction thread in InitDefaultModel and polled by the watcher
	 * thread; volatile makes those writes visible to the polling thread.
	 */
	private volatile boolean one, two, three;
	/**
	 * Hidden until an advert image has loaded; tapping it skips the one-second advert delay.
	 */
	private TextView tvSkip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Must be created before setDefaultModel, which fills it; the reverse order would throw a
		// NullPointerException.
		version = new HashMap<String, Integer>();
		setDefaultModel();
		options = new DisplayImageOptions.Builder().build();
		splashlayout = (ImageView) findViewById(R.id.splashlayout);
		tvSkip = (TextView) findViewById(R.id.tv_splash_skip);
		tvSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the pending r keeps satrMain from starting MainActivity a second time
				// after this click has already started it.
				handle.removeCallbacks(r);
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});

		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.openActivityDurationTrack(false);
		AnalyticsConfig.enableEncrypt(true);

		// An empty module table means nothing has been seeded yet, so the fixed entry is saved and
		// the assets are extracted before MustToDo runs.
		if (DataSupport.findAll(ModuleBeanItem.class).size() == 0) {
			// Busy-waits with yield until all three extraction threads report done; the message
			// number is not read, because handle calls MustToDo for any message.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (!one || !two || !three)
						Thread.yield();
					handle.sendEmptyMessage(1);
					Log.e("cc", "解压全部结束！！！！！！！！！！！！ no new db");
				}
			}).start();
			// A fixed "添加" entry with module and sort id 1009, always shown, is saved before the
			// list stored by readModelJsonFromAssert.
			ModuleBeanItem bean = new ModuleBeanItem();
			bean.setType("1");
			bean.setIsShow(1);
			bean.setClient_show(1);
			bean.setModuleId(1009);
			bean.setSortId(1009);
			bean.setName("添加");
			bean.setLastName("添加");
			bean.save();
			InitDefaultModel();

		} else {
			// Reached only when rows exist; the flag is cleared before the rebuild so one process
			// rebuilds the table at most once, then every old row is deleted and the table is
			// seeded exactly as on a first start.
			if (DataSupport.findAll(ModuleBeanItem.class).size() > 0
					&& AppContext.isNewDbVersion == true) {

				AppContext.isNewDbVersion = false;
				List<ModuleBeanItem> itemList = DataSupport
						.findAll(ModuleBeanItem.class);
				for (int i = 0; i < itemList.size(); i++) {
					itemList.get(i).delete();

				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						while (!one || !two || !three)
							Thread.yield();
						handle.sendEmptyMessage(1);
						Log.e("cc", "解压全部结束！！！！！！！！！！！！new db");
					}
				}).start();
				ModuleBeanItem bean = new ModuleBeanItem();
				bean.setType("1");
				bean.setIsShow(1);
				bean.setClient_show(1);
				bean.setModuleId(1009);
				bean.setSortId(1009);
				bean.setName("添加");
				bean.setLastName("添加");
				bean.save();
				InitDefaultModel();
			} else
				MustToDo();
		}

	}

	@Override
	protected void onResume() {
		// When the "checkbok" preference is false, every stored UserInfoBean row is deleted on
		// each resume, before the analytics resume call.
		Boolean check = SharedPreferencesUtil.getInstance().getBooleanType(
				"checkbok");
		if (check == false) {
			List<UserInfoBean> userInfo = DataSupport
					.findAll(UserInfoBean.class);
			for (int i = 0; i < userInfo.size(); i++) {

				userInfo.get(i).delete();

			}

		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void initData() {
	}

	private String advertisingPicUrl = "";
	private String advertisingUrl = "";

	/**
	 * An empty advertisingPicUrl (no advert, or GetadvertisingTask failed) goes straight to
	 * MainActivity. Otherwise the image is loaded into splashlayout: on failure MainActivity
	 * starts at once, and on success the skip text appears and r is posted to run after 1000 ms.
	 */
	private void loginaction() {
		if (TextUtils.isEmpty(advertisingPicUrl)) {
			satrMain();
		} else {

			com.iss.imageloader.core.ImageLoader.getInstance().displayImage(
					advertisingPicUrl, splashlayout,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							satrMain();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							tvSkip.setVisibility(View.VISIBLE);
							handle.postDelayed(r, 1000);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	/**
	 * Posted by loginaction and removed by the skip button; running it starts MainActivity.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			satrMain();
		}
	};

	/**
	 * finish() removes the splash screen from the back stack, so Back from MainActivity does not
	 * return here.
	 */
	private void satrMain() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
	}

	/**
	 * With loginaction "1" and a non-empty stored account and password, both tasks start with
	 * isFinished false, so the second to finish calls loginaction. Every other case resets
	 * loginaction to "0" and sets isFinished true first, so the advertising task alone calls
	 * loginaction.
	 */
	public void MustToDo() {

		String loginAction = SharedPreferencesUtil.getInstance(
				SplashActivity.this).getLoginAction("loginaction");
		if (loginAction != null && loginAction.equals("1")) {
			String strAccount = SharedPreferencesUtil
					.getInstance(SplashActivity.this).getLoginAccount(
							"account");
			String strPassword = SharedPreferencesUtil
					.getInstance(SplashActivity.this).getLoginAccount(
							"password");

			if (strAccount == null || strPassword == null
					|| strAccount.equals("") || strPassword.equals("")) {
				SharedPreferencesUtil.getInstance(SplashActivity.this)
						.setLoginAction("loginaction", "0");
				isFinished = true;
				new GetadvertisingTask(SplashActivity.this).execute();
			} else {
				// The stored password is hashed with DateUtils.getMD5 before it is sent.
				new GetUserInfoTask(SplashActivity.this, strAccount,
						DateUtils.getMD5(strPassword)).execute();
				new GetadvertisingTask(SplashActivity.this).execute();
			}
		} else {
			SharedPreferencesUtil.getInstance(SplashActivity.this)
					.setLoginAction("loginaction", "0");
			isFinished = true;
			new GetadvertisingTask(SplashActivity.this).execute();
		}
	}

	/**
	 * Splits the asset archives over three threads. The second thread also stores the module list
	 * after its own archives are done, so its flag is raised only after that list is saved.
	 * WriteZipToSd and readModelJsonFromAssert catch their own exceptions, so a missing asset or a
	 * failed request still lets each thread reach its flag.
	 */
	public void InitDefaultModel() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				WriteZipToSd("weather.zip");
				WriteZipToSd("Bulletin.zip");
				WriteZipToSd("convenient.zip");
				WriteZipToSd("BUS.zip");
				WriteZipToSd("SJKS.zip");
				WriteZipToSd("zhjt.zip");
				one = true;
			}
		}).start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				WriteZipToSd("edu.zip");
				WriteZipToSd("homePage.zip");
				WriteZipToSd("minsheng.zip");
				WriteZipToSd("public.zip");
				WriteZipToSd("bicycle.zip");
				readModelJsonFromAssert();
				two = true;

			}
		}).start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				WriteZipToSd("qiche.zip");
				WriteZipToSd("shoucang.zip");
				WriteZipToSd("taxi.zip");
				WriteZipToSd("weizhang.zip");
				WriteZipToSd("zixun.zip");

				three = true;

			}
		}).start();
	}

	/**
	 * Taken from AppContext.htmlCachePath when the activity is constructed; the archives are
	 * copied into this directory and extracted into the same path.
	 */
	String dirPath = AppContext.htmlCachePath;
	ExecutorService exe = Executors.newFixedThreadPool(10);
	/**
	 * Built on the main thread during construction, so handleMessage, and thus MustToDo and the
	 * AsyncTasks it starts, run on the UI thread.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			MustToDo();
		}

	};

	/**
	 * Copies the named asset byte for byte to dirPath/name, creating the directory if needed, then
	 * extracts it with ZipUtil1.unZip. If open throws, for example when no such asset exists, the
	 * trace is printed and nothing is written or extracted.
	 */
	public void WriteZipToSd(String name) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = getResources().getAssets().open(name);
			if (inputStream != null) {
				File file = new File(dirPath);
				if (!file.exists()) {
					file.mkdirs();
				}

				fileOutputStream = new FileOutputStream(dirPath + "/" + name);
				byte[] buffer = new byte[512];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// count bytes actually read.
				while ((count = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}

				fileOutputStream.flush();
				fileOutputStream.close();
				inputStream.close();
				System.out.println("success");
				ZipUtil1.unZip(dirPath + "/" + name, AppContext.htmlCachePath);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the streams when an exception skips the explicit closes
			// above.
			closeQuietly(fileOutputStream);
			closeQuietly(inputStream);
		}
	}

	/**
	 * Swallows a close failure by printing it, so cleanup in finally cannot throw out of
	 * WriteZipToSd.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the module list from IssNetLib.getSucModuleBean with the JSON body {"platform":"1"}
	 * and saves each returned item with its sortId and moduleId set to its server id.
	 */
	public void readModelJsonFromAssert() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("platform", "1");
			Gson g = new Gson();
			ModuleBean bean = IssNetLib.getInstance(this).getSucModuleBean(
					g.toJson(map));
			if (bean != null) {
				ModuleBean.ModuleBeanData data = bean.getData();
				List<ModuleBeanItem> list = data.getItems();
				for (int i = 0; i < list.size(); i++) {
					Log.e("cc",list.get(i).getLastName()+":"+list.get(i).getVersion());
					// Names in defaultModel get client_show 1, others 0, and the version comes
					// from the version map with a fallback of 1 or 0. For example, "教育" becomes
					// client_show 1 with version 19, "打车" client_show 0 with version 4, and a name
					// in neither collection client_show 0 with version 0.
					if (defaultModel.contains(list.get(i).getLastName())) {
						list.get(i).setSortId(list.get(i).getId());
						list.get(i).setClient_show(1);
						list.get(i).setModuleId(list.get(i).getId());
						if(version.get(list.get(i).getLastName()) != null){
							list.get(i).setVersion(version.get(list.get(i).getLastName()));
						}
						else{
							list.get(i).setVersion(1);
						}
						list.get(i).save();
					} else {
						list.get(i).setSortId(list.get(i).getId());
						list.get(i).setClient_show(0);
						list.get(i).setModuleId(list.get(i).getId());
						if(version.get(list.get(i).getLastName()) != null){
							list.get(i).setVersion(version.get(list.get(i).getLastName()));
						}
						else
						{
							list.get(i).setVersion(0);
						}
						list.get(i).save();
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a null data or item list, only prints and shows a toast;
			// items saved before the failure stay saved.
			e.printStackTrace();
			ToastAlone.showToast(SplashActivity.this, "模块下载失败", 0);

		}

	}

	/**
	 * Item names that readModelJsonFromAssert marks as shown (client_show 1).
	 */
	private List<String> defaultModel = new ArrayList<String>();
	/**
	 * Version numbers keyed by item name; names missing here get the default version in
	 * readModelJsonFromAssert.
	 */
	HashMap<String, Integer> version;

	public void setDefaultModel() {
		defaultModel.add("便民查询");
		defaultModel.add("民声");
		defaultModel.add("头条");
		defaultModel.add("教育");
		defaultModel.add("交通");
		version.put("便民查询", 7);
		version.put("打车", 4);
		version.put("民声", 7);
		version.put("违章", 3);
		version.put("头条", 6);
		version.put("自行车", 16);
		version.put("公交车", 22);
		version.put("公共", 6);
		version.put("天气", 13);
		version.put("公告", 2);
		version.put("活动", 516);
		version.put("汽车票", 1);
		version.put("教育", 19);
		version.put("数据昆山", 10);
		version.put("收藏", 3);
		version.put("交通", 1);

	}

	/**
	 * Holds the tags from a successful login and is passed to JPushInterface.setTags. The
	 * LinkedHashSet drops duplicates and keeps their order.
	 */
	Set<String> tagSet = new LinkedHashSet<String>();
	/**
	 * Join flag between GetUserInfoTask and GetadvertisingTask. Both change it only in
	 * onPostExecute on the main thread, so the first finisher sets it and the second calls
	 * loginaction.
	 */
	private Boolean isFinished = false;

	/**
	 * Logs in with the saved account and hashed password, then records the session and registers
	 * push alias and tags.
	 */
	class GetUserInfoTask extends
			IssAsyncTask<String, String, IssBaseData<UserInfoBean>> {
		private String userName;
		private String loginPassword;

		private Activity activity;

		public GetUserInfoTask(Activity activity, String userName,
				String loginPassword) {
			super(activity);
			this.userName = userName;
			this.loginPassword = loginPassword;
			this.activity = activity;
		}

		@Override
		protected IssBaseData<UserInfoBean> doInBackground(String... params) {
			// Stays null when any exception is caught; the exception field then holds a network or
			// JSON error message for onPostExecute.
			IssBaseData<UserInfoBean> userInfoBean = null;
			try {
				// 调用自己的接口
				String logintype = SharedPreferencesUtil.getInstance()
						.getLoginType("logintype");
				Map<String, String> map = new HashMap<String, String>();
				map.put("platform", "1");
				map.put("username", userName);
				map.put("loginPassword", loginPassword);

				// 百度id
				map.put("baiduuid",
						SharedPreferencesUtil.getInstance().getString("baiduId"));
				map.put("channeid",
						SharedPreferencesUtil.getInstance().getString("channelId"));
				// The type field is sent only for the login types "WX", "XL" and "QQ".
				if (logintype.equals("WX") || logintype.equals("XL")
						|| logintype.equals("QQ")) {
					map.put("type", logintype);
				}
				Gson g = new Gson();
				userInfoBean = IssNetLib.getInstance(activity).getUserInfoBean(
						g.toJson(map), false);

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

			return userInfoBean;
		}

		@Override
		protected void onPostExecute(IssBaseData<UserInfoBean> result) {
			super.onPostExecute(result);
			// The join runs before the result is handled, so loginaction may already have started
			// the next screen while the session data below is still being stored.
			if (isFinished) {
				loginaction();
			} else
				isFinished = true;
			// A caught exception clears auto-login. Otherwise a non-null result first sets
			// loginaction to "1", and an errcode other than 0 resets it to "0".
			if (exception != null) {
				SharedPreferencesUtil.getInstance(SplashActivity.this)
						.setLoginAction("loginaction", "0");
				System.out.println("登录失败");
			} else if (result != null) {
				System.out.println("登录成功");
				SharedPreferencesUtil.getInstance(SplashActivity.this)
						.setLoginAction("loginaction", "1");
				// On success the user id is stored, the user row is saved,
				// AppContext.loginlistener is told with false, and push is initialised and resumed
				// before the alias is set to the user id.
				if (result.errcode == 0) {

					SharedPreferencesUtil.getInstance(SplashActivity.this)
							.setUserInfoId("userId", result.data.getUserId());
					result.data.save();
					LoginActivity.Loginsess listener = AppContext.loginlistener;
					if (listener != null) {
						listener.setData(false);
					}

					JPushInterface.init(getApplicationContext());
					JPushInterface.resumePush(getApplicationContext());

					System.out.println("result.data.getUserId()===="
							+ result.data.getUserId());
					JPushInterface.setAlias(SplashActivity.this,
							result.data.getUserId(), new TagAliasCallback() {

								@Override
								public void gotResult(int arg0, String arg1,
										Set<String> arg2) {

								}
							});
					// Tags from the result are added before setTags. With none, setTags is still
					// called with tagSet as it stands, which may be empty.
					if (result.data.getTag() != null
							&& result.data.getTag().length > 0) {
						for (int i = 0; i < result.data.getTag().length; i++) {
							tagSet.add(result.data.getTag()[i]);
						}
						JPushInterface.setTags(SplashActivity.this, tagSet,
								null);

					} else {
						JPushInterface.setTags(SplashActivity.this, tagSet,
								null);
					}
				} else {
					SharedPreferencesUtil.getInstance(SplashActivity.this)
							.setLoginAction("loginaction", "0");
				}

			}
		}
	}

	/**
	 * Fetches the advert description and stores its picture and target URLs for loginaction.
	 */
	class GetadvertisingTask extends IssAsyncTask<String, String, String> {

		private Activity activity;

		public GetadvertisingTask(Activity activity) {
			super(activity);
			this.activity = activity;

		}

		@Override
		protected String doInBackground(String... params) {
			// "exception" marks a failure. It is also the initial value, so an exception from the
			// generic catch leaves it unchanged.
			String advertising = "exception";
			try {
				// 调用接口
				Map<String, String> map = new HashMap<String, String>();
				map.put("platform", "1");
				Gson g = new Gson();
				advertising = IssNetLib.getInstance(activity)
						.getAdvertisinginfo(g.toJson(map));

			} catch (IOException e) {
				advertising = "exception";
				e.printStackTrace();
			} catch (JSONException e) {
				advertising = "exception";
				e.printStackTrace();
			} catch (HttpRequestException e) {
				advertising = "exception";
				e.printStackTrace();
			} catch (Exception e) {

			}

			return advertising;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a non-empty, non-failure reply whose errcode is "0" sets the URLs. Any other
			// reply leaves advertisingPicUrl empty, so loginaction goes straight to MainActivity.
			if (result != null && !result.equals("")
					&& !result.equals("exception")) {

				try {
					JSONObject obj = new JSONObject(result);
					String errcode = obj.getString("errcode");
					if (errcode != null && errcode.equals("0")) {
						JSONObject dataObj = obj.getJSONObject("data");
						advertisingPicUrl = dataObj
								.getString("advertisingPicUrl");
						advertisingUrl = dataObj.getString("advertisingUrl");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs even when parsing failed, so the splash screen always moves on once both sides
			// of the join are done.
			if (isFinished) {
				loginaction();
			} else
				isFinished = true;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Shows a loading dialog, does nothing in the background and returns "", then dismisses the
	 * dialog and calls MustToDo on the main thread.
	 */
	class GetDefualtZipFromAsssert extends IssAsyncTask<String, String, String> {

		public GetDefualtZipFromAsssert(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogManager.getInstance()
					.createLoadingDialog(SplashActivity.this, "").show();
		}

		@Override
		protected String doInBackground(String... params) {

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			DialogManager.getInstance().cancelDialog();
			MustToDo();

		}

	}
}
