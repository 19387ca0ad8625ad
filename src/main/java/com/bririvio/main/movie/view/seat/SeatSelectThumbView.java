/*
 * A view that draws whatever bitmap it was last given at its top-left corner. Each non-null bitmap
 * passed to setThumbBitmap replaces the last one and triggers a redraw.
 */
package com.bririvio.main.movie.view.seat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class SeatSelectThumbView extends View {

	private Bitmap mThumbBitmap;

	public SeatSelectThumbView(Context context) {
		this(context, null);
	}

	public SeatSelectThumbView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeatSelectThumbView(Context context, AttributeSet attrs,
	                           int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Skips a missing or recycled bitmap, because Canvas throws when asked to draw a recycled
		// one.
		if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
			canvas.drawBitmap(mThumbBitmap, 0, 0, null);
		}
	}

	public void setThumbBitmap(Bitmap thumbBitmap) {
		// A null argument is ignored, so the previous bitmap stays and this method cannot clear
		// it.
		if (thumbBitmap != null) {
			this.mThumbBitmap = thumbBitmap;
			
			this.invalidate();
		}
	}

}
