/*
 * Tracks whether the current main page load failed and switches between the web view and an error
 * image. onPageStarted clears the flag, and each error callback sets it and hides the web view.
 * onPageFinished hides the progress bar and shows the web view again only if no error arrived
 * since the page started. Every override still calls the Cordova client's method, so the engine's
 * own handling is kept.
 */
package org.cylerex.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CommonWebViewClient extends SystemWebViewClient {

    /**
     * May be null when the layout has no progress bar; every use is null-checked.
     */
    private ProgressBar progressBar;

    /**
     * May be null when the layout has no error image; every use is null-checked.
     */
    private ImageView errorImage;

    /**
     * Set by every error callback and cleared when a page starts. CommonCordovaWebView.reload
     * reads it.
     */
    private Boolean errorOccurred = false;

    public CommonWebViewClient(SystemWebViewEngine systemWebViewEngine, ProgressBar progressBar, ImageView errorImage)
    {
        super(systemWebViewEngine);
        this.progressBar = progressBar;
        this.errorImage = errorImage;
    }

    /**
     * 是否出错
     *
     * @return 出错否
     */
    public Boolean isError()
    {
        // Starts false and is only ever assigned true or false, so unboxing it is never null.
        return this.errorOccurred;
    }

    /**
     * 错误处理
     *
     * @param view WebView对象
     */
    private void error(WebView view)
    {
        // The web view is shown again when a later page finishes without error.
        view.setVisibility(View.INVISIBLE);
        if (null != this.errorImage) {
            this.errorImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.errorOccurred = false;
        // The flag is cleared before Cordova handles the start, so an error from an earlier load
        // no longer blocks showing the page.
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The progress bar is hidden on every finish, whether the load failed or not.
        if (null != this.progressBar) {
            this.progressBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
        // Example: a timeout calls onReceivedError, which sets the flag and hides the view. The
        // onPageFinished that follows then leaves the error image showing.
        if (!this.errorOccurred) {
            view.setVisibility(View.VISIBLE);
            if (null != this.errorImage) {
                this.errorImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback form sets the flag with no further check.
        this.errorOccurred = true;
        this.error(view);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources such as an image or a script are ignored. Only a main-frame failure
        // counts as a page error.
        if (request.isForMainFrame()) {
            this.errorOccurred = true;
            this.error(view);
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // An SSL error also marks the page failed. How the handshake proceeds is left to the
        // Cordova client's method below.
        this.errorOccurred = true;
        this.error(view);
        super.onReceivedSslError(view, handler, error);
    }
}
