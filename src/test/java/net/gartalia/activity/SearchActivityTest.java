package net.gartalia.activity;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * Lesson search: a term lists the lessons whose title holds it and goes into the search
 * history; an empty term is not searched, and a term without lessons clears the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @Test
    public void aTermFindsItsLessonsAndAnEmptyTermIsNotSearched() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        CableTvActivityTest.RecyclerViewHolder results = new CableTvActivityTest.RecyclerViewHolder(search, R.id.recyclerview);
        // no history yet: the hot words are offered
        await(() -> CableTvActivityTest.screen(search).contains("拼音"));

        ((TextView) search.findViewById(R.id.search_content)).setText("乘法");
        search.findViewById(R.id.search_button).performClick();
        await(() -> results.count() > 0 && texts(results.view).contains("表内乘法"));
        assertFalse(texts(results.view).contains("拼音aoe"));
        assertEquals("乘法", SharedPreferencesUtil.getInstance().getString("search"));

        ((TextView) search.findViewById(R.id.search_content)).setText("");
        search.findViewById(R.id.search_button).performClick();
        await(() -> true);
        assertEquals("乘法", SharedPreferencesUtil.getInstance().getString("search"));
        assertTrue(texts(results.view).contains("表内乘法"));

        // a term with no lesson: the earlier rows go
        ((TextView) search.findViewById(R.id.search_content)).setText("火星");
        search.findViewById(R.id.search_button).performClick();
        await(() -> search.findViewById(R.id.no_search_image).getVisibility() == View.VISIBLE);
        assertFalse(texts(results.view).contains("表内乘法"));
    }
}
