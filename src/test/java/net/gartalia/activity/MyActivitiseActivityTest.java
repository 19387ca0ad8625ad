/*
 * Signs in through PersonFragmentTest.login, opens MyActivitiseActivity and checks its two seeded
 * posts in order, a read count and the no-more footer. It then follows a tap into
 * PostDetailsActivity, built from the intent that tap started, and checks the post's content.
 */
package net.gartalia.activity;

import static net.gartalia.activity.PersonFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My activities: the user's own posts, newest first, each opening its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiseActivityTest {

    @Test
    public void listsTheUsersPostsAndOpensOne() throws Exception {
        PersonFragmentTest.login();
        MyActivitiseActivity activity = Robolectric.buildActivity(MyActivitiseActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.acyivities_list);
        // PersonFragmentTest.settle runs until the first rows are attached.
        settle(() -> list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        assertEquals("公交站台建议", ((TextView) list.getChildAt(0).findViewById(R.id.activities_title)).getText().toString());
        assertEquals("小区路灯不亮", ((TextView) list.getChildAt(1).findViewById(R.id.activities_title)).getText().toString());
        // The read count is shown with the 次 suffix, for example 12 as 12次.
        assertEquals("12次", ((TextView) list.getChildAt(1).findViewById(R.id.activities_readcount)).getText().toString());
        // fewer than a page: no more to load
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myactivity_nomore).getVisibility());

        // The click goes to the row's activities_item_layout, which starts the detail screen.
        list.getChildAt(0).findViewById(R.id.activities_item_layout).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("newsId"));
        assertEquals("公交站台建议", detail.getStringExtra("titles"));
        assertEquals("0", detail.getStringExtra("canComment"));
        assertFalse(detail.hasExtra("iconUrl"));
        // The detail screen is built from the captured intent, so it sees exactly the extras
        // checked above.
        PostDetailsActivity post = Robolectric.buildActivity(PostDetailsActivity.class, detail).setup().get();
        // Waits until the content text view holds any text.
        settle(() -> ((TextView) post.findViewById(R.id.tv_detail_content)).length() > 0);
        assertEquals("建议人民路站增设遮雨棚", ((TextView) post.findViewById(R.id.tv_detail_content)).getText().toString());
    }
}
