/*
 * Clips the image to a circle or a rounded rectangle before the normal drawing. The clip path is
 * rebuilt from the current size on every draw.
 */
package com.bririvio.main.personalcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：type 0 为圆角矩形（默认），1 为圆形
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_ROUND = 0;
    public static final int TYPE_CIRCLE = 1;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int type = TYPE_ROUND;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (type == TYPE_CIRCLE) {
            // The radius is half the shorter side: 200×100 gives a circle of radius 50 centred at
            // 100, 50, so a wide view shows only its middle.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            // 10 dp corners, e.g. 30 px at density 3.
            float radius = 10 * getResources().getDisplayMetrics().density;
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
