/*
 * Runs the launch screen. On first install, or after an app version change, it rebuilds the local
 * module table and unpacked web files on worker threads; otherwise it loads user info and a splash
 * advert before closing. The first-launch and upgrade paths start a thread that spins on the
 * volatile flag one. That flag is set once InitDefaultModel's worker has unzipped public.zip and
 * saved the module rows; the spinning thread then sends message 1 to the main-thread handler,
 * which finishes the activity. The existing-install path posts message 2, which fetches the
 * advert; once its image loads, a countdown starts, and the countdown's end, the skip label or a
 * click on the advert ends the screen. User info, JPush alias and tags, and the cache config are
 * requested alongside, and the screen does not wait for them.
 */
package net.gartalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.net.IssNetLib;
import com.bririvio.main.personalcenter.utils.ZipUtil1;
import com.bririvio.main.tools.FileUtil;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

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
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.gartalia.AppConstants;
import net.gartalia.AppContext;
import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.bean.AdvertAndUpdateVersionBean;
import net.gartalia.bean.CacheDataBean;
import net.gartalia.bean.JpushTagsBean;
import net.gartalia.bean.NewModuleBean;
import net.gartalia.bean.NewModuleBeanItem;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

/**
 * 启动页
 */
public class SplashActivity extends TitleActivity {
    protected DisplayImageOptions options;
    private ImageView splashlayout;
    /**
     * Maps a module name to its preset version number. It is filled by setDefaultModel and read by
     * readModelJsonFromAssert, which gives any module missing here the version "0".
     */
    HashMap<String, Integer> version;
    private TextView tvSkip;
    private String title;
    /**
     * These advert fields are filled from the first advert in getAdvertAndUpdateVersion and later
     * read by the click handler set up in time().
     */
    protected int urlType;
    protected int close;
    protected String advertUrl = "";
    protected int id;
    String url;
    protected final String fileName = "cacheFile";
    /**
     * Collects push tags across queryTagsTask results. The LinkedHashSet drops duplicate tags and
     * keeps insertion order, and since nothing shown clears it, a retried query adds to tags
     * already held.
     */
    Set<String> tagSet = new LinkedHashSet<>();
    private List<String> defaultModel = new ArrayList<>();
    /**
     * This is where WriteZipToSd writes the copied zip; it starts out equal to htmlCachePath.
     */
    String dirPath = AppContext.htmlCachePath;
    ExecutorService exe = Executors.newFixedThreadPool(10);
    /**
     * Set to true by InitDefaultModel's worker after the unzip and module save, and polled by the
     * waiting thread in onCreate. It is volatile so the polling thread sees that write.
     */
    private volatile boolean one;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // KitKat and later first get a translucent status bar. Lollipop and later clear that flag
        // again and use a transparent, window-drawn status bar, so the splash image extends under
        // it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // 布局延伸到状态栏下方
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The version map must exist and be filled before InitDefaultModel starts, because its
        // worker thread reads it.
        version = new HashMap<String, Integer>();
        setDefaultModel();
        options = new DisplayImageOptions.Builder()
                .build();
        splashlayout = (ImageView) findViewById(R.id.splashlayout);
        tvSkip = (TextView) findViewById(R.id.tv_splash_skip);
        // Runs on every launch path, independent of the rest; its result is only written to
        // preferences.
        getCache();
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        // Holds the app version recorded at the last first launch or upgrade, which is compared
        // with the current version below.
        String Isfirst = SharedPreferencesUtil.getInstance(SplashActivity.this).getString("isNewVersion");

        // An empty module table is taken as a first launch; a fresh install has no rows yet.
        List<NewModuleBeanItem> list = DataSupport.findAll(NewModuleBeanItem.class);
        if (list.size() == 0) {//第一次启动
            // Records the current version so the next launch compares equal and goes to MustToDo.
            SharedPreferencesUtil.getInstance(SplashActivity.this).setString("isNewVersion", FileUtil.getappVersion(this));
            // When the Cordova file exists, cordova.js is deleted from the cache first; the copy
            // after this block runs in either case.
            if (FileUtil.fileIsExists(AppContext.CordovaFilePath)) {
                FileUtil.deleteforName(AppContext.htmlCachePath, "cordova.js");
                FileUtil.copyFile(this, AppContext.htmlCachePath);
            }
            FileUtil.copyFile(this, AppContext.htmlCachePath);
            // This waiter spins until one becomes true, then sends message 1 so the handler
            // finishes the activity on the main thread. A first launch therefore ends without
            // showing an advert.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (one) {
                            handle.sendEmptyMessage(1);
                            break;
                        }
                    }
                    Log.e("cc", "解压全部结束！！！！！！！！！！！！ no new db");
                }
            }).start();
            InitDefaultModel();
        } else {
            // An upgrade is detected when the stored version differs from the running one, for
            // example a stored "2.0" while running "2.1".
            if (list.size() > 0 && !Isfirst.equals(FileUtil.getappVersion(this))) {//更新版本
                SharedPreferencesUtil.getInstance(SplashActivity.this).setString("isNewVersion", FileUtil.getappVersion(this));
                // Deletes every module row so readModelJsonFromAssert can save fresh rows with the
                // preset versions.
                List<NewModuleBeanItem> listR = DataSupport.findAll(NewModuleBeanItem.class);
                for (int i = 0; i < listR.size(); i++) {
                    listR.get(i).delete();
                }
                // On this path the file copies run on the worker thread before it starts waiting
                // on one, whereas on the first-launch path they run on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtil.fileIsExists(AppContext.CordovaFilePath)) {
                            FileUtil.deleteforName(AppContext.htmlCachePath, "cordova.js");
                            FileUtil.copyFile(SplashActivity.this, AppContext.htmlCachePath);
                        }
                        FileUtil.copyFile(SplashActivity.this, AppContext.htmlCachePath);
                        while (true) {
                            if (one) {
                                handle.sendEmptyMessage(1);
                                break;
                            }
                        }
                        Log.e("cc", "解压全部结束！！！！！！！！！！！！new db");
                    }
                }).start();
                InitDefaultModel();
            } else {//已有db
                // Same version and an existing table: the module data is kept and the user and
                // advert flow runs.
                MustToDo();
            }
        }
    }

    /**
     * Posted with a one-second delay whenever no advert will be shown, so the splash stays visible
     * briefly before closing.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Posts advType 1, the platform and the app version. A request failure finishes at once; a
     * successful response uses only the first advert in the list.
     */
    public void getAdvertAndUpdateVersion() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("advType", "1");
        params.addBodyParameter("type", "android");
        params.addBodyParameter("version", FileUtil.getReviseAppVersion(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.appservice.example/home/getAdverts.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("www", "广告获取出问题啦");
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resultData) {
                final String results = resultData.result;
                Log.e("www", "results:" + results);
                final Gson gson = new Gson();
                try {
                    final AdvertAndUpdateVersionBean data = gson.fromJson(results, AdvertAndUpdateVersionBean.class);
                    // Needs code "0" and at least one advert. Any other response, or an exception
                    // while parsing or reading fields, ends in the delayed finish.
                    if (data.getCode().equals("0") && data.getData().getAdverts().size() > 0) {
                        id = data.getData().getAdverts().get(0).getId();
                        url = data.getData().getAdverts().get(0).getContUrl();
                        advertUrl = data.getData().getAdverts().get(0).getAdvertUrl();
                        urlType = data.getData().getAdverts().get(0).getUrlType();
                        close = data.getData().getAdverts().get(0).getIsClose();
                        title = data.getData().getAdverts().get(0).getTitle();

                        final String iconUrl = data.getData().getAdverts().get(0).getIconUrl();
                        final String describe = data.getData().getAdverts().get(0).getDescribe();
                        final String shareUrl = data.getData().getAdverts().get(0).getShareUrl();
                        final int time = data.getData().getAdverts().get(0).getShowTime();
                        // The countdown starts only after Glide has delivered the image, so the
                        // skip label and the timer appear together with the advert. An empty image
                        // URL falls back to the delayed finish.
                        if (url != null && !url.equals("")) {
                            Glide.with(SplashActivity.this)
                                    .load(url)
                                    .into(new ImageViewTarget<Drawable>(splashlayout) {
                                        @Override
                                        protected void setResource(Drawable resource) {
                                            splashlayout.setBackground(resource);
                                            time(time, data.getData().getAdverts().get(0).getId(), iconUrl, describe, shareUrl);
                                        }
                                    });
                        } else
                            handle.postDelayed(finishRunnable, 1000);
                    } else
                        handle.postDelayed(finishRunnable, 1000);
                } catch (Exception e) {
                    handle.postDelayed(finishRunnable, 1000);

                }
            }
        });
    }

    public void time(int time, final int id, final String iconUrl, final String describe, final String shareUrl) {
        // Total time is showTime seconds times 1000 ms, ticking every second. Integer division
        // gives the label, so 2400 ms left shows "2  跳过".
        CountDownTimer timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSkip.setText((millisUntilFinished / 1000) + "  跳过");
            }

            @Override
            public void onFinish() {
                satrMain();
            }
        };
        timer.start();
        tvSkip.setVisibility(View.VISIBLE);
        // Skipping cancels the timer first so its onFinish does not call satrMain a second time.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                satrMain();
            }
        });
        // The advert is clickable only when it has a target URL; otherwise clicks on the image are
        // disabled.
        if (advertUrl != null && !advertUrl.equals("")) {
            splashlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.onEvent(SplashActivity.this, "um_top_advertisement", "aid", id + "");
                    getAdvertNum(id);
                    // Finishing before startActivity still lets the web screen open; the splash is
                    // simply removed from the back stack.
                    finish();
                    Intent intent = new Intent(SplashActivity.this, WebIndexActivity.class);
                    // A URL containing a scheme separator is passed as WebHtml; any other value is
                    // passed as html.
                    if (advertUrl.contains("://")) {
                        intent.putExtra("WebHtml", advertUrl);
                    } else {
                        intent.putExtra("html", advertUrl);
                    }
                    intent.putExtra("title", title);
                    intent.putExtra("close", close);
                    // Fallbacks when the advert omits a field: describe falls back to the title,
                    // iconUrl to the advert image url, and shareUrl to advertUrl.
                    if (describe != null)
                        intent.putExtra("describe", describe);
                    else
                        intent.putExtra("describe", title);
                    if (iconUrl != null)
                        intent.putExtra("iconUrl", iconUrl);
                    else
                        intent.putExtra("iconUrl", url);
                    if (shareUrl != null)
                        intent.putExtra("shareUrl", shareUrl);
                    else
                        intent.putExtra("shareUrl", advertUrl);

                    SplashActivity.this.startActivity(intent);
                    // Cancelling here stops the countdown from calling satrMain again after
                    // navigation.
                    timer.cancel();
                }
            });
        } else {
            splashlayout.setClickable(false);
        }
    }

    /**
     * Reports an advert click by id. The response body is ignored, and a failure calls finish on
     * an activity that is already finishing.
     */
    public void getAdvertNum(int id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", String.valueOf(id));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.appservice.example/home/getAdvertNum.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resultData) {

            }
        });
    }

    /**
     * Built as a field during activity construction on the main thread, so its messages are
     * handled there. Message 1 finishes the screen and message 2 starts the advert request.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 2:
                    getAdvertAndUpdateVersion();
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page-duration tracking is done manually, because onCreate turned off automatic
        // activity duration tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Every advert exit path ends here, and it only finishes the splash.
     */
    private void satrMain() {
        finish();
    }

    /**
     * TitleActivity hooks; the splash does all its setup in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }

    private String TAG = "SplashActivity";

    /**
     * Asks the server to delete the push alias for uid. On success it sets the JPush alias to that
     * same uid again on the UI thread; a failure response is ignored.
     */
    private void delAliases(final String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("alias", uid);
        GartaliaHttpUtils.post(this, "https://user.appservice.example/push/delAliases.do", params, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String result) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JPushInterface.setAlias(SplashActivity.this, uid, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * Both branches post message 2 after 300 ms. When an openId is present, the user-info request
     * runs alongside and the advert does not wait for it.
     */
    public void MustToDo() {
        String openId = UserIdUtils.getInstence().getOpenId();
        if (openId != null) {
            getUserInfo(openId);
            handle.sendEmptyMessageDelayed(2, 300);
        } else {
            handle.sendEmptyMessageDelayed(2, 300);
        }
    }

    /**
     * A TreeMap keeps the parameters sorted by key. On success the response's data field becomes a
     * UserInfoBeanItem, saved or updated by user_id in the background. After that, JPush is
     * initialised and resumed, the alias is set to the user id, and the tag query starts with the
     * local time.
     */
    private void getUserInfo(String openId) {
        Map<String, String> params = new TreeMap<>();
        params.put("project", AppConstants.PROJECT);
        params.put("open_id", openId);
        GartaliaHttpUtils.post(this, "https://sso.appservice.example/v2/user/get", params, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String result) {
                // Runs on the UI thread because the AsyncTask below is created and executed there.
                // Any parse or JPush error is only printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            UserInfoBeanItem bean = JsonUtils.readString(obj.optString("data"), UserInfoBeanItem.class);
                            bean.saveOrUpdateAsync("user_id=?", bean.getUser_id() + "").listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    Log.i("消息", "更新或保存成功---" + success);
                                }
                            });
                            JPushInterface.init(getApplicationContext());
                            JPushInterface.resumePush(getApplicationContext());
                            JPushInterface.setThirdPushEnable(SplashActivity.this, true);//注册第三方推送
                            JPushInterface.setAlias(SplashActivity.this, bean.getUser_id(), String.valueOf(bean.getUser_id()));
                            Log.i("消息", "成功---" + bean.getUser_id());
                            new queryTagsTask(String.valueOf(bean.getUser_id()), DatetimeUtils.now()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * Fetches the user's push tags with a request signed using a timestamp. If the signature is
     * rejected as expired, it retries once per rejection using network time.
     */
    class queryTagsTask extends AsyncTask {

        String error = null, code = null;
        String uid;
        long time;

        public queryTagsTask(String uid, long time) {
            this.uid = uid;
            this.time = time;
        }


        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> parameters = new TreeMap<>();

            Log.i("消息", "极光--" + uid);
            parameters.put("uid", uid);
            // Stays an empty string when the request throws; in that case error holds the reason
            // and code holds the server code if one was given.
            String result = "";
            try {
                result = GartaliaHttpUtils.postSign("https://user.appservice.example/push/queryUserTags.do", parameters, time);
                return result;
            } catch (GartaliaHttpErrorException e) {
                error = e.getData();
                code = e.getCode();
            } catch (Exception e) {
                error = "网络错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // 签名时间失效时用网络时间重新请求
            if ("00104".equals(code)) {
                code = null;
                error = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new queryTagsTask(uid, DatetimeUtils.getNetWorkTime()).execute();
                    }
                }).start();
            } else {
                try {
                    // Only a successful response is parsed. The tag string is comma separated, so
                    // "a,b,a" adds the tags a and b.
                    if (error == null) {
                        JpushTagsBean.DataBean bean = JsonUtils.readString((String) result, JpushTagsBean.DataBean.class);
                        if (bean.getTag() != null) {
                            String[] s = bean.getTag().split(",");
                            for (int i = 0; i < s.length; i++) {
                                tagSet.add(s[i]);
                            }
                            // Sends the whole accumulated set, including tags collected by earlier
                            // results.
                            JPushInterface.setTags(SplashActivity.this, tagSet, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    Log.i("消息tags", "极光返回回来的信息？--" + s + "-----" + set);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The order matters: one becomes true only after both the unzip and the module save have
     * returned, so the waiting thread finishes the screen after the data is in place. An
     * IOException in the copy, or any Exception in the save, is caught inside those methods, so
     * the flag is still set.
     */
    public void InitDefaultModel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WriteZipToSd("public.zip");
                readModelJsonFromAssert();
                one = true;
            }
        }).start();
    }

    /**
     * Copies the asset to dirPath/zipName in 512-byte chunks and then unpacks it into
     * htmlCachePath. The read loop stops when read returns -1. The streams are closed in the try
     * block and again in finally, which also covers the error path.
     */
    public void WriteZipToSd(String zipName) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getResources().getAssets().open(zipName);
            // AssetManager.open throws for a missing asset, so that case lands in the IOException
            // handler below rather than here.
            if (is == null) return;
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            fos = new FileOutputStream(dirPath + "/" + zipName);
            byte[] buffer = new byte[512];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            System.out.println("success");
            ZipUtil1.unZip(dirPath + "/" + zipName, AppContext.htmlCachePath);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the module list for the revised app version and saves one row per module. Each row
     * gets its preset version from the map or "0"; for example, 公共 is saved as "1" and any other
     * module as "0".
     */
    public void readModelJsonFromAssert() {
        try {
            String reviseAppVersion = FileUtil.getReviseAppVersion(this);
            NewModuleBean bean = IssNetLib.getInstance(this).getSucModuleBean(reviseAppVersion);
            if (bean != null) {
                List<NewModuleBeanItem> beans = bean.getData();
                for (int i = 0; i < beans.size(); i++) {//这个循环去给一些默认存入的模块赋值
                    Log.e("cc", beans.get(i).getName() + ":" + beans.get(i).getVersion());
                    if (version.get(beans.get(i).getName()) != null) {//使用预设的版本
                        beans.get(i).setVersion(version.get(beans.get(i).getName()) + "");
                    } else {
                        beans.get(i).setVersion("0");
                    }
                    beans.get(i).save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presets used on first launch and upgrade; only 公共 has one, version 1.
     */
    public void setDefaultModel() {
        version.put("公共", 1);
    }

    /**
     * Requests the cache config with a five-second timeout. When the code is "0" and a cache
     * object is present, that object is stored as JSON under CacheBean; failures are ignored.
     */
    private void getCache() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "Android");
        params.addBodyParameter("version", FileUtil.getReviseAppVersion(this));
        httpUtils.configTimeout(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api-cloud.appservice.example/cache/config", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> resultData) {
                String result = resultData.result;
                try {
                    CacheDataBean cacheData = new Gson().fromJson(result, CacheDataBean.class);
                    if ("0".equals(cacheData.getCode())) {
                        CacheDataBean.DataBean.CacheBean cache = cacheData.getData().getCache();
                        if (!"".equals(cache) && cache != null) {
                            SharedPreferencesUtil.getInstance().setString("CacheBean", new Gson().toJson(cache));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
