/*
 * Tests the launcher under Robolectric by setting the stored "fristboot" value, launching the
 * activity, and reading back its dialogs and the activities it started through shadows. An empty
 * or older "fristboot" value shows the privacy dialog and then the guide. The current version
 * skips both and goes straight to the main screen, and a link skips them as well. Links are first
 * resolved through the package manager, so each link test also checks the manifest's intent
 * filter. started drains the shadow's queue of started activities and then asserts that it is
 * empty, so every call fixes the exact number of starts.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import net.gartalia.AppContext;
import net.gartalia.personcenter.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The launcher: privacy consent and guide on the first launch of a version, straight to the main
 * screen under the splash afterwards, and the bririvio:// links it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BootstrapPageActivityTest {

    private Application app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferencesUtil.getInstance(app);
        // Blanks open_id before every test, so a launch path never sees a value stored by another
        // test.
        prefs.setString("open_id", "");
    }

    private static BootstrapPageActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // redirect made during launch is already recorded when this returns.
        return Robolectric.buildActivity(BootstrapPageActivity.class, intent).setup().get();
    }

    /** Opens a link the way the system does: the manifest must hand it to the launcher. */
    private BootstrapPageActivity open(String link) {
        // The browsable category is how a link from a browser arrives, so the launcher's intent
        // filter must declare it to match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when nothing matches, and then the next line throws
        // NullPointerException instead of failing its assertion.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(BootstrapPageActivity.class.getName(), target.activityInfo.name);
        // setClassName turns the resolved intent into an explicit one, which Robolectric needs to
        // build the activity.
        return launch(intent.setClassName(app, target.activityInfo.name));
    }

    /** The screens the activity started, in the order it started them. */
    private static Intent[] started(BootstrapPageActivity activity, int count) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] intents = new Intent[count];
        // getNextStartedActivity returns the most recent start first, so the array is filled from
        // the end. With main then splash started and count 2, splash lands in [1] and main in [0].
        for (int i = count - 1; i >= 0; i--) {
            intents[i] = shadow.getNextStartedActivity();
        }
        // After count intents are taken, nothing may remain, so count must equal the number of
        // starts exactly. A count of 0 asserts that no start happened at all.
        assertNull(shadow.getNextStartedActivity());
        return intents;
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** A left fling across the guide, as a finger makes it. */
    private static void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down at x 600, a move to 350 and up at 100 within 40 ms covers 500 px leftwards. The y
        // value stays at mid-height, so the gesture is purely horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, y, 0));
        // Running the main looper lets the page change and anything it posts finish before the
        // caller checks whether the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoding on one line, because the default flags insert line breaks
        // that would split the query parameter.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void firstLaunchAsksForConsentThenTheGuideLeadsToTheMainScreenUnderTheSplash() {
        // An empty value means no version has been recorded, so the consent dialog appears.
        prefs.setString("fristboot", "");
        BootstrapPageActivity activity = launch(new Intent(app, BootstrapPageActivity.class));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing keeps the launcher open so the guide can follow.
        assertFalse(activity.isFinishing());

        View guide = activity.findViewById(R.id.viewpager);
        // One swipe leaves the activity open. The second swipe ends the guide, finishes the
        // launcher and starts two screens.
        swipe(guide);
        assertFalse(activity.isFinishing());
        swipe(guide);
        assertTrue(activity.isFinishing());
        Intent[] intents = started(activity, 2);
        assertScreen(NewMainActivity.class, intents[0]);
        // The splash is started after the main screen, so it sits on top of it.
        assertScreen(SplashActivity.class, intents[1]);
        // the guide is shown once per version
        assertEquals("6.9.91", prefs.getString("fristboot"));
    }

    @Test
    public void theConsentLinksThePolicyAndDecliningClosesTheApp() {
        // An older recorded version still brings up the consent dialog.
        prefs.setString("fristboot", "6.9.0");
        BootstrapPageActivity activity = launch(new Intent(app, BootstrapPageActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView consent = dialog.findViewById(R.id.privacy_content_two);
        Spanned text = (Spanned) consent.getText();
        // The first clickable span in the consent text is expected to cover exactly the policy
        // title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("智慧昆山用户隐私政策", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly with the TextView avoids dispatching touch events to the span.
        links[0].onClick(consent);
        assertScreen(PrivacyPolicyActivity.class, started(activity, 1)[0]);

        dialog.findViewById(R.id.dialog_privacy_cancel).performClick();
        assertTrue(activity.isFinishing());
        // The policy start was already taken from the queue above, so 0 here checks that declining
        // starts nothing further.
        started(activity, 0);
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreenUnderTheSplash() {
        // The current version is recorded, so neither the dialog nor the guide appears.
        prefs.setString("fristboot", "6.9.91");
        BootstrapPageActivity activity = launch(new Intent(app, BootstrapPageActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        Intent[] intents = started(activity, 2);
        assertScreen(NewMainActivity.class, intents[0]);
        assertScreen(SplashActivity.class, intents[1]);
    }

    @Test
    public void viewLinkOpensItsPageWithTheSplashOnTopAndTheMainScreenBelowWhenItRuns() {
        // No version is recorded, yet no dialog is expected below, because opening a link bypasses
        // the consent.
        prefs.setString("fristboot", "");
        String url = "https://www.cityapp.example/module/weatherNew/indexNew.html";
        // The params value is Base64 of a JSON object holding the page url and its title.
        String link = "bririvio://view?type=3&params=" + base64("{\"url\":\"" + url + "\",\"title\":\"天气\"}");
        // (a main screen left running by an earlier test counts as running)
        boolean running = AppContext.findActivity(NewMainActivity.class) != null;
        BootstrapPageActivity activity = open(link);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        // The page is always second to last and the splash last. With a running main screen there
        // is one more start, main first, so indexing from the end works for both counts.
        Intent[] intents = started(activity, running ? 3 : 2);
        Intent page = intents[intents.length - 2];
        assertScreen(WebIndexActivity.class, page);
        assertEquals(url, page.getStringExtra("WebHtml"));
        assertEquals("天气", page.getStringExtra("title"));
        // The close extra arrives as 1 when the page is opened from a link.
        assertEquals(1, page.getIntExtra("close", 0));
        assertScreen(SplashActivity.class, intents[intents.length - 1]);

        BackendServer.start();
        // Building a NewMainActivity makes one run, so the same link now gives three starts with
        // the main screen first.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        intents = started(open(link), 3);
        assertScreen(NewMainActivity.class, intents[0]);
        assertScreen(WebIndexActivity.class, intents[1]);
        assertScreen(SplashActivity.class, intents[2]);
    }

    @Test
    public void tabLinksOpenTheirTabAndABrokenLinkTheHomeTab() {
        // A type 1 link with JSON params opens only the main screen, at the tab given, here index
        // 3.
        BootstrapPageActivity activity = open("bririvio://view?type=1&params=" + base64("{\"tab\":\"3\"}"));
        Intent main = started(activity, 1)[0];
        assertScreen(NewMainActivity.class, main);
        assertEquals(3, main.getIntExtra("index", -1));
        assertTrue(activity.isFinishing());

        // Params that are not JSON fall back to index 0 and carry the main flag.
        activity = open("bririvio://view?type=1&params=" + base64("tab=3"));
        main = started(activity, 1)[0];
        assertScreen(NewMainActivity.class, main);
        assertEquals(0, main.getIntExtra("index", -1));
        assertTrue(main.getBooleanExtra("main", false));
    }

    @Test
    public void shareLinksByTypeIdOpenTheSharedPage() {
        String addr = "https://www.cityapp.example/module/rubbish/index.html";
        // addr, title and shareUrl are Base64 encoded, while typeId is plain text.
        BootstrapPageActivity activity = open("bririvio://share?typeId=2&addr=" + base64(addr)
                + "&title=" + base64("垃圾分类") + "&shareUrl=" + base64(addr));
        Intent page = started(activity, 1)[0];
        assertScreen(WebIndexActivity.class, page);
        assertEquals(addr, page.getStringExtra("WebHtml"));
        assertEquals("垃圾分类", page.getStringExtra("title"));
        assertTrue(activity.isFinishing());

        // For typeId 1 the plain newsId and canComment values pass through as strings, "7" and
        // "1".
        activity = open("bririvio://share?typeId=1&newsId=7&canComment=1");
        page = started(activity, 1)[0];
        assertScreen(PostDetailsActivity.class, page);
        assertEquals("7", page.getStringExtra("newsId"));
        assertEquals("1", page.getStringExtra("canComment"));
    }
}
