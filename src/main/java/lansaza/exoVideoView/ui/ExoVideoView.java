/*
 * Wraps a platform VideoView with a control overlay stacked above it on a black background. Start
 * and pause go through the inner SimplePlayer, which drives the VideoView and keeps the overlay's
 * play icon in step. Completion and release also reset the icon to play. Orientation and back
 * handling are passed straight to the overlay.
 */
package lansaza.exoVideoView.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放视图：系统 VideoView 加播放控制层
 */
public class ExoVideoView extends FrameLayout {

    private final VideoView videoView;
    private final ExoVideoPlaybackControlView controlView;
    private final SimplePlayer player = new SimplePlayer();

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controlView = new ExoVideoPlaybackControlView(context);
        // The overlay calls back into this view for play, pause and isPlaying.
        controlView.setVideoView(this);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controlView.updatePlayState(false);
            }
        });
    }

    /**
     * 播放，playWhenReady 为 false 时只准备不播放
     */
    public void play(SimpleMediaSource source, boolean playWhenReady) {
        videoView.setVideoURI(Uri.parse(source.getUrl()));
        // With false this only pauses and shows the play icon, so the URI is set but playback is
        // not started.
        player.setPlayWhenReady(playWhenReady);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * 停止播放并释放播放器
     */
    public void releaseSelfPlayer() {
        // After stopping, play must be called again with a source before the video can be shown.
        videoView.stopPlayback();
        controlView.updatePlayState(false);
    }

    public SimplePlayer getPlayer() {
        return player;
    }

    public void setPortrait(boolean portrait) {
        controlView.setPortrait(portrait);
    }

    public void setBackListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        controlView.setBackListener(listener);
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        controlView.setOrientationListener(listener);
    }

    /**
     * 播放器：控制准备好后是否播放
     */
    public class SimplePlayer {
        /**
         * Inner (non-static) class, so it reaches the VideoView and overlay of the ExoVideoView
         * that created it.
         */
        public void setPlayWhenReady(boolean playWhenReady) {
            if (playWhenReady) {
                videoView.start();
            } else {
                videoView.pause();
            }
            controlView.updatePlayState(playWhenReady);
        }
    }
}
