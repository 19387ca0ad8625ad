package com.bririvio.main.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.movie.bean.MovieTheatreBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The movie home: the upcoming tab lists its films and a film opens its details; the theatre tab likewise. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Test
    public void anUpcomingFilmOpensItsDetails() {
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        home.findViewById(R.id.movie_upcoming_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView films = home.findViewById(R.id.consume_list);
        assertTrue(films.getAdapter().getCount() > 0);
        films.performItemClick(films.getChildAt(0), 0, 0);
        assertEquals(FilmDetailsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTheatreOpensItsDetails() {
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        home.findViewById(R.id.ll_movie_theatre).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView theatres = home.findViewById(R.id.consume_list);
        assertTrue(theatres.getAdapter().getCount() > 0);
        theatres.performItemClick(theatres.getChildAt(0), 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("text0", ((MovieTheatreBean) details.getSerializableExtra("theatreBean")).getAddress());
    }
}
