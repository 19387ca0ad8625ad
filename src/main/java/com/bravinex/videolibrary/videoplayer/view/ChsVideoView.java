/*
 * Wraps the platform VideoView in a black frame and lays the controller over it. Player callbacks
 * are turned into the numeric play states, and setPlayState passes every change to the controller.
 * playWhenReady records whether start or pause was asked for last, so the prepared callback knows
 * whether to enter playing or paused. Full screen moves this view into the activity's content
 * layer and later back to its old parent, slot and layout params, telling the controller mode 11
 * or 10.
 */
package com.bravinex.videolibrary.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bravinex.videolibrary.util.VideoUtil;
import com.bravinex.videolibrary.videoplayer.controller.BaseVideoController;

/**
 * 视频播放视图：系统 VideoView 上叠加控制器（BaseVideoController），
 * 把播放状态和全屏模式通知给控制器。
 */
public class ChsVideoView extends FrameLayout implements MediaPlayerControl {

    private final VideoView videoView;
    private final AudioManager audioManager;
    private BaseVideoController controller;
    private String url;
    /**
     * Holds the last state passed to setPlayState; it is 0 before any address is set and after
     * release.
     */
    private int playState = 0;
    private boolean fullScreen;
    private boolean controllerLock;
    // 是否要求播放（准备完成后据此进入播放或暂停状态）
    private boolean playWhenReady;
    /**
     * Records where this view sat before full screen, so stopFullScreen can put it back at the
     * same child index with the same params. normalParams stays null when no move was made.
     */
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;
    /**
     * Holds the byte and time totals from the previous getTcpSpeed call. A zero time means no
     * sample has been taken yet.
     */
    private long lastRxBytes;
    private long lastRxTime;

    public ChsVideoView(Context context) {
        this(context, null);
    }

    public ChsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Buffering start and end are reported as states 6 and 7 through the player handed
                // to this callback. Returning false leaves the info open to any other handling.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            setPlayState(6);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            setPlayState(7);
                        }
                        return false;
                    }
                });
                // The controller always sees 2 and then 3 or 4. For example, if start() ran before
                // preparing finished, playWhenReady is true and the states go 1, 2, 3.
                setPlayState(2);
                setPlayState(playWhenReady ? 3 : 4);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(5);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(-1);
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not go on to the completion listener.
                return true;
            }
        });
    }

    /**
     * 设置控制器，控制器盖在画面上
     */
    public void setVideoController(BaseVideoController controller) {
        // Removes the old controller first so only one overlay sits on the picture.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayModeChanged(10);
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    public void setPlayUrl(String url) {
        this.url = url;
        // State 1 is set before the address reaches VideoView so the controller shows preparing
        // first.
        setPlayState(1);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void start() {
        playWhenReady = true;
        videoView.start();
        // While still preparing, the state stays 1. The prepared callback then reports 3 because
        // playWhenReady is now true.
        if (playState != 1) {
            setPlayState(3);
        }
    }

    @Override
    public void pause() {
        // Clearing playWhenReady means a pause during preparing makes the prepared callback end in
        // state 4.
        playWhenReady = false;
        videoView.pause();
        setPlayState(4);
    }

    @Override
    public void refresh() {
        // Does nothing until an address has been set. Otherwise it reloads from the start and
        // passes again through states 1, 2 and 3.
        if (url != null) {
            videoView.stopPlayback();
            setPlayUrl(url);
            start();
        }
    }

    @Override
    public boolean isRefresh() {
        // True only after the error listener has set -1; any later state clears it.
        return playState == -1;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getPlayStateChanged() {
        return playState;
    }

    @Override
    public long getDuration() {
        // VideoView reports -1 while the length is unknown, and this turns that into 0.
        return Math.max(0, videoView.getDuration());
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    @Override
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setVolume(int volume) {
        // A flags value of 0 changes the music stream volume without showing the system volume
        // panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public long getTcpSpeed() {
        long rx = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        // Gives 0 on the first call, when time has not moved forward, or when the counter went
        // down. For example, 500000 more bytes over 2000 ms gives 500000 * 1000 / 2000 = 250000
        // bytes per second. The byte counts are for the whole device, not just this player.
        if (lastRxTime > 0 && now > lastRxTime && rx >= lastRxBytes) {
            speed = (rx - lastRxBytes) * 1000 / (now - lastRxTime);
        }
        lastRxBytes = rx;
        lastRxTime = now;
        return speed;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 全屏：把播放器移到窗口内容层的最上面铺满
     */
    @Override
    public void startFullScreen() {
        Activity activity = VideoUtil.scanForActivity(getContext());
        // Repeated calls while already full screen do nothing, and a view that is not inside an
        // Activity cannot go full screen.
        if (fullScreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        // A view that already sits directly in the content layer is not moved. normalParams then
        // stays null, and stopFullScreen leaves the view where it is.
        if (normalParent != null && normalParent != content) {
            normalParams = getLayoutParams();
            normalIndex = normalParent.indexOfChild(this);
            normalParent.removeView(this);
            // Adding to the end of android.R.id.content places the view above the page's own
            // layout and fills the window.
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Hides the status and navigation bars while full screen.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        fullScreen = true;
        if (controller != null) {
            controller.onPlayModeChanged(11);
        }
    }

    @Override
    public void stopFullScreen() {
        Activity activity = VideoUtil.scanForActivity(getContext());
        if (!fullScreen || activity == null) {
            return;
        }
        // Only a view that was actually moved goes back to its saved parent, index and params.
        // Clearing normalParams prevents a second restore.
        if (normalParams != null) {
            ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, normalIndex, normalParams);
            normalParams = null;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        fullScreen = false;
        if (controller != null) {
            controller.onPlayModeChanged(10);
        }
    }

    @Override
    public boolean getMediaControllerLock() {
        return controllerLock;
    }

    @Override
    public void setMediaControllerLock(boolean lock) {
        // Only stores the flag; the reader of getMediaControllerLock decides what locked means.
        controllerLock = lock;
    }

    /**
     * 停止播放并释放
     */
    public void release() {
        videoView.stopPlayback();
        // playState is reset directly here, without notifying the controller.
        playState = 0;
    }
}
