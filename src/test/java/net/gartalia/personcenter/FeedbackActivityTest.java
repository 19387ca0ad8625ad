/*
 * Tests the feedback thread after PersonFragmentTest.login, polling with its settle helper. thread
 * walks the list's adapter and keeps only the FeedBackMessagebean items, giving their contents in
 * list order, so other rows do not shift the indices. The test checks the seeded question and
 * reply, that blank input is refused with a toast, and that sent text is trimmed, appended last
 * and cleared from the box.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.PersonFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bririvio.main.R;
import com.bririvio.main.personalcenter.bean.FeedBackMessagebean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.gartalia.activity.PersonFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: the user's thread with the replies; sent feedback appears in it, an empty one is
 * caught before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static List<String> thread(ListView list) {
        List<String> contents = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter, before the list is filled, gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FeedBackMessagebean) {
                contents.add(((FeedBackMessagebean) adapter.getItem(i)).getContent());
            }
        }
        return contents;
    }

    @Test
    public void sentFeedbackAppearsInTheThread() throws Exception {
        PersonFragmentTest.login();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.feedback_content)).getRefreshableView();
        // Waits for the first load of the thread from the backend.
        settle(() -> !thread(list).isEmpty());
        List<String> before = thread(list);
        // The first two messages are the backend's seeded question and its reply.
        assertEquals(List.of("公交查询能否增加到站提醒？", "感谢您的建议，已转交相关部门。"), before.subList(0, 2));

        EditText content = activity.findViewById(R.id.et_messContent);
        // Spaces alone count as empty, so the content is trimmed before the check.
        content.setText("   ");
        activity.findViewById(R.id.bu_sendMessage).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        content.setText(" 希望增加夜班公交线路 ");
        activity.findViewById(R.id.bu_sendMessage).performClick();
        // Waits until the thread holds one more message than before.
        settle(() -> thread(list).size() > before.size());
        List<String> after = thread(list);
        assertEquals(before.size() + 1, after.size());
        // The new message is last and has lost the spaces typed around it.
        assertEquals("希望增加夜班公交线路", after.get(after.size() - 1));
        assertTrue(content.getText().toString().isEmpty());
    }
}
