package com.bravinex.videolibrary.util;

/**
 * 视频类型
 */


public class ChsVideoType {

    /**
     * 视频监控-可进入全屏播放
     */
    public static final int VIDEO_TYPE_MONITORING = 0;
    /**
     * 直播-或者正在录像,无进度条，播放时间定时增长，不可停止 ，仅有关闭
     */
    public static final int VIDEO_TYPE_LIVE = 1;
    /**
     * 视频剧集回看-有进度条。没有更多功能
     */
    public static final int VIDEO_TYPE_SHIYI = 2;
    /**
     * 默认直接触摸滑块改变播放进度，其他播放类型不会触发
     */
    public static final int VIDEO_TYPE_DEFAULT = 3;
    /**
     * 海康-只能在直播使用SDK接口，不能再回放使用SDK接口
     */
    public static final int VIDEO_TYPE_HK = 4;
    /**
     * 海康-直播使用SDK接口，回放使用录播地址
     */
    public static final int VIDEO_TYPE_HK_R = 5;
    /**
     * 视频点播剧集（可以触摸滑动改变进度，可进入全屏播放）
     */
    public static final int VIDEO_TYPE_VIDEO = 6;
    /**
     * 直播-或者正在录像,无进度条，播放时间定时增长，不可停止 ，仅有关闭（加载中和弹框的时候不会被隐藏）
     */
    public static final int VIDEO_TYPE_LIVE_EMPTY = 7;
}
