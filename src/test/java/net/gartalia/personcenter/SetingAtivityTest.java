/*
 * Starts BackendServer and exercises the settings screen with the click and settle helpers from
 * the person fragment tests, where click taps a view and returns the intent that was started. The
 * first test signs out first so help and feedback leads to login. It then checks the version
 * label, the about and privacy targets, the clear-cache dialog and a failed share, and finally
 * signs in and sees help and feedback open feedback instead. The second checks the older settings
 * screen's update check.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.PersonFragmentTest.click;
import static net.gartalia.activity.PersonFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.bririvio.main.R;

import net.gartalia.activity.LoginActivity;
import net.gartalia.activity.PersonFragmentTest;
import net.gartalia.utils.UserIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the version, clearing the cache, sharing the app, about us, the privacy policy, and
 * help and feedback (which needs a login).
 */
@RunWith(RobolectricTestRunner.class)
public class SetingAtivityTest {

    @Test
    public void eachEntryDoesItsJob() throws Exception {
        server.BackendServer.start();
        // Clearing the stored app info leaves no logged-in user, which is what sends help and
        // feedback to LoginActivity below.
        UserIdUtils.getInstence().CleanAppInfo(RuntimeEnvironment.getApplication());
        SetingAtivity activity = Robolectric.buildActivity(SetingAtivity.class).setup().get();
        assertEquals("v6.9.91", ((TextView) activity.findViewById(R.id.tv_version_number)).getText().toString());

        assertEquals(AboutUsActivty.class.getName(), click(activity, R.id.tv_about_us).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), click(activity, R.id.tv_privacy).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(activity, R.id.tv_help_feedback).getComponent().getClassName());

        activity.findViewById(R.id.tv_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_dialog_finsh) != null);
        // Only the dialog closing is checked after its confirm button is tapped.
        dialog.findViewById(R.id.tv_dialog_finsh).performClick();
        assertTrue(!dialog.isShowing());

        // no WeChat on this device: the share reports its failure
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_friend).performClick();
        settle(() -> ShadowToast.getLatestToast() != null);
        // The failure toast text starts with a space, so the expected string keeps it.
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());

        PersonFragmentTest.login();
        // The same entry now opens FeedbackActivity, since the login above happened while this
        // activity stayed open.
        assertEquals(FeedbackActivity.class.getName(), click(activity, R.id.tv_help_feedback).getComponent().getClassName());
    }

    @Test
    public void theOldSettingsCheckForUpdatesAgainstTheLatestVersion() throws Exception {
        server.BackendServer.start();
        com.bririvio.main.personalcenter.activity.SetingAtivity old =
                Robolectric.buildActivity(com.bririvio.main.personalcenter.activity.SetingAtivity.class).setup().get();
        old.findViewById(R.id.ll_updata_versions).performClick();
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该版本是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
