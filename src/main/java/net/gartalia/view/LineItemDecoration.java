/*
 * RecyclerView decoration that draws a grey divider under every item. getItemOffsets reserves a
 * gap of the given height below each child, and onDraw fills that gap between the list's left and
 * right padding. Both use the same height, so the line exactly covers the gap.
 */
package net.gartalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表条目之间 1dp 的浅灰分割线
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public LineItemDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
        // The height is the density truncated to whole pixels, with a floor of one: density 0.75
        // gives 1 px and 3.0 gives 3 px.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
