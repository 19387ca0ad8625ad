/*
 * Shows the favourites screen with two tab buttons and an underline that slides between the left
 * and right halves of the screen. initView sizes the underline to half the screen width and sets
 * the title, setListener wires the back button and both tabs, and onClick drives the slide through
 * setTranslateAnim. onClick reads widthHalf and underline, so it relies on initView having run
 * first.
 */
package com.bririvio.main.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.TitleActivity;

/**
 * @ClassName: CollectActivity
 * @Description: 我的收藏页面
 */
public class CollectActivity extends TitleActivity implements View.OnClickListener {

	/** 可移动线 */
	private View underline;

	/** 屏幕宽度 */
	private int screenWidth;
	
	/**
	 * Half the screen width in pixels, used both as the underline width and as the slide distance,
	 * e.g. 540 on a 1080-pixel-wide screen.
	 */
	private int widthHalf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_cost);
	}

	@Override
	protected void initView() {
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		widthHalf = screenWidth / 2;
		underline = findViewById(R.id.move_view_line);
		// The line is 5 pixels high, and LinearLayout params mean its parent in the layout has to
		// be a LinearLayout.
		underline.setLayoutParams(new LinearLayout.LayoutParams(widthHalf, 5));
		findViewById(R.id.bt_message).setVisibility(View.GONE); // 消息按钮
		TextView tittle = (TextView) findViewById(R.id.tv_middle_content);
		tittle.setText(getResources().getString(R.string.collect));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.bt_back_arrow).setOnClickListener(this);
		findViewById(R.id.rb_cost_query).setOnClickListener(this);
		findViewById(R.id.rb_fees).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_arrow:
			finish();
			break;
		case R.id.rb_cost_query:
			// With widthHalf 540 the line slides from offset 540 back to 0; each slide starts at a
			// fixed offset, not from where the line currently sits.
			setTranslateAnim(widthHalf, 0, underline);
			break;
		case R.id.rb_fees:
			setTranslateAnim(0, widthHalf, underline);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 设置滑动动画
	 * @param formX
	 *            初始X轴坐标
	 * @param toX
	 *            移动到X轴坐标
	 * @param motionView
	 *            需要移动的view
	 */
	private void setTranslateAnim(int formX, int toX, View motionView) {
		TranslateAnimation anim = new TranslateAnimation(formX, toX, 0, 0);
		anim.setDuration(100);
		// Keeps the line at toX once the 100 ms run ends; without it the line would jump back to
		// its layout position.
		anim.setFillAfter(true);
		motionView.startAnimation(anim);
	}
}
