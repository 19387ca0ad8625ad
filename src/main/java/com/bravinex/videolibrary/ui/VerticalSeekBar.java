/*
 * Turns the standard seek bar on its side with zero at the bottom. Measurement and size changes
 * swap width and height, drawing rotates the canvas, and touches map the vertical position to
 * progress. The listener given to setOnSeekBarChangeListener is also kept here, because
 * onTouchEvent handles touches itself without calling super, so it must fire the start, change and
 * stop callbacks by hand.
 */
package com.bravinex.videolibrary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 竖直的进度条（音量），底部为 0
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height and width swapped so the superclass lays out its track along the vertical
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured values back, so a bar the superclass measured as W by H takes up H by
        // W on screen.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by the height makes the superclass's
        // left-to-right drawing run from bottom to top inside this view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs the swapped size pass again after each change so the superclass moves the thumb to
        // the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
            // ACTION_DOWN falls through to here, so pressing also jumps straight to the touched
            // point.
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so it is inverted: with max 100 and height 400, a touch at
                // y=100 gives 100 - 25 = 75. The clamp below catches touches above or below the
                // view.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }
}
