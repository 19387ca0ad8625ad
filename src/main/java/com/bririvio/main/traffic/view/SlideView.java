/*
 * Lays out a row as full-width content plus a fixed-width red delete area placed just past the
 * right edge. The area is revealed by scrolling the row itself to the left. ListViewCompat feeds
 * touches into onRequireTouchEvent, where moves scroll the row and release snaps it open or closed
 * with a Scroller that computeScroll advances frame by frame. The listener hears when a gesture
 * starts and whether the row ended open or closed.
 */
package com.bririvio.main.traffic.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bririvio.main.R;

/**
 * 可左滑删除的列表行：setContentView 放入行内容，左滑露出右侧的删除区（id 为 holder）。
 * 触摸由 ListViewCompat 通过 onRequireTouchEvent 转交
 */
public class SlideView extends ViewGroup {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private final LinearLayout mHolder;
	private View mContentView;
	private final Scroller mScroller;
	/**
	 * Delete area width in pixels, 80dp times density (160px at density 2.0). It is also the
	 * largest scroll offset the row allows.
	 */
	private final int mHolderWidth;
	private OnSlideListener mOnSlideListener;
	private float mLastX;
	private float mLastY;
	private boolean mHorizontal;

	public SlideView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mHolderWidth = (int) (80 * getResources().getDisplayMetrics().density);
		// 删除区是第一个子视图，findViewById(R.id.holder) 先找到它
		mHolder = new LinearLayout(context);
		mHolder.setId(R.id.holder);
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText(R.string.gb_delete);
		delete.setTextColor(Color.WHITE);
		mHolder.addView(delete);
		addView(mHolder);
	}

	public void setContentView(View view) {
		// The old content is removed first, so the children stay limited to the holder and one
		// content view.
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起删除区
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// Content gets the row width exactly and an unspecified height, so it picks its own
		// height, which then becomes both the row height and the holder height. Without content
		// the row is zero high.
		if (mContentView != null) {
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = mContentView.getMeasuredHeight();
		}
		mHolder.measure(MeasureSpec.makeMeasureSpec(mHolderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (mContentView != null) {
			mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		}
		// The holder spans x = width to width + mHolderWidth, outside the visible bounds until
		// scrollX grows.
		mHolder.layout(width, 0, width + mHolderWidth, b - t);
	}

	/**
	 * 处理 ListViewCompat 转交的触摸：水平拖动跟手，抬起时按拖过的距离展开或收起
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// The direction is decided afresh for each gesture, and the row does not scroll until
			// a move is clearly horizontal.
			mHorizontal = false;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = x - mLastX;
			// Movement counts as horizontal when the X change since the last event exceeds twice
			// the Y change, so dx 10 with dy 4 qualifies and dy 6 does not. Once set, it stays set
			// for the rest of the gesture.
			if (!mHorizontal && Math.abs(deltaX) > Math.abs(y - mLastY) * 2) {
				mHorizontal = true;
			}
			if (mHorizontal) {
				// A finger moving left gives a negative deltaX, which raises scrollX. The result
				// is clamped to 0..mHolderWidth, so the row never scrolls past either end.
				int scrollX = (int) Math.max(0, Math.min(mHolderWidth, getScrollX() - deltaX));
				scrollTo(scrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row snaps open past half the holder width. With a 160px holder, scrollX 81 opens
			// and 80 closes.
			boolean open = getScrollX() > mHolderWidth / 2;
			smoothScrollTo(open ? mHolderWidth : 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			}
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3ms per pixel of distance, so a 160px snap takes 480ms and a zero
		// distance takes none.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while the animation runs. Each frame applies the new offset
		// and requests another draw until it ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		/**
		 * @param status SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}
}
