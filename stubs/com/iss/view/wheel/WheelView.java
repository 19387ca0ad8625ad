/*
 * Stand-in for the com.iss vendor library (com.iss.view.wheel): a vertical picker. It shows the
 * current item in the middle row with its neighbours above and below; dragging up or down by one
 * row height moves the current item by one.
 */
package com.iss.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WheelView extends LinearLayout {

    /** Rows shown above and below the current item. */
    private static final int SIDE_ROWS = 2;
    private static final int ROWS = SIDE_ROWS * 2 + 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float lastY;
    /** Whether each row now shows an item (true) or an empty row (false). */
    private final boolean[] itemRows = new boolean[ROWS];

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(observer);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(observer);
        removeAllViews();
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the item at index, kept within the adapter's range, and redraws the rows. */
    public void setCurrentItem(int index) {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        currentItem = Math.max(0, Math.min(index, count - 1));
        if (viewAdapter != null) {
            fillRows(count);
        }
    }

    private void fillRows(int count) {
        for (int row = 0; row < ROWS; row++) {
            int index = currentItem - SIDE_ROWS + row;
            boolean isItem = index >= 0 && index < count;
            // A row's old view is offered for reuse only to the call of the kind that made it.
            View old = row < getChildCount() && itemRows[row] == isItem ? getChildAt(row) : null;
            View view = isItem ? viewAdapter.getItem(index, old, this) : viewAdapter.getEmptyItem(old, this);
            if (view == null) {
                view = new View(getContext());
            }
            view.setAlpha(row == SIDE_ROWS ? 1f : 0.4f);
            itemRows[row] = isItem;
            if (row < getChildCount() && getChildAt(row) != view) {
                removeViewAt(row);
            }
            if (view.getParent() == null) {
                addView(view, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = Math.max(1, getHeight() / getChildCount());
                float moved = event.getY() - lastY;
                if (Math.abs(moved) >= rowHeight) {
                    // Dragging down shows earlier items, dragging up later ones.
                    int steps = (int) (moved / rowHeight);
                    lastY += steps * rowHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
