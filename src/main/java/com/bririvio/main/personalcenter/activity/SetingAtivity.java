/*
 * Settings screen that shows the installed version and the size of a cached html folder. Its taps
 * lead to login-gated pages, a share popup, the guide screen, a cache dialog and a version check.
 * The version check runs updateVersionTask on its own thread pool and sends the current version to
 * the server. If the reply's data.state is true, it offers an update dialog whose download button
 * hands the URL to UpdateService. downloadUpdateFile streams a file to FileUtil.updateFile and
 * reports progress through sendMsg to the main-thread handler, which moves the progress bar, shows
 * error toasts or launches the package installer. The shared dialog field ties things together:
 * onClick dismisses it, and the update task ignores its reply while it is showing.
 */
package com.bririvio.main.personalcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iss.httpclient.core.HttpRequestException;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import net.gartalia.activity.BootstrapPageActivity;
import com.bririvio.main.common.bean.UserInfoBean;
import com.bririvio.main.common.service.UpdateService;
import com.bririvio.main.net.IssAsyncTask;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.bean.UpdateInfo;
import com.bririvio.main.personalcenter.utils.UpdateInfoService;
import com.bririvio.main.tools.DialogManager;
import com.bririvio.main.tools.DialogUtil;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.FolderSizeUntils;
import com.bririvio.main.tools.PixelSwitchUtil;
import com.bririvio.main.tools.SharePopupWindow;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 设置页面
 * 
 */
public class SetingAtivity extends TitleActivity implements View.OnClickListener {

	private AlertDialog alertDialog;
	private TextView tv;
	private ProgressBar pb;
	private UpdateInfo versionInfo;
	private DialogUtil dialogUtil;
	private Dialog dialog = null;
	private static String down_url;
	private boolean isok = false;
	private TextView clear;
	private String aPKPATHIMAGE;
	private UMSocialService mController;
	private ImageView iaview;
	private UpdateInfoService infoService;
	private String version;
	private UserInfoBean userInfo;

	/**
	 * These are the message codes the handler understands. The handler also accepts -1 for an
	 * error toast and 2 for installing the downloaded file.
	 */
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
	}

	@Override
	protected void initView() {
		// This is the folder whose size appears in the clear label: the external storage root,
		// then the package name, then html.
		aPKPATHIMAGE = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/html";
		findViewById(R.id.bt_message).setVisibility(View.GONE);// 隐藏右上角按钮
		TextView middle_content = (TextView) findViewById(R.id.tv_middle_content);
		middle_content.setText(getResources().getString(R.string.seting));
		dialogUtil = DialogUtil.getInstance();
		clear = (TextView) findViewById(R.id.clear);
		findViewById(R.id.rl_third_login).setOnClickListener(this);
		TextView versionNumber = (TextView) findViewById(R.id.tv_version_number);
		// The version is looked up for this hard-coded package name. If the lookup throws, the
		// label falls back to "v4.0".
		String pName = "com.bririvio.main";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "4.0";
		}
		versionNumber.setText("v" + version);

		findViewById(R.id.rl_third_login).setOnClickListener(this);

		File file = new File(aPKPATHIMAGE);
		// The folder size is computed once here and formatted by FolderSizeUntils for display.
		long folderSize = FolderSizeUntils.getFolderSize(file);
		String formatSize = FolderSizeUntils.getFormatSize(folderSize);
		clear.setText(formatSize);

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		findViewById(R.id.ll_updata_versions).setOnClickListener(this);
		iaview = (ImageView) findViewById(R.id.bt_back_arrow);
		iaview.setOnClickListener(this);
		findViewById(R.id.rl_help_feedback).setOnClickListener(this);
		findViewById(R.id.rl_about_us).setOnClickListener(this);
		findViewById(R.id.rl_recommend_friend).setOnClickListener(this);
		findViewById(R.id.rl_newbie_guide).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first stored UserInfoBean is treated as the signed-in user. With no rows, userInfo
		// keeps whatever it held before. While it is null, the third-login and feedback items open
		// LoginActivity instead.
		List<UserInfoBean> list = DataSupport.findAll(UserInfoBean.class);
		if (list.size() > 0) {
			userInfo = list.get(0);
		}
	}

	@Override
	public void onClick(View v) {
		String content = "";
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.rl_third_login:
			if (userInfo != null) {
				setSkipData(ThirdLogin.class);
			} else {
				setSkipData(LoginActivity.class);
			}
			break;
		case R.id.rl_newbie_guide:
			Intent intent = new Intent(this, BootstrapPageActivity.class);
			intent.putExtra("boot", "boot");
			startActivity(intent);
			break;
		case R.id.rl_recommend_friend:
			
			//友盟统计分享次数
		    MobclickAgent.onEvent(this, "recommendFriend");
			
			// The share popup is anchored to iaview, the back-arrow image, so setListener must
			// have run before this tap can be handled.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			SharePopupWindow sharepop = new SharePopupWindow(SetingAtivity.this, iaview, mController, "智慧昆山app",
					"买车票、坐公交、看路况、查违章、购影票、享优惠…智慧昆山APP全搞定，更多功能等着你",
					"http://files.example:9530/group1/M00/02/32/wKgKblZgBKeAAhPvAABjBPhR8kM709.jpg",
					"http://app.example:89/app_install/app", 1);
			sharepop.showPopupWindoW();
			break;
		case R.id.ll_clear_cache:
			showCacheDialog();
			break;
		case R.id.ll_updata_versions:
			
			updateVersion();
			
			break;
		case R.id.rl_help_feedback:
			if (userInfo != null) {
				setSkipData(FeedbackActivity.class);
			} else {
				setSkipData(LoginActivity.class);
			}
			break;
		case R.id.rl_about_us:
			// 跳转到关于我们
			setSkipData(AboutUsActivty.class);
			break;
		case R.id.apk_updata_cancel:
			alertDialog.dismiss();
			break;
		case R.id.apk_cache_cancel:
			alertDialog.dismiss();
			break;
		// Dismisses the alert and then shows the cache-cleared popup. The popup is stored in
		// dialog so the tv_dialog_finsh case can close it.
		case R.id.apk_cache_config:
			alertDialog.dismiss();
			content = "缓存清除成功";
			dialog = dialogUtil.getPopDialog(this, 0, this, content);
			dialog.show();
			break;
		case R.id.tv_dialog_finsh:
			if (dialog != null) {
				dialog.dismiss();
			}
		default:
			break;
		}

	}

	// 跳转的方法
	private <T> void setSkipData(Class<T> clazz) {

		PixelSwitchUtil.setIntent(SetingAtivity.this, clazz, null, false);
	}

	// 清理缓存的Dialog实现
	private void showCacheDialog() {
		String content = "缓存清除成功";
		// The popup is kept in the shared dialog field. That lets onClick's tv_dialog_finsh case
		// dismiss it, and it makes updateVersionTask skip its reply while the popup is still
		// showing.
		dialog = dialogUtil.getPopDialog(SetingAtivity.this, 0, SetingAtivity.this, content);
		dialog.show();
	}

	/**
	 * 版本更新
	 */
	public void updateVersion() {
		// Each call creates a new cached thread pool instead of using AsyncTask's default serial
		// executor, so the check is not queued behind other tasks.
		new updateVersionTask(this).executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Connect and read timeouts in milliseconds, 10 seconds each.
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * Percentage step between successive progress messages.
	 */
	private static final int down_step_custom = 3;

	/**
	 * 得到更新文件
	 */
	@Override
	public double downloadUpdateFile(String down_url) throws Exception {
		// FileUtil.createFile is called with the app name before writing; the stream below writes
		// to FileUtil.updateFile.
		FileUtil.createFile("bririvioMain");
		int down_step = down_step_custom;// 提示step
		double downloadCount = 0;
		int updateCount = 0;
		// 获取下载文件的URl
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// getContentLength returns -1 when the server sends no length. In that case the percentage
		// below is negative, so only the first progress message is sent.
		double totalSize = (double) httpURLConnection.getContentLength();
		// A 404 throws before any stream is opened, so an existing update file is left untouched.
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = httpURLConnection.getInputStream();
			outputStream = new FileOutputStream(FileUtil.updateFile.toString(), false);// 文件存在则覆盖掉
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readsize);
				downloadCount += readsize;// 时时获取下载到的大小
				// Worked example with totalSize 100000 and a step of 3: the first 1024-byte chunk
				// always sends 3. Chunks 2 to 5 stay below 3% + 3. Chunk 6 reaches 6144 bytes
				// (6.1%), so updateCount becomes 6 and 6 is sent. Each chunk advances the count by
				// at most one step.
				if (updateCount == 0 || (downloadCount * 100 / totalSize - down_step) >= updateCount) {
					updateCount += down_step;
					// 更新进度
					sendMsg(DOWN_OK, updateCount);

				}
			}
		} finally {
			// Errors while closing the input are only printed, so the output is still closed.
			// disconnect sits in an inner finally, so it runs even if closing the output throws.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} finally {
				httpURLConnection.disconnect();
			}
		}

		// Returns the number of bytes written, as a double.
		return downloadCount;

	}

	// 发送消息
	private void sendMsg(int flag, int c) {
		// Routing through handler lets the download run on a worker thread while the progress bar
		// is updated on the main thread.
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler.sendMessage(msg);
	}

	// 接收消息
	private Handler handler = new Handler() {
		// 处理消息的函数
		@Override
		public void handleMessage(android.os.Message msg) {
			// The handler is built with the no-argument constructor during field initialization,
			// so it runs on the looper of the thread that creates the activity. Messages are
			// skipped if that thread is interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case DOWN_OK:
					// 获取进度条，改变当前的进度值
					pb.setProgress(msg.arg1);
					break;
				case -1:
					String error = msg.getData().getString("error");
					// The text comes from the message's data bundle under "error". Duration 1 is
					// Toast.LENGTH_LONG.
					Toast.makeText(SetingAtivity.this, error, 1).show();
					break;
				case 2:
					//安装APK
					Uri uri = Uri.fromFile(FileUtil.updateFile);
					// Opens FileUtil.updateFile with ACTION_VIEW and the package-archive MIME
					// type. NEW_TASK is added before the activity starts.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(intent);
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * doInBackground returns the raw JSON reply, or null after any exception. In that case the
	 * inherited exception field holds a message and the loading dialog is closed.
	 */
	class updateVersionTask extends IssAsyncTask<String, String, String> {
		private Activity activity;

		public updateVersionTask(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The request body is {"type":"android","version":...}, where version is the
				// installed versionName or "4.0" if the lookup fails.
				map.put("type", "android");
				String pName = "com.bririvio.main";
				String version;
				try {
					PackageInfo pinfo = getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
					version = pinfo.versionName;
				} catch (Exception e) {
					e.printStackTrace();
					version = "4.0";
				}
				map.put("version", version);
				Gson g = new Gson();
				json = IssNetLib.getInstance(activity).getUpdateVerison(g.toJson(map));
			} catch (HttpRequestException e) {
				// Each catch closes the loading dialog and records a message for the user. The
				// last catch uses a fixed "request failed" string.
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
				exception = "请求失败";
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 请求失败时没有返回内容
			if (result == null) {
				return;
			}
			Log.e("cc", result);
			// The reply is acted on only while no dialog from this screen is showing, so an open
			// cache or update popup prevents a second one.
			if (dialog == null || !dialog.isShowing()) {
				try {
					JSONObject obj = new JSONObject(result);

					JSONObject data = obj.optJSONObject("data");
					if (data == null) {
						return;
					}
					final String Sverison = data.optString("version");
					final String url = data.optString("url");
					final String updateContent = data.optString("updateContent");
					// optBoolean returns false for a missing key, so anything but state true gives
					// the "already the latest version" toast.
					if(data.optBoolean("state"))
					{
						dialog = DialogUtil.getInstance().addUpdateDialog(SetingAtivity.this, new View.OnClickListener() {
	
											@Override
											public void onClick(View v) {
												// Declining stores the server's version string
												// through setLocalVerison before the dialog closes.
												dialog.dismiss();
												SharedPreferencesUtil.getInstance().setLocalVerison(Sverison);
											}
										}, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// 启动下载更新服务
												Intent intent = new Intent(SetingAtivity.this, UpdateService.class);
												// The download is handed to UpdateService with the
												// app name and the url from the reply;
												// downloadUpdateFile is not called here.
												intent.putExtra("Key_App_Name", "bririvioMain");
												intent.putExtra("Key_Down_Url", url);
												startService(intent);
												dialog.dismiss();
											}
										}, updateContent);
						dialog.show();
					}else
					{
						Toast.makeText(SetingAtivity.this, "该版本是最新版本", Toast.LENGTH_SHORT).show();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}
}
