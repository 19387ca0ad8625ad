/*
 * Remote-control player controller built on the time-shift and lookback base class. initView finds
 * the layout's views, passes the bar and time views to the base through setControllerView, then
 * attaches listeners. onPlayStateChanged switches the loading, error, completed and cover layouts
 * and starts or stops the base timers. updateProgress, the progress timer callback, fills the bar
 * itself for types 3 and 6 and otherwise defers to updateChsProgress. D-pad left/right keys and
 * seek bar drags both go through beginSeek and endSeek, and pausedState decides which media keys
 * toggle playback.
 */
package com.bravinex.videolibrary.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.videolibrary.R;
import com.bravinex.videolibrary.util.LogUtil;
import com.bravinex.videolibrary.util.VideoUtil;

/**
 * 电视播放控制器
 */
public class ChsTvVideoController extends ChsLiveOfBackSeeController implements SeekBar.OnSeekBarChangeListener {
    //======加载子布局所需======
    private TextView currentTimeView2;//当前时间
    private TextView endTimeView;//视频总时长
    private TextView titleView;//标题
    private SeekBar seekBar2;//进度条
    private TextView loadText;//加载时显示人进度
    private TextView errorText;//播放失败显示信息
    private TextView replayButton;//重新播放按钮
    private TextView retryButton;//重新刷新按钮
    private ImageView iconImage;//标题图标
    private ImageView coverImage;//封面
    private ImageView playButton;//播放暂停按钮
    private TextView slidingText;//中心滑动信息提示
    private LinearLayout completedLayout;//播放完成布局
    private LinearLayout errorLayout;//错误信息布局
    private LinearLayout topLayout;//上部布局
    private LinearLayout bottomLayout;//底部布局
    private LinearLayout loadingLayout;//加载布局
    private LinearLayout slidingLayout;//滑动信息提示布局
    //======加载子布局所需======
    private Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.chs_anim_alpha_in);
    private Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.chs_anim_alpha_out);
    /**
     * Set by states 3 and 4; onKeyDown reads it to skip play and pause keys that would change
     * nothing.
     */
    private boolean pausedState;//当前是否处于暂停状态

    public ChsTvVideoController(Context context) {
        super(context);
    }

    public ChsTvVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChsTvVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chs_controller_tv;//可换成自己的xml布局文件
    }

    @Override
    protected void initView() {
        // Focusable in touch mode so the view can take focus and receive onKeyDown and onKeyUp.
        this.setFocusableInTouchMode(true);
        TV = true;
        //=======获取控件==========
        //控制器顶部栏
        coverImage = (ImageView) findViewById(R.id.controller_image_bg);//封面
        completedLayout = (LinearLayout) findViewById(R.id.controller_layout_completed);//播放完成界面
        errorLayout = (LinearLayout) findViewById(R.id.controller_layout_error);//错误提示界面
        topLayout = (LinearLayout) findViewById(R.id.controller_layout_top);//上面部分布局
        bottomLayout = (LinearLayout) findViewById(R.id.controller_layout_bottom);//下面部分
        loadingLayout = (LinearLayout) findViewById(R.id.controller_layout_loading);//加载界面
        slidingLayout = (LinearLayout) findViewById(R.id.controller_layout_sliding);//滑动信息提示界面

        iconImage = (ImageView) findViewById(R.id.controller_image_icon);
        replayButton = (TextView) findViewById(R.id.controller_btn_replay);
        retryButton = (TextView) findViewById(R.id.controller_btn_retry);
        titleView = (TextView) findViewById(R.id.controller_title);
        //控制器底部栏
        currentTimeView2 = (TextView) findViewById(R.id.controller_currentTime);
        endTimeView = (TextView) findViewById(R.id.controller_endTime);
        slidingText = (TextView) findViewById(R.id.controller_sliding_text);//滑动信息文字提示
        seekBar2 = (SeekBar) findViewById(R.id.controller_seekBar);
        loadText = (TextView) findViewById(R.id.controller_load);
        errorText = (TextView) findViewById(R.id.controller_text_error);
        playButton = (ImageView) findViewById(R.id.controller_btn_play);

        //将view传递至基类
        setControllerView(seekBar2, currentTimeView2, endTimeView);
        // Must follow the findViewById calls, since it attaches listeners to those views.
        resetToLive();
    }


    /**
     * 设置进度条及按钮的监听
     */
    private void resetToLive() {
        // Drags on the bar reach beginSeek and endSeek through this class's listener methods.
        seekBar2.setOnSeekBarChangeListener(this);
        //=========播放状态=============
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        //========刷新状态==============
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both replay and retry reload the current URL through refresh.
                mMediaPlayer.refresh();
            }
        });

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaPlayer.refresh();
            }
        });

    }

    private void setViewVisible(View layout, boolean vis) {
        // GONE instead of INVISIBLE, so hidden layouts take no space.
        layout.setVisibility(vis ? VISIBLE : GONE);
    }

    /**
     * 显示控制器
     */
    @Override
    protected void show() {
        setControlsVisible(true);
    }

    /**
     * 隐藏控制器
     */
    @Override
    protected void hide() {
        setControlsVisible(false);
    }

    /**
     * 隐藏（显示）控制器
     *
     * @param visible true:显示控制器  false:隐藏控制器
     */
    private void setControlsVisible(boolean visible) {
        // The play button and both bars switch together; the bars also fade with the alpha
        // animations.
        setViewVisible(playButton, visible);
        setViewVisible(topLayout, visible);
        topLayout.startAnimation(visible ? animIn : animOut);
        setViewVisible(bottomLayout, visible);
        bottomLayout.startAnimation(visible ? animIn : animOut);
    }

    /**
     * 播放状态改变
     *
     * @param playState 播放器状态
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // State -1 also comes from the base's handleResult when URL resolution fails. It stops
        // progress updates and swaps the controls for the error layout.
        switch (playState) {
            case -1://失败
                setViewVisible(loadingLayout, false);
                cancelUpdateProgressTimer();
                hide();
                setViewVisible(errorLayout, true);//底部错误信息提示框

                break;
            case 2://开始播放中
                // Starting the timer is what makes updateProgress run.
                startUpdateProgressTimer();
                break;
            case 6://缓冲开始
                setViewVisible(loadingLayout, true);
                playButton.setImageResource(R.drawable.vod_play_icon_pause);
                loadText.setText("正在缓冲...");
                LogUtil.d("缓冲:" + mMediaPlayer.getTcpSpeed());
                break;
            case 7://缓冲结束
                setViewVisible(loadingLayout, false);
                break;
            case 3://播放器开始播放
                setViewVisible(loadingLayout, false);
                playButton.setImageResource(R.drawable.vod_play_icon_pause);
                // States 3 and 4 keep pausedState in line with the icon. Playing starts the
                // auto-hide timer; pausing cancels it so the controls stay on screen.
                pausedState = false;
                startDismissTopBottomTimer();
                break;
            case 4://暂停
                setViewVisible(loadingLayout, false);
                playButton.setImageResource(R.drawable.vod_play_icon_play);
                pausedState = true;
                cancelDismissTopBottomTimer();
                break;
            case 5://播放完成
                cancelUpdateProgressTimer();
                hide();
                setViewVisible(coverImage, true);//播放完成封面
                setViewVisible(completedLayout, true);

                break;
            case 1://播放准备中
                // Clears every overlay so a new URL starts from a plain loading screen; setHkUrl
                // sends this before its background fetch.
                setViewVisible(loadingLayout, true);
                loadText.setText("正在准备...");
                setViewVisible(coverImage, false);//禁止封面
                setViewVisible(errorLayout, false);//禁止错误页面
                setViewVisible(completedLayout, false);//禁止播放完成页面
                setViewVisible(topLayout, false);//禁止顶部显示
                setViewVisible(bottomLayout, false);//禁止底部控制条显示
                setViewVisible(slidingLayout, false);//禁止滑动布局
                break;
        }

    }

    /**
     * 全屏切换非全屏
     *
     * @param playMode
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case 11://全屏模式
                // Time views appear in full screen only for non-zero types, and requestFocus makes
                // remote keys reach this view. Normal mode hides them.
                if (videoType != 0) {
                    setViewVisible(endTimeView, true);
                    setViewVisible(currentTimeView2, true);
                    requestFocus();
                }

                break;

            case 10://正常模式
                setViewVisible(endTimeView, false);
                setViewVisible(currentTimeView2, false);
                break;
            default:
                break;
        }
    }

    /**
     * 获取封面图
     */
    @Override
    public ImageView getCoverView() {
        return coverImage;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 更新进度
     */
    @Override
    protected void updateProgress() {
        // For types 3 and 6 the bar is max × position / duration in float, e.g. 1000 × 30,000 /
        // 120,000 = 250. Other types go to updateChsProgress, which only acts for 4 and 5.
        float ligc = mMediaPlayer.getCurrentPosition();
        if (videoType == 3 || videoType == 6) {//点播
            long duration = mMediaPlayer.getDuration();
            int guanjianoneint = (int) (seekBar2.getMax() * ligc / duration);//第一个关键数字
            currentTimeView2.setText(VideoUtil.formatTime((long) ligc));
            endTimeView.setText(VideoUtil.formatTime(duration));
            seekBar2.setProgress(guanjianoneint);
        } else {
            updateChsProgress(ligc);
        }
    }

    @Override
    protected void showChsPosition(float fguanjianoneint) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here. Programmatic setProgress calls are ignored,
        // and key handling calls setCurrentTime itself.
        if (!fromUser) {
            return;
        }
        setCurrentTime(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.d("onStartTrackingTouch");
        beginSeek();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("onStopTrackingTouch");
        endSeek();
    }

    /**
     * 处理电视遥控器、模拟器键盘快进、暂停等操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyDown");
        // Types 0, 1 and 7 go straight to the default key handling.
        if (videoType == 1 || videoType == 0 || videoType == 7) {//这些类型不处理按键事件
            return super.onKeyDown(keyCode, event);
        }
        //非以下操作，由控制器处理
        boolean show = (keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL);

        // Every key except back, volume, menu and call keys is consumed here, including ones with
        // no case below.
        if (show) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK://耳机中间按键
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE://播放、暂停按钮
                case KeyEvent.KEYCODE_SPACE://空格键
                case KeyEvent.KEYCODE_DPAD_CENTER://遥控器确认键
                case KeyEvent.KEYCODE_ENTER://输入键播放、暂停
                case KeyEvent.KEYCODE_MEDIA_PLAY://播放按键播放
                case KeyEvent.KEYCODE_MEDIA_STOP://中止播放
                case KeyEvent.KEYCODE_MEDIA_PAUSE://暂停按键
                    // A player needing a refresh is reloaded. While the controls are hidden, a
                    // press only shows them. Otherwise playback toggles, except that MEDIA_PLAY
                    // while playing and MEDIA_PAUSE or MEDIA_STOP while paused do nothing.
                    if (mMediaPlayer.isRefresh()) {//判断是否时播放失败
                        mMediaPlayer.refresh();
                    } else if (mShowing) {
                        if ((keyCode != KeyEvent.KEYCODE_MEDIA_PLAY || pausedState)
                                && ((keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) || !pausedState)) {
                            doPauseResume();
                        }
                    } else {
                        showController();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The first press only shows the controls. Later presses call beginSeek once
                    // per hold via seeking and step the bar by 4 per-mille per key event, updating
                    // only the label. onKeyUp then calls endSeek, which reloads or seeks.
                    if (!mShowing) {
                        showController();
                    } else {
                        if (!seeking) {
                            beginSeek();
                            seeking = true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (seekBar2.getProgress() > 0) {
                                seekBar2.setProgress(seekBar2.getProgress() - 4);
                            }
                        } else {
                            if (seekBar2.getProgress() < seekBar2.getMax()) {
                                seekBar2.setProgress(seekBar2.getProgress() + 4);
                            }
                        }
                        setCurrentTime(seekBar2.getProgress());
                    }
                    return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 松开按键时触发的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.d("onKeyUp");
        if (videoType == 1 || videoType == 0 || videoType == 7) {//这些类型不处理按键事件
            return super.onKeyUp(keyCode, event);
        }
        // Every key release clears seeking, so the next left/right press starts a new seek with a
        // fresh lastProgress.
        seeking = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            endSeek();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * No-op hooks: this controller responds to keys and the seek bar only.
     */
    @Override
    protected void onClick() {

    }

    @Override
    protected void onDoubleClick() {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void showChangePosition(long duration, long newPosition) {

    }

    @Override
    protected void showChangeVolume(int newVolume) {

    }

    @Override
    protected void showChangeBrightness(int newBrightness) {

    }
}
