/*
 * Shows a countdown as six digit TextViews, the tens and units of hours, minutes and seconds,
 * drawn in a font loaded from assets. setTime splits a start time into digits. start schedules a
 * java.util.Timer that posts an empty message to a Handler once a second, and handleMessage runs
 * countDown on the Handler's thread. countDown reads the digits back from the TextViews and
 * decrements them, so the shown text is the only countdown state. When every digit wraps it shows
 * zeros and calls stop(1), which cancels the timer and notifies the listener.
 */
package com.bririvio.main.movie.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器视图
 */
public class TimerView extends LinearLayout {

	private Typeface font;
	private TextView tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit,
			tv_sec_decade, tv_sec_unit;
	private int hour_decade, hour_unit, min_decade, min_unit, sec_decade,
			sec_unit;
	private Timer timer;
	private TimerStopListener timerStopListener;

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// createFromAsset throws if the font file is missing, so the view fails while being
		// constructed rather than falling back to a default font.
		font = Typeface.createFromAsset(context.getAssets(),"font/LCD_DIGITAL.ttf");
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_countdowntimer, this);
		tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
	}

	/**
	 * 开始计时
	 */
	public void start() {
		try {
			// The null check stops repeated start calls from scheduling a second timer; the delay
			// of 0 makes the first decrement happen at once, so setTime(0, 0, 3) reaches zero
			// three seconds after start.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 0, 1000);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 结束计时
	 */
	public void stop(int action) {
		try {
			if (timer != null) {
				// A cancelled Timer cannot be scheduled again, so clearing the field lets a later
				// start create a fresh one.
				timer.cancel();
				timer = null;
			}
			if (timerStopListener != null) {
				// Action 1 reports the finish and keeps the listener; any other value drops it
				// without notifying, so later finishes go unreported until setTimerStopListener is
				// called again.
				if (action == 1) {
					timerStopListener.timerListener();
				} else {
					timerStopListener = null;
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 设置时间
	 * 
	 * @param hour
	 *            时
	 * @param min
	 *            分
	 * @param sec
	 *            秒
	 */
	public void setTime(int hour, int min, int sec) {
		// Each part must be in 0..59, hours included; setTime(1, 5, 30) yields digits 0,1 : 0,5 :
		// 3,0.
		if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0
				|| sec < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		}

		hour_decade = hour / 10;
		// For a non-negative hour this equals hour % 10; for 47 it gives 47 - 40 = 7.
		hour_unit = hour - hour_decade * 10;
		min_decade = min / 10;
		min_unit = min - min_decade * 10;
		sec_decade = sec / 10;
		sec_unit = sec - sec_decade * 10;
		setTextContent(hour_decade, hour_unit, min_decade, min_unit,
				sec_decade, sec_unit);
	}

	/**
	 * 手动为时间视图设置内容
	 * 
	 * @param hour_decade
	 *            时-十位
	 * @param hour_unit
	 *            时-个位
	 * @param min_decade
	 *            分-十位
	 * @param min_unit
	 *            分-个位
	 * @param sec_decade
	 *            秒-十位
	 * @param sec_unit
	 *            秒-个位
	 */
	private void setTextContent(int hour_decade, int hour_unit, int min_decade,
			int min_unit, int sec_decade, int sec_unit) {
		tv_hour_decade.setText(hour_decade + "");
		tv_hour_decade.setTypeface(font);
		tv_hour_unit.setText(hour_unit + "");
		tv_hour_unit.setTypeface(font);
		tv_min_decade.setText(min_decade + "");
		tv_min_decade.setTypeface(font);
		tv_min_unit.setText(min_unit + "");
		tv_min_unit.setTypeface(font);
		tv_sec_decade.setText(sec_decade + "");
		tv_sec_decade.setTypeface(font);
		tv_sec_unit.setText(sec_unit + "");
		tv_sec_unit.setTypeface(font);
	}

	/**
	 * 进行递减
	 */
	private void countDown() {
		// Each isCarry call decrements one digit and returns true only when it wrapped below 0, so
		// the next digit up changes only then; 01:00:00 becomes 00:59:59 as both second digits and
		// both minute digits wrap and the hour units drops from 1 to 0 without carry. Any
		// exception, such as non-numeric text, is swallowed and that tick is lost.
		try {
			// 递减秒的个位
			if (isCarry4Unit(tv_sec_unit)) {
				// 若进位,递减秒的十位
				if (isCarry4Decade(tv_sec_decade)) {
					// 递减分的个位
					if (isCarry4Unit(tv_min_unit)) {
						// 递减分的十位
						if (isCarry4Decade(tv_min_decade)) {
							// 递减时的个位
							if (isCarry4Unit(tv_hour_unit)) {
								// 递减时的十位
								if (isCarry4Decade(tv_hour_decade)) {
									// Reached only on the tick after 00:00:00, when every digit
									// wrapped and the text reads 59:59:59, so the display is reset
									// to zeros before stopping.
									setTextContent(0, 0, 0, 0, 0, 0);
									stop(1);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 对十位进行操作,检查是否进位
	 * 
	 * @param tv
	 *            时/分/秒的十位
	 */
	private boolean isCarry4Decade(TextView tv) {
		int time = Integer.valueOf(tv.getText().toString());
		// Tens digits wrap to 5 because tens of minutes and seconds run from 0 to 5.
		if (--time < 0) {
			tv.setText("5");
			return true;
		} else {
			tv.setText(time + "");
			return false;
		}
	}

	/**
	 * 对个位进行操作,检查是否进位
	 * 
	 * @param tv
	 *            时/分/秒的个位
	 */
	private boolean isCarry4Unit(TextView tv) {
		int time = Integer.valueOf(tv.getText().toString());
		// Units digits wrap to 9, the borrow from the next digit up.
		if (--time < 0) {
			tv.setText("9");
			return true;
		} else {
			tv.setText(time + "");
			return false;
		}
	}

	/**
	 * The Timer ticks on its own background thread; this Handler, bound to the Looper of the
	 * thread that built the view, moves each tick there so countDown changes the TextViews on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countDown();
		}
	};

	/**
	 * 计时器停止的监听器
	 * 
	 * @param listenr
	 */
	public void setTimerStopListener(TimerStopListener listenr) {
		// The listener stays until stop is called with an action other than 1 or this setter is
		// called again.
		this.timerStopListener = listenr;
	}

	public interface TimerStopListener {
		/**
		 * 计时停止后的方法进行调用
		 */
		void timerListener();
	}

}
