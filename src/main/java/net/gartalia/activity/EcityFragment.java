/*
 * Hosts a Cordova web page inside a fragment. onCreateView builds a CordovaWebViewImpl over the
 * layout's SystemWebView, using the plugin entries and preferences from the parsed config, and
 * starts loading a fixed page. It also schedules a delayed message that reveals a frame-by-frame
 * loading overlay if the page is still loading after 600 ms. When the page finishes, that message
 * is cancelled, the overlay is hidden, and cordova.js and then appPlugin.js are injected from the
 * assets into the page head. Load or SSL errors hide the web view, show an error image and set
 * flag, so the page is reloaded the next time the fragment is shown; onDestroy tears down both the
 * Cordova and the Android web views.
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
import android.view.WindowManager;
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
import java.util.concurrent.ExecutorService;

import net.gartalia.utils.StatusBarUtil;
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
 * Implements CordovaInterface with stub methods, but the web view is initialised with a separate
 * MyCordovaInterfaceImpl, so plugins reach that object rather than this fragment.
 */
public class EcityFragment extends BaseFragment implements CordovaInterface {

    private SystemWebView systemWebView;
    private CordovaWebView cordovaWebView;
    private SystemWebViewEngine engine;
    private ImageView back;
    private ImageView e_city_error_image;
    /**
     * Set by the error callbacks and cleared in onHiddenChanged when the fragment is shown again;
     * true means the last load failed and the page must be reloaded.
     */
    boolean flag = false;
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    /**
     * Created the first time the delayed message fires and kept afterwards; onPageFinished stops
     * it but does not null it, so a later message makes the overlay visible without starting the
     * animation again.
     */
    private AnimationsContainer.FramesSequenceAnimation animation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The status bar is made translucent and the content full screen, so e_city_image is then
        // sized to the status bar height at full width, covering the strip the status bar
        // overlaps.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.fullScreen(activity);
        StatusBarUtil.setStatusBarDarkTheme(activity, true);
        View view = inflater.inflate(R.layout.fragment_e_city, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.e_city_image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(activity);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        image.setLayoutParams(layoutParams);
        systemWebView = (SystemWebView) view.findViewById(R.id.cordovaWebView_e_city);
        e_city_error_image = (ImageView) view.findViewById(R.id.e_city_error_image);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.ecity_loading_bg);
        imageView = (ImageView) view.findViewById(R.id.ecity_webview_loadding);
        back = (ImageView) view.findViewById(R.id.ecity_loading_back);
        // The back button does no navigation itself; it posts a SkipMainPage event on the default
        // EventBus for a subscriber to act on.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NewMainActivity.SkipMainPage());
            }
        });
        // The config is parsed from the hosting activity, and init receives its plugins and
        // preferences before loadUrl is called, so they are in place when the page loads.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this.activity);
        engine = new SystemWebViewEngine(systemWebView);

        cordovaWebView = new CordovaWebViewImpl(engine);
        cordovaWebView.init(new MyCordovaInterfaceImpl(this.activity), parser.getPluginEntries(), parser.getPreferences());

        cordovaWebView.loadUrl("https://www.city-portal.example/module/eCities/indexNew.html ");
        // Message 0 fires after 600 ms and shows the overlay; onPageFinished removes it, so a page
        // that finishes within 600 ms never shows the overlay.
        handler.sendEmptyMessageDelayed(0,600);

        // Every override calls super, so Cordova's own client handling still runs alongside the
        // overlay and error logic added here.
        systemWebView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("cc", "url:" + url);

                return super.shouldOverrideUrlLoading(view, url);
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
                super.onPageFinished(view, url);
                // The pending message is cancelled first so it cannot reveal the overlay after the
                // page is already shown.
                handler.removeMessages(0);
                if(animation!=null){
                    animation.stop();
                }

                relativeLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // cordova.js is injected before appPlugin.js, so its script tag is appended to the
                // head first.
                injectCordova();
                injectplugin();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback has no main-frame check, so any error it reports hides the
                // whole page and sets flag.
                flag = true;
                view.setVisibility(View.INVISIBLE);
                e_city_error_image.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame failure hides the page; a failing sub-resource such as an
                // image leaves the page visible, and super still receives the error.
                if (request.isForMainFrame()) {
                    flag = true;
                    view.setVisibility(View.INVISIBLE);
                    e_city_error_image.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The error image is shown first, and then super receives the SslErrorHandler and
                // decides how the connection continues.
                flag = true;
                view.setVisibility(View.INVISIBLE);
                e_city_error_image.setVisibility(View.VISIBLE);
                super.onReceivedSslError(view, handler, error);
            }
        });
        return view;
    }

    // Shows the loading animation if the page has not finished loading in time
    Handler handler = new Handler(){
        // Every message is handled the same way; only what=0 is ever sent, from onCreateView. The
        // animation is built from the loading_anim frame array with the argument 10 and plays in
        // imageView.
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
    public void onResume() {
        // The overlay is hidden on every resume, but a still-pending delayed message can show it
        // again afterwards.
        relativeLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cc", "ecityFragment----onDestroy");
        // The null checks cover a destroy that happens without onCreateView having run; the
        // Cordova view gets handleDestroy before the underlying Android view is cleared and
        // destroyed.
        if (cordovaWebView != null) {
            cordovaWebView.clearCache();
            cordovaWebView.clearHistory();
            cordovaWebView.handleDestroy();
        }
        if (systemWebView != null) {
            systemWebView.removeAllViews();
            systemWebView.clearCache(true);
            systemWebView.clearHistory();
            systemWebView.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a visible fragment whose last load failed is acted on: flag is cleared, the page
        // reloads, and the web view replaces the error image; a page that loaded successfully is
        // not reloaded.
        if (!hidden) {
            if (flag) {
                flag = false;
                systemWebView.reload();
                systemWebView.setVisibility(View.VISIBLE);
                e_city_error_image.setVisibility(View.GONE);
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void injectCordova() {

        // Builds a javascript: URL that appends a script element whose src is a Base64 data URL of
        // the asset text; for example, an asset holding the single line a() is read as "a()\n" and
        // becomes base64 YSgpCg==. NO_WRAP keeps the encoding free of line breaks inside the
        // quoted attribute.
        String jsUrl = "javascript:";
        String js = readFile(getResources().getAssets(), "cordova.js");
        jsUrl += "var script = document.createElement('script');";
        jsUrl += "script.src=\"data:text/javascript;charset=utf-8;base64,";
        jsUrl += Base64.encodeToString(("" + js).getBytes(), Base64.NO_WRAP) + "\";";
        jsUrl += "document.getElementsByTagName('head')[0].appendChild(script);";
        engine.loadUrl(jsUrl, false);
    }

    private void injectplugin() {
        // Same injection pattern as injectCordova, applied to appPlugin.js.
        String jsUrl = "javascript:";
        String js = readFile(getResources().getAssets(), "appPlugin.js");
        jsUrl += "var script = document.createElement('script');";
        jsUrl += "script.src=\"data:text/javascript;charset=utf-8;base64,";
        jsUrl += Base64.encodeToString(("" + js).getBytes(), Base64.NO_WRAP) + "\";";
        jsUrl += "document.getElementsByTagName('head')[0].appendChild(script);";
        engine.loadUrl(jsUrl, false);
    }

    /**
     * Reads the asset line by line with the platform default charset and rejoins the lines with
     * \n, so every line, including the last, ends in \n and \r\n endings become \n. On an
     * IOException, such as a missing asset, it returns whatever was read so far instead of
     * throwing.
     */
    private String readFile(AssetManager assets, String fileName) {
        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        try {
            InputStream is = assets.open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                buffer.append(tempString);
                buffer.append("\n");
            }
        } catch (MalformedURLException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (reader != null) {
                try {

                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    /**
     * This method and the CordovaInterface methods below it return null or false or do nothing;
     * the Cordova view was given MyCordovaInterfaceImpl instead of this fragment.
     */
    public ExecutorService getThreadPool() {
        return null;
    }

    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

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

    // 自定义一个接口类
    private static class MyCordovaInterfaceImpl extends CordovaInterfaceImpl {

        /**
         * getActivity returns this stored reference rather than asking the superclass.
         */
        private Activity mActivity;

        public MyCordovaInterfaceImpl(Activity a) {
            super(a);
            mActivity = a;
        }

        @Override
        public Object onMessage(String id, Object data) {
            return super.onMessage(id, data);
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }

    }
}
