/*
 * Signs in, opens the micro-lessons screen, goes through the all-levels page to the course list of
 * "初中", and checks which lessons it shows. Tapping the first lesson's heart must add that lesson
 * to the signed-in user's favourites in the BackendServer store. Each screen is built from the
 * intent the previous one started, so the extras carry through.
 */
package net.gartalia.activity;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.store;
import static net.gartalia.activity.CableTvActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bririvio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The course list of one level, reached from the micro-lessons' "all levels" page: it
 * lists that level's lessons, and the heart keeps a lesson among the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        // Favourites are stored per user, so a sign-in is needed before the heart can keep
        // anything.
        CableTvActivityTest.signIn();
    }

    /**
     * Takes the most recently started activity from the application's shadow.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLevelChosenAmongAllLevelsListsItsLessonsAndOneIsKept() throws Exception {
        McovActivity mcov = Robolectric.buildActivity(McovActivity.class).setup().get();
        CableTvActivityTest.RecyclerViewHolder levels = new CableTvActivityTest.RecyclerViewHolder(mcov, R.id.classification);
        // The level list must hold three entries before the "all levels" page is opened.
        await(() -> levels.count() == 3);
        mcov.findViewById(R.id.all_sorting).performClick();
        SortingActivity sorting = Robolectric.buildActivity(SortingActivity.class, next()).setup().get();
        CableTvActivityTest.RecyclerViewHolder all = new CableTvActivityTest.RecyclerViewHolder(sorting, R.id.gg_recyclerview);
        // The list is laid out first, so findText can see its rows.
        all.count();
        CableTvActivityTest.RecyclerViewHolder.findText(all.view, "初中").performClick();

        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, next()).setup().get();
        CableTvActivityTest.RecyclerViewHolder lessons = new CableTvActivityTest.RecyclerViewHolder(course, R.id.recyclerview);
        await(() -> lessons.count() > 0 && texts(lessons.view).contains("英语音标入门"));
        // A lesson of another level must not appear in this level's list.
        assertFalse(texts(lessons.view).contains("拼音aoe"));
        assertEquals("初中", ((android.widget.TextView) course.findViewById(R.id.weike_title)).getText().toString());

        lessons.view(0).findViewById(R.id.heart_image).performClick();
        org.json.JSONObject favorites = store().getJSONObject("eduFavorites");
        // favorites is the live store object, so the wait sees later changes. optJSONArray gives
        // null until the user has favourites, and String.valueOf(null) is "null", so the check
        // stays false until the lesson appears.
        await(() -> String.valueOf(favorites.optJSONArray("10001")).contains("1004"));
    }
}
