/*
 * Hosts a Cordova page inside a fragment. Subclasses supply the layout, the URL and the view ids,
 * and onCreateView builds a CommonCordovaWebView over the inflated views. The wrapper is replaced
 * each time the view is created, retried when the fragment is shown again, and released in
 * onDestroy.
 */
package org.cylerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;

/**
 * Cordova WebView Fragment
 */
public abstract class AbstractCordovaWebFragment extends BaseFragment implements CordovaInterface {

    /**
     * Null until the first onCreateView. onHiddenChanged and onDestroy dereference it, so both
     * expect a view to have been created.
     */
    private CommonCordovaWebView commonCordovaWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(this.getViewId(), container, false);
        // A recreated view gets a new wrapper, so the previous Cordova view and WebView are
        // destroyed first instead of being left running.
        if (this.commonCordovaWebView != null) {
            this.commonCordovaWebView.free();
        }
        // The SystemWebView lookup must succeed, because its result is used directly. The progress
        // bar and error image may be null.
        this.commonCordovaWebView = new CommonCordovaWebView(this.activity, this.getUrl(),
                (SystemWebView) view.findViewById(this.getSystemWebViewId()),
                (ProgressBar) view.findViewById(this.getProgressBarId()),
                (ImageView) view.findViewById(this.getErrorImageViewId()));
        return view;
    }

    public abstract String getUrl();

    public abstract int getViewId();

    public abstract int getSystemWebViewId();

    /**
     * -1 matches no view, so findViewById gives null and CommonWebViewClient skips the progress
     * bar. Override this to show one.
     */
    public int getProgressBarId() {
        return -1;
    }

    /**
     * As with the progress bar, the default of -1 leaves no error image, and errors then only hide
     * the web view.
     */
    public int getErrorImageViewId() {
        return -1;
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int i) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {

    }

    @Override
    public Object onMessage(String s, Object o) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int i, String s) {

    }

    @Override
    public void requestPermissions(CordovaPlugin cordovaPlugin, int i, String[] strings) {

    }

    @Override
    public boolean hasPermission(String s) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloading is tried only on becoming visible, and CommonCordovaWebView.reload itself acts
        // only when the last page load failed.
        if (!hidden) {
            this.commonCordovaWebView.reload();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // Cordova and WebView teardown runs before the fragment's own destruction.
        this.commonCordovaWebView.free();
        super.onDestroy();
    }
}
