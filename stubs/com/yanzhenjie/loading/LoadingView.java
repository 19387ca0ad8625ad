/*
 * Stand-in for the loading widget (com.yanzhenjie.loading) that recyclerview-swipe's load-more row
 * uses: three dots in the given colours, the brightest one moving from dot to dot while shown.
 */
package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    private static final long FRAME_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY};
    private int frame;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColors(int color1, int color2, int color3) {
        colors = new int[]{color1, color2, color3};
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (10 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(dot * 5, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 10f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            paint.setAlpha(i == frame % 3 ? 255 : 96);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            frame++;
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
