package com.bririvio.main.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** Seats of the hall from the backend (sid 953): free seats are chosen, a sold one is not. */
@RunWith(RobolectricTestRunner.class)
public class SelectSeatActivityTest {

    private static void tap(View view, int row, int column) {
        float size = view.getWidth() / 8f; // the seed's hall has 8 columns
        float x = column * size + size / 2, y = row * size + size / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void twoFreeSeatsAreChosenAndASoldOneIsNot() throws Exception {
        BackendServer.start();
        SelectSeatActivity activity = Robolectric.buildActivity(SelectSeatActivity.class).setup().get();
        LoginActivityTest.settle();
        View seats = activity.findViewById(R.id.select_seat_view);
        assertTrue(seats.getHeight() > 0); // the screen's own layout leaves the seat map its room
        GridView chosen = activity.findViewById(R.id.gridview_selected);

        tap(seats, 0, 0);
        tap(seats, 0, 1);
        tap(seats, 2, 3); // row 3, seat 4: sold
        assertEquals(2, chosen.getAdapter().getCount());
        tap(seats, 0, 1); // chosen again: given back
        assertEquals(1, chosen.getAdapter().getCount());
    }
}
