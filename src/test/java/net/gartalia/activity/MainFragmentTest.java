/*
 * Opens NewMainActivity with its home tab loaded from BackendServer and checks the module grid and
 * the news list. It also checks module taps and QR scans through the started-activity queue and
 * the latest dialog. settle gives network callbacks a fixed time on the main looper. next pops the
 * next started intent, and most tests empty that queue first so they see only what their own tap
 * starts. qr writes a QR picture to a temp PNG whose path goes into the zbar.frame system
 * property, which tearDown clears. signIn fills LoginActivity's password form so scans can run
 * while signed in.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The home tab (MainFragment in NewMainActivity's first tab) against the backend replacement:
 * its module grid and news list, a module tap, and the scan icon reading a QR picture through
 * the zbar stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Cleared after each test so a later scan does not read this test's picture.
        System.clearProperty("zbar.frame");
    }

    /** Lets the network threads answer and their callbacks run on the main thread. */
    static void settle() throws InterruptedException {
        // Always waits the full 25 × 100 ms = 2.5 s with no early exit, then idles once more for
        // callbacks posted during the last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the seed's citizen through LoginActivity's password form. */
    static void signIn() throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.new_et_login_username)).setText("13800000001");
        ((TextView) login.findViewById(R.id.new_net_login_password)).setText("123456");
        // Taps without checking that the login finished; the fixed settle time is all it waits.
        login.findViewById(R.id.new_bt__login).performClick();
        settle();
    }

    static Activity home() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static Intent next() {
        // Each call removes the intent it returns and returns null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static File qr(String text) throws Exception {
        File file = File.createTempFile("frame", ".png");
        // The temp picture is removed when the JVM exits.
        file.deleteOnExit();
        // One pixel per matrix cell at 240 × 240: set cells are drawn black (0) and others white
        // (0xffffff).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void theHomeTabListsTheModulesAndNewsTheBackendHolds() throws Exception {
        Activity activity = home();
        RecyclerView modules = activity.findViewById(R.id.recyclerView_module);
        RecyclerView news = activity.findViewById(R.id.main_recyclerview);
        assertEquals(BackendServer.list("modules").length(), modules.getAdapter().getItemCount());
        assertEquals(BackendServer.list("news").length(), news.getAdapter().getItemCount());
        // findViewByPosition finds only laid-out rows, and position 1 is expected to carry this
        // headline.
        assertEquals("新开通三条公交线路", ((TextView) news.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_new_title)).getText().toString());
    }

    @Test
    public void aWebModuleOpensWebIndexWithItsUrl() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        module(activity, "天气").performClick();
        Intent intent = next();
        assertEquals(WebIndexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.cityapp.example/module/weatherNew/indexNew.html", intent.getStringExtra("url"));
    }

    @Test
    public void aNativeModuleOpensTheScreenItsCodeNames() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        module(activity, "手机电视").performClick();
        assertEquals(CableTvActivity.class.getName(), next().getComponent().getClassName());
    }

    private static View module(Activity activity, String name) {
        RecyclerView modules = activity.findViewById(R.id.recyclerView_module);
        // Searches only attached children, so the named module must be laid out. A missing name
        // fails with AssertionError.
        for (int i = 0; i < modules.getChildCount(); i++) {
            View row = modules.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.module_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void aBundledModuleIsDownloadedAndUnpackedThenOpened() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        RecyclerView modules = activity.findViewById(R.id.recyclerView_module);
        // The first module is the bundled one; settle gives its download and unpacking time before
        // the intent is read.
        modules.getLayoutManager().findViewByPosition(0).performClick();
        settle();
        Intent intent = next();
        assertEquals(WebIndexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("public/index.html", intent.getStringExtra("html"));
        // The unpacked page is expected under AppContext.htmlCachePath at the same relative path
        // the intent names.
        assertTrue(new File(com.bririvio.main.AppContext.htmlCachePath, "public/index.html").isFile());
    }

    @Test
    public void aScannedStbCardOffersTheCustomerToBind() throws Exception {
        signIn();
        Activity activity = home();
        // zbar.frame names the picture the tap on scan_title is to read.
        System.setProperty("zbar.frame", qr("STB@8512102803286119A1B2C@1").getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView customers = dialog.findViewById(R.id.tv_recycler_view);
        // Exactly one customer holds the scanned card.
        assertEquals(1, customers.getAdapter().getItemCount());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_list_text)).getText().toString().contains("1个终端"));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCardNoCustomerHoldsIsReported() throws Exception {
        signIn();
        Activity activity = home();
        // A card number that no customer holds leads to a dialog showing the not-found text.
        System.setProperty("zbar.frame", qr("STB@8512000000000000A1B2C@1").getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "未查询到机顶盒终端，请更换手机号或使用其他方式添加"));
    }

    @Test
    public void aSignedOutScanOfACardAsksForSignInAndThenGoesOn() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        System.setProperty("zbar.frame", qr("STB@8512102803286119A1B2C@1").getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Intent login = next();
        // Signed out, the scan starts LoginActivity instead of showing the bind dialog.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // signed in there, the scan goes on with the card it read
        signIn();
        // The login result is handed back to the home activity with the captured intent; the scan
        // then goes on and shows the one-customer list.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aTeacherSignInCodeOpensScanActivityWithIt() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        // A JSON payload with RuleId and Time, which the scan routes to ScanActivity unchanged.
        String code = "{\"RuleId\":\"R7\",\"Time\":\"2026-09-01 08:00\"}";
        System.setProperty("zbar.frame", qr(code).getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Intent intent = next();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("result"));
    }

    @Test
    public void theTeacherModuleAsksForTheTeacherIdentityFirst() throws Exception {
        signIn();
        Activity activity = home();
        while (next() != null) ;
        module(activity, "教师签到").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.teacher_ok) != null);
        // The tap starts no activity; only the identity dialog with its teacher_ok button shows.
        assertEquals(null, next());
    }
}
