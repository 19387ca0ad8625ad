/*
 * Sets the WebView's URL policy. Requests, external URLs and bridge access are all allowed;
 * navigation is refused only to URLs ending in ".apk".
 */
package com.bririvio.main.common.plugin;

import org.apache.cordova.CordovaPlugin;

public class CommonPlugin extends CordovaPlugin {
    String TAG = "CommonPlugin";

    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Defers to Cordova's default handling.
        return super.onOverrideUrlLoading(url);
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        // 不允许在 WebView 内导航到 apk 链接
        if(url.endsWith(".apk")){
            return false;
        }else {
            return true;
        }
    }
}
