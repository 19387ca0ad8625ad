package com.bririvio.main.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MovieTheatreBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The movie home: the upcoming tab lists its films with their directors and a film opens its details; the theatre tab likewise. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /** The movie home with the tab opened. */
    private static MainFragmentActivity open(int tab) {
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the first row of the open tab's list: the screen the row starts. */
    private static Intent firstRowOf(MainFragmentActivity home) {
        ListView rows = home.findViewById(R.id.consume_list);
        assertTrue(rows.getAdapter().getCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void anUpcomingFilmOpensItsDetails() {
        MainFragmentActivity home = open(R.id.movie_upcoming_play);
        TextView director = ((ListView) home.findViewById(R.id.consume_list)).getChildAt(0).findViewById(R.id.tv_movie_director);
        assertEquals("导演：我来导演", director.getText().toString());
        assertEquals(FilmDetailsActivity.class.getName(), firstRowOf(home).getComponent().getClassName());
    }

    @Test
    public void aTheatreOpensItsDetails() {
        Intent details = firstRowOf(open(R.id.ll_movie_theatre));
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("text0", ((MovieTheatreBean) details.getSerializableExtra("theatreBean")).getAddress());
    }
}
