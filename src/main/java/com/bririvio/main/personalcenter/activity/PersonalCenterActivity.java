/*
 * Opens the main screen on tab index 3 unless the launching intent already names an index, and
 * keeps the live instance in the static pactivity.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;

import net.gartalia.activity.NewMainActivity;

/**
 * 旧版页面的“个人中心”：即主页面的个人中心页（第 4 个标签），
 * 另记下正在显示的实例，未登录就返回时由登录页关闭
 */
public class PersonalCenterActivity extends NewMainActivity {

    public static PersonalCenterActivity pactivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("index")) {
            getIntent().putExtra("index", 3);
        }
        super.onCreate(savedInstanceState);
        pactivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so a newer instance keeps its reference
        // when an older one is destroyed later.
        if (pactivity == this) {
            pactivity = null;
        }
    }
}
