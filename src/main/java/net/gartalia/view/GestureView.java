/*
 * Draws a 3x3 grid of dots centred in the view and records the order in which a finger passes over
 * them, each dot at most once. A touch-down clears the previous pattern. Lifting with fewer than 4
 * dots shows it in red and clears it after 600 ms. Lifting with 4 or more hands a copy to the
 * listener, and touches are then ignored until reset() runs. onDraw renders connecting lines, a
 * line from the last dot to the finger while drawing, and outlined dots with filled centres for
 * selected ones.
 */
package net.gartalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 九个点，手指依次连接，至少 4 个点
 */
public class GestureView extends View {

    private static final int MIN_POINTS = 4;
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECT_COLOR = Color.parseColor("#1E88E5");
    private static final int ERROR_COLOR = Color.parseColor("#E53935");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indices 0-8 in selection order, row by row from the top left.
     */
    private final List<Integer> selected = new ArrayList<>();
    private GestureListener listener;
    /**
     * While true, lines and selected dots use the error color until clear.
     */
    private boolean error;
    /**
     * Set when the finger lifts after touching a dot, and cleared only by clear.
     */
    private boolean finished;
    /**
     * Last touch point, used to draw the trailing line to the finger.
     */
    private float touchX, touchY;

    public GestureView(Context context) {
        super(context);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * 清除已连的点；正在显示错误时保留 600ms 再清除
     */
    public void reset() {
        if (error) {
            // The pattern stays red for 600 ms before clearing, and touches stay blocked meanwhile
            // because finished is still true.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clear();
                }
            }, 600);
        } else {
            clear();
        }
    }

    private void clear() {
        selected.clear();
        error = false;
        finished = false;
        invalidate();
    }

    /**
     * 用错误颜色显示当前手势
     */
    public void showError() {
        error = true;
        invalidate();
    }

    private float cellSize() {
        // The grid is square: each cell is one third of the shorter side.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // The offset centres the square grid in a non-square view; index%3 is the column.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        // index/3 is the row. For example, with a 600x900 view the cell is 200 and the y offset is
        // 150, so index 4 lands at y = 150 + 200*1.5 = 450 and x = 300.
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /**
     * 触点落在某个点的圆内时返回该点序号（0-8），否则 -1
     */
    private int hit(float x, float y) {
        // The hit radius is a quarter cell, the same radius the dots are drawn with.
        float r = cellSize() / 4;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a finished pattern, every touch is consumed and ignored until clear resets the
        // flag.
        if (finished) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break follows, so the down point also runs the ACTION_MOVE code and a press
                // that starts on a dot selects it.
                selected.clear();
                error = false;
                if (listener != null) {
                    listener.onStart();
                }
            case MotionEvent.ACTION_MOVE:
                int index = hit(touchX, touchY);
                // A used dot is not added again. A dot the finger skips over between two move
                // events is not added either.
                if (index >= 0 && !selected.contains(index)) {
                    selected.add(index);
                    if (listener != null) {
                        listener.onDraw(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift that touched no dot just ends, so a new attempt can start at once.
                if (selected.isEmpty()) {
                    break;
                }
                finished = true;
                if (selected.size() < MIN_POINTS) {
                    // For example, 3 dots: shown red, onError fires, and the pattern is cleared
                    // 600 ms later.
                    showError();
                    if (listener != null) {
                        listener.onError();
                    }
                    reset();
                } else if (listener != null) {
                    // A copy is passed, so a later clear doesn't empty the list the listener
                    // holds.
                    listener.onFinish(new ArrayList<>(selected));
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cellSize() / 4;
        int lineColor = error ? ERROR_COLOR : SELECT_COLOR;
        // Line width is a quarter of the dot radius.
        paint.setStrokeWidth(r / 4);
        paint.setColor(lineColor);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        // The trailing line follows the finger only while drawing is still in progress.
        if (!finished && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            // Each dot is an outline. Selected ones also get a filled centre one third of the
            // radius.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? lineColor : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), r / 3, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * onStart fires on touch-down and onDraw for each newly added dot index. onFinish fires with 4
     * or more dots, and onError with 1 to 3.
     */
    public interface GestureListener {
        void onStart();

        void onDraw(int index);

        void onFinish(List<Integer> list);

        void onError();
    }
}
