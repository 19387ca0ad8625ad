package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        System.clearProperty("zbar.frame");
    }

    /** Lets the network threads answer and their callbacks run on the main thread. */
    static void settle() throws InterruptedException {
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
        login.findViewById(R.id.new_bt__login).performClick();
        settle();
    }

    static Activity home() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static File qr(String text) throws Exception {
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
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
        assertEquals("新开通三条公交线路", ((TextView) news.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_new_title)).getText().toString());
    }

    @Test
    public void aWebModuleOpensWebIndexWithItsUrl() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        RecyclerView modules = activity.findViewById(R.id.recyclerView_module);
        View weather = null;
        for (int i = 0; i < modules.getChildCount(); i++) {
            View row = modules.getChildAt(i);
            if ("天气".contentEquals(((TextView) row.findViewById(R.id.module_name)).getText())) {
                weather = row;
            }
        }
        assertNotNull(weather);
        weather.performClick();
        Intent intent = next();
        assertEquals(WebIndexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.cityapp.example/module/weatherNew/indexNew.html", intent.getStringExtra("url"));
    }

    @Test
    public void aScannedStbCardOffersTheCustomerToBind() throws Exception {
        signIn();
        Activity activity = home();
        System.setProperty("zbar.frame", qr("STB@8757001234567890A1B2C@1").getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView customers = dialog.findViewById(R.id.tv_recycler_view);
        assertEquals(1, customers.getAdapter().getItemCount());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_list_text)).getText().toString().contains("1个终端"));
    }

    @Test
    public void aTeacherSignInCodeOpensScanActivityWithIt() throws Exception {
        Activity activity = home();
        while (next() != null) ;
        String code = "{\"RuleId\":\"R7\",\"Time\":\"2026-09-01 08:00\"}";
        System.setProperty("zbar.frame", qr(code).getPath());
        activity.findViewById(R.id.scan_title).performClick();
        settle();
        Intent intent = next();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("result"));
    }
}
