/*
 * Hosts a Cordova web view that loads a page chosen from the launching intent: a remote url, a
 * WebHtml address, or a local HTML file under the app's html cache. The WebViewClient reroutes
 * special link schemes. It also re-injects cordova.js and the app's plugin script on every
 * resource load, and it toggles a delayed loading overlay and an error view. The WebChromeClient
 * answers file inputs with a camera or content chooser, or with video capture. onActivityResult
 * sends those results back to the page. It also turns camera, crop and picker results from the
 * photo plugins into files or uploads and delivers them through the plugins' static callback
 * contexts. Broadcast receivers and a "reload" preference let other screens push a picked photo or
 * ask for a page reload.
 */
package net.gartalia.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.bririvio.main.R;
import com.bririvio.main.common.plugin.TakePhotoPlugin;
import com.bririvio.main.personalcenter.utils.PictureUtil;
import com.bririvio.main.pluginphoto.Bimp;
import com.bririvio.main.pluginphoto.SendImageGridAdapter;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.tools.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.gartalia.AppConstants;
import net.gartalia.AppContext;
import net.gartalia.BaseActivity;
import net.gartalia.bean.CarselDetailBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.plugins.SXCameraPlugin;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.HttpUtil;
import net.gartalia.utils.ShareUtils;
import net.gartalia.utils.StatusBarUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.view.AnimationsContainer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;

/**
 * Every intent extra is copied into these fields at the start of onCreate, before initView and
 * initData read them, so the fields must be set first.
 */
public class WebIndexActivity extends BaseActivity {
    /**
     * Close-bar mode from the "close" extra: 1 shows the close bar and the optional share button,
     * 0 hides it, and any other value leaves the layout's default visibility.
     */
    protected int close;
    /**
     * Share mode: 1 shares the raw fields with fallback defaults, and any other value shares a
     * generated share-page link whose parameters are Base64 encoded.
     */
    protected int shareType;
    private String ads = "";
    private String iconUrl;
    private String shareUrl;
    private String shareTitle;
    /**
     * Boxed Booleans, filled from getBooleanExtra in onCreate, so they are never null once
     * initView runs.
     */
    private Boolean isShare;
    private Boolean newTitle;
    String WebHtml;
    private String url = "";
    private String title;
    private String describe;
    /**
     * Bridges activity results and permission results to Cordova plugins; onActivityResult and
     * onRequestPermissionsResult both forward to it.
     */
    private CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this);
    private CordovaPreferences preferences;
    private CordovaWebView cordovaWebView;
    /**
     * Frame animation for the loading overlay, created lazily by the handler and stopped in
     * onPageFinished.
     */
    AnimationsContainer.FramesSequenceAnimation animation;
    private ImageView progressBar;
    /**
     * Passed to handleResume so Cordova knows whether the page may keep running while paused.
     */
    private boolean keepRunning = true;

    // 用于获取手机返回的图片
    private final static int FCR = 1111;
    /**
     * "file:"-prefixed path of the temp photo made for a file input; onActivityResult returns it
     * when the camera result has no data Intent.
     */
    private String cameraPath;
    // 扫一扫请求码
    private final static int ZBAR_SCANNER_REQUEST = 1001;
    /**
     * The WebView's pending file-input callback; it must get exactly one onReceiveValue, after
     * which it is cleared to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    SystemWebViewEngine engine;
    private SystemWebView systemWebView;
    private SendImageGridAdapter imageGridAdapter;
    /**
     * Last image bytes read in getImageToView; it is a field, so it keeps its value between calls.
     */
    private byte[] contentBytes;

    private String skipPluginHtml;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * 是否来自首页
     */
    public Boolean isFromMain =false;
    public void setIsFromMain(Boolean isFromMain){
        this.isFromMain = isFromMain;
    }
    public Boolean getIsFromMain(){
        return isFromMain;
    }
    /**
     * Fires from the message openUrl posts 600 ms after loadUrl; onPageFinished removes that
     * message, so pages that finish faster never show the overlay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 排除未正常加载完就完成了的问题
            findViewById(R.id.loading_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_back).setVisibility(View.VISIBLE);
            // The animation is built only once, so repeated messages re-show the views without
            // starting a second animation.
            if (animation == null)
            {
                animation = AnimationsContainer.getInstance(R.array.loading_anim, 10).createProgressDialogAnim(progressBar);
                animation.start();
            }
            super.handleMessage(msg);
        }
    };
    private String urlHtml;
    private String stringExtra;
    /**
     * Static, so it is shared by every instance of this activity; onCreate overwrites it and
     * onDestroy resets it to an empty string.
     */
    public static String returnFlag = "";
    /**
     * Three receiver slots; each is registered in onCreate only when created there and is
     * unregistered and nulled in onDestroy.
     */
    public MyselfBroadcast receiver;
    public MyselfBroadcast sinareceiver;
    public MyselfBroadcast reloadreceiver;
    int type;
    /**
     * Read count for the title bar; the default of -1 makes initView hide the counter.
     */
    int readCount;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Extras are read before super.onCreate so that the whole launch configuration is in place
        // before the layout and views are built.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        isShare = this.getIntent().getBooleanExtra("isShare",false);
        newTitle = this.getIntent().getBooleanExtra("newTitle",false);
        urlHtml = getIntent().getStringExtra("html");
        WebHtml = getIntent().getStringExtra("WebHtml");
        url = getIntent().getStringExtra("url");
        close = getIntent().getIntExtra("close", 0);
        // Publishes the close mode as a string under "IsTitle" in shared preferences, e.g. "1" or
        // "0".
        SharedPreferencesUtil.getInstance().setString("IsTitle", close + "");
        shareType = getIntent().getIntExtra("shareType",0);
        ads = getIntent().getStringExtra("ads");
        iconUrl = getIntent().getStringExtra("iconUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        describe = getIntent().getStringExtra("describe");
        title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        System.out.println("urlHtml=================" + urlHtml);
        skipPluginHtml = getIntent().getStringExtra("skipPluginHtml");
        stringExtra = getIntent().getStringExtra("name");
        returnFlag = getIntent().getStringExtra("returnFlag");
        type = getIntent().getIntExtra("type", 0);
        readCount = getIntent().getIntExtra("readCount", -1);
        // Order matters: setContentView must precede initView's findViewById calls, and initView
        // must create cordovaWebView before initData loads a url.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_gray));
        this.initView();
        this.initData();
        //实例化一个intentfilter对象
        IntentFilter intentFilter = new IntentFilter();
        //添加action
        intentFilter.addAction("SINAAOUTH");
        IntentFilter filter = new IntentFilter();
        filter.addAction("RELOAD");

        IntentFilter sudo = new IntentFilter();
        sudo.addAction("imgpath");
        // This receiver only listens for "SINAAOUTH"; MyselfBroadcast.onReceive acts only on
        // "WEBPHOTO" and "RELOAD".
        if (sinareceiver == null) {
            sinareceiver = new MyselfBroadcast();
            this.registerReceiver(sinareceiver, intentFilter);
        }
        if (reloadreceiver == null) {
            reloadreceiver = new MyselfBroadcast();
            this.registerReceiver(reloadreceiver, filter);
        }
        IntentFilter sdsd = new IntentFilter();
        sdsd.addAction("WEBPHOTO");
        // The WEBPHOTO receiver is registered only when the "photb" flag is "1"; onDestroy sets
        // the flag back to "0".
        String photoBroadcast = SharedPreferencesUtil.getInstance(this).getPhotoBroadcast("photb");
        if (photoBroadcast != null) {
            if (photoBroadcast.equals("1")) {
                System.out.println("ppppppppppppppppppp");
                receiver = new MyselfBroadcast();
                this.registerReceiver(receiver, sdsd);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("插件", "activity的onResume");

        getWindow().getDecorView().requestFocus();

        if (cordovaWebView != null) {
            // Lets Cordova resume the page and notify plugins.
            cordovaWebView.handleResume(this.keepRunning);
        }
        MobclickAgent.onResume(WebIndexActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(WebIndexActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.cordovaWebView != null) {
            // Forwards the stop to Cordova so plugins receive it; onStart mirrors this with
            // handleStart.
            this.cordovaWebView.handleStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CordovaWebView cwv = cordovaWebView;
        if (cwv != null) {
            cwv.handleStart();
        }
    }

    /**
     * Binds the views, sets up the title, read counter, close and share buttons, configures the
     * WebView with custom Chrome and view clients, and finally initialises Cordova with plugin
     * entries from config.xml.
     */
    @SuppressWarnings("deprecation")
    // 在这里就可以获取到控件或者其他一些操作
    protected void initView() {
        progressBar = (ImageView) findViewById(R.id.progressbar_webview_loadding);
        systemWebView = (SystemWebView) findViewById(R.id.cordovawebview_index);
        closeView = (ImageView) findViewById(R.id.close);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        webindex_error_back = (ImageView) findViewById(R.id.webindex_error_back);
        webindex_error_image = (ImageView) findViewById(R.id.webindex_error_image);

        webindex_error_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView view = (TextView) findViewById(R.id.web_title);
        // With newTitle the title is fixed text and the read counter is fetched from the server
        // for the "picId" extra instead of taken from readCount.
        if (newTitle){
            view.setText("智慧昆山");
            getCarselDetail(getIntent().getStringExtra("picId"));

        } else {
            view.setText(title);
            // Counts of 10000 or more show in units of ten thousand: 12345 gives 12345/10000 = 1,
            // so 1.2345f is formatted with ".00" as "1.23w"; 0 or less hides the counter, and 1 to
            // 9999 is shown as is.
            if (readCount / 10000 >= 1) {
                findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.carsel_read_count)).setText(new DecimalFormat(".00").format(readCount / 10000f) + "w");
            } else if (readCount <= 0) {
                findViewById(R.id.read_count_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.carsel_read_count)).setText(readCount + "");
            }
        }

        // share is only looked up in this branch, so it stays null when close is not 1.
        if (this.close == 1){
            rl_close.setVisibility(View.VISIBLE);
            share = (ImageView) findViewById(R.id.iv_share);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (isShare) {
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //社会化分享 分享icon分享描述分享地址分享标题
                        if (shareType == 1) {
                            if (iconUrl == null || "".equals(iconUrl)) {
                                iconUrl = "https://file.portal.example/group1/M00/02/32/wKgKblZgBKeAAhPvAABjBPhR8kM709.jpg";
                            }
                            if (describe == null || "".equals(describe)) {
                                describe = "积分入学、预约挂号、公交查询、政务服务……智慧昆山全搞定！";
                            }
                            if (shareUrl == null || "".equals(shareUrl)) {
                                shareUrl = "http://app.portal.example:89/app_install/app";
                            }
                            if (shareTitle == null || "".equals(shareTitle)) {
                                shareTitle = "智慧昆山";
                            }
                            ShareUtils.shareQQAndWX(shareTitle, describe, iconUrl, shareUrl, WebIndexActivity.this);
                        } else {
                            String title1;
                            // Each non-empty field is Base64 encoded with NO_WRAP so it holds no
                            // line breaks; an empty or null field becomes null.
                            if (title != null && !"".equals(title)) {
                                title1 = Base64.encodeToString(title.getBytes(), Base64.NO_WRAP);
                            } else {
                                title1 = null;
                            }
                            String iconUrl1;
                            if (iconUrl != null && !"".equals(iconUrl)) {
                                iconUrl1 = Base64.encodeToString(iconUrl.getBytes(), Base64.NO_WRAP);
                            } else {
                                iconUrl1 = null;
                            }
                            String describe1;
                            if (describe != null && !"".equals(describe)) {
                                describe1 = Base64.encodeToString(describe.getBytes(), Base64.NO_WRAP);
                            } else {
                                describe1 = null;
                            }
                            String WebHtml1;
                            if (WebHtml != null && !"".equals(WebHtml)) {
                                WebHtml1 = Base64.encodeToString(WebHtml.getBytes(), Base64.NO_WRAP);
                            } else {
                                WebHtml1 = null;
                            }
                            String shareUrl1;
                            if (shareUrl != null && !"".equals(shareUrl)) {
                                shareUrl1 = Base64.encodeToString(shareUrl.getBytes(), Base64.NO_WRAP);
                            } else {
                                shareUrl1 = null;
                            }
                            // The share-page link carries the encoded page address, title, icon,
                            // share url and description as query parameters; the description
                            // parameter has a literal "s" placed before its encoded value.
                            String shareUrl2 = "http://www.portal.example:2280/module/SharePage/index.html?typeId=2&addr=" + Uri.encode(WebHtml1) + "&title=" + Uri.encode(title1) + "&shareIcon=" + Uri.encode(iconUrl1) + "&shareUrl=" + Uri.encode(shareUrl1) + "&shareDescrib=" + "s" + Uri.encode(describe1);

                            ShareUtils.shareQQAndWX(title, describe, iconUrl, shareUrl2, WebIndexActivity.this);
                        }
                    }
                });
            } else{
                share.setVisibility(View.GONE);
            }
        } else if (this.close == 0){
            rl_close.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }
        // Reads config.xml for the plugin entries and preferences used by cordovaWebView.init at
        // the end of this method.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        systemWebView.getSettings().setUseWideViewPort(true);
        systemWebView.getSettings().setAllowFileAccess(true);
        systemWebView.getSettings().setDomStorageEnabled(true);
        // The cache is bypassed, so every load fetches the page again.
        systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        systemWebView.getSettings().setLoadWithOverviewMode(true);
        // Mixed-content mode exists only from API 21, hence the version check; on newer systems
        // HTTP subresources on HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            systemWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The engine and CordovaWebViewImpl must exist before the clients below, because both
        // client subclasses take the engine to keep Cordova's own handling.
        engine = new SystemWebViewEngine(systemWebView);
        cordovaWebView = new CordovaWebViewImpl(engine);
        // 处理 <input type="file">
        systemWebView.setWebChromeClient(new SystemWebChromeClient(engine) {
            @Override
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> filePathCallbackLollipop,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                videoFlag = false;
                if (acceptTypes.length > 0 && acceptTypes[0].contains("video")) {
                    //视频录制
                    videoFlag = true;
                }
                // A callback still pending from an earlier input is answered with null first, so
                // the page is never left waiting on it when the new one replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePathCallbackLollipop;

                // 视频录制回调
                if (videoFlag) {  //视频录制类型
                    recordVideo();
                } else {

                    //判断权限
                    AndPermission.with(WebIndexActivity.this)
                            .permission(CAMERA)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, List<String> grantPermissions) {
                                    // Fallback target used only when the camera intent cannot be
                                    // given a temp file below; it is replaced by the created photo
                                    // file's Uri on success.
                                    File imageStorageDir = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                    Uri fileUri = null;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        String authority = getPackageName() + ".fileprovider";
                                        fileUri = FileProvider.getUriForFile(WebIndexActivity.this, authority, imageStorageDir);
                                    } else {
                                        fileUri = Uri.fromFile(imageStorageDir);
                                    }


                                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // 判断特定设备拍照应用是否存在
                                    if (captureIntent.resolveActivity(getPackageManager()) != null) {
                                        File photoFile = null;
                                        try {
                                            photoFile = createImageFile();
                                            captureIntent.putExtra("PhotoPath", cameraPath);

                                            if (Build.VERSION.SDK_INT >= 24) {
                                                String authority = getPackageName() + ".fileprovider";
                                                fileUri = FileProvider.getUriForFile(WebIndexActivity.this, authority, photoFile);
                                            } else {
                                                fileUri = Uri.fromFile(photoFile);
                                            }
                                        } catch (IOException ex) {
                                            Log.e("log", "Image file creation failed", ex);
                                        }
                                        // If the temp file could not be created, the camera option
                                        // is dropped and only the content picker is offered.
                                        if (photoFile != null) {
                                            cameraPath = "file:" + photoFile.getAbsolutePath();
                                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        } else {
                                            captureIntent = null;
                                        }
                                    }
                                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                    contentSelectionIntent.setType("*/*");
                                    Intent[] intentArray;
                                    // The camera intent is added as an extra initial choice beside
                                    // the ACTION_GET_CONTENT picker, which accepts any MIME type.
                                    if (captureIntent != null) {
                                        intentArray = new Intent[]{captureIntent};
                                    } else {
                                        intentArray = new Intent[]{};
                                    }

                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                                    // The result returns to onActivityResult under FCR.
                                    startActivityForResult(chooserIntent, FCR);
                                }

                                // On denial nothing is sent, so filePathCallback stays pending
                                // until the next chooser request answers it with null.
                                @Override
                                public void onFailed(int requestCode, List<String> deniedPermissions) {
                                }
                            })
                            .start();
                }

                // Returning true tells the WebView this activity will answer the callback itself.
                return true;
            }

        });
        // Sent only with pay-page loads in shouldOverrideUrlLoading; the map is final so the
        // anonymous client can capture it.
        final Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://ebank.96079.com.cn");
        systemWebView.setWebViewClient(new SystemWebViewClient(engine) {
            /**
             * Opens WeChat links externally, strips the bank scheme prefixes, adds the Referer
             * header for WeChat Pay and loads other links in this WebView.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run top to bottom, so scheme prefixes win over the later contains check;
                // returning false lets the WebView handle the url itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                } else if (url.startsWith("weixin://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if(url.startsWith(AppConstants.CRCB_TEST)){
                    url = url.replace(AppConstants.CRCB_TEST, "");
                    Log.e("sss", url);
                    view.loadUrl(url);
                    return true;
                } else if(url.startsWith("ksrcb.tteest.96079.com.cn://")){
                    url = url.replace("ksrcb.tteest.96079.com.cn://", "");
                    Log.e("sss", url);
                    view.loadUrl(url);
                    return true;
                } else if(url.startsWith("ksrcb.ebank.96079.com.cn://")){
                    url = url.replace("ksrcb.ebank.96079.com.cn://", "");
                    Log.e("sss", url);
                    view.loadUrl(url);
                    return true;
                } else if(url.startsWith(AppConstants.CRCB_RELEASE)){
                    url = url.replace(AppConstants.CRCB_RELEASE, "");
                    view.loadUrl(url);
                    return true;
                } else if (url.contains("https://wx.tenpay.com")) {
                    view.loadUrl(url, extraHeaders);
                    return true;
                } else if (!url.startsWith("http://www.12321app") && !url.startsWith("mbspay://") && !url.startsWith("uppaywallet://") && !url.startsWith("upwrp://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            /**
             * Injects cordova.js and the app plugin script into the page on every resource load.
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for every resource, not once per page, and each call re-reads both assets
                // and appends new script tags to the page head.
                injectCordova();
                injectplugin();
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("直播地址","开始加载---"+url);
                super.onPageStarted(view, url, favicon);
            }

            /**
             * Stops the loading animation and hides the loading views.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Cancels the delayed overlay message posted by openUrl before it fires.
                handler.removeMessages(0);
                if (animation != null) {
                    animation.stop();
                }
                Log.i("直播地址","加载完成---"+url);
                findViewById(R.id.loading_bg).setVisibility(View.GONE);
                findViewById(R.id.loading_back).setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            /**
             * Shows the error page unless the failing url uses one of the app schemes.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!failingUrl.startsWith("weixin://") && !failingUrl.startsWith("zhks") && !failingUrl.startsWith("ksrcb")) {
                    systemWebView.setVisibility(View.INVISIBLE);
                    webindex_error_image.setVisibility(View.VISIBLE);
                    webindex_error_back.setVisibility(View.VISIBLE);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        // Cordova must be initialised after the clients are set and before initData calls loadUrl.
        preferences = parser.getPreferences();
        cordovaWebView.init(cordovaInterface, parser.getPluginEntries(),
                parser.getPreferences());
    }

    String compressPath = "";

    /**
     * 压缩后的地址
     */
    private void selectImage() {
        // Prepares QWB/temp under external storage and deletes any previous compress.png there,
        // leaving compressPath pointing at that file.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        //make directory
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress.png";
        File file1 = new File(compressPath);
        if (file1.exists()) {
            file1.delete();
        }
    }

    private boolean videoFlag = false;
    /**
     * One group covering camera plus storage read and write, used by both the photo chooser and
     * video capture.
     */
    private final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Requests the permissions, then starts video capture under request code 120, which
     * onActivityResult hands back to filePathCallback; a denial sends nothing.
     */
    private void recordVideo() {

        //判断权限
        AndPermission.with(this)
                .permission(CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Quality 1 asks for high quality, and the duration limit is 30 seconds.
                        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                        startActivityForResult(i, 120);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                    }
                })
                .start();

    }

    /**
     * File.createTempFile adds a unique number after the "img_<time>_" prefix, so repeated calls
     * never reuse a name; an IOException reaches the caller, which then drops the camera option.
     */
    private File createImageFile() throws IOException {
        String timeStamp = DatetimeUtils.now() + "";
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    protected void initData() {
        if (url != null) {
            openUrl(url);
        } else if (WebHtml != null) {
            openUrl(WebHtml);

        } else {
            if (urlHtml != null) {
                // An ads value of "0" means urlHtml is already an absolute path; otherwise it is
                // taken as relative to AppContext.htmlCachePath.
                if (ads != null && ads.equals("0")) {
                    urlHtml = "file://" + urlHtml;
                } else {
                    urlHtml = "file://" + AppContext.htmlCachePath + "/" + urlHtml;
                    Log.e("cc", "file://" + AppContext.htmlCachePath);
                }
            }
            // A skipPluginHtml extra replaces urlHtml, and a "name" extra then replaces both with
            // the fixed sub_details page, so the last non-null extra wins.
            if (skipPluginHtml != null) {
                urlHtml = "file://" + AppContext.htmlCachePath + "/" + skipPluginHtml;
            }
            if (stringExtra != null) {
                urlHtml = "file://" + AppContext.htmlCachePath+ "homePage/" + "sub_details.html";
            }
            System.out.println("urlHtml===" + urlHtml);
            Log.e("cc", "urlHtml:" + urlHtml);
            openUrl(urlHtml);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy======1111111111111");
        SharedPreferencesUtil.getInstance(WebIndexActivity.this).setPhotoBroadcast("photb", "0");
        returnFlag = "";
        if (receiver != null) {
            System.out.println("onDestroy======2222222222222");
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (sinareceiver != null) {
            unregisterReceiver(sinareceiver);
            sinareceiver = null;
        }
        if (reloadreceiver != null) {
            unregisterReceiver(reloadreceiver);
            reloadreceiver = null;
        }
        // Gives every Cordova plugin its onDestroy callback.
        PluginManager pm = this.cordovaWebView.getPluginManager();
        if (pm != null) {
            pm.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
        systemWebView.destroy();
    }

    /**
     * Shared receiver class: WEBPHOTO converts the last picked image into an upload, RELOAD
     * reloads the page, and other actions are ignored.
     */
    public class MyselfBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("WEBPHOTO")) {
                System.out.println("选择图片回来啊啊啊啊啊啊啊");
                // Bimp.drr holds the picked paths and Bimp.max indexes the one used; all Bimp
                // state and the adapter map are cleared whether decoding succeeds or fails.
                if (Bimp.drr.size() != 0) {
                    try {
                        Bitmap img = Bimp.revitionImageSize(Bimp.drr.get(Bimp.max));
                        if (img == null) {
                            System.out.println("111111111111111哈哈哈哈哈哈哈");
                            Bimp.bmp.clear();
                            Bimp.drr.clear();
                            Bimp.max = 0;
                        } else {
                            img.getWidth();
                            img.getHeight();
                            Bimp.bmp.clear();
                            Bimp.drr.clear();
                            Bimp.max = 0;
                            SendImageGridAdapter.map.clear();
                            // The bitmap goes into a "data" extra with no data Uri, so
                            // getImageToView takes its parcelable fallback and, with flag "1",
                            // uploads it.
                            Intent data=new Intent();
                            Bundle extras = new Bundle();
                            extras.putParcelable("data", img);
                            data.putExtras(extras);
                            getImageToView(data, "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("2222222222哈哈哈哈哈哈哈2228888888888888");
                }

            } else if (action.equals("RELOAD")) {
                systemWebView.reload();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen can set "reload" to "1" to force one reload when this activity comes
        // back; the flag is reset to "0" so it fires only once.
        String reload = SharedPreferencesUtil.getInstance(this).getReloadType("reload");
        if (reload != null && reload.equals("1")) {
            System.out.println("aaaaaaaaaaaaaaa");
            systemWebView.reload();
            SharedPreferencesUtil.getInstance(this).setReloadType("reload", "0");
        } else {
            System.out.println("bbbbbbbbbbbbbbb");
        }
    }

    /**
     * Opens the system crop screen on a 1:1 region scaled to 100x100; the cropped bitmap returns
     * inline under request code 2, which onActivityResult passes to getImageToView.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // return-data asks for the bitmap in the result Intent's "data" extra instead of in a
        // file.
        intent.putExtra("return-data", true);
        // 设置了不启动人脸识别
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        System.out.println("startPhotoZoom==============a");
        startActivityForResult(intent, 2);
        System.out.println("startPhotoZoom==============2");
    }


    /**
     * 读取图片数据，flag为"0"时进入裁剪，否则上传
     *
     * @param picdata
     */
    private void getImageToView(Intent picdata, String flag) {

        // The bitmap comes from the Intent's data Uri when present, otherwise from its "data"
        // parcelable extra; a null bitmap under flag "1" is skipped without upload.
        ContentResolver resolver = getContentResolver();
        // 照片的原始资源地址
        Uri originalUri = picdata.getData();
        try {
            // Uri.parse(originalUri.toString()) yields an equal Uri; the stream is read fully and
            // closed by readStream.
            contentBytes = originalUri != null ? readStream(resolver.openInputStream(Uri
                    .parse(originalUri.toString()))) : null;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap photo = getPicFromBytes(contentBytes, null);
        if (originalUri == null) {
            photo = picdata.getParcelableExtra("data");
        }

        // Cropping needs a content Uri, so the bitmap is first inserted into MediaStore and the
        // returned Uri string is parsed.
        if (flag.equals("0")) {
            startPhotoZoom(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null, null)));
        } else {
            if (photo != null) {
                upHeadImg headImg = new upHeadImg();
                headImg.execute(photo);
            }
        }

    }

    /**
     * Writes the bitmap to a time-named PNG in BRIRIVIO_HEAD off the main thread and sends what
     * PictureUtil.GetFile returns to the TakePhotoPlugin callback.
     */
    class upHeadImg extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            System.out.println("99999999999999999999");
            String filePath = "";
            FileOutputStream fileOutputStream = null;
            String folderPath = Environment.getExternalStorageDirectory()
                    + "/BRIRIVIO_HEAD/";
            try {
                File fileFolder = new File(folderPath);
                if (!fileFolder.exists()) {
                    fileFolder.mkdir();
                }

                long time = System.currentTimeMillis();// 用时间来命名图片
                // Named by the current millisecond, e.g. 1700000000000.png, so two saves in the
                // same millisecond would share a name.
                String filename = time + ".png";
                filePath = folderPath + filename;
                File myCaptureFile = new File(filePath);
                fileOutputStream = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                params[0].compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Any failure returns null, which onPostExecute still sends as an OK result.
                return PictureUtil.GetFile(filePath);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PluginResult pluginResult;

            pluginResult = new PluginResult(PluginResult.Status.OK, result);
            // Keeping the callback lets the plugin's JavaScript callback receive further results
            // after this one.
            pluginResult.setKeepCallback(true);
            TakePhotoPlugin.callbackContext.sendPluginResult(pluginResult);
        }
    }

    /**
     * Loads on the UI thread as WebView requires, and posts the overlay message 600 ms later.
     */
    protected void openUrl(final String path) {

        runOnUiThread(new Runnable() {
            public void run() {
                cordovaWebView.loadUrl(path);
                handler.sendEmptyMessageDelayed(0, 600);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Plugins that asked for permissions through Cordova receive the outcome here.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
        Log.i("插件", "activity的onActivityResult");
        // The file-input branches only run from API 21, where onShowFileChooser exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == FCR) {
                // Nothing is pending, e.g. when the chooser was started by an earlier instance.
                if (null == filePathCallback) {
                    return;
                }
                if (null != data && resultCode == RESULT_OK) {
                    data.getData();
                }
                Uri[] results = null;
                if (filePathCallback != null) {

                    // A camera capture with EXTRA_OUTPUT may return no Intent; then the temp photo
                    // path is returned, and a cancel with no Intent returns null.
                    if (data == null) {
                        if (resultCode == RESULT_OK && cameraPath != null) {
                            results = new Uri[]{Uri.parse(cameraPath)};
                        }
                    } else {
                        String dataString = data.getDataString();

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                            Log.d("tag", data.toString());
                        }
                    }
                }

                // Answering null tells the page the chooser was cancelled; the callback is cleared
                // so it is never answered twice.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            } else if (requestCode == 120) {
                // Video capture result: on RESULT_OK the recorded Uri is returned, and otherwise
                // an empty array.
                if (null == filePathCallback) {
                    return;
                }
                if (null != data) {
                    Uri contentUri = data.getData();
                }
                Uri results = null;
                if (data != null && resultCode == RESULT_OK) {
                    results = data.getData();
                }
                if (filePathCallback != null) {
                    if (resultCode == RESULT_OK) {
                        filePathCallback.onReceiveValue(new Uri[]{results});
                        filePathCallback = null;
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                        filePathCallback = null;
                    }
                }

            }
        }

        // Request codes with a data Intent: 111 and 2 upload through getImageToView, -1 saves a
        // cropped image, and 3 samples and crops a plugin capture.
        if (data != null) {
            switch (requestCode) {
                case 111:
                    getImageToView(data, "1");
                    break;
                // Decodes the cropped image from its Uri, writes it as a PNG named by the current
                // time under BRIRIVIO_HEAD, and sends the file path, not its contents, to the
                // TakePhotoPlugin callback.
                case -1://裁剪回调
                    Log.i("","<d>保存裁剪之后的照片");
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            //图片需要进行压缩
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            String filePath = "";
                            FileOutputStream fileOutputStream = null;
                            String folderPath = Environment.getExternalStorageDirectory()
                                    + "/BRIRIVIO_HEAD/";
                            File fileFolder = new File(folderPath);
                            if (!fileFolder.exists()) {
                                fileFolder.mkdir();
                            }
                            long time = System.currentTimeMillis();// 用时间来命名图片
                            String filename = time + ".png";
                            filePath = folderPath + filename;
                            File myCaptureFile = new File(filePath);
                            fileOutputStream = new FileOutputStream(myCaptureFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, filePath);
                            pluginResult.setKeepCallback(true);
                            TakePhotoPlugin.callbackContext.sendPluginResult(pluginResult);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    getImageToView(data, "1");
                    break;
                case 3:
                    Log.e("www", "拍照获取的图片的路径33333333333");
                    try {
                        // 按 800x480 计算采样率后解码，旋转摆正后进入裁剪
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;
                        // An empty capture path returns from onActivityResult entirely, not just
                        // from this case.
                        if (TakePhotoPlugin.capturePath == null
                                || TakePhotoPlugin.capturePath.equals("")) {
                            return;
                        }
                        BitmapFactory.decodeFile(TakePhotoPlugin.capturePath, opt);
                        int height = opt.outHeight;
                        int width = opt.outWidth;
                        int inSampleSize = 1;
                        // Worked example: a 3264 by 2448 capture gives heightRatio round(4.08) = 4
                        // and widthRatio round(5.1) = 5, so inSampleSize 4 decodes about 816 by
                        // 612.
                        if (height > 800 || width > 480) {
                            int heightRatio = Math.round(height / 800f);
                            int widthRatio = Math.round(width / 480f);
                            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                        }
                        opt.inSampleSize = inSampleSize;
                        opt.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(TakePhotoPlugin.capturePath, opt);
                        // The EXIF rotation is applied before cropping, so the crop screen shows
                        // the photo upright.
                        int degree = Utils.readPictureDegree(TakePhotoPlugin.capturePath);
                        Bitmap rotated = degree != 0 ? Utils.rotateBitmap(bitmap, degree) : bitmap;
                        startPhotoZoom(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), rotated, null, null)));

                        //删除拍摄保存的照片
                        if (TakePhotoPlugin.capturePath != null) {
                            File file = new File(TakePhotoPlugin.capturePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without a data Intent, cameras that wrote straight to the plugin's capture path are
            // handled: 3 and 4 return a path, and 5 uploads the image.
            switch (requestCode) {
                case 3:
                    Log.e("www", "拍照获取的图片的路径333");
                    try {
                        //返回文件名字
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        if (TakePhotoPlugin.capturePath == null
                                || TakePhotoPlugin.capturePath.equals("")) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(
                                TakePhotoPlugin.capturePath, opt);
                        if (bitmap != null) {
                            // The decode only checks that the file holds an image; the plugin
                            // receives whatever PictureUtil.GetFile returns for the path.
                            String path = PictureUtil.GetFile(TakePhotoPlugin.capturePath);
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, path);
                            pluginResult.setKeepCallback(true);
                            TakePhotoPlugin.callbackContext.sendPluginResult(pluginResult);
                        }

                        //删除拍摄保存的照片
                        if (TakePhotoPlugin.capturePath != null) {
                            File file = new File(TakePhotoPlugin.capturePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Same as case 3 but for SXCameraPlugin, whose callback context receives the
                // result.
                case 4:
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        if (SXCameraPlugin.capturePath == null || SXCameraPlugin.capturePath.equals("")) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(SXCameraPlugin.capturePath, opt);
                        if (bitmap != null) {
                            String path = PictureUtil.GetFile(SXCameraPlugin.capturePath);
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, path);
                            pluginResult.setKeepCallback(true);
                            SXCameraPlugin.callbackContext.sendPluginResult(pluginResult);
                        }
                        //删除拍摄保存的照片
                        if (SXCameraPlugin.capturePath != null) {
                            File file = new File(SXCameraPlugin.capturePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Prepares the image with BitmapUtils, then requires a logged-in user before
                // uploading it as image 1 of 1.
                case 5:
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        if (SXCameraPlugin.capturePath == null || SXCameraPlugin.capturePath.equals("")) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(SXCameraPlugin.capturePath, opt);
                        if (bitmap != null) {
                            BitmapUtils.createBitmap(0, 0, SXCameraPlugin.capturePath, new BitmapUtils.OnFileCompleteListener() {
                                @Override
                                public void onSuccess(final String file) {
                                    // A failed login check or login prompt ends the flow without
                                    // sending any plugin result.
                                    UserIdUtils.getInstence().checkLogin(WebIndexActivity.this, new UserIdUtils.UserInfoBack() {
                                        @Override
                                        public void success(UserInfoBeanItem userInfoBeanItem) {
                                            // The upload runs asynchronously on the file
                                            // BitmapUtils produced, so deleting the capture below
                                            // does not affect it.
                                            uploadTask task = new uploadTask(file, "https://user.portal.example/file/uploadMuch.do", "1", "1", userInfoBeanItem.getUser_id() + "");
                                            task.execute();
                                            //删除拍摄保存的照片
                                            if (SXCameraPlugin.capturePath != null) {
                                                File captureFile = new File(SXCameraPlugin.capturePath);
                                                if (captureFile.exists()) {
                                                    captureFile.delete();
                                                }
                                            }
                                        }

                                        @Override
                                        public void fail(String errorMsg) {

                                        }

                                        @Override
                                        public void showLoginDialog(String msg) {

                                        }
                                    });
                                }

                                @Override
                                public void onFiled(String msg) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
     * empty stream yields a zero-length array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }


    /**
     * Returns null for null bytes, and otherwise whatever BitmapFactory decodes, which is also
     * null for data that is not an image.
     */
    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * Android calls this only for changes the activity declares it handles; portrait leaves
     * fullscreen and landscape enters it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Joins asset lines with "\n"; a read error is swallowed and the text read so far, possibly
     * empty, is returned.
     */
    private String readFile(AssetManager mag, String file) {
        BufferedReader in = null;
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = mag.open(file);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
                buf.append("\n");
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buf.toString();
    }

    /**
     * Builds a javascript: url that appends a script tag whose src is a Base64 data url of the
     * cordova.js asset, so the page gets the Cordova bridge even when it does not include it.
     */
    private void injectCordova() {
        String js = readFile(getResources().getAssets(), "cordova.js");
        String javascript = "javascript:";
        javascript = javascript
                + "var script = document.createElement('script');";
        javascript = javascript
                + "script.src=\"data:text/javascript;charset=utf-8;base64,";
        javascript = javascript
                + Base64.encodeToString(("" + js).getBytes(),
                Base64.NO_WRAP);
        javascript = javascript + "\";";
        javascript = javascript
                + "document.getElementsByTagName('head')[0].appendChild(script);";
        // The false argument keeps the navigation history, so the injection does not clear back
        // navigation.
        engine.loadUrl(javascript, false);
    }

    /**
     * Same injection as injectCordova, but for the gartalia.js asset holding the app's plugin
     * definitions.
     */
    private void injectplugin() {
        String js = readFile(getResources().getAssets(), "gartalia.js");
        String javascript = "javascript:";
        javascript = javascript
                + "var script = document.createElement('script');";
        javascript = javascript
                + "script.src=\"data:text/javascript;charset=utf-8;base64,";
        javascript = javascript
                + Base64.encodeToString(("" + js).getBytes(),
                Base64.NO_WRAP);
        javascript = javascript + "\";";
        javascript = javascript
                + "document.getElementsByTagName('head')[0].appendChild(script);";
        engine.loadUrl(javascript, false);
    }

    RelativeLayout rl_close;
    ImageView closeView;
    ImageView share;
    ImageView webindex_error_back;
    ImageView webindex_error_image;

    /**
     * Uploads one file in the background and reports code, data, index and count to the
     * SXCameraPlugin callback as JSON.
     */
    public class uploadTask extends AsyncTask {
        String path;
        String url;

        String index;
        String count;
        String userId;

        public uploadTask(String path, String url, String index, String count, String userId) {
            this.path = path;
            this.url = url;
            this.index = index;
            this.count = count;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; the String response is cast back in onPostExecute.
            return HttpUtil.uploadImags(url, path, userId);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String) o;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String data = jsonObject.getString("data");
                JSONObject jsonObject1;
                jsonObject1 = new JSONObject();
                jsonObject1.put("code", code);
                // The last character of data is dropped, e.g. "abcd" becomes "abcd" minus "d",
                // that is "abc".
                jsonObject1.put("data", data.substring(0, data.length() - 1));
                jsonObject1.put("index", index);
                jsonObject1.put("count", count);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject1);
                pluginResult.setKeepCallback(true);
                SXCameraPlugin.callbackContext.sendPluginResult(pluginResult);
                Log.i("图片","图片"+jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that is not valid JSON, or lacks code or data, is reported as an
                // ERROR result, and the callback is still kept.
                PluginResult error = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
                error.setKeepCallback(true);
                SXCameraPlugin.callbackContext.sendPluginResult(error);
            }

        }
    }

    /**
     * POSTs picId and shows the first returned item's click count with the same ten-thousands rule
     * as readCount; a failure or an empty list leaves the counter unchanged.
     */
    public void getCarselDetail(String picId) {
        HttpUtils http = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addBodyParameter("picId", picId);
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.POST;
        http.send(post, "https://api.portal.example/home/getCarouselDetail.do",
                param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        Log.i("carsel", "carsel--" + result);
                        Gson gson = new Gson();
                        try {
                            CarselDetailBean carselDetailBean = gson.fromJson(result, CarselDetailBean.class);
                            List<CarselDetailBean.DataBean> data = carselDetailBean.getData();
                            if (data != null && data.size() > 0) {
                                // Worked example: 25000 clicks divides to 2, so 2.5f is formatted
                                // as "2.50w", while 0 hides the counter.
                                if (data.get(0).getHomeClickNum() / 10000 >= 1) {
                                    findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.carsel_read_count)).setText(new DecimalFormat(".00").format(data.get(0).getHomeClickNum() / 10000f) + "w");
                                } else if (data.get(0).getHomeClickNum() <= 0) {
                                    findViewById(R.id.read_count_layout).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.read_count_layout).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.carsel_read_count)).setText(data.get(0).getHomeClickNum() + "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
