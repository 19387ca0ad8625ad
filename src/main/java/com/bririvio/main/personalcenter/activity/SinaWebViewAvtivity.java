/*
 * Shows one fixed web page inside the activity. initView enables JavaScript on the WebView and
 * installs a client that keeps clicked links in the same view; initData then loads the URL, so it
 * depends on initView having assigned sina_webView first.
 */
package com.bririvio.main.personalcenter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;

@SuppressLint("SetJavaScriptEnabled")
public class SinaWebViewAvtivity extends TitleActivity implements
		View.OnClickListener {
	private WebView sina_webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_webview);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		sina_webView = (WebView) findViewById(R.id.sina_webView);

		sina_webView.getSettings().setJavaScriptEnabled(true);
		sina_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than passing it to another app.
				view.loadUrl(url);
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
		});

	}

	@Override
	protected void initData() {
		sina_webView.loadUrl("http://weibo.example/u/1000000000");

	}

	@Override
	protected void setListener() {

	}
}
