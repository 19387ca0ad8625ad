/*
 * Builds a Cordova web view on an existing SystemWebView. It parses the app's Cordova config,
 * initialises the engine with an activity-backed CordovaInterfaceImpl and starts loading the URL.
 * It then installs a CommonWebViewClient that drives the progress bar and error image. The owner
 * calls reload to retry a failed page and free to tear everything down.
 */
package org.cylerex.activity;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CommonCordovaWebView {

    // Cordova WebView
    private CordovaWebView cordovaWebView;

    // System WebView
    private SystemWebView systemWebView;

    // WebviewClient
    private CommonWebViewClient commonWebViewClient;


    public CommonCordovaWebView(Activity activity, String url, SystemWebView systemWebView, ProgressBar progressBar, ImageView errorImage)
    {
        // 解析Cordova配置文件
        ConfigXmlParser parser = new ConfigXmlParser();
        // init below takes the plugin entries and preferences from this parse, so the parse must
        // come first.
        parser.parse(activity);

        this.systemWebView = systemWebView;

        // 生成SystemWebViewEngine对象
        SystemWebViewEngine systemWebViewEngine = new SystemWebViewEngine(systemWebView);
        // 生成CordovaWebView对象
        this.cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
        CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(activity);
        // 初始化CordovaWebView对象
        this.cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        // loadUrl
        this.cordovaWebView.loadUrl(url);

        // The client extends Cordova's SystemWebViewClient on the same engine, so its super calls
        // keep Cordova's page handling while adding the progress and error display.
        this.commonWebViewClient = new CommonWebViewClient(systemWebViewEngine, progressBar, errorImage);
        systemWebView.setWebViewClient(this.commonWebViewClient);
    }

    public void reload()
    {
        // Does nothing when the last load succeeded, so showing the page again does not refetch
        // it.
        if (this.commonWebViewClient.isError()) {
            this.systemWebView.reload();
        }
    }

    public void free()
    {
        // The null checks let free run on a partly built instance. The Cordova view is destroyed
        // before the SystemWebView under it.
        if (null != this.cordovaWebView) {
            this.cordovaWebView.clearCache();
            this.cordovaWebView.handleDestroy();
        }
        if (null != this.systemWebView) {
            this.systemWebView.removeAllViews();
            this.systemWebView.destroy();
        }
    }
}
