/*
 * Lets the user toggle third-party account bindings with switch views. initView creates the login
 * helper and retitles the header, and setListener wires the back button and the switches to that
 * helper, so initView must run before any switch can fire. For WeChat and QQ, a switch reporting
 * true removes that platform's account and one reporting false calls setThreeSidesLogin with a
 * platform code and name.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;
import com.bririvio.main.personalcenter.utils.ThreeSidesLoginUtils;
import com.bririvio.main.traffic.view.SwitchImageView;
import com.umeng.socialize.utils.Log;

public class ThirdLogin extends TitleActivity implements View.OnClickListener {

	/**
	 * Created in initView and shared by the switch listeners below.
	 */
	private ThreeSidesLoginUtils threadLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_third_login);
	}

	@Override
	protected void initView() {
		threadLogin = new ThreeSidesLoginUtils(this);
		findViewById(R.id.bt_message).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_middle_content)).setText("第三方绑定");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);

		SwitchImageView WX = (SwitchImageView) findViewById(R.id.sw_unreceiving);
		WX.setOnChangeListener(new SwitchImageView.OnChangeListener() {

			@Override
			public void onChange(boolean state) {
				// 微信接口
				if (state) {
					// True unbinds here; false binds with code 2, while the QQ switch below passes
					// code 3.
					threadLogin.removeAccount(Wechat.NAME);
				} else {
					Log.e("threeLogin", "微信");
					threadLogin.setThreeSidesLogin(2,
							Wechat.NAME);
				}
			}
		});
		SwitchImageView qq = (SwitchImageView) findViewById(R.id.sw_qq_unreceiving);
		qq.setOnChangeListener(new SwitchImageView.OnChangeListener() {

			@Override
			public void onChange(boolean state) {
				// Qq接口
				if (state) {
					threadLogin.removeAccount(QQ.NAME);
				} else {
					Log.e("threeLogin", "QQ");
					threadLogin.setThreeSidesLogin(3, QQ.NAME);
				}
			}
		});
		SwitchImageView weibo = (SwitchImageView) findViewById(R.id.sw_wei_bo);
		weibo.setOnChangeListener(new SwitchImageView.OnChangeListener() {

			@Override
			public void onChange(boolean state) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow is the only id this activity handles.
		case R.id.bt_back_arrow:
			finish();
			break;
		}
	}

}
