/*
 * Measures children to leave room for a mirrored copy under them, lays them out at the top-left,
 * and draws the first child's reflection after the children are drawn. The reflection uses the
 * settings passed in through the setters.
 */
package com.bririvio.main.movie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * 画廊中一项的外壳：只放一个子视图，开启倒影时在子视图下方画出它的倒影
 */
public class MyViewGroup extends ViewGroup {

	private boolean reflectionEnabled;
	private int reflectionGap;
	private float reflectionRatio;
	private final Paint reflectionPaint = new Paint();

	public MyViewGroup(Context context) {
		super(context);
		setWillNotDraw(false);
		// An alpha of 80 out of 255 makes the reflection about one third opaque.
		reflectionPaint.setAlpha(80);
	}

	public void setReflectionEnabled(boolean reflectionEnabled) {
		this.reflectionEnabled = reflectionEnabled;
		// Only this setter invalidates; gap and ratio take effect at the next measure or draw.
		invalidate();
	}

	public void setReflectionGap(int reflectionGap) {
		this.reflectionGap = reflectionGap;
	}

	public void setReflectionRatio(float reflectionRatio) {
		this.reflectionRatio = reflectionRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Solves height = child + gap + child × ratio: with height 160, gap 20 and ratio 0.4, the
		// child gets (160 − 20) / 1.4 = 100.
		int childHeight = reflectionEnabled
				? (int) ((height - reflectionGap) / (1 + reflectionRatio)) : height;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit at the top-left, leaving the space below them free for the reflection.
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!reflectionEnabled || getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		// createBitmap rejects a zero width or height, so a child that has not been measured gets
		// no reflection.
		if (child.getWidth() == 0 || child.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		child.draw(new Canvas(bitmap));
		canvas.save();
		// 以子视图底边为轴上下翻转
		canvas.translate(0, 2 * child.getHeight() + reflectionGap);
		canvas.scale(1, -1);
		// With child height 100, gap 20 and ratio 0.4, the flip maps source y to 220 − y. This
		// clip keeps source rows 60 to 100, drawn upside down from 120 to 160, directly under the
		// gap.
		canvas.clipRect(0, child.getHeight() * (1 - reflectionRatio), child.getWidth(), child.getHeight());
		canvas.drawBitmap(bitmap, 0, 0, reflectionPaint);
		canvas.restore();
		// A fresh bitmap is made on every draw, and its memory is released here.
		bitmap.recycle();
	}
}
