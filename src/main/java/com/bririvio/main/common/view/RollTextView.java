/*
 * Cycles a TextSwitcher through an array of strings, sliding each new line in from the top. While
 * the window is visible, a Timer fires every dxDuration milliseconds on its own thread. Each tick
 * posts a NEXT message to a Handler on the main looper, whose callback advances currentPosition
 * (wrapping to 0) and calls setText(CharSequence). That method writes the text into the hidden
 * child and shows it. Hiding the window cancels the timer, and the next visible event builds a new
 * one.
 */
package com.bririvio.main.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bririvio.main.R;

import java.util.Timer;
import java.util.TimerTask;

public class RollTextView extends TextSwitcher implements
		Handler.Callback, ViewSwitcher.ViewFactory {
	/**
	 * Message code for "show next text"; handleMessage consumes only messages with this what value
	 * and returns false for any other.
	 */
	private static final int NEXT = Integer.MAX_VALUE;
	private long dxDuration = 6000;
	private Handler mHandler;
	private Timer mTimer;
	private int currentPosition = 0;
	private String[] saveTexts;
	private boolean isShow = false;

	public RollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RollTextView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setFactory(this);
		this.setInAnimation(context, R.anim.slide_in_top);
		this.setOutAnimation(context, R.anim.slide_out_bottom);
		// The Handler runs on the main looper, so text changes requested from the Timer thread
		// happen on the UI thread.
		mHandler = new Handler(context.getMainLooper(), this);
	}

	/**
	 * 设置循环文本内容
	 * 
	 * @param text
	 */
	public void setText(String... text) {
		saveTexts = text;
		// The first string is shown at once; an empty argument list throws
		// ArrayIndexOutOfBoundsException here.
		setText(text[0]);
	}

	/**
	 *  设置循环时间，默认6000毫秒，即6秒
	 * @param time
     */
	public void setDuration(long time) {
		// Read only when the timer is scheduled, so a new value takes effect on the next visible
		// event.
		dxDuration = time;
	}

	/**
	 * 发送消息
	 * 
	 * @param len
	 * @param delay
	 */
	private void sendMessageDelay(int len, long delay) {
		Message message = mHandler.obtainMessage();
		message.what = len;
		mHandler.sendMessageDelayed(message, delay);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == NEXT) {
			if (saveTexts != null) {
				setText(saveTexts[getNextPosition()]);
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取保存文本，需要显示的数据集合的角标
	 * 
	 * @return
	 */
	private int getNextPosition() {
		if (saveTexts != null) {
			// Wraps at the end of the array; with three texts, position 2 returns 0 and position 0
			// returns 1.
			if ((currentPosition + 1) >= saveTexts.length) {
				return currentPosition = 0;
			}
			return ++currentPosition;
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextSwitcher#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			System.out.println("66666666666666666666");
			isShow = true;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimer = new Timer();
			// The first tick comes after one full dxDuration, then every dxDuration; with position
			// reset to 0 and texts {a, b, c}, the first tick shows b.
			mTimer.schedule(initTask(), dxDuration, dxDuration);
			currentPosition = 0;
		} else {
			isShow = false;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	/**
	 * 编写一个时间的任务，目的是定时更换文字
	 * 
	 * @return
	 */
	private TimerTask initTask() {
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Ticks while hidden do nothing. The timer is cancelled when the window is hidden
				// and rebuilt on the next visible event.
				if (isShow && saveTexts != null) {
					if (saveTexts.length >= currentPosition)
						sendMessageDelay(NEXT, 0);
					else
						mTimer.cancel();
				}
			}
		};
		return task;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ViewSwitcher.ViewFactory#makeView()
	 */

	@Override
	public View makeView() {
		// setFactory in init calls this before any texts are set, so both children start empty and
		// the position is not advanced then.
		TextView tv = new TextView(getContext());
		if (saveTexts != null) {
			tv.setSingleLine();
			tv.setText(saveTexts[getNextPosition()]);
		}
		tv.setSingleLine(true);
		return tv;
	}

	/**
	 * 当文字循环一次后,回调
	 */
	private textViewRollEnd rollEnd;

	public void setRollEnd(textViewRollEnd rollEnd) {
		this.rollEnd = rollEnd;
	}

	@Override
	public void setText(CharSequence text) {
		// getNextView is the currently hidden child; filling it and then calling showNext plays
		// the slide-in and slide-out animations.
		TextView t = (TextView) this.getNextView();
		t.setTextSize(17);
		t.setText(text);
		this.showNext();
	}

	public interface textViewRollEnd {
		void ViewRollEnd();
	}

}
