/*
 * Opens PostDetailsActivity from the intents the home tab starts, using home, settle and signIn
 * from MainFragmentTest. Each click's started intent is taken with lastStarted and then used to
 * build the detail activity. The screen text, the comment list and the backend's stored records
 * are checked against the seeded data. RecyclerView rows are found only after a manual measure and
 * layout.
 */
package net.gartalia.activity;

import static net.gartalia.activity.MainFragmentTest.home;
import static net.gartalia.activity.MainFragmentTest.settle;
import static net.gartalia.activity.MainFragmentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririvio.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The news and carousel detail page, opened from the home tab as the app opens it: a post's
 * detail with its comments, a new comment sent and listed, a carousel picture's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /**
     * Drains the queue of started activities and returns the last one, or null when nothing
     * started. Calling it also discards the earlier starts, which is why the tests call it once
     * before clicking.
     */
    private static Intent lastStarted() {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostedNewsItemShowsItsCommentsAndTakesANewOne() throws Exception {
        signIn();
        Activity main = home();
        lastStarted();
        RecyclerView news = main.findViewById(R.id.main_recyclerview);
        // The news row at position 2 is the seeded post with id 103.
        news.getLayoutManager().findViewByPosition(2).performClick();
        Intent intent = lastStarted();
        assertEquals(PostDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("newsId"));

        PostDetailsActivity detail = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("小区门口路灯不亮", text(detail, R.id.tv_detail_title));
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerView);
        // The seeded post has one comment.
        assertEquals(1, comments.getAdapter().getItemCount());

        ((TextView) detail.findViewById(R.id.et_write_content)).setText("今晚已经亮了");
        // the release button, shown with the keyboard
        detail.onClick(detail.findViewById(R.id.btn_release));
        settle();
        assertEquals(2, comments.getAdapter().getItemCount());
        JSONArray stored = BackendServer.list("comments");
        // The stored comment carries the signed-in user's name.
        assertEquals("市民小陈", stored.getJSONObject(stored.length() - 1).getString("userName"));
        // A measure and a layout are needed before findViewByPosition can return rows, because the
        // list has not been laid out otherwise; it would give null.
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 2000);
        assertEquals("今晚已经亮了", ((TextView) comments.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void aCommentWrittenAfterACancelledReplyIsPostedAsAPlainComment() throws Exception {
        signIn();
        Activity main = home();
        lastStarted();
        RecyclerView news = main.findViewById(R.id.main_recyclerview);
        news.getLayoutManager().findViewByPosition(2).performClick();
        PostDetailsActivity detail = Robolectric.buildActivity(PostDetailsActivity.class, lastStarted()).setup().get();
        settle();
        TextView write = detail.findViewById(R.id.et_write_content);
        write.setText("路灯是哪天坏的");
        detail.onClick(detail.findViewById(R.id.btn_release));
        settle();
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerView);
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 2000);

        // reply to the user's own comment, then change one's mind
        comments.getLayoutManager().findViewByPosition(1).findViewById(R.id.comment_replay).performClick();
        detail.onClick(detail.findViewById(R.id.tv_cancle));
        write.setText("今晚已经亮了");
        detail.onClick(detail.findViewById(R.id.btn_release));
        settle();
        JSONArray stored = BackendServer.list("comments");
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("今晚已经亮了", last.getString("filterComment"));
        // A null parentId means the backend stored the text as a plain comment, not as a reply to
        // the earlier one.
        assertTrue(last.isNull("parentId"));
    }

    @Test
    public void aCarouselPictureWithoutALinkOpensItsPageAndCountsTheRead() throws Exception {
        Activity main = home();
        lastStarted();
        // The carousel's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.icv_lunbo)).getChildAt(0);
        // Jumps to item 2 without smooth scrolling, so the page is in place after settle.
        pager.setCurrentItem(2, false);
        settle();
        Intent intent = null;
        // Which child view holds the current page is not fixed, so every child is clicked and the
        // one that starts PostDetailsActivity is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent started = lastStarted();
            if (started != null && PostDetailsActivity.class.getName().equals(started.getComponent().getClassName())) {
                intent = started;
            }
        }
        assertNotNull(intent);
        assertEquals("3", intent.getStringExtra("picId"));
        // Type 3 and picId "3" identify a carousel picture rather than a news post.
        assertEquals(3, intent.getIntExtra("type", 0));

        // The read count is taken before opening, because opening the page adds one; for example,
        // 7 becomes 8.
        int before = BackendServer.find("carousel", "id", 3).getInt("homeClickNum");
        Activity detail = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("智慧昆山", text(detail, R.id.tv_postdetails_title));
        assertEquals(String.valueOf(before + 1), text(detail, R.id.carsel_read_count));
        // A carousel page hides the reply area.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_detail_replay).getVisibility());
    }
}
