/*
 * Lets the user pick a reminder time on two wheels and a repeat type, then returns them to the
 * caller as Intent extras. The activity is itself the minute wheel's adapter, while an anonymous
 * adapter serves the hour wheel; both turn a wheel index into text from the arrays fetched in
 * init. The three repeat buttons are kept mutually exclusive by hand in onClick, and choosing
 * custom opens a day picker whose reply fills days through onActivityResult. On done,
 * setResultData packs hour, minute, type and any days, and the screen closes with result code 100.
 */
package com.bririvio.main.traffic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.wheel.WheelView;
import com.iss.view.wheel.WheelViewAdapter;
import com.bririvio.main.R;
import com.bririvio.main.tools.Constants;
import com.bririvio.main.tools.TrafficUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 日期选择Activity
 */
public class ChooceDateAcitivity extends Activity implements View.OnClickListener,
		WheelViewAdapter {
	private ImageView headBack;
	private TextView done; // 完成
	private RadioButton warnEveryday; // 每天
	private RadioButton warnWeekday; // 每周工作日
	private RadioButton warnDiy; // 自定义
	private int curHour; // 当前小时
	private int curMin; // 当前分钟
	private Date date; // 获取当前系统时间的Date对象
	private WheelView atentionHour; // 通知小时
	private WheelView atentionMinute; // 通知分钟
	/**
	 * Filled in init before the adapters are attached; wheel index i shows and returns element i.
	 */
	private int[] hours; // 小时数组
	private int[] minuts; // 分钟数组
	/**
	 * Null until the day picker replies; once set, it is sent with whichever type is chosen.
	 */
	private ArrayList<String> days; // 自定义选中的信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_chooce);
		init();
	}

	private void init() {
		headBack = (ImageView) findViewById(R.id.imageview_back);
		atentionHour = (WheelView) findViewById(R.id.wheelview_hour);
		atentionMinute = (WheelView) findViewById(R.id.wheelview_minute);
		done = (TextView) findViewById(R.id.textview_done);
		// 每天
		warnEveryday = (RadioButton) findViewById(R.id.radiobutton_warn_everyday);
		// 工作日
		warnWeekday = (RadioButton) findViewById(R.id.radiobutton_warn_weekday);
		// 自定义
		warnDiy = (RadioButton) findViewById(R.id.radiobutton_warn_diy);
		// Must run before wheelFillData, because the adapters read these arrays for their item
		// counts.
		hours = TrafficUtils.getHours();
		minuts = TrafficUtils.getMinuts();
		// 默认选中
		warnEveryday.setChecked(true);
		// 点击事件
		headBack.setOnClickListener(this);
		done.setOnClickListener(this);
		warnEveryday.setOnClickListener(this);
		warnWeekday.setOnClickListener(this);
		warnDiy.setOnClickListener(this);
		wheelFillData();
		wheelInitData();

	}

	/**
	 * 初始化WheelView中的数据
	 */
	private void wheelInitData() {
		// The Date is made once per instance, so the wheels start at the time this screen first
		// initialised.
		if (date == null) {
			date = new Date();
		}
		// The hour and minute are used directly as wheel indices: at 14:05 the hour wheel goes to
		// index 14 and the minute wheel to index 5, and setResultData later reads hours[14] and
		// minuts[5].
		curHour = date.getHours();
		curMin = date.getMinutes();
		atentionHour.setCurrentItem(curHour);
		atentionMinute.setCurrentItem(curMin);
	}

	/**
	 * 为WheelView填充数据
	 */
	private void wheelFillData() {
		// 小时
		atentionHour
				.setViewAdapter(new WheelViewAdapter() {
					private TextView tvHour;

					@Override
					public void unregisterDataSetObserver(
							DataSetObserver observer) {

					}

					@Override
					public void registerDataSetObserver(
							DataSetObserver observer) {

					}

					@Override
					public View getItem(int index, View convertView,
							ViewGroup parent) {
						// A recycled view is reused and only its text is reset; a new one is
						// styled once, right-aligned, unlike the left-aligned minutes.
						if (convertView == null) {
							tvHour = new TextView(getApplicationContext());
							tvHour.setGravity(Gravity.RIGHT);
							tvHour.setPadding(5, 5, 5, 5);
							tvHour.setTextSize(15);
							tvHour.setTextColor(Color.BLACK);
						} else {
							tvHour = ((TextView) convertView);
						}
						tvHour.setText(hours[index] + " ");
						return tvHour;
					}

					@Override
					public int getItemsCount() {
						// Zero items when the array is missing, so the wheel stays empty instead
						// of indexing null.
						return hours != null ? hours.length : 0;
					}

					@Override
					public View getEmptyItem(View convertView, ViewGroup parent) {
						return null;
					}
				});
		// 分钟
		atentionMinute.setViewAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back:
			finish();
			break;
		case R.id.textview_done:
			// 完成
			Intent result = new Intent();
			// Returns false only when custom is chosen without days. Then a toast is shown and the
			// screen stays open.
			if (setResultData(result)) {
				// 如果数据不为空则传递参数
				setResult(100, result);
				finish();
			}

			break;
		case R.id.radiobutton_warn_everyday:
			// 每天
			if (warnEveryday.isChecked()) {
				warnWeekday.setChecked(false);
				warnDiy.setChecked(false);
				warnEveryday.setChecked(true);
			}
			// 保证3选一
			if (!warnWeekday.isChecked() && !warnDiy.isChecked()) {
				warnEveryday.setChecked(true);
			}
			break;
		case R.id.radiobutton_warn_weekday:
			// 每周工作日
			if (warnWeekday.isChecked()) {
				warnEveryday.setChecked(false);
				warnDiy.setChecked(false);
			}
			// 保证3选一
			if (warnEveryday.isChecked() && !warnDiy.isChecked()) {
				warnWeekday.setChecked(true);
			}
			break;
		case R.id.radiobutton_warn_diy:
			// 自定义
			if (warnDiy.isChecked()) {
				warnEveryday.setChecked(false);
				warnWeekday.setChecked(false);
			}
			// 选择自定义的日期
			if (!warnWeekday.isChecked() && !warnWeekday.isChecked()) {
				Intent dayChooce = new Intent(this, DayChooceActivity.class);
				startActivityForResult(dayChooce, Constants.WARN_DIY);
			}
			break;
		}
	}

	/**
	 * 在完成点击时,将所有数据传递给上一个Activity; 如果自定义的日期为空,则弹出提示,不返回
	 */
	private boolean setResultData(Intent result) {
		// Stays false only when custom is chosen and no custom days were returned.
		boolean isNull = false;
		// 选择的分钟和小时
		Integer min = atentionMinute.getCurrentItem();
		Integer hour = atentionHour.getCurrentItem();
		Integer type = getIntentionTye();
		result.putExtra("HOUR", hours[hour]); // 时间
		result.putExtra("MINUTE", minuts[min]); // 分钟
		result.putExtra("TYPE", type); // 类别
		// Worked cases: everyday with no days returns true; custom with one returned day returns
		// true and adds DIY_DAYS; custom with days null or empty shows the toast and returns
		// false.
		if (days != null && days.size() > 0) {
			// 传递自定义的日期
			result.putStringArrayListExtra("DIY_DAYS", days); // 天数
			isNull = true;
		} else if (!type.equals(Constants.WARN_DIY)) {
			isNull = true;
		} else {
			Toast.makeText(this, "自定义的日期没有内容!", Toast.LENGTH_SHORT).show();
		}
		return isNull;
	}

	/**
	 * 获取当前选中的类型
	 */
	private Integer getIntentionTye() {
		// Everyday takes priority, then weekday; custom is the fallback whenever neither of those
		// is checked.
		return warnEveryday.isChecked() ? Constants.WARN_EVERYDAY
				: warnWeekday.isChecked() ? Constants.WARN_WEEKDAY
						: Constants.WARN_DIY;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Minute wheel adapter methods, implemented by the activity itself; same view recycling as the
	 * hour adapter but left-aligned.
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tvMinute;
		// 分钟
		if (convertView == null) {
			tvMinute = new TextView(getApplicationContext());
			tvMinute.setGravity(Gravity.LEFT);
			tvMinute.setPadding(5, 5, 5, 5);
			tvMinute.setTextSize(15);
			tvMinute.setTextColor(Color.BLACK);
		} else {
			tvMinute = ((TextView) convertView);
		}
		tvMinute.setText(minuts[index] + "");
		return tvMinute;
	}

	@Override
	public int getItemsCount() {
		return minuts != null ? minuts.length : 0;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * The arrays are fixed once init has run, so no observers are tracked.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked; any reply replaces days, and a reply without
		// DIY_DAYS sets it to null. Backing out of the picker normally gives null data, which
		// leaves days unchanged.
		if (data != null) {
			days = data.getStringArrayListExtra("DIY_DAYS");
		}
	}
}
