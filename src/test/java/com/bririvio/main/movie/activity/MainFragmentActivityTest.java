package com.bririvio.main.movie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.bririvio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The movie home: the upcoming tab lists its films and a film opens its details. */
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
}
