/*
 * Passes each touch event the list receives to the SlideView row that was under the finger at
 * ACTION_DOWN, if there is one, and then still lets ListView handle the same event for scrolling
 * and clicks.
 */
package com.bririvio.main.traffic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为 SlideView 的列表：把触摸转交给按下位置的那一行，行可以左滑露出删除区
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index. For example, position 12 with position 10
			// first visible is child 2.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
