/*
 * Drives the on-screen controls of a video player view. It inflates its layout, wires the buttons
 * and both seek bars to the player held in the inherited mMediaPlayer, and reacts to play-state
 * and play-mode codes by showing or hiding the loading, error, completion and toolbar views.
 * Seeking follows two paths chosen by the inherited videoType: types 3 and 6 seek the player
 * directly from seek-bar percentages, while the other types go through the inherited beginSeek,
 * setCurrentTime, endSeek and updateChsProgress. setClarityList fills the bit-rate menu and
 * reports each choice, with a type-dependent delay value, to a VideoBrOnClickListener. Host code
 * plugs in behaviour through the nested callback interfaces, and every callback is skipped while
 * its listener is null.
 */
package com.bravinex.videolibrary.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.videolibrary.R;
import com.bravinex.videolibrary.bean.BitRateBean;
import com.bravinex.videolibrary.ui.VerticalSeekBar;
import com.bravinex.videolibrary.util.LogUtil;
import com.bravinex.videolibrary.util.VideoUtil;

import java.util.List;

import unnamed.BitRateListAdapter;

/**
 * The controller is itself the change listener of the main progress bar. resetToLive registers it,
 * so the three SeekBar callbacks near the end of the class handle user drags on that bar.
 */
public class ChsVideoController extends ChsLiveOfBackSeeController implements SeekBar.OnSeekBarChangeListener {
    /**
     * The listener fields are public and can be assigned directly or through the matching setters.
     * Each one is read at event time, so replacing it takes effect on the next event, and a null
     * value makes that event do nothing beyond the controller's own UI work.
     */
    public OnVideoGrid videoGridListener;
    public OnVideoLock videoLockListener;
    public OnVideoShare videoShareListener;
    public OnVideoBack videoBackListener;
    public OnVideoProjectIon videoProjectionListener;
    public VideoBrOnClickListener videoBrListener;
    public OnVideoLike videoLikeListener;
    public onVideoDoubleClick videoDoubleClickListener;
    public onVideoClick videoClickListener;
    private FrameLayout bitRateLayout;
    private LinearLayout slidingLayout;
    private LinearLayout errorLayout;
    private LinearLayout completedLayout;
    private LinearLayout loadingLayout;
    private LinearLayout timeOutLayout;
    public onTimeOutRefreshClick timeOutRefreshListener;
    public onTimeOutAddClick timeOutAddListener;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LinearLayout volumeLayout;
    private ImageView bgImage;
    private ImageView iconImage;
    private TextView slidingText;
    private TextView replayButton;
    private TextView retryButton;
    private TextView titleText;
    private ImageView playButton;
    private ImageView audioImage;
    private TextView currentTimeText;
    private TextView endTimeText;
    private SeekBar progressSeekBar;
    private TextView loadText;
    private TextView errorText;
    private ImageView startButton;
    private Button timeOutRefreshButton;
    private Button timeOutAddButton;
    private ImageView lockButton;
    private ImageView rotatingButton;
    private ImageView backButton;
    private ImageView gridButton;
    private ImageView likeButton;
    private ImageView projectionButton;
    private ImageView shareButton;
    private ImageView topImage;
    /**
     * Set to true only by setClarityList when it receives a non-empty list, and never cleared in
     * this class. onPlayModeChanged reads it to decide whether the bit-rate button is shown for
     * types other than 0 and 1.
     */
    private boolean hasBitRates;
    private VerticalSeekBar volumeSeekBar;
    private TextView bitRateButton;
    private ImageView volumeButton;
    private ListView clarityListView;
    /**
     * Index into the list last passed to setClarityList. It starts at the first entry flagged
     * isDefault (or 0) and follows each item tapped in the clarity list.
     */
    private int selectedBitRateIndex;
    /**
     * The delay value sent with the latest clarity choice. Only types 2, 4 and 5 recompute it on a
     * tap, so for any other type the previous value (initially 0) is sent again.
     */
    private int selectedDelay;
    private BitRateListAdapter bitRateAdapter;
    /**
     * When true, full-screen mode keeps the rotate and lock buttons hidden. setTopBottomVisible
     * also stops toggling the lock button with the toolbars.
     */
    private boolean lockRotatingUi;
    /**
     * Chooses the back button's behaviour: true hands the press to videoBackListener when one is
     * set; false uses the built-in exit-full-screen-or-finish logic.
     */
    private boolean backListener;
    private boolean audioPlay;

    public ChsVideoController(Context context) {
        super(context);
    }

    public ChsVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChsVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Instance field initializers run only after the superclass constructor has returned, so these
     * two animations are still null during anything that constructor executes. They are loaded
     * once and reused by every toolbar show or hide.
     */
    private Animation alphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chs_anim_alpha_in);
    private Animation alphaOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chs_anim_alpha_out);

    @Override
    protected int getLayoutId() {
        return R.layout.chs_controller;
    }


    /**
     * Looks up every child view of the inflated layout and caches it in the fields. It then shares
     * the progress widgets with the parent class and attaches all listeners. Every other method
     * dereferences these fields, so this must have run first.
     */
    @Override
    protected void initView() {
        bgImage = (ImageView) findViewById(R.id.controller_image_bg);

        completedLayout = (LinearLayout) findViewById(R.id.controller_layout_completed);
        errorLayout = (LinearLayout) findViewById(R.id.controller_layout_error);
        topLayout = (LinearLayout) findViewById(R.id.controller_layout_top);
        bottomLayout = (LinearLayout) findViewById(R.id.controller_layout_bottom);
        loadingLayout = (LinearLayout) findViewById(R.id.controller_layout_loading);
        slidingLayout = (LinearLayout) findViewById(R.id.controller_layout_sliding);

        iconImage = (ImageView) findViewById(R.id.controller_image_icon);
        replayButton = (TextView) findViewById(R.id.controller_btn_replay);
        retryButton = (TextView) findViewById(R.id.controller_btn_retry);
        titleText = (TextView) findViewById(R.id.controller_title);
        currentTimeText = (TextView) findViewById(R.id.controller_currentTime);
        endTimeText = (TextView) findViewById(R.id.controller_endTime);
        slidingText = (TextView) findViewById(R.id.controller_sliding_text);
        progressSeekBar = (SeekBar) findViewById(R.id.controller_seekBar);

        loadText = (TextView) findViewById(R.id.controller_load);
        errorText = (TextView) findViewById(R.id.controller_text_error);
        playButton = (ImageView) findViewById(R.id.controller_btn_play);
        audioImage = (ImageView) findViewById(R.id.controller_audio);

        timeOutLayout = (LinearLayout) findViewById(R.id.controller_layout_timeout);
        timeOutRefreshButton = (Button) findViewById(R.id.controller_btn_timeout_refresh);
        timeOutAddButton = (Button) findViewById(R.id.controller_btn_timeout_add);

        volumeLayout = (LinearLayout) findViewById(R.id.controller_layout_volume);
        bitRateLayout = (FrameLayout) findViewById(R.id.controller_layout_bitrate);
        clarityListView = (ListView) findViewById(R.id.controller_list);
        bitRateButton = (TextView) findViewById(R.id.controller_btn_bitrate);

        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.controller_seekBar_volume);
        lockButton = (ImageView) findViewById(R.id.controller_btn_lock);
        rotatingButton = (ImageView) findViewById(R.id.controller_btn_rotating);
        volumeButton = (ImageView) findViewById(R.id.controller_btn_volume);
        startButton = (ImageView) findViewById(R.id.controller_start);
        shareButton = (ImageView) findViewById(R.id.controller_btn_share);
        projectionButton = (ImageView) findViewById(R.id.controller_btn_projection);
        likeButton = (ImageView) findViewById(R.id.controller_btn_like);
        gridButton = (ImageView) findViewById(R.id.controller_btn_grid);
        backButton = (ImageView) findViewById(R.id.controller_btn_back);
        topImage = (ImageView) findViewById(R.id.controller_top_image);

        // Hands the progress bar and both time labels to the inherited controller code, which uses
        // them for its own progress handling.
        setControllerView(progressSeekBar, currentTimeText, endTimeText);

        // 设置各控件的监听
        resetToLive();
    }

    /**
     * Registers every click and seek listener once. The handlers read mMediaPlayer and the
     * listener fields when they fire, not when they are registered, so later changes to either are
     * picked up.
     */
    private void resetToLive() {
        // 视频进度条调整
        progressSeekBar.setOnSeekBarChangeListener(this);

        // 超时重试画面点击重试
        timeOutRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeOutRefreshListener != null) {
                    timeOutRefreshListener.onRefresh();
                }
            }
        });

        // 超时加速画面点击加速
        timeOutAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeOutAddListener != null) {
                    timeOutAddListener.onAdd();
                }
            }
        });

        // 音量调整
        volumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Restarting the auto-hide timer when the finger lifts, and cancelling it when
                    // the drag starts, keeps the toolbars from disappearing in the middle of a
                    // volume drag.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        startDismissTopBottomTimer();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        cancelDismissTopBottomTimer();
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (!fromUser) {
                            return;
                        }
                        // Progress is a 0–100 percentage scaled to the player's range with integer
                        // division, so 50 with a maximum of 15 gives 7. Progress set by code
                        // returns before reaching this.
                        int volume = progress * mMediaPlayer.getMaxVolume()
                                / 100;
                        // Clamp the computed volume into 0..max before handing it to the player.
                        if (volume < 0) {
                            volume = 0;
                        }
                        volume = Math.min(mMediaPlayer.getMaxVolume(), volume);

                        mMediaPlayer.setVolume(volume);
                    }

                });
        // A tap anywhere on the bit-rate overlay closes it. The list's item clicks are handled by
        // the listener set in setClarityList.
        bitRateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitRateLayout.getVisibility() == View.VISIBLE) {
                    setViewVisibility(bitRateLayout, false);
                }
            }
        });
        bitRateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewVisibility(bitRateLayout, true);
            }
        });
        rotatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartStopFullScreen();
            }
        });

        // 锁屏
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the player's controller lock and swaps the button's background to match
                // the new state.
                if (mMediaPlayer.getMediaControllerLock()) {

                    lockButton.setBackgroundResource(R.drawable.unlock_screen_n);

                    mMediaPlayer.setMediaControllerLock(false);
                } else {
                    lockButton.setBackgroundResource(R.drawable.lock_screen_n);

                    mMediaPlayer.setMediaControllerLock(true);
                }
                // The listener receives the lock state as read back from the player after the
                // toggle, not the state it had before the tap.
                if (videoLockListener != null) {
                    videoLockListener.VideoLock(mMediaPlayer
                            .getMediaControllerLock());
                }
            }
        });

        // 音量
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 初始化音量
                if (volumeLayout.getVisibility() == View.GONE) {
                    // Converts the player's volume to the bar's 0–100 scale before opening the
                    // panel. For example, volume 6 with a maximum of 15 gives 6*100/15 = 40.
                    // Multiplying before dividing keeps integer division from truncating to 0.
                    volumeSeekBar.setProgress(mMediaPlayer.getVolume()*100/mMediaPlayer.getMaxVolume());
                    setViewVisibility(volumeLayout, true);
                } else {
                    setViewVisibility(volumeLayout, false);
                }
            }
        });

        // 投屏
        projectionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoProjectionListener != null) {
                     videoProjectionListener.videoProjectIon();
                }
            }
        });
        // 分享
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoShareListener != null) {
                     videoShareListener.videoShare();
                }
            }
        });
        // 点赞
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoLikeListener != null) {
                     videoLikeListener.videoLike();
                }
            }
        });
        // 宫格画面
        gridButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoGridListener != null) {
                     videoGridListener.videoGrid();
                }
            }
        });

        // 返回
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With backListener set and a listener present, the press is delegated entirely.
                // Otherwise, full screen is left first: when TV is true the player's
                // stopFullScreen is called directly, else the inherited toggle is used. Outside
                // full screen, the hosting Activity found from the view's context is finished.
                if (backListener && videoBackListener != null) {
                     videoBackListener.VideoBack();
                } else {
                    // 全屏模式下点击后退，仅退出全屏
                    if (mMediaPlayer.isFullScreen()) {
                        if (TV) {
                            mMediaPlayer.stopFullScreen();
                        } else {
                            doStartStopFullScreen();
                        }
                    } else {
                        // 非全屏时直接关闭页面
                        Activity activity = VideoUtil.scanForActivity(getContext());
                        // If no Activity can be found in the context chain, the press is ignored.
                        if (activity != null) {
                            activity.finish();
                        } else {
                            return;
                        }
                    }
                }
            }
        });

        // 重新开始播放
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaPlayer.start();
            }
        });

        // 点击隐藏顶部图片
        topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the top image and removes its background drawable, because
                // setBackgroundResource(0) clears the background.
                setViewVisibility(topImage, false);
                topImage.setBackgroundResource(0);
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doPauseResume();
            }
        });

        // 播放完毕重播
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay and retry both call refresh on the player. Which one the user sees
                // depends on whether onPlayStateChanged showed the completed or the error layout.
                mMediaPlayer.refresh();
            }
        });

        // 重试
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediaPlayer.refresh();
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views give up their layout space. The main
     * progress bar is hidden with INVISIBLE elsewhere so that it keeps its space.
     */
    private void setViewVisibility(View view, boolean s) {
        view.setVisibility(s ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void show() {
        // 显示顶部和底部栏
        setTopBottomVisible(true);
    }

    @Override
    protected void hide() {
        // 隐藏顶部和底部栏
        setTopBottomVisible(false);
    }

    /**
     * Shows or hides the top and bottom bars together with a fade animation. show() and hide()
     * both route through this method, and so does the error and completion handling.
     */
    private void setTopBottomVisible(boolean visible) {
        // 头部，底部显示
        setViewVisibility(topLayout, visible);
        topLayout.startAnimation(visible ? alphaInAnimation : alphaOutAnimation);
        // 底部，头部也要相应显示
        setViewVisibility(bottomLayout, visible);
        bottomLayout.startAnimation(visible ? alphaInAnimation : alphaOutAnimation);
        // The lock button follows the toolbars only in full screen and only while lockRotatingUi
        // is false; in other cases its visibility is left unchanged.
        if (mMediaPlayer.isFullScreen() && !lockRotatingUi) {
            setViewVisibility(lockButton, visible);
        }
        // Hiding the toolbars also closes the volume panel, but showing them does not reopen it.
        if (!visible) {
            setViewVisibility(volumeLayout, false);
        }
    }

    /**
     * Maps the player's numeric state codes onto overlay visibility, the play button icon and the
     * progress and auto-hide timers. Codes without a case, including any not listed, change
     * nothing.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Resets the overlay for a new start. It shows the loading layout with a preparing
            // message and hides the cover, the error and completion layouts, the toolbars and the
            // sliding, bit-rate, volume and start views.
            case 1:
                setViewVisibility(loadingLayout, true);
                loadText.setText("正在准备...");
                // 隐藏背景
                setViewVisibility(bgImage, false);
                setViewVisibility(errorLayout, false);
                setViewVisibility(completedLayout, false);
                // 恢复控制器UI
                setViewVisibility(topLayout, false);
                setViewVisibility(bottomLayout, false);
                setViewVisibility(slidingLayout, false);
                setViewVisibility(bitRateLayout, false);
                setViewVisibility(volumeLayout, false);
                setViewVisibility(startButton, false);
                break;
            // This is the only place here that starts the progress timer on a state change; codes
            // -1 and 5 cancel it.
            case 2:
                // 开始更新进度
                startUpdateProgressTimer();
                break;
            // Codes 3 and 4 both clear the loading layout and differ in icon and timer. Code 3
            // shows the pause icon and starts auto-hiding the toolbars; code 4 shows the play icon
            // and cancels auto-hide so the toolbars stay up.
            case 3:
                setViewVisibility(loadingLayout, false);
                // 设置播放状态
                playButton.setImageResource(R.drawable.vod_play_icon_pause);
                startDismissTopBottomTimer();
                break;
            case 4:
                setViewVisibility(loadingLayout, false);
                playButton.setImageResource(R.drawable.vod_play_icon_play);
                cancelDismissTopBottomTimer();
                break;
            // Shows the loading layout with a buffering message and keeps the pause icon. It also
            // logs the player's TCP speed for diagnosis.
            case 6:
                setViewVisibility(loadingLayout, true);
                playButton.setImageResource(R.drawable.vod_play_icon_pause);
                loadText.setText("正在缓冲...");
                LogUtil.d("缓冲:" + mMediaPlayer.getTcpSpeed());
                break;
            case 7:
                setViewVisibility(loadingLayout, false);
                break;
            // Stops progress updates, hides the toolbars and shows the error layout, whose text
            // setErrorTitle may have replaced.
            case -1:
                setViewVisibility(loadingLayout, false);
                cancelUpdateProgressTimer();
                hide();
                setViewVisibility(errorLayout, true);
                break;
            // Stops progress updates, hides the toolbars and brings back the cover image with the
            // completed layout and its replay button.
            case 5:
                cancelUpdateProgressTimer();
                hide();
                // 显示背景
                setViewVisibility(bgImage, true);
                setViewVisibility(completedLayout, true);
                break;
            default:
                break;
        }
    }

    /**
     * Adjusts toolbar contents for play modes 10 and 11 according to the inherited videoType. Any
     * other mode code leaves the UI unchanged.
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case 10:
                setViewVisibility(backButton, true);
                switch (videoType) {
                    case 0:
                    case 1:
                        setViewVisibility(bitRateButton, false);
                        // INVISIBLE rather than GONE keeps the bar's space in the bottom layout
                        // for types 0 and 1.
                        progressSeekBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        if (hasBitRates) {
                            setViewVisibility(bitRateButton, true);
                        } else {
                            setViewVisibility(bitRateButton, false);
                        }
                        break;
                }
                // Mode 10 hides the top image, the volume controls, the lock button and both time
                // labels for every type. For types other than 0 and 1 the bit-rate button shows
                // only when hasBitRates is true.
                setViewVisibility(topImage, false);
                setViewVisibility(volumeButton, false);
                setViewVisibility(lockButton, false);
                setViewVisibility(volumeLayout, false);
                setViewVisibility(endTimeText, false);
                setViewVisibility(currentTimeText, false);
                break;
            case 11:
                setViewVisibility(backButton, true);
                switch (videoType) {
                    case 0:
                    case 1:
                        setViewVisibility(volumeButton, false);
                        setViewVisibility(bitRateButton, false);
                        setViewVisibility(lockButton, false);
                        setViewVisibility(volumeLayout, false);
                        setViewVisibility(endTimeText, false);
                        setViewVisibility(currentTimeText, false);
                        setViewVisibility(topImage, false);
                        progressSeekBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        // In mode 11, types other than 0 and 1 get the rotate button unless
                        // lockRotatingUi is set. The lock button appears only if the toolbars are
                        // already showing, so it does not pop up alone while the toolbars are
                        // hidden.
                        if (lockRotatingUi) {
                            setViewVisibility(rotatingButton, false);
                            setViewVisibility(lockButton, false);
                        } else {
                            setViewVisibility(rotatingButton, true);
                            if (ismShowing()) {
                                setViewVisibility(lockButton, true);
                            }
                        }
                        setViewVisibility(volumeButton, true);
                        if (hasBitRates) {
                            setViewVisibility(bitRateButton, true);
                        } else {
                            setViewVisibility(bitRateButton, false);
                        }
                        setViewVisibility(endTimeText, true);
                        setViewVisibility(currentTimeText, true);
                        break;
                }
                break;
        }
    }

    @Override
    public ImageView getCoverView() {
        return bgImage;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Refreshes the time labels and progress bar from the player's current position. Only types 3
     * and 6 compute the values here; other types delegate to the inherited updateChsProgress.
     */
    @Override
    protected void updateProgress() {
        float position = mMediaPlayer.getCurrentPosition();
        if (videoType == 3 || videoType == 6) {
            long duration = mMediaPlayer.getDuration();
            currentTimeText.setText(VideoUtil.formatTime((long) position));
            endTimeText.setText(VideoUtil.formatTime(duration));
            // The bar is treated as 0–100: position 30000 with duration 120000 gives
            // 100*30000/120000 = 25.
            progressSeekBar.setProgress((int) (100f * position / duration));
        } else {
            // 点播与回看走多码率/刷新画面击操作进度条走的逻辑
            updateChsProgress(position);
        }
    }

    /**
     * Previews a pending seek during a gesture. It shows the sliding panel, picks the forward or
     * backward icon, writes "target/duration" and moves both the bar and the inherited
     * current-time state to the target percentage.
     */
    @Override
    protected void showChangePosition(long duration, long newPositionProgress) {
        if (slidingLayout.getVisibility() != View.VISIBLE) {
            setViewVisibility(slidingLayout, true);
        }
        // The icon compares the target with the player's live position, so a target equal to the
        // current position counts as backward.
        if (newPositionProgress > mMediaPlayer.getCurrentPosition()) {
            iconImage.setImageResource(R.mipmap.vod_playing_icon_ff);
        } else {
            iconImage.setImageResource(R.mipmap.vod_playing_icon_fb);
        }
        slidingText.setText(VideoUtil.formatTime(newPositionProgress)
                + "/"
                + VideoUtil.formatTime(duration));
        // Same 0–100 scale as updateProgress: target 45000 of duration 90000 gives progress 50,
        // which is also passed to setCurrentTime.
        int progress = (int) (newPositionProgress * 100f / duration);
        progressSeekBar.setProgress(progress);
        // 点播与回看走多码率/刷新画面击操作进度条走的逻辑
        setCurrentTime(progress);
    }

    /**
     * Gesture path for the types that use the inherited adjustProgress. The distance sign picks
     * the icon, and adjustProgress moves the bar and updates the sliding text.
     */
    @Override
    protected void showChsPosition(float distance) {
        // 全屏与iconImage两个方向箭头图片切换并操作进度条
        if (slidingLayout.getVisibility() != View.VISIBLE) {
            setViewVisibility(slidingLayout, true);
            // For type 2 only, the bar's progress is saved into the inherited lastProgress once
            // per gesture, at the moment the sliding panel first becomes visible.
            if (videoType == 2) {
                lastProgress = progressSeekBar.getProgress();
            }
        }
        // A positive distance shows the backward icon and a negative one the forward icon. Zero
        // leaves the previous icon, so the sign convention is the reverse of the comparison in
        // showChangePosition.
        if (distance > 0) {
            iconImage.setImageResource(R.mipmap.vod_playing_icon_fb);
        } else if (distance < 0) {
            iconImage.setImageResource(R.mipmap.vod_playing_icon_ff);
        }
        adjustProgress(distance, slidingText);
    }

    @Override
    protected void hideChangePosition() {
        setViewVisibility(slidingLayout, false);
        // Only types 2, 4 and 5 commit the drag through endSeek when the gesture ends; other types
        // just hide the panel.
        switch (videoType) {
            case 4:
            case 2:
            case 5:
                // 结束拖动，更新画面
                endSeek();
                break;
        }
    }

    /**
     * Volume and brightness gestures reuse the sliding panel, changing only the icon and a
     * percentage label. Both hide methods simply remove the panel.
     */
    @Override
    protected void showChangeVolume(int volumePercent) {
        if (slidingLayout.getVisibility() != View.VISIBLE) {
            setViewVisibility(slidingLayout, true);
        }
        iconImage.setImageResource(R.mipmap.vod_playing_icon_vol);
        slidingText.setText(volumePercent + "%");
    }

    @Override
    protected void hideChangeVolume() {
        setViewVisibility(slidingLayout, false);
    }

    @Override
    protected void showChangeBrightness(int brightnessPercent) {
        if (slidingLayout.getVisibility() != View.VISIBLE) {
            setViewVisibility(slidingLayout, true);
        }
        iconImage.setImageResource(R.mipmap.vod_playing_icon_light);
        slidingText.setText(brightnessPercent + "%");
    }

    @Override
    protected void hideChangeBrightness() {
        setViewVisibility(slidingLayout, false);
    }

    /**
     * Both tap callbacks only forward to the host listener; the controller adds no behaviour of
     * its own here.
     */
    @Override
    protected void onDoubleClick() {
        if (videoDoubleClickListener != null) {
            videoDoubleClickListener.onDoubleClick();
        }
    }

    @Override
    protected void onClick() {
        if (videoClickListener != null) {
            videoClickListener.onClick();
        }
    }

    /**
     * Only user drags reach setCurrentTime. Changes made from code, such as those from
     * updateProgress, return at once so they do not feed back into seeking.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean isDragging) {
        if (!isDragging) {
            return;
        }
        setCurrentTime(progress);
    }

    /**
     * Marks the start of a drag for the inherited seeking logic. For types 3 and 6,
     * onStopTrackingTouch later seeks directly instead of calling endSeek.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtil.d("onStartTrackingTouch");
        // 开始拖动
        beginSeek();
    }

    /**
     * Types 3 and 6 seek the player immediately and restart both the auto-hide and progress
     * timers. All other types finish through endSeek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("onStopTrackingTouch");
        //正常点播走的逻辑
        if (videoType == 3 || videoType == 6) {
            long duration = mMediaPlayer.getDuration();
            // Multiplying before dividing in long arithmetic keeps precision. Duration 200000 with
            // progress 25 of a maximum of 100 gives 5000000/100 = 50000.
            long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();
            mMediaPlayer.seekTo(newPosition);
            startDismissTopBottomTimer();
            startUpdateProgressTimer();
        } else {
            // 点播与回看走多码率/刷新画面击操作进度条走的逻辑
            endSeek();
        }
    }

    /**
     * Installs the clarity choices in the bit-rate menu. A null or empty list returns without any
     * change, so an earlier list, its button and hasBitRates stay as they were. Each call builds a
     * new adapter and replaces the item-click handler.
     */
    public void setClarityList(List<BitRateBean> clarityList) {
        if (clarityList == null || clarityList.isEmpty())
            return;
        hasBitRates = true;
        setViewVisibility(bitRateButton, true);
        selectedBitRateIndex = 0;
        // 使用isDefault标签来标记默认的清晰度
        for (int i = 0; i < clarityList.size(); i++) {
            if (clarityList.get(i).isDefault()) {
                selectedBitRateIndex = i;
                break;
            }
        }
        bitRateAdapter = new BitRateListAdapter(getContext());
        bitRateAdapter.setData(clarityList);
        bitRateAdapter.setSelectedIndex(selectedBitRateIndex);
        bitRateButton.setText(clarityList.get(selectedBitRateIndex).getTitle());
        clarityListView.setAdapter(bitRateAdapter);
        // A tap updates the selection, the highlighted row and the button label, then closes the
        // overlay. It then reports the list position and a delay value to videoBrListener.
        clarityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BitRateBean e = (BitRateBean) parent.getAdapter().getItem(position);
                selectedBitRateIndex = position;
                bitRateAdapter.setSelectedIndex(selectedBitRateIndex);
                bitRateAdapter.notifyDataSetChanged();
                bitRateButton.setText(e.getTitle());
                setViewVisibility(bitRateLayout, false);
                // 加载不同的多码率播放画面的进度调用
                if (videoType == 2) {
                    selectedDelay = VideoUtil.getInts(VideoUtil.getDelay(playUrl, "delay"));
                } else if (videoType == 5 || videoType == 4) {
                    selectedDelay = progressSeekBar.getProgress();
                }

                if (videoBrListener != null) {
                    videoBrListener.videoBrOnClickListener(position, selectedDelay);
                }
            }

        });

        // 清晰度默认值
        if (videoBrListener != null) {
            // The default choice is reported once, with delay 0, when the list is installed. A
            // listener set after this call misses that report.
            videoBrListener.videoBrOnClickListener(selectedBitRateIndex, 0);
        }
    }

    /**
     * A null or empty title keeps whatever error text is already shown.
     */
    public void setErrorTitle(String errorTitle) {
        if (TextUtils.isEmpty(errorTitle)) {
            return;
        }
        errorText.setText(errorTitle);
    }

    /**
     * 锁了全屏控制器UI不显示横竖屏切换按钮，默认不锁定
     */
    public boolean isLockRotatingUi() {
        return lockRotatingUi;
    }

    /**
     * Read on the next play-mode change or toolbar toggle; setting it does not change button
     * visibility by itself.
     */
    public void setLockRotatingUi(boolean lockRotatingUi) {
        this.lockRotatingUi = lockRotatingUi;
    }

    /**
     * 用于控制返回监听
     */
    public boolean isBackListener() {
        return backListener;
    }

    /**
     * Takes effect on the next back press, since the click handler reads it each time.
     */
    public void setBackListener(boolean backListener) {
        this.backListener = backListener;
    }

    /**
     * 用于控制音频播放图标
     */
    public boolean isAudioPlay() {
        return audioPlay;
    }

    /**
     * Shows or hides the audio icon straight away, in addition to storing the flag.
     */
    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
        if (audioPlay) {
            audioImage.setVisibility(View.VISIBLE);
        } else {
            audioImage.setVisibility(View.GONE);
        }
    }

    public onTimeOutRefreshClick getOnTimeOutRefreshClick() {
        return timeOutRefreshListener;
    }

    public void setOnTimeOutRefreshClick(onTimeOutRefreshClick timeOutRefreshListener) {
        this.timeOutRefreshListener = timeOutRefreshListener;
    }

    public void setOnTimeOutAddClick(onTimeOutAddClick timeOutAddListener) {
        this.timeOutAddListener = timeOutAddListener;
    }

    public void setOnVideoBrClickListener(VideoBrOnClickListener videoBrListener) {
        this.videoBrListener = videoBrListener;
    }

    public OnVideoGrid getOnVideoGrid() {
        return videoGridListener;
    }

    public void setOnVideoGrid(OnVideoGrid videoGridListener) {
        this.videoGridListener = videoGridListener;
    }

    public OnVideoLock getOnVideoLock() {
        return videoLockListener;
    }

    public void setOnVideoLock(OnVideoLock videoLockListener) {
        this.videoLockListener = videoLockListener;
    }

    public OnVideoShare getOnVideoShare() {
        return videoShareListener;
    }

    public void setOnVideoShare(OnVideoShare videoShareListener) {
        this.videoShareListener = videoShareListener;
    }

    public OnVideoBack getOnVideoBack() {
        return videoBackListener;
    }

    public void setOnVideoBack(OnVideoBack videoBackListener) {
        this.videoBackListener = videoBackListener;
    }

    public OnVideoProjectIon getOnVideoProjectIon() {
        return videoProjectionListener;
    }

    public void setOnVideoProjectIon(OnVideoProjectIon videoProjectionListener) {
        this.videoProjectionListener = videoProjectionListener;
    }

    public OnVideoLike getOnVideoLike() {
        return videoLikeListener;
    }

    public void setOnVideoLike(OnVideoLike videoLikeListener) {
        this.videoLikeListener = videoLikeListener;
    }

    public onVideoDoubleClick getOnVideoDoubleClick() {
        return videoDoubleClickListener;
    }

    public void setOnVideoDoubleClick(onVideoDoubleClick videoDoubleClickListener) {
        this.videoDoubleClickListener = videoDoubleClickListener;
    }

    public onVideoClick getOnVideoClick() {
        return videoClickListener;
    }

    public void setOnVideoClick(onVideoClick videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * These getters expose the cached child views so host code can change them directly, for
     * example their visibility or images. They return the views found by initView, which are null
     * before it has run.
     */
    public LinearLayout getController_layout_timeout() {
        return timeOutLayout;
    }


    public ImageView getController_top_image() {
        return topImage;
    }

    public ImageView getController_btn_share() {
        return shareButton;
    }

    public ImageView getController_btn_projection() {
        return projectionButton;
    }

    public ImageView getController_btn_like() {
        return likeButton;
    }

    public ImageView getController_btn_grid() {
        return gridButton;
    }


    public ImageView getController_btn_back() {
        return backButton;
    }


    /**
     * position is the index in the list given to setClarityList. selectedDelay is computed per
     * type as in the item-click handler, and is 0 for the initial default report.
     */
    public interface VideoBrOnClickListener {
        void videoBrOnClickListener(int position, int selectedDelay);
    }

    public interface onTimeOutRefreshClick {
        void onRefresh();
    }

    public interface onTimeOutAddClick {
        void onAdd();
    }

    public interface OnVideoGrid {
        void videoGrid();
    }

    /**
     * Receives the lock state as read back from the player after the lock button toggled it.
     */
    public interface OnVideoLock {
        void VideoLock(boolean VideoLock);
    }

    /**
     * Called only when setBackListener(true) is in effect; otherwise the controller handles back
     * presses itself.
     */
    public interface OnVideoBack {
        void VideoBack();
    }

    public interface OnVideoProjectIon {
        void videoProjectIon();
    }

    public interface OnVideoShare {
        void videoShare();
    }

    public interface OnVideoLike {
        void videoLike();
    }

    public interface onVideoDoubleClick {
        void onDoubleClick();
    }

    public interface onVideoClick {
        void onClick();
    }
}
