/*
 * Full-screen Cordova web page for the URL passed in the launching intent's "url" extra. onCreate
 * configures the WebView settings, wraps the bound SystemWebView in a Cordova engine and
 * initialises it with a custom CordovaInterfaceImpl and the parsed config. It then loads the URL
 * only if the plugin manager allows navigation to it. Each lifecycle callback is forwarded to the
 * Cordova web view, and activity results go to the custom interface, which tracks the plugin
 * awaiting a result so that a pause can keep the page running while a result is pending.
 */
package net.gartalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririvio.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;

import net.gartalia.BaseActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class EduWebActivity extends BaseActivity {
    /**
     * Assigned by ButterKnife.bind in onCreate; it is package-visible because the binding class
     * assigns it directly.
     */
    @BindView(R.id.edu_system_webview)
    SystemWebView systemWebView;

    private CordovaWebView cordovaWebView;
    SystemWebViewEngine engine;
    /**
     * Starts true for the first resume; each pause refreshes it from the "keepRunning" preference
     * (default true), and the next resume reuses that value.
     */
    private boolean keepRunning = true;
    private CordovaPreferences preferences;
    MyCordovaInterfaceImpl myCordovaInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_web);
        // bind runs after setContentView so the web view already exists in the decor view it
        // searches.
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        // Wide viewport with overview mode, file access, DOM storage, and LOAD_NO_CACHE, so
        // resources are fetched from the network rather than the cache.
        systemWebView.getSettings().setUseWideViewPort(true);
        systemWebView.getSettings().setAllowFileAccess(true);
        systemWebView.getSettings().setDomStorageEnabled(true);
        systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        systemWebView.getSettings().setLoadWithOverviewMode(true);
        engine = new SystemWebViewEngine(systemWebView);
        cordovaWebView = new CordovaWebViewImpl(engine);
        systemWebView.setWebChromeClient(new SystemWebChromeClient(engine) {

        });
        systemWebView.setWebViewClient(new SystemWebViewClient(engine) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("直播地址","开始加载---"+url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Empty and without a call to super, so this older error callback is swallowed and the
            // superclass handling for it does not run.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });
        myCordovaInterface = new MyCordovaInterfaceImpl(this);
        preferences = parser.getPreferences();
        cordovaWebView.init(myCordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        // Runs after init, so the plugin manager used by openUrl exists.
        openUrl(url);

    }
    /**
     * Keeps its own reference to the plugin waiting for an activity result, which onPause reads,
     * and an activity reference that can be released.
     */
    private static class MyCordovaInterfaceImpl extends CordovaInterfaceImpl {

        protected CordovaPlugin activityResultCallback;
        private Activity mActivity;

        public MyCordovaInterfaceImpl(Activity a) {
            super(a);
            mActivity = a;
        }

        /**
         * Drops the activity reference so getActivity returns null from then on; onDestroy calls
         * it after the Cordova view is destroyed.
         */
        public void recycleActivity() {
            if (mActivity != null) {
                mActivity = null;
            }
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            // Before a new callback replaces a pending one, the pending plugin receives RESULT_CANCELED
            // with a null intent for the previous request code.
            if (this.activityResultCallback != null) {
                this.activityResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
            }
            this.activityResultCallback = plugin;
            super.setActivityResultCallback(plugin);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Cleared before delegating, so after a result arrives onPause no longer counts a
            // plugin as pending.
            this.activityResultCallback = null;
            return super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            // Recorded before delegating, so the plugin already counts as pending while its
            // activity is being launched.
            this.activityResultCallback = command;
            super.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public ExecutorService getThreadPool() {
            return super.getThreadPool();
        }
    }

    protected void openUrl(final String path) {
        // Posted to the UI thread; a null path, or one for which shouldAllowNavigation returns
        // false or null, is silently not loaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (path != null && Boolean.TRUE.equals(cordovaWebView.getPluginManager().shouldAllowNavigation(path))) {
                    cordovaWebView.loadUrl(path);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("插件", "activity的onResume");
        this.getWindow().getDecorView().requestFocus();
        if (cordovaWebView != null) {
            cordovaWebView.handleResume(keepRunning);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaWebView != null) {
            keepRunning = preferences.getBoolean("keepRunning", true);
            // The page keeps running if the preference allows it or if a plugin awaits a result;
            // for example, keepRunning false with a pending callback still passes true.
            cordovaWebView.handlePause(keepRunning || myCordovaInterface.activityResultCallback != null);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cordovaWebView != null) {
            cordovaWebView.handleStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cordovaWebView != null) {
            cordovaWebView.handleStart();
        }
    }

    @Override
    protected void onDestroy() {
        // The Cordova view is destroyed before the interface releases its activity and before
        // super runs.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
        if (myCordovaInterface != null) {
            myCordovaInterface.recycleActivity();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to the custom interface, which clears the pending plugin and
        // delegates delivery to the superclass.
        myCordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
}
