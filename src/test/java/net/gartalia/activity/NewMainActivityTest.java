/*
 * Drives NewMainActivity against the local BackendServer and checks two things: which of its
 * tagged tab fragments is visible, and what its version check does. The installed version code is
 * set on the shadow package info before each start, and the server's answer then picks no offer,
 * an optional offer or a forced update. The update download is finished by hand, by writing the
 * file and sending the completion broadcast. The await helper, shownTab and updateDialog poll the
 * main looper because the screen's results arrive from background requests.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bririvio.main.R;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The main screen: its four tabs, switched by the tab bar and by the EventBus events the tabs
 * post, and the version check against the server with the update download.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /**
     * These are the fragment tags the activity gives its four tabs, and shownTab only considers
     * fragments carrying one of them.
     */
    private static final List<String> TABS = Arrays.asList("main", "ecity", "cityservice", "person");

    private Application app;

    @Before
    public void setUp() {
        // Each test needs the backend running, because the version check and the home tab's news
        // both come from it.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        // Blanks the stored open id and localVersion before every test, so each start begins from
        // the same saved state and the ignored-version test sees a fresh offer on its first start.
        prefs.setString("open_id", "");
        prefs.setString("localVersion", "");
    }

    /**
     * Runs up to 100 rounds, about five seconds of real time. Each round advances the main
     * looper's clock by 50 ms so delayed posts run, and sleeps 50 ms so background threads can
     * answer. The final assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Starts the main screen as the installed version with this version code. */
    private NewMainActivity start(int versionCode) {
        // The version code has to be written before setup, because the activity reads it while
        // starting up. Code 55 draws no offer here, 54 draws the optional offer and 40 draws the
        // forced one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    private static String shownTab(NewMainActivity main) {
        String shown = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (TABS.contains(tab.getTag()) && !tab.isHidden()) {
                // Fails if more than one tab is visible at once; null comes back when none is
                // shown.
                assertNull(shown);
                shown = tab.getTag();
            }
        }
        return shown;
    }

    /** The update dialog, once the version check has answered. */
    private static Dialog updateDialog() throws Exception {
        // The latest dialog alone is not enough, because another dialog may be showing. Only a
        // dialog holding bt_config counts as the update offer.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_config) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTabsSwitchByTheTabBarAndByTheEventsTheTabsPost() throws Exception {
        NewMainActivity main = start(55);
        FragmentManager tabs = main.getSupportFragmentManager();
        assertEquals("main", shownTab(main));

        // "更多新闻" on the home tab, once the news are in, posts Skip: the e-City tab
        await(() -> tabs.findFragmentByTag("main").getView().findViewById(R.id.rl_more_news).hasOnClickListeners());
        tabs.findFragmentByTag("main").getView().findViewById(R.id.rl_more_news).performClick();
        // Idling delivers the posted event on the main thread and lets the fragment switch take
        // effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ecity", shownTab(main));

        // the e-City page's back posts SkipMainPage: the home tab again
        tabs.findFragmentByTag("ecity").getView().findViewById(R.id.ecity_loading_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main", shownTab(main));

        main.findViewById(R.id.LL_personcenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("person", shownTab(main));
        main.findViewById(R.id.LL_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cityservice", shownTab(main));
        // Switching tabs hides fragments rather than removing them, so all four stay added.
        for (String tab : TABS) {
            assertTrue(tabs.findFragmentByTag(tab).isAdded());
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadMustBeSignedAsThisApp() throws Exception {
        NewMainActivity main = start(54);
        Dialog offer = updateDialog();
        assertEquals("发现新版本，请更新后使用", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.bt_config).performClick();
        // Confirming the optional offer closes it and enqueues the download.
        assertFalse(offer.isShowing());

        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // main.refences holds the id of the download the activity enqueued, and looking it up
        // fetches the recorded request.
        DownloadManager.Request request = shadow.getRequest(main.refences);
        assertEquals("https://static-cloud.app.example/apk/cityapp.apk", shadowOf(request).getUri().toString());

        // the system's download service fetches the file and reports it done
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The test plays the download service: it creates the destination folder, copies the file
        // from the request's URL to that path, marks the request successful and broadcasts
        // completion.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling lets the activity's receiver handle the broadcast and check the downloaded
        // archive.
        shadowOf(Looper.getMainLooper()).idle();

        // an archive not signed as this app is not installed
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // No activity was started, so no installer screen was opened for the refused archive.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgainButAVersionBelowTheMinimumMustUpdate() throws Exception {
        start(54);
        Dialog offer = updateDialog();
        // Cancelling the optional offer is what makes the app skip this version later.
        offer.findViewById(R.id.bt_cancle).performClick();
        assertFalse(offer.isShowing());
        start(54);
        // Twenty rounds, about one second, give a second version check the time to answer. The
        // latest dialog staying the cancelled one proves no new offer was made.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertSame(offer, ShadowDialog.getLatestDialog());

        // Version code 40 is below the server's minimum, so the update cannot be skipped.
        NewMainActivity main = start(40);
        Dialog force = updateDialog();
        // A forced update hides the cancel button, and its confirm button reads "更新".
        assertFalse(force.findViewById(R.id.bt_cancle).isShown());
        assertEquals("更新", ((TextView) force.findViewById(R.id.bt_config)).getText().toString());
        force.findViewById(R.id.bt_config).performClick();
        // After confirming, the forced dialog stays open so the screen cannot be used, yet the
        // download is still enqueued.
        assertTrue(force.isShowing());
        assertEquals("https://static-cloud.app.example/apk/cityapp.apk", shadowOf(
                shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(main.refences)).getUri().toString());
    }

    @Test
    public void aRecreatedMainScreenShowsOneTabAndStillTakesTheDownloadBroadcast() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 55;
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        screen.get().findViewById(R.id.LL_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // rotated: the tabs the system restores are reused, not added a second time
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main", shownTab(screen.get()));
        screen.get().findViewById(R.id.LL_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cityservice", shownTab(screen.get()));

        // another app's download completes
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
