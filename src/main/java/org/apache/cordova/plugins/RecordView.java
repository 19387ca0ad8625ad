/*
 * Countdown ring that measures the time since start with SystemClock.uptimeMillis. A
 * self-reposting runnable redraws every 50 ms until the countdown length is reached. onDraw
 * derives the arc, the volume bar and the seconds label from the same elapsed value. finish is the
 * single exit for both a natural end and cancel: it stops the ticks, redraws and notifies the
 * listener once.
 */
package org.apache.cordova.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音倒计时圆环：外圈按剩余时间走完，中间显示剩余秒数；
 * 模式 1 为录音（红色，显示音量），模式 2 为回放（蓝色）。
 * 倒计时走完或被取消时回调 onCountDown。
 */
public class RecordView extends View {

    private static final int MODEL_RECORD = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Length in seconds, default 15. A zero or negative value draws no arc, and the countdown
     * finishes on the first tick because elapsed is at least zero.
     */
    private int countdownTime = 15;
    private int model = MODEL_RECORD;
    private int volume;
    private long startTime;
    private boolean running;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ignores a tick that runs after running was cleared; finish also removes any queued
            // ticks.
            if (!running) {
                return;
            }
            if (elapsed() >= countdownTime * 1000L) {
                finish();
            } else {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 倒计时秒数
     */
    public void setCountdownTime(int seconds) {
        countdownTime = seconds;
        invalidate();
    }

    public void setModel(int model) {
        this.model = model;
        volume = 0;
        invalidate();
    }

    /**
     * 当前音量 0-99
     */
    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing pending ticks first stops a restart from running two tick chains at once.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        running = true;
        post(tick);
    }

    /**
     * 提前结束倒计时
     */
    public void cancel() {
        if (running) {
            finish();
        }
    }

    private void finish() {
        running = false;
        removeCallbacks(tick);
        invalidate();
        if (listener != null) {
            listener.onCountDown();
        }
    }

    private long elapsed() {
        // Zero when not running, so before start and after finish the arc is empty and the label
        // shows the full countdown.
        return running ? SystemClock.uptimeMillis() - startTime : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        int color = model == MODEL_RECORD ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5");

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, radius, paint);
        long total = countdownTime * 1000L;
        // The arc grows clockwise from twelve o'clock and is clamped to total. For example, 6 s of
        // 15 s gives 360 * 6000 / 15000 = 144 degrees.
        float sweep = total > 0 ? 360f * Math.min(elapsed(), total) / total : 0;
        paint.setColor(color);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, -90, sweep, false, paint);

        if (model == MODEL_RECORD && running) {
            // 音量：圆内一条随音量变长的横条
            paint.setStyle(Paint.Style.FILL);
            // The bar's half-width scales with volume out of 100. Volume 50 with radius 100 gives
            // 100 * 0.6 * 0.5 = 30, so the bar is 60 px wide.
            float half = radius * 0.6f * volume / 100f;
            canvas.drawRect(cx - half, cy + radius / 3, cx + half, cy + radius / 3 + stroke, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Remaining seconds are rounded up, so the label starts at 15s and shows 0s only when time
        // is fully up. For example, 14001 ms left gives (14001 + 999) / 1000 = 15.
        long remain = (total - Math.min(elapsed(), total) + 999) / 1000;
        canvas.drawText(remain + "s", cx, cy + radius / 6, paint);
    }

    public interface OnCountDownListener {
        void onCountDown();
    }
}
