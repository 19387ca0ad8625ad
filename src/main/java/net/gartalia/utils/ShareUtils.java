/*
 * Opens a share panel for a web page, music or video link, limited to the two WEIXIN targets, and
 * records a "recommendFriend" analytics event on each call. Both shareQQAndWX overloads build a
 * media object, attach a thumbnail, title and description, and hand it to a ShareAction wired to
 * the shared listener. The private helpers fill in a default link, title, description and
 * thumbnail when the web-page values are null or empty.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareUtils {

    /**
     * One static listener serves every share. Each callback only logs the platform, so callers get
     * no result back.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Log.e("share",""+platform);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("share",""+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("share",""+platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("share",""+platform);
        }
    };

    /**
     * type chooses the media. "webPage" runs its values through the default helpers, while "music"
     * and "video" use the arguments as given, with no defaults or trimming. Any other type records
     * the analytics event but opens no panel.
     */
    public static void shareQQAndWX ( String type,String title,String descr,String thumb,String url,Activity activity) {
        MobclickAgent.onEvent(activity, "recommendFriend");
        if ("webPage".equals(type)) {
            UMWeb web = new UMWeb(getUrl(url));
            UMImage umWeb = new UMImage(activity, getThumImage(thumb));
            web.setTitle(getTitle( title));//标题
            web.setThumb(umWeb);  //缩略图
            web.setDescription(getDescr(descr));//描述
            new ShareAction(activity)
                    .withText("")
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open();
        } else if ("music".equals(type)) {
            UMusic music = new UMusic(url);
            UMImage umWeb = new UMImage(activity, thumb);
            music.setTitle(title);//标题
            music.setThumb(umWeb);  //缩略图
            music.setDescription(descr);//描述
            new ShareAction(activity)
                    .withText("")
                    .withMedia(music)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open();
        } else if ("video".equals(type)) {
            UMVideo video = new UMVideo(url);
            UMImage umWeb = new UMImage(activity, thumb);
            video.setTitle(title);//标题
            video.setThumb(umWeb);  //缩略图
            video.setDescription(descr);//描述
            new ShareAction(activity)
                    .withText("")
                    .withMedia(video)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open();
        }
    }


    /**
     * Behaves like the "webPage" case of the other overload, without a type argument, so defaults
     * and trimming apply.
     */
    public static void shareQQAndWX ( String title,String descr,String thumb,String url,Activity activity) {
        MobclickAgent.onEvent(activity, "recommendFriend");
            UMWeb web = new UMWeb(getUrl(url));
            UMImage umWeb = new UMImage(activity, getThumImage(thumb));
            web.setTitle(getTitle( title));//标题
            web.setThumb(umWeb);  //缩略图
            web.setDescription(getDescr(descr));//描述
            new ShareAction(activity)
                    .withText("")
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open();
    }


    private static String getUrl(String url){
        // The empty check runs before trimming, so a blank-only link such as "  " returns "" and
        // not the default address.
        if (url==null||"".equals(url)){
            return "http://app.citysvc.example:89/app_install/gartalia";
        }else {
            return url.trim();  //去掉首尾空白
         }
    }

    private static String getTitle(String title){
        if (title==null||"".equals(title)){
            return "智慧昆山伴我行，智慧生活多一点！";
        }else {
            // Unlike the link and thumbnail, the title and description are returned without
            // trimming.
            return title;
        }
    }

    private static String getDescr(String descr){
        if (descr==null||"".equals(descr)){
            return "积分入学、预约挂号、公交查询、政务服务……智慧昆山全搞定！";
        }else {
            return descr;
        }
    }


    /**
     * Follows the same rule as getUrl: null or "" gives the default image, and any other value is
     * trimmed at both ends.
     */
    private static String getThumImage(String thumImage){
        if (thumImage==null||"".equals(thumImage)){
            return "http://file.citysvc.example:9530/group1/M00/02/32/wKgKblZgBKeAAhPvAABjBPhR8kM709.jpg";
        }else {
            return thumImage.trim(); //去掉首尾空白
        }
    }

}
