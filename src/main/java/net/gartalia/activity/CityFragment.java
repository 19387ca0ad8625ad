/*
 * Hosts a Cordova web page inside a fragment. onCreateView builds the engine from the plugin
 * entries and preferences read by ConfigXmlParser, loads the city services page, and shows a
 * loading animation unless onPageFinished cancels the 600 ms timer first. Each finished page hides
 * the overlay, then has cordova.js and appPlugin.js from the assets injected as base64 data-URL
 * script tags. Load and SSL errors hide the web view behind an error image and set flag, which
 * onHiddenChanged uses to reload when the fragment is next shown. onDestroy clears and destroys
 * both web view objects.
 */
package net.gartalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririvio.main.R;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import net.gartalia.view.AnimationsContainer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The fragment is itself declared a CordovaInterface, but cordovaWebView.init is given a separate
 * CityCordovaInterfaceImpl.
 */
public class CityFragment extends BaseFragment implements CordovaInterface {

    private SystemWebViewEngine engine;
    private CordovaWebView cordovaWebView;
    private SystemWebView systemWebView;
    protected ImageView city_error_image;
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    private ImageView back;
    /**
     * This is a single-shot timer that posts message 0 to handler after 600 ms. onPageFinished
     * cancels it, and each onCreateView call creates a new one.
     */
    private Timer timer;
    // 页面加载出错，重新显示时需要重新加载
    boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_city, container, false);
        systemWebView = (SystemWebView) view.findViewById(R.id.cordovaWebView_city_services);
        city_error_image = view.findViewById(R.id.city_error_image);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.city_loading_bg);
        imageView = (ImageView) view.findViewById(R.id.city_webview_loadding);
        back = (ImageView) view.findViewById(R.id.city_loading_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NewMainActivity.SkipMainPage());
            }
        });
        // The parser must run before init, because init takes its plugin entries and preferences.
        ConfigXmlParser parse = new ConfigXmlParser();
        parse.parse(activity);
        engine = new SystemWebViewEngine(systemWebView);
        cordovaWebView = new CordovaWebViewImpl(engine);
        cordovaWebView.init(new CityCordovaInterfaceImpl(activity), parse.getPluginEntries(), parse.getPreferences());
        cordovaWebView.loadUrl("https://www.cityapp.example/cityService.html");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts to handler; the views are
        // touched in handleMessage on the Handler's thread.
        timer.schedule(task, 600);
        // The client is replaced after init. Each override calls super, so Cordova's
        // SystemWebViewClient behaviour is kept alongside the loading and error handling added
        // here.
        systemWebView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前WebView内加载
                view.loadUrl(url);
                // Returning true after loading the URL keeps every link navigation inside this web
                // view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run for every navigation. cancel and purge do nothing on a
                // Timer that is already cancelled, and animation stays null if the 600 ms message
                // never arrived, hence the null check.
                timer.cancel();
                timer.purge();
                if (null != animation) {
                    animation.stop();
                }
                relativeLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // Injection runs after every finished load, because a navigation replaces the
                // document and drops any script tags added earlier.
                injectCordova();
                injectplugin();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error callbacks (the newer one only for the main frame) hide the page, show
                // the error image and set flag, so the next time the fragment is shown it reloads.
                flag = true;
                view.setVisibility(View.INVISIBLE);
                city_error_image.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Subresource failures leave the page visible; only a main-frame failure switches
                // to the error image.
                if (req.isForMainFrame()) {
                    flag = true;
                    view.setVisibility(View.INVISIBLE);
                    city_error_image.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, req, rerr);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // This override only switches the UI to the error state and sets flag; what
                // happens to the SSL error itself is decided by super.
                flag = true;
                view.setVisibility(View.INVISIBLE);
                city_error_image.setVisibility(View.VISIBLE);
                super.onReceivedSslError(view, handler, error);
            }
        });
        return view;
    }

    private AnimationsContainer.FramesSequenceAnimation animation;
    /**
     * Each timer message shows the loading overlay. The frame animation is created and started
     * only on the first message, so later messages just show the overlay again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            relativeLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            if (animation == null) {
                animation = AnimationsContainer.getInstance(R.array.loading_anim, 10).createProgressDialogAnim(imageView);
                animation.start();
            }

        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        // A reload happens only when the fragment becomes visible after an error. flag is cleared
        // before the reload, so another error during that reload sets it again for the next
        // showing.
        if (!hidden) {
            //加载出错后重新展示时，重新加载
            if (flag) {
                flag = false;
                systemWebView.reload();
                systemWebView.setVisibility(View.VISIBLE);
                city_error_image.setVisibility(View.GONE);

            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        Log.d("cc", "ecityFragment----onDestroy");
        // Cordova's handleDestroy runs before the SystemWebView is destroyed. Both objects are
        // null-checked because they are null if onCreateView never ran.
        if (null != cordovaWebView) {
            cordovaWebView.clearCache();
            cordovaWebView.clearHistory();
            cordovaWebView.handleDestroy();
        }
        if (null != systemWebView) {
            systemWebView.removeAllViews();
            systemWebView.clearCache(true);
            systemWebView.clearHistory();
            systemWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * This Cordova interface logs each message passing through onMessage before deferring to the
     * base class. getActivity returns the activity given to the constructor.
     */
    private class CityCordovaInterfaceImpl extends CordovaInterfaceImpl {
        private Activity mActivity;

        public CityCordovaInterfaceImpl(Activity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        public Object onMessage(String id, Object data) {
            Log.d("cityapp", "id：" + id + "--data：" + data);
            return super.onMessage(id, data);
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }
    }

    /**
     * 加载cordova.js
     */
    private void injectCordova() {
        // The asset text is wrapped in a base64 data URL, so it can be used as a script src
        // without escaping quotes or newlines, and runs as a javascript: URL through the engine.
        // getBytes uses the platform charset, UTF-8 on Android, which matches the declared
        // charset. If the asset cannot be read, readFile returns an empty string and an empty
        // script is appended.
        String jsStr = readFile(getResources().getAssets(), "cordova.js");
        String jsUrl = "javascript:" +
                "var script = document.createElement('script');" +
                "script.src=\"data:text/javascript;charset=utf-8;base64,";
        String s = jsUrl + Base64.encodeToString((jsStr + "").getBytes(), Base64.NO_WRAP) +
                "\";";
        s += "document.getElementsByTagName('head')[0].appendChild(script);";
        engine.loadUrl(s, false);

    }

    /**
     * 加载插件js
     */
    private void injectplugin() {
        // Builds the same data-URL script tag as injectCordova, this time for appPlugin.js;
        // onPageFinished calls it right after injectCordova.
        String jsStr = readFile(getResources().getAssets(), "appPlugin.js");
        String jsUrl = "javascript:" +
                "var script = document.createElement('script');" +
                "script.src=\"data:text/javascript;charset=utf-8;base64,";
        String s = jsUrl + Base64.encodeToString((jsStr + "").getBytes(), Base64.NO_WRAP) +
                "\";";
        s += "document.getElementsByTagName('head')[0].appendChild(script);";
        engine.loadUrl(s, false);
    }

    /**
     * Reads the asset line by line and appends a newline after each line, so the text always ends
     * with a newline and CRLF endings become LF. Read errors are swallowed and whatever was read
     * so far is returned, which may be an empty string.
     */
    private String readFile(AssetManager assets, String file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = assets.open(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
                sb.append("\n");
            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {

        } finally {
            //关闭资源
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

    /**
     * The fragment's own CordovaInterface methods do nothing or return false or null. The web view
     * was initialised with CityCordovaInterfaceImpl, not with these.
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }
}
