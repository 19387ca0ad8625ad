/*
 * Tests the gesture lock screen, with the LoginActivityTest fresh and leave helpers around each
 * test. draw turns grid indices into touch points on the gesture view and sends a down, moves and
 * an up, then advances the main looper a second so the screen's reactions run. message reads the
 * prompt label, which the tests compare after each drawing. Setting stores the point list under
 * gestureList and turns openGesture on; unlocking sets AppContext.isGesture; opened with
 * IsSecurity, a correct drawing clears both.
 */
package net.gartalia.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.time.Duration;
import java.util.Arrays;

import net.gartalia.AppContext;
import net.gartalia.activity.LoginActivityTest;
import net.gartalia.view.GestureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture lock: set it by drawing twice, then unlock with it. */
@RunWith(RobolectricTestRunner.class)
public class GestureViewActivityTest {

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        LoginActivityTest.leaveApp();
    }

    /** Draws through the points (0-8, row by row) of the 3x3 grid with one finger. */
    private static void draw(GestureViewActivity activity, int... points) {
        GestureView view = activity.findViewById(R.id.gesture_view);
        // The grid is taken as a centred square, three cells a side, sized by the smaller of width
        // and height; a 900 by 1200 view gives 300-pixel cells and a square starting 150 pixels
        // down.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point 5 is column 2, row 1: in that view x = 0 + 300 * 2.5 = 750 and y = 150 + 300 *
            // 1.5 = 600.
            float x = (view.getWidth() - cell * 3) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (points[i] / 3 + 0.5f);
            // The first point is the down and every later one a move, with event times one
            // millisecond apart.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                // The up is sent at the last point, ending the stroke so the drawing is judged.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets any posted or delayed work from the drawing run before the prompt is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String message(GestureViewActivity activity) {
        return String.valueOf(((TextView) activity.findViewById(R.id.gesture_error)).getText());
    }

    @Test
    public void theGestureSetTwiceUnlocksAndAnotherIsRejected() {
        GestureViewActivity set = Robolectric.buildActivity(GestureViewActivity.class).setup().get();
        assertEquals("请设置手势密码", message(set));
        // Two points fall short of the four-point minimum.
        draw(set, 0, 1);
        assertEquals("至少连接4个点，请重新绘制", message(set));
        draw(set, 0, 1, 2, 5, 8);
        assertEquals("再次输入以确认", message(set));
        // The mismatch keeps the first drawing: the next correct one confirms it without starting
        // over.
        draw(set, 0, 1, 2, 5);
        assertEquals("密码绘制不一致，请重新绘制", message(set));
        draw(set, 0, 1, 2, 5, 8);
        assertTrue(set.isFinishing());
        // The points are stored in the order drawn.
        assertEquals(Arrays.asList(0, 1, 2, 5, 8), SharedPreferencesUtil.getInstance().getDataList("gestureList"));
        assertTrue(SharedPreferencesUtil.getInstance().getBooleanType("openGesture"));

        // Cleared so the unlock below can be seen setting it.
        AppContext.isGesture = false;
        GestureViewActivity unlock = Robolectric.buildActivity(GestureViewActivity.class).setup().get();
        assertEquals("请输入手势密码", message(unlock));
        // The same points in reverse order are rejected, so the order counts.
        draw(unlock, 8, 5, 2, 1, 0);
        assertEquals("密码错误，请重新输入", message(unlock));
        assertFalse(unlock.isFinishing());
        assertFalse(AppContext.isGesture);
        draw(unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());
        assertTrue(AppContext.isGesture);
    }

    @Test
    public void theRightGestureFromAccountSecurityTurnsTheLockOff() {
        // Seeds a lock as if set before: the points, the first-gesture flag and openGesture.
        SharedPreferencesUtil.getInstance().setDataList("gestureList", Arrays.asList(6, 7, 8, 5));
        SharedPreferencesUtil.getInstance().setBooleanType("IsFirstGesture", true);
        SharedPreferencesUtil.getInstance().setBooleanType("openGesture", true);
        // With IsSecurity a correct drawing turns the lock off instead of only unlocking.
        GestureViewActivity activity = Robolectric.buildActivity(GestureViewActivity.class,
                new Intent().putExtra("IsSecurity", true)).setup().get();
        draw(activity, 6, 7, 8, 5);
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getInstance().getBooleanType("openGesture"));
        assertTrue(SharedPreferencesUtil.getInstance().getDataList("gestureList").isEmpty());
    }
}
