/*
 * Shows a bank payment page in a WebView by loading the "ABChtml" extra as a URL, and sets the
 * title from the pay_channel_Id extra. initData loads the page into the WebView that initView
 * creates, so initView must run first. The back arrow closes the order and web index screens and
 * returns home. The message button opens MyConsumptionActivity limited to this order.
 */
package com.bririvio.main.movie.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import net.gartalia.activity.NewMainActivity;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.tools.PixelSwitchUtil;

/**
 * ABC 农行支付
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayYinlianWebViewAvtivity extends TitleActivity implements View.OnClickListener {

	private WebView sina_webView;
	private TextView tv_middle_content;
	private ImageView bt_back_arrow;
	private TextView bt_message;
	private ProgressBar progressBar;

	private String orderIdStr = "";
	private String ABChtml = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abc_webview);
		
	}

	@Override
	protected void initView() {
		progressBar = (ProgressBar) findViewById(R.id.prograssbar);
		progressBar.setVisibility(View.VISIBLE);

		// 取值
		ABChtml = getIntent().getStringExtra("ABChtml");
		orderIdStr = getIntent().getStringExtra("orderId");
		System.out.println("orderIdStr=====" + orderIdStr);
		bt_back_arrow = (ImageView) findViewById(R.id.bt_back_arrow);
		bt_message = ((TextView) findViewById(R.id.bt_message));

		tv_middle_content = (TextView) findViewById(R.id.tv_middle_content);
		// Only the channel id "6" selects the alternative title; a missing extra falls through to
		// the default title.
		if ("6".equals(getIntent().getStringExtra("pay_channel_Id"))) {
			tv_middle_content.setText("农商支付");
		} else {
			tv_middle_content.setText("农行支付");
		}
		bt_message.setText("查看订单");

		sina_webView = (WebView) findViewById(R.id.sina_webView);
		sina_webView.getSettings().setJavaScriptEnabled(true);
		sina_webView.setWebViewClient(new WebViewClient() {
			// Every link, including payment redirects, loads inside this WebView instead of
			// opening a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The spinner shown in initView is hidden when any page finishes loading,
				// including pages reached through links.
				progressBar.setVisibility(View.GONE);
			}
		});

		bt_back_arrow.setOnClickListener(this);
		bt_message.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		sina_webView.loadUrl(ABChtml);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			/* 跳首页 */
			if (OrderPaymentActivity.orderPaymentActivity != null) {
				OrderPaymentActivity.orderPaymentActivity.finish();
			}
			if (WebIndexActivity.wWebIndexActivity != null) {
				WebIndexActivity.wWebIndexActivity.finish();
			}
			// The payment and web index screens are finished through their static instances before
			// home starts, so back navigation cannot return to them.
			Intent aIntent = new Intent(this, NewMainActivity.class);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(aIntent);
			finish();

			break;
		case R.id.bt_message:
			/* 查看订单 根据 orderid */
			Bundle bundle = new Bundle();
			// consumption 1 lets MyConsumptionActivity's back button close it, and orderId makes
			// it load only this order.
			bundle.putInt("consumption", 1);
			bundle.putString("orderId", orderIdStr);
			PixelSwitchUtil.setIntent(this, MyConsumptionActivity.class, bundle, false);
			break;
		default:
			break;
		}

	}

}
