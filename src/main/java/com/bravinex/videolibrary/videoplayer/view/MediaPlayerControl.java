package com.bravinex.videolibrary.videoplayer.view;

/**
 * 播放器对控制器开放的操作。
 * 播放状态：1 准备中，2 准备完成，3 播放中，4 暂停，5 播放完成，6 缓冲中，7 缓冲结束，-1 出错；
 * 播放模式：10 普通，11 全屏。
 */
public interface MediaPlayerControl {

    void setPlayUrl(String url);

    void start();

    void pause();

    /**
     * 从头重新加载当前地址
     */
    void refresh();

    /**
     * 是否处于播放失败、需要重新加载的状态
     */
    boolean isRefresh();

    boolean isPlaying();

    int getPlayStateChanged();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);

    int getVolume();

    int getMaxVolume();

    void setVolume(int volume);

    /**
     * 当前下载速度（字节/秒）
     */
    long getTcpSpeed();

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    boolean getMediaControllerLock();

    void setMediaControllerLock(boolean lock);
}
