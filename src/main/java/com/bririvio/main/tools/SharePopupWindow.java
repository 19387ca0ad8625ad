/*
 * Stores the share title, text, image and link, and showPopupWindoW passes them with the activity
 * to ShareUtils.shareQQAndWX.
 */
package com.bririvio.main.tools;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

import net.gartalia.utils.ShareUtils;

/**
 * 分享弹框：分享面板由 ShareUtils 打开（微信、朋友圈），分享一个网页
 */
public class SharePopupWindow {

    private Activity activity;
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    /**
     * @param anchor     弹框所在页面的视图（页面的 View 或网页视图）
     * @param controller 旧版分享服务，面板改由 ShareUtils 打开
     * @param type       0:网页中的分享 1:推荐给好友
     */
    public SharePopupWindow(Activity activity, Object anchor, UMSocialService controller, String title,
                            String content, String imageUrl, String url, int type) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void showPopupWindoW() {
        // Each call starts the share flow again with the same stored values; nothing is reset
        // between calls.
        ShareUtils.shareQQAndWX(title, content, imageUrl, url, activity);
    }
}
