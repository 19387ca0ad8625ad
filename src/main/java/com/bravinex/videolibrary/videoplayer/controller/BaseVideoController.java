/*
 * Abstract video control overlay that turns touches on the player view into playback actions and
 * hands every visible change to a subclass through its abstract show and hide hooks. A touch
 * listener feeds a GestureDetector whose listener classifies each drag on its first scroll event
 * as volume, brightness or seek, then routes later events of that drag to onVolumeSlide,
 * onBrightnessSlide or onVideoSpeed. endGesture applies the seek and resets that per-gesture state
 * when the finger lifts. Single taps toggle the panel, which a countdown timer hides again, and a
 * 1-second Timer posts updateProgress to the UI thread for seekable types. setMediaPlayer must be
 * called before any touch, because the tap, scroll and release paths read mMediaPlayer.
 */
package com.bravinex.videolibrary.videoplayer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravinex.videolibrary.util.LogUtil;
import com.bravinex.videolibrary.util.VideoUtil;
import com.bravinex.videolibrary.videoplayer.view.MediaPlayerControl;

import java.util.Timer;
import java.util.TimerTask;

import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_DEFAULT;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_HK;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_HK_R;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_LIVE;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_LIVE_EMPTY;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_MONITORING;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_SHIYI;
import static com.bravinex.videolibrary.util.ChsVideoType.VIDEO_TYPE_VIDEO;

public abstract class BaseVideoController extends FrameLayout {

    protected GestureDetector mGestureDetector;
    protected MediaPlayerControl mMediaPlayer;
    /**
     * Milliseconds the panel stays visible after showController before the countdown hides it.
     */
    protected int mDefaultTimeout = 4000;
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private Timer mUpdateProgressTimer;
    private TimerTask mUpdateProgressTimerTask;
    protected boolean mShowing;
    /**
     * Seek target in ms, computed during a horizontal drag and applied by endGesture on release.
     */
    private long mNewPosition;
    /**
     * Volume captured at the start of a volume drag; -1 means it has not been captured yet for the
     * current gesture, so each drag is measured from the level at its start.
     */
    private int volumes = -1;
    /**
     * 0-无手势动作，1-声音 ，2-亮度 ，3-进度
     */
    private int scrollTag = 0;
    /**
     * Window brightness captured at the start of a brightness drag; -1 means not yet captured, and
     * endGesture sets it back to -1.
     */
    private float mBrightness = -1f;
    /**
     * False until the first scroll event of a gesture has chosen scrollTag; later events of that
     * gesture only act on the chosen tag.
     */
    private boolean firstStart = false;
    /**
     * Only read through isTv in this class.
     */
    public boolean TV = false;
    /**
     * 是否可以拖动改变播放进度
     */
    protected boolean slidingTag = true;
    /**
     * 视频类型，默认为VIDEO_TYPE_DEFAULT(直接触摸滑块改变播放进度)
     */
    protected int videoType = VIDEO_TYPE_DEFAULT;
    /**
     * 单击时是否显示播放控制栏
     */
    protected boolean mShowController = true;
    /**
     * Seek offset in ms, accumulated over the scroll events of one drag and added to the current
     * position on each event.
     */
    private int mSpeed = 0;
    /**
     * Per-mille of the duration moved per scroll event, so each event shifts the seek target by
     * 0.5% of the duration.
     */
    private static final int STEP = 5;

    protected View mControllerView;

    public boolean ismShowing() {
        return mShowing;
    }

    public boolean ismShowController() {
        return mShowController;
    }

    public void setmShowController(boolean mShowController) {
        this.mShowController = mShowController;
    }

    public boolean isTv() {
        return TV;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and initView run inside this constructor, before any subclass constructor body
     * or field initializer, so their implementations must not rely on subclass fields being set.
     */
    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout at once, and inflate then returns
        // the root, so mControllerView is this view itself.
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        setClickable(true);
        setFocusable(true);
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
        // Touches reach the gesture detector first through this listener; when the listener
        // returns false, Android still calls onTouchEvent, which is where the end of a gesture is
        // detected.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        initView();
    }

    /**
     * 获取控制器的布局View
     */
    protected View getView() {
        return mControllerView;
    }

    /**
     * 获取控制器布局文件的id，用于被子类实现
     */
    protected abstract int getLayoutId();

    /**
     * 初始化子类View
     */
    protected abstract void initView();

    /**
     * 更新进度，包括进度条进度，展示的当前播放位置时长，总时长等
     */
    protected abstract void updateProgress();

    /**
     * 显示视频底层封面
     *
     * @return 返回封面View
     */
    public abstract ImageView getCoverView();

    protected void doPauseResume() {
        //只有在播放结束后才禁止不让点击
        if (mMediaPlayer.getPlayStateChanged() == 6) return;
        // The choice rests on the player's own playing flag, so any non-playing state other than 6
        // is sent start().
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    public void doStartStopFullScreen() {
        Activity activity = VideoUtil.scanForActivity(getContext());
        if (activity == null) return;
        // Leaving full screen calls stopFullScreen before restoring portrait; entering requests
        // landscape before startFullScreen.
        if (mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaPlayer.startFullScreen();
        }

    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /**
     * 是否可以拖动改变播放进度
     */
    public boolean isSlidingTag() {
        return slidingTag;
    }

    /**
     * 设置是否可以滑动改变播放进度
     */
    public void setSlidingTag(boolean slidingTag) {
        this.slidingTag = slidingTag;
    }

    public abstract void onPlayStateChanged(int playState);

    public abstract void onPlayModeChanged(int playMode);

    protected abstract void showChsPosition(float distanceX);

    protected abstract void showChangePosition(long duration, long newPosition);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolume);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightness);

    protected abstract void hideChangeBrightness();

    protected abstract void hide();

    protected abstract void show();

    protected abstract void onClick();

    protected abstract void onDoubleClick();

    public abstract void setTitle(String title);

    /**
     * 显示和隐藏播放控制器面板
     */
    protected void showController() {
        // The countdown is restarted before showing, so each show gives the panel a full
        // mDefaultTimeout again.
        startDismissTopBottomTimer();
        show();
        mShowing = true;
    }

    protected void hideController() {
        // Cancelling first keeps a pending countdown from calling hide a second time later.
        cancelDismissTopBottomTimer();
        hide();
        mShowing = false;
    }

    /**
     * 手势快进或快退
     */
    private void onVideoSpeed(float f) {
        // Only the default and on-demand types seek here; HK, HK_R and SHIYI hand the raw distance
        // to showChsPosition, and other types do nothing.
        if (videoType == VIDEO_TYPE_DEFAULT || videoType == VIDEO_TYPE_VIDEO) {
            long duration = mMediaPlayer.getDuration();
            mNewPosition = mMediaPlayer.getCurrentPosition();
            if (f > 0) {
                // distanceX is positive when the finger moves left, so a leftward drag rewinds.
                // Example: a 200000 ms duration gives 5*200000/1000 = 1000 ms per event, so three
                // leftward events put the target 3000 ms before the current position.
                mSpeed -= STEP * duration / 1000;// 快退
            } else if (f < 0) {
                mSpeed += STEP * duration / 1000;// 快进
            }
            // The accumulated offset is added to the live position on each event, not to the
            // previous target, and the result is clamped to the range 0..duration according to the
            // offset's sign.
            mNewPosition += mSpeed;
            if (mSpeed > 0) {
                mNewPosition = Math.min(duration, mNewPosition);
                showChangePosition(duration, mNewPosition);
            } else {//当快退到初始位置
                mNewPosition = Math.max(0, mNewPosition);
                showChangePosition(duration, mNewPosition);
            }
        } else if (videoType == VIDEO_TYPE_HK || videoType == VIDEO_TYPE_HK_R || videoType == VIDEO_TYPE_SHIYI) {
            //这些类型的进度变化交给子类处理
            showChsPosition(f);

        }
    }

    /**
     * 滑动改变声音大小
     */
    private void onVolumeSlide(float percent) {
        float streamMaxVolume = mMediaPlayer.getMaxVolume();
        // The starting volume is read once per gesture, so percent, measured from the touch-down
        // point, maps to an absolute level instead of piling up across events.
        if (volumes == -1) {
            volumes = mMediaPlayer.getVolume();
            if (volumes < 0)
                volumes = 0;
            showChangeVolume((int) (volumes * 100 / streamMaxVolume));
        }
        // Example: max 15, starting volume 5, a drag up half the view height gives percent 0.5, so
        // 0.5*15+5 = 12.5, shown as 83 and set as 12.
        float index = percent * streamMaxVolume + volumes;
        if (index < 0)
            index = 0;
        index = Math.max(0, Math.min(streamMaxVolume, index));
        showChangeVolume((int) ((double) index / streamMaxVolume * 100));
        mMediaPlayer.setVolume((int) index);
    }

    /**
     * 滑动改变亮度
     */
    private void onBrightnessSlide(float percent) {
        Activity activity = VideoUtil.scanForActivity(getContext());
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A negative screenBrightness means the window follows the system setting, in which case
        // 0.5 is used as the base.
        if (mBrightness < 0) {
            mBrightness = attributes.screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        // Example: base 0.5 and a drag up 30% of the height give 0.8, shown as 80; results are
        // clamped to 0.01..1.0, so brightness never drops below 0.01.
        attributes.screenBrightness = mBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        showChangeBrightness((int) (attributes.screenBrightness * 100));
        VideoUtil.scanForActivity(getContext()).getWindow().setAttributes(attributes);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits from the action before comparing it.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // endGesture runs before the detector sees the final event, so the seek and the hiding
            // of the change UI happen once the finger lifts or the gesture is cancelled.
            endGesture();
        }
        if (mGestureDetector.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        switch (scrollTag) {
            case 1:
                hideChangeVolume();
                break;
            case 2:
                hideChangeBrightness();
                break;
            case 3:
                // Other types only hide the position UI here, since their progress was handed to
                // showChsPosition during the drag.
                if (videoType == VIDEO_TYPE_DEFAULT || videoType == VIDEO_TYPE_VIDEO) {
                    mMediaPlayer.seekTo(mNewPosition);
                }
                hideChangePosition();
                // Restarts the progress timer that onScroll cancelled when the seek drag began;
                // for live, monitoring, SHIYI and LIVE_EMPTY, startUpdateProgressTimer returns at
                // once.
                startUpdateProgressTimer();
                break;
        }
        // All per-gesture state is reset on every release, so the next drag captures its base
        // volume and brightness again and is classified afresh.
        mBrightness = -1f;
        volumes = -1;
        scrollTag = 0;
        firstStart = false;
        mSpeed = 0;
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private MyGestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            LogUtil.d("单击,播放状态：" + mMediaPlayer.getPlayStateChanged());
            // The panel toggles only when it is enabled, the type is not LIVE_EMPTY and the play
            // state is 2, 3, 4, 6 or 7; onClick runs on every single tap regardless.
            if (mShowController && videoType != VIDEO_TYPE_LIVE_EMPTY && (mMediaPlayer.getPlayStateChanged() == 6 || mMediaPlayer.getPlayStateChanged() == 4
                    || mMediaPlayer.getPlayStateChanged() == 3 || mMediaPlayer.getPlayStateChanged() == 2
                    || mMediaPlayer.getPlayStateChanged() == 7)) {
                if (mShowing) {
                    hideController();
                } else {
                    showController();
                }
            }
            onClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.d("双击");
            onDoubleClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent downMotEvent, MotionEvent moveMotEvent, float distanceX, float distanceY) {
            if (!slidingTag) {//如果禁止滑动，则直接返回
                return false;
            }
            float mOldX = downMotEvent.getX();
            float mOldY = downMotEvent.getY();
            int y = (int) moveMotEvent.getY();
            int windowWidth = getWidth();
            int windowHeight = getHeight();
            // The first scroll event of a drag only classifies it, by where the finger went down
            // and which axis moved more; later events act on that class.
            if (firstStart) {
                if (scrollTag == 1) {
                    // percent is the vertical travel from the touch-down point as a fraction of
                    // the view height, positive upward; for example, moving up 300 px on a 600 px
                    // view gives 0.5.
                    float percent = (mOldY - y) / windowHeight;
                    onVolumeSlide(percent);
                } else if (scrollTag == 2) {
                    float percent = (mOldY - y) / windowHeight;
                    onBrightnessSlide(percent);
                } else if (scrollTag == 3) {
                    onVideoSpeed(distanceX);
                }
            } else {
                //按下位置在右侧1/3纵向滑动调节音量，在左侧1/3纵向滑动调节亮度
                if (mOldX > windowWidth * 2 / 3 && Math.abs(distanceY) > Math.abs(distanceX)) {
                    scrollTag = 1;
                } else if (mOldX < windowWidth / 3 && Math.abs(distanceY) > Math.abs(distanceX)) {
                    scrollTag = 2;
                } else if (mOldX > windowWidth / 7 && mOldX < windowWidth * 6 / 7 && mOldY < windowHeight * 4 / 5 && Math.abs(distanceX) > Math.abs(distanceY)) {
                    //播放类型，直播不能滑动,加载中等状态禁止滑动
                    if (videoType == VIDEO_TYPE_LIVE || videoType == VIDEO_TYPE_MONITORING || videoType == VIDEO_TYPE_LIVE_EMPTY || mMediaPlayer.getPlayStateChanged() == 0 ||
                            mMediaPlayer.getPlayStateChanged() == 5 || mMediaPlayer.getPlayStateChanged() == -1 || mMediaPlayer.getPlayStateChanged() == 1) {
                        // Returning here leaves firstStart false, so the next scroll event of the
                        // same drag is classified again.
                        return false;
                    }
                    // Stops the 1-second progress updates so they do not overwrite the seek
                    // preview during the drag.
                    cancelUpdateProgressTimer();
                    scrollTag = 3;
                    mSpeed = 0;
                }
                // Set even when no region matched, so a drag that starts elsewhere does nothing
                // until it ends.
                firstStart = true;
            }
            return true;
        }
    }

    /**
     * 开启更新进度的计时器。
     */
    protected void startUpdateProgressTimer() {
        if (videoType == VIDEO_TYPE_LIVE || videoType == VIDEO_TYPE_MONITORING || videoType == VIDEO_TYPE_SHIYI || videoType == VIDEO_TYPE_LIVE_EMPTY) {
            return;
        }
        // Cancelling first nulls both fields, so a new Timer and TimerTask are built on each call;
        // a cancelled TimerTask cannot be scheduled again.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs its task on a background thread, so the update is posted to this
                    // view's UI thread before it touches any views.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        // The first update runs immediately, then one runs every 1000 ms.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 1000);
        LogUtil.d("开启进度计时器");
    }

    /**
     * 取消更新进度的计时器。
     */
    protected void cancelUpdateProgressTimer() {
        LogUtil.d("关闭进度计时器");
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    public void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        // The countdown is built once and reused, so mDefaultTimeout is read only when it is first
        // built; cancel followed by start restarts the full countdown.
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = new CountDownTimer(mDefaultTimeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Hides directly rather than through hideController, which would only cancel
                    // this already finished countdown.
                    mShowing = false;
                    hide();
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    public void cancelDismissTopBottomTimer() {
        // Cancelling keeps the instance, so the next startDismissTopBottomTimer reuses it.
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }
}
