/*
 * Hosts a Cordova web view inside an activity. It builds the engine from the parsed Cordova
 * config, shows a frame animation while a page loads, and injects cordova.js and appPlugin.js from
 * assets after every finished page. Lifecycle events are forwarded to the Cordova web view. Each
 * activity result goes first to the share API and the Cordova interface, then to the web
 * file-chooser callbacks and several photo request codes, whose images are decoded, cropped or
 * uploaded and reported through the static callback contexts of TakePhotoPlugin and
 * SXCameraPlugin. initView, run from onCreate, must finish before the lifecycle methods rely on
 * cordovaWebView, myCordovaInterface and preferences.
 */
package net.gartalia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvio.main.R;
import com.bririvio.main.common.plugin.TakePhotoPlugin;
import com.bririvio.main.personalcenter.utils.PictureUtil;
import com.bririvio.main.pluginphoto.Bimp;
import com.bririvio.main.pluginphoto.SendImageGridAdapter;
import com.bririvio.main.tools.SharedPreferencesUtil;
import com.bririvio.main.tools.Utils;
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
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.gartalia.BaseActivity;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.plugins.SXCameraPlugin;
import net.gartalia.utils.BitmapUtils;
import net.gartalia.utils.HttpUtil;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.view.AnimationsContainer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylerex.utils.DatetimeUtils;

public class WebBaseActivity extends BaseActivity {
    /**
     * Bound by ButterKnife in onCreate. initView wraps it in the engine, so it must not be null
     * before initView runs.
     */
    @BindView(R.id.cordovawebview_index)
    public  SystemWebView systemWebView;
    @BindView(R.id.loading_image)
    ImageView loadingImage;
    @BindView(R.id.loading_back)
    ImageView loadingBack;
    @BindView(R.id.loading_bg)
    RelativeLayout loadingBg;
    @BindView(R.id.progressbar_webview_loadding)
    ImageView progressbarWebviewLoadding;
    @BindView(R.id.web_title)
    TextView webTitle;
    @BindView(R.id.close)
    ImageView closeImage;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;

    @BindView(R.id.webindex_error_image)
    ImageView webindexErrorImage;
    @BindView(R.id.webindex_error_back)
    ImageView webindexErrorBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.video_fragment)
    FrameLayout videoFragment;
    /**
     * Read from the "title" intent extra and shown in the header only when close is 1.
     */
    String title;
    int type;
    /**
     * From the "close" intent extra, defaulting to 0. A value of 1 shows the header with title and
     * close button, 0 hides both, and any other value leaves the layout as inflated.
     */
    protected int close;
    private Boolean newTitle = false;

    /**
     * Wraps systemWebView. It is also used directly by injectCordova and injectplugin to run
     * javascript: URLs.
     */
    SystemWebViewEngine engine;
    private SendImageGridAdapter imageGridAdapter;
    /**
     * Alias of progressbarWebviewLoadding, set in onCreate. The loading frame animation draws into
     * it, so it must be set before the handler's first message.
     */
    private ImageView progressBar;
    /**
     * Created in initView and released and nulled in onDestroy. onPause reads its
     * activityResultCallback to decide whether the web view keeps running.
     */
    MyCordovaInterfaceImpl myCordovaInterface;
    /**
     * Created lazily on the first handler message and then reused. onPageFinished stops it.
     */
    AnimationsContainer.FramesSequenceAnimation animation;
    public CordovaWebView cordovaWebView;
    /**
     * Starts true, so the first onResume resumes fully. Each onPause then refreshes it from the
     * "keepRunning" preference for the next onResume.
     */
    private boolean keepRunning = true;


    /**
     * Assigned in initView after cordovaWebView, so onPause, which checks cordovaWebView first,
     * finds it set.
     */
    private CordovaPreferences preferences; //cordva 配置类
    /**
     * Requested through AndPermission before the file chooser builds its camera and picker
     * intents.
     */
    private final String[] CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Receives the message openUrl schedules 600 ms after a load starts, and shows the loading
     * overlay and animation. onPageFinished removes pending messages with what 0, so a page that
     * finishes inside 600 ms never shows the overlay. The animation is started only the first
     * time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            findViewById(R.id.loading_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_back).setVisibility(View.VISIBLE);
            if (animation == null) {
                animation = AnimationsContainer.getInstance(R.array.loading_anim, 10).createProgressDialogAnim(progressBar);
                animation.start();
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, and bind before initView, because
        // initView uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        progressBar = progressbarWebviewLoadding;
        // Both extras are read before initView, which uses them to set up the header.
        title = getIntent().getStringExtra("title");
        close = getIntent().getIntExtra("close",0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("插件","activity的onResume");
        getWindow().getDecorView().requestFocus();
        if (cordovaWebView != null) {
            // Passes the keepRunning value saved by the last onPause, or true before any pause.
            cordovaWebView.handleResume(this.keepRunning);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaWebView != null){
            // Re-read on each pause. It defaults to true when the preference is absent.
            this.keepRunning = this.preferences.getBoolean("keepRunning", true);
            // The web view is also kept running while a plugin waits for an activity result, so
            // that plugin is not paused while the launched activity is in front.
            this.cordovaWebView.handlePause(this.keepRunning || this.myCordovaInterface.activityResultCallback != null);
        }

        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (cordovaWebView != null){
            this.cordovaWebView.handleStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cordovaWebView != null){
            this.cordovaWebView.handleStart();
        }
    }

    /**
     * Wires the back buttons, configures the header and then builds Cordova in this order: parse
     * the config, tune WebSettings, create the engine and CordovaWebViewImpl, install the custom
     * clients, create the interface and call init with the parsed plugins and preferences. The
     * clients take the engine, so they must follow its creation.
     */
    protected void initView() {

        webindexErrorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With close 1 the header shows the fixed text when newTitle is set, otherwise the title
        // extra.
        if (close == 1){
            rlClose.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.web_title);
            if (newTitle){
                textView.setText("智慧昆山");
            }else {
                textView.setText(title);
            }
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }else if (close == 0){
            rlClose.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        }


        //加载配置文件
        ConfigXmlParser parser = new ConfigXmlParser();
        // Parses the app's Cordova config. Its plugin entries and preferences feed
        // cordovaWebView.init below.
        parser.parse(this);

        // Wide viewport together with overview mode lets the page lay out at its own width and
        // then zoom out to fit the screen.
        systemWebView.getSettings().setUseWideViewPort(true);
        systemWebView.getSettings().setAllowFileAccess(true);
        systemWebView.getSettings().setDomStorageEnabled(true);
        //设置webview不使用缓存
        systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        systemWebView.getSettings().setLoadWithOverviewMode(true);
        // The engine must exist before CordovaWebViewImpl, which drives it.
        engine = new SystemWebViewEngine(systemWebView);
        cordovaWebView = new CordovaWebViewImpl(engine);
        systemWebView.setWebChromeClient(new SystemWebChromeClient(engine) {

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                selectImage();
                // Closes the previous request before the new callback replaces it.
                if (mUMA != null) {
                    mUMA.onReceiveValue(null);
                }
                AndPermission.with(WebBaseActivity.this)
                        .permission(CAMERA)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                File imageStorageDir = new File(
                                        Environment.getExternalStorageDirectory()
                                        , "temp.jpg");
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String _strPackageName = getPackageName();
                                    String authority = _strPackageName + ".fileprovider";
                                    uri = FileProvider.getUriForFile(WebBaseActivity.this, authority, imageStorageDir);

                                } else {
                                    uri = Uri.fromFile(imageStorageDir);
                                }
                                // Kept so onActivityResult can answer it with the chosen or
                                // captured Uri.
                                mUMA = filePathCallback;
                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The capture option is offered only when some activity can handle
                                // ACTION_IMAGE_CAPTURE.
                                if (captureIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        photoFile = createImageFile();
                                        captureIntent.putExtra("PhotoPath", mCM);

                                    } catch (IOException ex) {
                                        Log.e("log", "Image file creation failed", ex);
                                    }
                                    if (photoFile != null) {
                                        // Stored with a file: scheme so onActivityResult can parse
                                        // it straight into a Uri. For example,
                                        // /sdcard/Pictures/img_5_91.jpg becomes
                                        // file:/sdcard/Pictures/img_5_91.jpg, which is used when
                                        // the camera returns no intent.
                                        mCM = "file:" + photoFile.getAbsolutePath();
                                        filePath = photoFile.getAbsolutePath();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WebBaseActivity.this, getPackageName() + ".fileprovider", photoFile));
                                            // Lets the camera app read and write the content Uri
                                            // it is given.
                                            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        } else {
                                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                        }
                                    } else {
                                        // With no file to write to, the camera option is dropped
                                        // and the chooser offers pickers only.
                                        captureIntent = null;
                                    }
                                }
                                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("*/*");

                                Intent[] intentArray;
                                if (captureIntent != null) {
                                    intentArray = new Intent[]{captureIntent};
                                } else {
                                    intentArray = new Intent[0];
                                }

                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
                                // The initial intents list puts the camera entry alongside the
                                // picker targets. It is empty when capture is unavailable.
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);


                                // FCR is 1111, and onActivityResult uses it to answer mUMA.
                                startActivityForResult(chooserIntent, FCR);
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {

                            }
                        })
                        .start();

                // Returning true tells the WebView that filePathCallback will be answered later.
                return true;

            }
        });

        systemWebView.setWebViewClient(new SystemWebViewClient(engine){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("直播地址","开始加载---" + url);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Cancels the delayed overlay message so the overlay cannot appear after the page
                // is done.
                handler.removeMessages(0);
                if (animation != null) {
                    animation.stop();
                }
                Log.i("直播地址","加载完成---" + url);
                findViewById(R.id.loading_bg).setVisibility(View.GONE);
                findViewById(R.id.loading_back).setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // Runs after Cordova's own onPageFinished, on every finished load including
                // reloads, so each new document gets both scripts.
                injectCordova();
                injectplugin();

            }

            // Hides the web view and shows the error image with its back button, which finishes
            // the activity.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                //显示错误页
                systemWebView.setVisibility(View.INVISIBLE);
                webindexErrorImage.setVisibility(View.VISIBLE);
                webindexErrorBack.setVisibility(View.VISIBLE);
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });
        myCordovaInterface = new MyCordovaInterfaceImpl(this);
        // Preferences are kept for onPause. The interface and the parsed plugins and preferences
        // are then handed to cordovaWebView.init, which must come last, after the clients and
        // interface exist.
        preferences = parser.getPreferences();
        //初始化 传入配置文件解析出的插件和参数
        cordovaWebView.init(myCordovaInterface, parser.getPluginEntries(),parser.getPreferences());

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy======1111111111111");
        // Resets the "photb" flag to "0" whenever the activity is destroyed.
        SharedPreferencesUtil.getInstance(this).setPhotoBroadcast("photb", "0");
        if (myCordovaInterface != null) {
            // The interface drops its activity reference before Cordova is torn down.
            myCordovaInterface.recycleActivity();
            myCordovaInterface = null;
        }
        if (cordovaWebView != null) {
            // Cordova's destroy handling runs before the underlying WebView is destroyed.
            cordovaWebView.handleDestroy();
        }
        if (systemWebView != null) {
            systemWebView.destroy();
        }
    }

    /**
     * Saves a bitmap off the main thread and reports the resulting path to TakePhotoPlugin's
     * callback on the main thread. Start it with execute(bitmap), since doInBackground reads only
     * bitmaps[0].
     */
    class upHeadImg extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Saves the bitmap as PNG under BRIRIVIO_HEAD and hands the path to PictureUtil.GetFile.
         * Any failure returns null.
         */
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            String path = null;
            System.out.println("99999999999999999999");
            String saveFilePath = Environment.getExternalStorageDirectory() + "/BRIRIVIO_HEAD/";// 保存的确切路径
            try {
                File towFile = new File(saveFilePath);
                if (!towFile.exists()) {
                    // mkdir creates only the last directory level, under the external storage
                    // root.
                    towFile.mkdir();
                }
                // The millisecond timestamp names each file uniquely per call, for example
                // 1234567.png.
                String imageName = System.currentTimeMillis() + ".png";

                saveFilePath = saveFilePath + imageName;

                File myCaptureFile = new File(saveFilePath);
                FileOutputStream bos = new FileOutputStream(myCaptureFile);
                bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                path = PictureUtil.GetFile(saveFilePath);
            } catch (Exception e) {
                System.out.println(e.toString());
                saveFilePath = null;
            }
            return path;
        }

        @Override
        protected void onPostExecute(String aLong) {
            super.onPostExecute(aLong);
            // A null path from a failed save is still sent with OK status.
            PluginResult resu = new PluginResult(PluginResult.Status.OK, aLong);
            // Keeping the callback lets the same JavaScript callback receive later photo results.
            resu.setKeepCallback(true);// 设置回掉函数不被释放
            TakePhotoPlugin.callbackContext.sendPluginResult(resu);
        }
    }

    /**
     * 自定义广播
     */
    public class MyselfBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("WEBPHOTO")) {
                System.out.println("选择图片回来啊啊啊啊啊啊啊");
                Bitmap image = null;
                // Bimp holds the shared selection: drr lists picked paths and max is the index to
                // use. Both branches clear bmp, drr and max so the next selection starts empty.
                if (Bimp.drr.size() != 0) {
                    try {
                        image = Bimp.revitionImageSize(Bimp.drr.get(Bimp.max));
                        if (image == null) {
                            System.out.println("111111111111111哈哈哈哈哈哈哈");
                            Bimp.bmp.clear();
                            Bimp.drr.clear();
                            Bimp.max = 0;
                        } else {
                            int width = image.getWidth();
                            int height = image.getHeight();
                            Bimp.bmp.clear();
                            Bimp.drr.clear();
                            Bimp.max = 0;
                            SendImageGridAdapter.map.clear();
                            // The bitmap goes in the "data" extra with no Uri, so getImageToView
                            // decodes nothing and takes the extra. Type "1" then sends it to
                            // upHeadImg.
                            Intent intent1 = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", image);
                            intent1.putExtras(bundle);
                            getImageToView(intent1, "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("2222222222哈哈哈哈哈哈哈2228888888888888");
                }

            } else if (action.equals("SINAAOUTH")) {
                // 此广播不做处理
            } else if (action.equals("RELOAD")) {
                systemWebView.reload();
            }

        }
    }

    /**
     * 开启一个异步线程上传图片
     */
    public class uploadTask extends AsyncTask {
        String path;
        String url ;
        String index ;
        String count ;
        String userId ;

        public uploadTask(String path, String url ,String index ,String count ,String userId) {
            this.path = path;
            this.url = url;
            this.index = index;
            this.count = count;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Its return value is cast back to String in onPostExecute.
            return HttpUtil.uploadImags(url, path,userId);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String returnStr = (String) o;
            try {
                // The reply must be JSON with string fields "code" and "data". Otherwise the catch
                // below sends an ERROR result.
                JSONObject ndata = new JSONObject(returnStr);
                String codestr = ndata.getString("code");
                String dataurls = ndata.getString("data");

                JSONObject nn = new JSONObject();
                nn.put("code",codestr);
                // Drops the last character of data, for example "x/a.jpg," becomes "x/a.jpg".
                // index and count are passed through unchanged so the page can match the reply to
                // its request.
                nn.put("data",dataurls.substring(0,dataurls.length()-1));
                nn.put("index",index);
                nn.put("count",count);

                PluginResult resut = new PluginResult(PluginResult.Status.OK,nn);
                resut.setKeepCallback(true);
                SXCameraPlugin.callbackContext.sendPluginResult(resut);
                Log.i("图片","图片"+nn);
            } catch (JSONException e) {
                e.printStackTrace();
                // Errors also keep the callback, so later uploads can still report through it.
                PluginResult error = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
                error.setKeepCallback(true);
                SXCameraPlugin.callbackContext.sendPluginResult(error);
            }
        }
    }
    /**
     * Tracks which plugin waits for an activity result, so onPause can keep the web view running
     * for it. Because the class is static it holds the activity only through mActivity, which
     * recycleActivity clears.
     */
    private static class MyCordovaInterfaceImpl extends CordovaInterfaceImpl {
        private Activity mActivity;
        public MyCordovaInterfaceImpl(Activity activity) {
            super(activity);
            this.mActivity = activity;
        }

        public void recycleActivity() {
            if (mActivity != null) {
                mActivity = null;
            }
        }

        //with the CordovaPlugin whose startActivityForResult method called
        protected CordovaPlugin activityResultCallback = null;
        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            // Cancel any previously pending activity.
            if (activityResultCallback != null) {
                // A plugin that is replaced before its result arrives gets RESULT_CANCELED with
                // the pending request code, so it is never left waiting.
                activityResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
            }
            activityResultCallback = plugin;
            super.setActivityResultCallback(plugin);
        }
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Cleared before delegating, so a later onPause no longer sees a waiting plugin.
            activityResultCallback = null;
            return super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            // Recorded before the superclass launches the intent, so a pause caused by the launch
            // already sees the waiting plugin.
            activityResultCallback = command;
            super.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public Activity getActivity() {
            // Returns null after recycleActivity has run.
            return mActivity;
        }

        @Override
        public ExecutorService getThreadPool() {
            //线程池的pool
            return super.getThreadPool();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The "reload" preference set to "1" forces one reload on restart. It is reset to "0" so
        // later restarts do not reload again. A null value counts as no reload.
        String type = SharedPreferencesUtil.getInstance(this).getReloadType("reload");
        if (type != null && type.equals("1")){
            System.out.println("aaaaaaaaaaaaaaa");
            systemWebView.reload();
            SharedPreferencesUtil.getInstance(this).setReloadType("reload", "0");
        }else {
            System.out.println("bbbbbbbbbbbbbbb");
        }
    }
    /**
     * Single-Uri chooser callback, answered only on API levels below Lollipop.
     */
    private ValueCallback<Uri> mUM;
    /**
     * Pending Uri[] chooser callback from onShowFileChooser. It is nulled once answered so no
     * callback is answered twice.
     */
    private ValueCallback<Uri[]> mUMA;
    private static final int FCR = 1111;
    private static final int ZBAR_SCANNER_REQUEST = 1001;
    /**
     * file: Uri string of the latest capture file, used when the camera result carries no intent.
     */
    private String mCM;

    /**
     * Asks a crop activity for a square 100 by 100 crop and its bitmap back in the "data" extra.
     * The result comes back under request code 2, where getImageToView sends the bitmap to
     * upHeadImg.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 100);// 输出图片大小
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        System.out.println("startPhotoZoom==============a");
        startActivityForResult(intent, 2);
        System.out.println("startPhotoZoom==============2");

    }

    /**
     * Reads the bytes behind data's Uri into mContent and decodes them, or, with no Uri, takes the
     * bitmap in the "data" extra. Read failures are only printed.
     */
    private void getImageToView(Intent data, String types) {

        Bitmap photo11 = null;
        ContentResolver cr = this.getContentResolver();
        Uri originalUri = data.getData();
        try {
            // Without a Uri, mContent is set to null, so the next line yields null and the "data"
            // extra is used instead.
            mContent = originalUri != null ? readStream(cr.openInputStream(Uri.parse(originalUri.toString()))) : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        photo11 = getPicFromBytes(mContent, null);
        if (originalUri == null) {
            photo11 = data.getParcelableExtra("data");
        }
        // Type "0" stores the bitmap in MediaStore to get a Uri and starts the crop. Any other
        // type uploads a non-null bitmap through upHeadImg.
        if (types.equals("0")) {
            String strUri = MediaStore.Images.Media.insertImage(getContentResolver(), photo11, null, null);
            Uri uri = Uri.parse(strUri);
            startPhotoZoom(uri);
        } else {
            if (photo11 != null) {
                new upHeadImg().execute(photo11);
            }

        }
    }

    /**
     * Loads on the UI thread and schedules the loading overlay for 600 ms later. onPageFinished
     * cancels it if the page is ready first.
     */
    protected void openUrl(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cordovaWebView.loadUrl(path);
                handler.sendEmptyMessageDelayed(0, 600);
            }
        });

    }
    /**
     * Bytes of the image last read by getImageToView, replaced on each call.
     */
    private byte[] mContent;
    /**
     * 拍照、选图等Intent回调至此进行处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param intent 容纳返回值的对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result reaches the share API and the Cordova interface, which also clears
        // activityResultCallback, before this activity's own handling.
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        myCordovaInterface.onActivityResult(requestCode, resultCode, intent);
        Log.i("插件","activity的onActivityResult");
        Uri[] results = null;
        // Check that the response is a good one
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(resultCode == Activity.RESULT_OK){
                if(requestCode == FCR){
                    if(mUMA == null){
                        // This return also skips the photo switches below.
                        return;
                    }
                    // A camera writing to EXTRA_OUTPUT can return no intent, so the path saved in
                    // mCM stands in for the result.
                    if(intent == null){
                        //Capture Photo if no image available
                        if(mCM != null){
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    }
                    else{
                        // A picker returns its choice as the intent's data string, usually a
                        // content Uri.
                        String dataString = intent.getDataString();
                        if(dataString != null){
                            results = new Uri[]{Uri.parse(dataString)};
                            Log.d("tag",intent.toString());
                        }
                    }
                }
            }

            if(mUMA != null) {
                mUMA.onReceiveValue(results);
                mUMA = null;
            }
        }else{
            // Below Lollipop only FCR results answer mUM, with the data Uri for an OK result and
            // null otherwise.
            if(requestCode == FCR){
                if(mUM == null){
                    return;
                }
                Uri result = null;
                if(intent != null){
                    if(resultCode == Activity.RESULT_OK){
                        result = intent.getData();
                    }
                }
                mUM.onReceiveValue(result);
                mUM = null;
            }
        }

        // Results with an intent take codes -1, 111, 2 and 3. Results without one take codes 3, 4
        // and 5. Code 3 goes to the crop path when an intent is present and to the direct path
        // when it is not.
        if (intent != null) {
            switch (requestCode) {
                // Decodes the image at the result Uri, writes it as PNG under BRIRIVIO_HEAD with a
                // millisecond name and sends that raw path to TakePhotoPlugin. Bitmap.compress
                // ignores the quality value for PNG.
                case -1: {// 返回的是裁剪之后的图片
                    Log.i("", "<d>保存裁剪之后的照片");
                    Uri uri = intent.getData();
                    Bitmap bitmap = null;
                    if (uri != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                            String path = Environment.getExternalStorageDirectory() + "/BRIRIVIO_HEAD/";// 保存的确切路径
                            File towFile = new File(path);
                            if (!towFile.exists()) {
                                towFile.mkdir();
                            }
                            path = path + System.currentTimeMillis() + ".png";
                            File myCaptureFile = new File(path);
                            FileOutputStream out = new FileOutputStream(myCaptureFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                            out.flush();
                            out.close();

                            PluginResult resu = new PluginResult(PluginResult.Status.OK, path);
                            resu.setKeepCallback(true);// 设置回掉函数不被释放
                            TakePhotoPlugin.callbackContext.sendPluginResult(resu);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                // Album result. Its Uri is read and uploaded through getImageToView with type "1".
                case 111:
                    //相册图片的路径
                    if (intent != null) {
                        getImageToView(intent, "1");
                    }
                    break;

                // Result of startPhotoZoom. The cropped bitmap in the "data" extra is uploaded
                // through upHeadImg.
                case 2:
                    if (intent != null) {
                        getImageToView(intent, "1");
                    } else {
                        System.out.println("data is null");
                    }
                    break;

                case 3:
                    //拍照获取图片的路径
                    Log.e("www","拍照获取图片的路径33333333333");
                    try {
                        // The first decode reads only the bounds so the sample size can be chosen
                        // before any pixels are loaded.
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        if(TakePhotoPlugin.capturePath == null || TakePhotoPlugin.capturePath.equals("")){
                            // An empty capture path ends the whole method here.
                            return;
                        }
                        BitmapFactory.decodeFile(TakePhotoPlugin.capturePath, option);
                        // 获取到这个图片的原始宽度和高度
                        int picWidth = option.outWidth;
                        int picHeight = option.outHeight;
                        int max = 800;
                        int min = 480;
                        int sampleSize = 1;
                        // The smaller of the two ratios is used. For a 3000 by 4000 photo,
                        // heightRatio is round(4000/800) = 5 and widthRatio is round(3000/480) =
                        // 6, so the sample size is 5. For 490 by 200, heightRatio rounds to 0,
                        // giving 0, which the decoder treats as 1.
                        if (picHeight > max|| picWidth > min) {
                            final int heightRatio = Math.round((float) picHeight/ (float) max);
                            final int widthRatio = Math.round((float) picWidth/ (float) min);
                            sampleSize = heightRatio < widthRatio ? heightRatio
                                    : widthRatio;
                        }
                        // 进行压缩的设置
                        option.inSampleSize = sampleSize;
                        option.inJustDecodeBounds = false;
                        Bitmap bit = BitmapFactory.decodeFile(TakePhotoPlugin.capturePath, option);
                        // Rotates the bitmap by the degree Utils.readPictureDegree returns for the
                        // file, when that degree is nonzero.
                        int degree = Utils.readPictureDegree(TakePhotoPlugin.capturePath);
                        if (degree != 0) {
                            bit = Utils.rotateBitmap(bit, degree);
                        }
                        // Inserting into MediaStore gives the crop intent a Uri. The crop result
                        // comes back under code 2, and the capture file is deleted right after the
                        // crop starts.
                        String strUri = MediaStore.Images.Media.insertImage(getContentResolver(), bit, null, null);
                        Uri uri = Uri.parse(strUri);
                        startPhotoZoom(uri);

                        if (TakePhotoPlugin.capturePath != null) {
                            File f = new File(TakePhotoPlugin.capturePath);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 3:
                    Log.e("www","拍照获取图片的路径333");
                    try {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        if(TakePhotoPlugin.capturePath == null || TakePhotoPlugin.capturePath.equals("")){
                            return;
                        }
                        // The decode only checks that the capture is a readable image before its
                        // path goes through PictureUtil.GetFile to TakePhotoPlugin. The capture
                        // file is deleted either way.
                        Bitmap bit = BitmapFactory.decodeFile(TakePhotoPlugin.capturePath, option);
                        if (bit != null) {
                            String a = PictureUtil.GetFile(TakePhotoPlugin.capturePath);
                            PluginResult resu = new PluginResult(PluginResult.Status.OK, a);
                            resu.setKeepCallback(true);// 设置回掉函数不被释放
                            TakePhotoPlugin.callbackContext.sendPluginResult(resu);
                        }
                        if (TakePhotoPlugin.capturePath != null) {
                            File f = new File(TakePhotoPlugin.capturePath);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same flow as code 3 without an intent, but for SXCameraPlugin's capture path and
                // callback.
                case 4: {
                    try {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        if(SXCameraPlugin.capturePath == null || SXCameraPlugin.capturePath.equals("")){
                            return;
                        }
                        Bitmap bit = BitmapFactory.decodeFile(SXCameraPlugin.capturePath, option);
                        if (bit != null) {
                            String a = PictureUtil.GetFile(SXCameraPlugin.capturePath);
                            PluginResult resu = new PluginResult(PluginResult.Status.OK, a);
                            resu.setKeepCallback(true);// 设置回掉函数不被释放
                            SXCameraPlugin.callbackContext.sendPluginResult(resu);
                        }
                        if (SXCameraPlugin.capturePath != null) {
                            File f = new File(SXCameraPlugin.capturePath);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Builds a processed file through BitmapUtils, checks the login and uploads that
                // file with index and count "1" and the user's id. The capture file is deleted
                // only after a successful login lookup. The failure callbacks do nothing.
                case 5: {
                    try {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        if(SXCameraPlugin.capturePath == null || SXCameraPlugin.capturePath.equals("")){
                            return;
                        }
                        Bitmap bit = BitmapFactory.decodeFile(SXCameraPlugin.capturePath, option);
                        if (bit != null) {
                            BitmapUtils.createBitmap(0, 0.0F, SXCameraPlugin.capturePath, new BitmapUtils.OnFileCompleteListener() {
                                @Override
                                public void onSuccess(String file) {
                                    UserIdUtils.getInstence().checkLogin(WebBaseActivity.this, new UserIdUtils.UserInfoBack() {
                                        @Override
                                        public void success(UserInfoBeanItem value) {
                                            new uploadTask(file,"https://api.smartcity.example/file/uploadMuch.do", "1", "1",""+value.getUser_id()).execute();
                                            if (SXCameraPlugin.capturePath != null) {
                                                File f = new File(SXCameraPlugin.capturePath);
                                                if (f.exists()) {
                                                    f.delete();
                                                }
                                            }
                                        }

                                        @Override
                                        public void fail(String msg) {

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
                }
            }
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and closes both streams on success.
     * An empty stream yields a zero-length array.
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
     * Null bytes give null, and null opts decode with default options. Bytes that are not a
     * decodable image also give null from BitmapFactory.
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
     * 屏幕横竖屏切换时候调用
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait drops fullscreen and landscape enters it, for example while a video fills the
        // screen.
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
    /*********************修改twebview核心调用原生js方法********************************/
    private void injectCordova() {
        // The asset is Base64-encoded with NO_WRAP so the whole script stays on one line inside
        // the javascript: URL. It is then appended to the page head as a script with a data:
        // source.
        String js = readFile(getResources().getAssets(), "cordova.js");
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var script = document.createElement('script');");
        sb.append("script.src=\"data:text/javascript;charset=utf-8;base64,");

        sb.append(Base64.encodeToString(("" + js).getBytes(), Base64.NO_WRAP));
        sb.append("\";");
        sb.append("document.getElementsByTagName('head')[0].appendChild(script);");
        // The false argument keeps the navigation history when the script URL runs.
        engine.loadUrl(sb.toString(),false);
    }

    private void injectplugin() {
        // Same injection as injectCordova, run right after it, for the app's own plugin script.
        String js = readFile(getResources().getAssets(), "appPlugin.js");
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("var script = document.createElement('script');");
        sb.append("script.src=\"data:text/javascript;charset=utf-8;base64,");

        sb.append(Base64.encodeToString(("" + js).getBytes(), Base64.NO_WRAP));
        sb.append("\";");
        sb.append("document.getElementsByTagName('head')[0].appendChild(script);");
        engine.loadUrl(sb.toString(),false);
    }
    /**
     * Returns the asset text with "\n" after every line, the last one included. On a read failure
     * it returns whatever was read, possibly an empty string. MalformedURLException is an
     * IOException, so both catches cover read errors.
     */
    private String readFile(AssetManager am, String fileName) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = am.open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (MalformedURLException e) {
            // 读取失败时返回已读到的内容
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    String compressPath = "";

    /**
     * Builds QWB/temp/compress.png under external storage, creating the directories as needed. Any
     * existing file at that path is deleted so no earlier image is left there.
     */
    private void selectImage() {
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File files = new File(compressPath);
        if (!files.exists()) {
            files.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress" + ".png";

        File cropImage = new File(compressPath);
        if (cropImage.exists()) {
            cropImage.delete();
        }
    }
    /**
     * Absolute path of the latest capture file, set together with mCM.
     */
    private String filePath = "";
    /**
     * 拍照生成图片
     * @return
     * @throws IOException
     */
    private File createImageFile() throws IOException{
        //此处的文件名的通过时间戳的形式给定
        String timeStamp = ""+ DatetimeUtils.now();
        // createTempFile adds unique digits between this prefix and ".jpg" in the public Pictures
        // directory, for example img_42_ becomes img_42_8137.jpg. It throws IOException if the
        // file cannot be created.
        String imageFileName = "img_"+timeStamp+"_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }

    @OnClick(2131296571)
    public void onViewClicked() {
    }
}
