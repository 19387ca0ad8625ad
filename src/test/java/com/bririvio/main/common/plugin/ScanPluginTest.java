/*
 * Drives ScanPlugin through the page bridge with a scanner that reads a generated QR image instead
 * of a camera. frame encodes a string into a 240x240 PNG and stores its path in the "zbar.frame"
 * system property before the scanner screen is built. Each test clears that property in finally,
 * so a later test cannot pick up an old frame. scan issues a scan call, builds the scanner
 * activity from the intent the page started, and returns the bridge's answer to that call. One
 * test follows a scanned URL into a new web page, and the other scans a bind code twice against
 * the backend and expects a different answer the second time.
 */
package com.bririvio.main.common.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bririvio.main.R;
import com.bririvio.main.common.activity.WebIndexActivity;
import com.bririvio.main.personalcenter.activity.ZBarScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.gartalia.plugins.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScanPluginTest {

    private static void frame(String code) throws Exception {
        // deleteOnExit removes the temporary image only when the JVM exits, so the path stays
        // readable for the whole test.
        File frame = File.createTempFile("frame", ".png");
        frame.deleteOnExit();
        // The 240x240 size must match the loops below, which read every module of the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // A set module is written as black (0), and any other module as white (0xffffff).
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", frame);
        // A system property is JVM-wide, so it stays set across tests until clearProperty runs.
        System.setProperty("zbar.frame", frame.getPath());
    }

    private static String scan(PageBridge page) throws Exception {
        String call = page.exec("ScanPlugin", "scan");
        // setup() runs the scanner's lifecycle on the started intent, so it can read the frame and
        // report back before answer is asked for the call's result.
        Robolectric.buildActivity(ZBarScannerActivity.class, shadowOf(page.activity).getNextStartedActivityForResult().intent).setup();
        return page.answer(call);
    }

    @Test
    public void pageScansACodeAndItsPageOpens() throws Exception {
        String code = "https://www.cityapp.example/activity/sign.html?bindType=2&uid=7";
        frame(code);
        try {
            PageBridge page = PageBridge.open();
            // The call's answer is not awaited here, because this test checks the page that opens
            // rather than the callback.
            page.exec("ScanPlugin", "scan");
            Intent scanner = shadowOf(page.activity).getNextStartedActivityForResult().intent;
            assertEquals(ZBarScannerActivity.class.getName(), scanner.getComponent().getClassName());

            Robolectric.buildActivity(ZBarScannerActivity.class, scanner).setup();
            // Draining the main looper lets queued work from the scanner run before the next
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(WebIndexActivity.class.getName(), opened.getComponent().getClassName());
            // The scanned text reaches the new page unchanged in the "ABChtml" extra.
            assertEquals(code, opened.getStringExtra("ABChtml"));
            WebIndexActivity web = Robolectric.buildActivity(WebIndexActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code, shadowOf((WebView) web.findViewById(R.id.cordovawebview_index)).getLastLoadedUrl());
        } finally {
            System.clearProperty("zbar.frame");
        }
    }

    @Test
    public void aBindCodeBindsTheScreenOnce() throws Exception {
        BackendServer.start();
        frame("https://www.cityapp.example/activity/screen.html?bindType=1&uid=SCREEN-88");
        try {
            PageBridge page = PageBridge.open();
            // The bind call is made for the user signed in here, after the page is open.
            PageBridge.signIn("13800000001", "123456");
            assertEquals("S01 sOK", scan(page));
            // The frame property is still set, so the second scan reads the same code and the
            // backend answers with its already-bound message.
            assertEquals("S01 s该设备已绑定", scan(page));
        } finally {
            System.clearProperty("zbar.frame");
        }
    }
}
