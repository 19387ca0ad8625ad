/*
 * Overlays a video player on the host activity's window decor view and switches it between a
 * portrait strip and full-screen. The constructor gets the decor view and calls initView, which
 * inflates or reuses the frame with a fixed id, works out its top margin and height, adds it to
 * the decor view and connects the orientation listener to the two layout-switching methods. play,
 * pause and resume forward to the ExoVideoView. stop detaches and drops the frame, so the next
 * play builds it again. onBackPress leaves full-screen and reports whether it used the press.
 */
package lansaza;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bririvio.main.R;

import lansaza.exoVideoView.ui.ExoVideoPlaybackControlView;
import lansaza.exoVideoView.ui.ExoVideoView;
import lansaza.exoVideoView.ui.SimpleMediaSource;

/**
 * 适配AppCompatActivity的Presenter
 */

class AppcompatPresenter implements PlayPresenter {
    private final static String TAG = PlayPresenter.class.getSimpleName();
    private ExoVideoView mVideoView;
    private View mView;
    private int mVideoHeight; //播放器视图高度，竖屏模式下使用
    private int mTopMargin; //播放器视图上标,竖屏模式下用作布局
    private ViewGroup mDecorView;
    private int mRequireTop; //需要添加的顶部空间，为0时取50dp
    private static final int mViewID = R.id.exoVideoView;
    private Context mContext;
    private boolean isPortrait = true;

    AppcompatPresenter(Context context, int requireTop) throws Throwable {
        // A window decor view is needed, so any context that is not an Activity is rejected before
        // any field is set.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("you must init this class in a activity");
        }
        mRequireTop = requireTop;
        mContext = context;
        mDecorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        // Lets the decor view take the focus requested in changeViewToFullScreen.
        mDecorView.setFocusable(true);
        initView(context, requireTop);
    }


    private void initView(final Context context, int requireTop) {
        Activity host = (Activity) context;
        // A view already carrying this id is reused, but first detached from its parent, because
        // addView below throws for a child that still has a parent.
        mView = host.findViewById(mViewID);
        if (mView == null) {
            // Inflated with no root; the layout params are supplied by addView further down.
            mView = LayoutInflater.from(context).inflate(R.layout.video_frame,null);
            mView.setId(mViewID);
        }else{
            System.out.println("lsc----- exoVideoView has been add into the activity");
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        mVideoView= (ExoVideoView) mView.findViewById(R.id.videoView);

        // The height counts when either the framework or the support action bar exists; both
        // checks give the same value.
        int toolbarHeight = 0;
        if (host.getActionBar() != null) {
            toolbarHeight = DensityUtil.getToolBarHeight(context);
        }
        if (context instanceof AppCompatActivity) {
            if (((AppCompatActivity) context).getSupportActionBar() != null) {
                toolbarHeight = DensityUtil.getToolBarHeight(context);
            }
        }
        // Example: a 168px toolbar, a 72px status bar and, say, 150px returned for the 50dp
        // default give a 390px top margin.
        mTopMargin = (toolbarHeight + DensityUtil.getStatusBarHeight(context))+((requireTop==0)?DensityUtil.dp2Px(mContext,50):DensityUtil.dp2Px(mContext,requireTop));
        mVideoHeight = DensityUtil.getVideoViewHeight(context);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mVideoHeight);
        viewParams.leftMargin = 0;
        viewParams.rightMargin = 0;
        viewParams.topMargin = mTopMargin;
        viewParams.gravity = Gravity.TOP;
        mDecorView.addView(mView, viewParams);
        // isPortrait starts true and is not reset by stop(), so a frame rebuilt by play() comes
        // back in the last mode.
        if (isPortrait) {
            changeViewToPortrait();
        } else {
            changeViewToFullScreen();
        }

        mVideoView.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View v, boolean isLeftClick) {
                return false;
            }
        });

        mVideoView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int screenOrientation) {
                // 1: 全屏, 0: 竖屏
                if (screenOrientation == 1) {
                    changeViewToFullScreen();
                } else if (screenOrientation == 0) {
                    changeViewToPortrait();
                }
            }
        });

    }

    /**
     * Makes the frame fill the decor view with no top margin. The cast relies on the FrameLayout
     * params given to addView in initView.
     */
    private void changeViewToFullScreen() {
        mDecorView.requestFocus();
        mVideoView.requestFocus();
        isPortrait = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        mView.setLayoutParams(layoutParams);
        mVideoView.setPortrait(false);
    }

    /**
     * Restores the height and top margin computed in initView. This must only run after the frame
     * has been added with its params.
     */
    private void changeViewToPortrait() {
        isPortrait = true;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.height = mVideoHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = mTopMargin;
        mView.setLayoutParams(layoutParams);
        mVideoView.setPortrait(true);
    }

    @Override
    public void play(String url) {
        // mView is null after stop(), so playing again rebuilds and re-adds the frame.
        if (mView == null) {
            initView(mContext,mRequireTop);
        }
        // Keeps the screen awake during playback; stop() clears the flag.
        mView.setKeepScreenOn(true);
        mVideoView.play(new SimpleMediaSource(url), true);
    }


    @Override
    public void stop() {
        if (mView != null) {
            mView.setKeepScreenOn(false);
            mDecorView.removeView(mView);
            mView = null;
        }
        // Runs even when mView is already null, for example on a second stop().
        mVideoView.releaseSelfPlayer();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void resume() {
        // Restarts playback by setting the underlying player's play-when-ready flag.
        mVideoView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public boolean onBackPress() {
        // In portrait the press is left to the caller. In full-screen the layout returns to
        // portrait, the activity is locked to portrait and true marks the press as used.
        if (this.isPortrait) {
            return false;
        } else {
            //rotate to 竖屏
            changeViewToPortrait();
            if (mContext instanceof Activity) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
    }
}
