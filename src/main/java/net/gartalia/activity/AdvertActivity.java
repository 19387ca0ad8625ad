/*
 * Rewrites its own intent before the parent's onCreate reads it. An html extra that contains a
 * scheme separator is moved to the WebHtml extra, so the parent opens it as an address.
 */
package net.gartalia.activity;

import android.os.Bundle;

/**
 * 消息和推送中的广告、资讯网页：html 为完整网址时按网址打开，其余同 WebIndexActivity
 */
public class AdvertActivity extends WebIndexActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String html = getIntent().getStringExtra("html");
        if (html != null && html.contains("://")) {
            getIntent().removeExtra("html");
            getIntent().putExtra("WebHtml", html);
        }
        super.onCreate(savedInstanceState);
    }
}
