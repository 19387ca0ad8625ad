/*
 * Hosts a content child at full width and an optional menu child laid out just beyond the right
 * edge. The menu is revealed by scrolling this view left by up to the menu's width. A horizontal
 * drag past the touch slop is taken from the children and blocks the parent from intercepting, and
 * the drag then scrolls the layout; release animates to fully open or closed. computeScroll runs
 * that animation and, once it stops, compares the offset with mOpen to report open and close
 * transitions.
 */
package com.bririvio.main.traffic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑露出菜单的行：第一个子视图是内容（占满宽度），第二个子视图是右侧的菜单（如删除按钮）。
 * 开始拖动、完全展开、收起时通知 OnChangedListener
 */
public class SlidingLayout extends ViewGroup {

	private final Scroller mScroller;
	private final int mTouchSlop;
	private OnChangedListener mListener;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;
	/**
	 * Last reported state, so onOpen and onClose fire once per transition rather than on every
	 * computeScroll call.
	 */
	private boolean mOpen;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSliChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 收起菜单
	 */
	public void close() {
		smoothScrollTo(0);
	}

	private int menuWidth() {
		// Width of the second child, or 0 without a menu, which also holds the scroll offset at 0.
		return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (getChildCount() > 0) {
			View content = getChildAt(0);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = content.getMeasuredHeight();
		}
		if (getChildCount() > 1) {
			// The menu may take up to the full width but is forced to the content's height.
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (getChildCount() > 0) {
			getChildAt(0).layout(0, 0, width, b - t);
		}
		if (getChildCount() > 1) {
			getChildAt(1).layout(width, 0, width + menuWidth(), b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Intercepts only once the horizontal distance from the down point exceeds both the
			// touch slop and the vertical distance. Vertical scrolls therefore stay with the
			// parent and taps still reach the children.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag();
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child, so the following moves
		// arrive in onTouchEvent.
		return mDragging;
	}

	private void startDrag() {
		mDragging = true;
		// Keeps the parent from intercepting the remaining events while this row is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mListener != null) {
			mListener.onSwiping(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			// Claims the gesture when no child consumed the down, so later events are delivered
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				// A finger moving left by N pixels raises scrollX by N, clamped to 0..menuWidth.
				int scrollX = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + mLastX - ev.getX()));
				scrollTo(scrollX, 0);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Opens past half the menu width. For a 200px menu, scrollX 101 opens and 100
				// closes.
				smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
				mDragging = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			return;
		}
		// Counts as open only at exactly menuWidth and above zero, so a layout with no menu never
		// reports open.
		boolean open = getScrollX() > 0 && getScrollX() == menuWidth();
		boolean closed = getScrollX() == 0;
		if (open && !mOpen) {
			mOpen = true;
			if (mListener != null) {
				mListener.onOpen(this);
			}
		} else if (closed && mOpen) {
			mOpen = false;
			if (mListener != null) {
				mListener.onClose(this);
			}
		}
	}

	public interface OnChangedListener {
		void onOpen(SlidingLayout slidingLayout);

		void onClose(SlidingLayout slidingLayout);

		void onSwiping(SlidingLayout slidingLayout);
	}
}
