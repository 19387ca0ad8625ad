/*
 * Turns an ImageView into a hold-to-record button backed by an AudioManager for the
 * bririvio_audios folder. A long press marks the view ready and asks the manager to prepare. When
 * the manager calls wellPrepared, the handler sets isRecording and starts a background thread that
 * adds 0.1 seconds to mTime every 100 ms. Dragging outside the view switches to the cancel state.
 * Lifting the finger either discards the file, when it is too short or released while cancelling,
 * or releases it and passes duration and path to the listener; reset then clears everything for
 * the next press.
 */
package com.bririvio.main.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bririvio.main.AppContext;
import com.bririvio.main.R;
import com.bririvio.main.tools.AudioManager;

/**
 * 录音按钮
 */
public class AudioRecorderImageView extends ImageView implements AudioManager.AudioStateListener {

    /**
     * Three display states: changeState maps each one to an image, and the release branch reads
     * the current one to choose between saving and discarding.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Written under the view's lock and read by the timer thread, which stops looping once it
     * turns false.
     */
    private volatile boolean isRecording;
    private volatile float mTime;

    /**
     * Set only by the long press; without it, a release or cancel leaves the recorder untouched.
     */
    private boolean mReady;

    private AudioManager mAudioManager;
    /**
     * Runs on the thread that created the view. Only MSG_AUDIO_PREPARED acts, starting the timer
     * thread; MSG_VOICE_CHANGED falls to default and is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                default:
                    break;
            }
        }
    };
    private OnAudioRecordListener mListner;

    private static final int MSG_AUDIO_PREPARED = 1;
    private static final int MSG_VOICE_CHANGED = 2;

    public AudioRecorderImageView(Context context) {
        super(context);
    }

    public AudioRecorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets up the recorder and the long-press listener. Files go into a
        // "bririvio_audios" folder under the app file path.
        String dir = AppContext.getFilePath() + "/bririvio_audios";
        Log.d("AudioRecorderImageView", "File Dir: " + dir);
        mAudioManager = AudioManager.getInstace(dir);
        mAudioManager.setOnAudioStateListner(this);

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                mReady = true;
                mAudioManager.prepareAudio();
                return false;
            }
        });
    }

    // 录音期间每100毫秒累计一次时长
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Sleeps first, then adds time under the view's lock. Rechecking isRecording inside
            // the lock stops a tick that wakes just after reset from adding 0.1 to the freshly
            // zeroed mTime. After 3 seconds, about 30 ticks leave mTime near 3.0, give or take
            // float rounding.
            while (isRecording) {
                SystemClock.sleep(100);
                synchronized (AudioRecorderImageView.this) {
                    if (isRecording) {
                        mTime += 0.1f;
                    }
                }
                mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
            }
        }
    };

    @Override
    public void wellPrepared() {
        // Only posts a message, so the timer thread is started from the handler's thread rather
        // than from inside the manager's callback.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }


    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Coordinates are relative to this view, so wantToCancel can compare them directly with
        // its width and height.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // The recording animation shows at once, but the recorder is prepared only when
                // the long press fires.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:

                if (wantToCancel(x, y)) {
                    changeState(STATE_WANT_TO_CANCEL);
                } else {
                    changeState(STATE_RECORDING);
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release before the long press fired never prepared the recorder, so there is
                // nothing to save or cancel.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // Anything under 5 seconds is discarded, whatever the state. For example, letting
                // go after about 3 seconds leaves mTime near 3.0, so the toast shows and the file
                // is cancelled.
                if (mTime < 5.0f) {
                    Toast.makeText(getContext(), "时间太短", Toast.LENGTH_LONG).show();
                    mAudioManager.cancel();
                } else if (mCurrentState == STATE_RECORDING) {
                    // The state switch clears the animation image before the listener receives the
                    // duration and the current file path.
                    changeState(STATE_WANT_TO_CANCEL);
                    mAudioManager.release();
                    mListner.onFinish(mTime, mAudioManager.getCurrentFilePath());
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    mAudioManager.cancel();
                }
                reset();

                break;
            case MotionEvent.ACTION_CANCEL:
                if (mReady) {
                    mAudioManager.cancel();
                }
                reset();
                break;
        }

        // Every event still reaches ImageView's handler, which detects the long press and fires
        // the long-click listener.
        return super.onTouchEvent(event);
    }

    /**
     * A point past any edge counts as a wish to cancel; points exactly on an edge still count as
     * inside.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < 0 || y > getHeight()) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Does nothing when the state is unchanged, so each ACTION_MOVE inside the view does not
        // restart the animation.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setImageResource(0);
                    break;
                case STATE_RECORDING:
                    setImageResource(R.drawable.anim_recorder);

                    // The cast holds only while anim_recorder is an animation-list drawable, and
                    // start is what makes it play.
                    AnimationDrawable drawable = (AnimationDrawable) getDrawable();
                    drawable.start();
                    break;
                case STATE_WANT_TO_CANCEL:
                    setImageResource(0);
                    break;
            }
        }
    }

    private void reset() {
        // Takes the timer thread's lock so isRecording and mTime are cleared together, between
        // ticks.
        synchronized (this) {
            isRecording = false;
            mTime = 0;
        }
        mReady = false;
        changeState(STATE_NORMAL);
    }

    public void setOnAudioRecordListenr(OnAudioRecordListener listener) {
        mListner = listener;
    }

    public interface OnAudioRecordListener {
        void onFinish(float time, String filePath);
    }


}
