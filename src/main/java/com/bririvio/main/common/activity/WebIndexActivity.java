/*
 * Extends the shared web page container. Before the parent reads its intent, it copies an ABChtml
 * extra into WebHtml. It keeps the instance being shown in a static field, which is cleared on
 * destroy.
 */
package com.bririvio.main.common.activity;

import android.os.Bundle;

/**
 * 旧版页面使用的网页容器：即 net.gartalia.activity.WebIndexActivity，另读扫码（ScanPlugin）
 * 以 ABChtml 传来的完整网址，并记下正在显示的实例，登录、支付完成后由旧版页面关闭
 */
public class WebIndexActivity extends net.gartalia.activity.WebIndexActivity {

    public static WebIndexActivity wWebIndexActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("ABChtml")) {
            // This must happen before super.onCreate so the parent sees WebHtml; any WebHtml
            // already present is overwritten.
            getIntent().putExtra("WebHtml", getIntent().getStringExtra("ABChtml"));
        }
        super.onCreate(savedInstanceState);
        wWebIndexActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this page, so a newer instance opened in the meantime
        // stays reachable.
        if (wWebIndexActivity == this) {
            wWebIndexActivity = null;
        }
    }
}
