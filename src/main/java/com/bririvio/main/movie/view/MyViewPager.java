/*
 * Lets its owner's Handler drive automatic paging and pauses that paging while the user touches
 * the pager. setInfinateAdapter is needed instead of setAdapter, because only it sets the start
 * page and the handler that touch pausing depends on.
 */
package com.bririvio.main.movie.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bririvio.main.movie.adapter.ViewPagerAdapter;

/**
 * 无限轮播的 ViewPager：从中间开始，可以一直向两边滑；手指按住时暂停轮播
 */
public class MyViewPager extends ViewPager {

	/** 页面的自动轮播消息 */
	private static final int MSG_NEXT = 2;
	private static final long NEXT_DELAY = 2000;
	private Handler handler;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param handler 处理自动轮播消息（what 为 2）的 Handler
	 */
	public void setInfinateAdapter(Handler handler, ViewPagerAdapter adapter) {
		this.handler = handler;
		setAdapter(adapter);
		int size = adapter.getRealCount();
		if (size > 1) {
			// 从中间且是第一张图的位置开始
			int middle = adapter.getCount() / 2;
			// Rounds the middle down to a multiple of size so the page shows image 0: with 2
			// images, middle 1073741823 becomes 1073741822.
			setCurrentItem(middle - middle % size, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With one image or no handler, touches leave paging messages alone.
		if (handler != null && getAdapter() instanceof ViewPagerAdapter
				&& ((ViewPagerAdapter) getAdapter()).getRealCount() > 1) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handler.removeMessages(MSG_NEXT);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeMessages(MSG_NEXT);
				// Clearing first keeps only one message pending, so automatic paging resumes 2000
				// ms after release.
				handler.sendEmptyMessageDelayed(MSG_NEXT, NEXT_DELAY);
				break;
			}
		}
		// Touch still reaches ViewPager, so swiping works as usual.
		return super.onTouchEvent(ev);
	}
}
