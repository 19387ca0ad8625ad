/*
 * Builds an overlay of three controls created in code: a centred play/pause image, a back text
 * button at top start and a full-screen toggle at bottom end. Clicks act on the owning
 * ExoVideoView, which must be given through setVideoView before the play button is tapped.
 * Orientation changes are requested from the hosting Activity and reported to an optional
 * listener. The portrait flag set by setPortrait decides whether the back button shows, what the
 * toggle says and which orientation the toggle asks for.
 */
package lansaza.exoVideoView.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 播放控制层：中间播放/暂停，右下全屏切换，全屏时左上返回
 */
public class ExoVideoPlaybackControlView extends FrameLayout {

    private final TextView backButton;
    private final TextView fullScreenButton;
    private final ImageView playButton;
    private ExoClickListener backListener;
    private OrientationListener orientationListener;
    private ExoVideoView videoView;
    private boolean portrait = true;

    public ExoVideoPlaybackControlView(Context context) {
        this(context, null);
    }

    public ExoVideoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new ImageView(context);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = textButton(context, "返回");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullScreenButton = textButton(context, "全屏");
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // Resumes through the player, so the play icon is updated together with
                    // playback.
                    videoView.getPlayer().setPlayWhenReady(true);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back listener gets the first chance to handle the click. Only when it is
                // absent or returns false does back in landscape request portrait; in portrait
                // nothing else happens.
                if ((backListener == null || !backListener.onClick(v, true)) && !portrait) {
                    changeOrientation(0);
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for landscape when portrait and for portrait otherwise. The portrait flag
                // itself changes only on a later setPortrait call.
                changeOrientation(portrait ? 1 : 0);
            }
        });
        setPortrait(true);
        updatePlayState(false);
    }

    private TextView textButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // 8dp in pixels, enlarging the touch area of both text buttons.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    void setVideoView(ExoVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 1：全屏（横屏），0：竖屏
     */
    private void changeOrientation(int orientation) {
        // An orientation can be requested only when the context is an Activity, but the listener
        // is told in either case.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationListener != null) {
            orientationListener.onOrientationChange(orientation);
        }
    }

    void setPortrait(boolean portrait) {
        this.portrait = portrait;
        // The back button is hidden in portrait and shown in landscape.
        backButton.setVisibility(portrait ? GONE : VISIBLE);
        fullScreenButton.setText(portrait ? "全屏" : "退出全屏");
    }

    void updatePlayState(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setBackListener(ExoClickListener backListener) {
        this.backListener = backListener;
    }

    void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public interface ExoClickListener {
        /**
         * 返回 true 表示已处理
         */
        boolean onClick(View view, boolean isLeftClick);
    }

    public interface OrientationListener {
        void onOrientationChange(int screenOrientation);
    }
}
