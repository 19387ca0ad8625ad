/*
 * Runs the TV-account screen against BackendServer with the signed-in user from the cable TV
 * tests, reading that user's bind array from the backend store. A scanned code is fed in by
 * writing a QR image with cameraSees before tapping an add control. The first scan binds a card
 * and the second, whose card part is too short, leaves the binds unchanged and only raises a
 * toast.
 */
package net.gartalia.personcenter;

import static net.gartalia.activity.CableTvActivityTest.await;
import static net.gartalia.activity.CableTvActivityTest.dialog;
import static net.gartalia.activity.CableTvActivityTest.screen;
import static net.gartalia.activity.CableTvActivityTest.store;
import static net.gartalia.activity.CableTvActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririvio.main.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.gartalia.activity.CableTvActivityTest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * My TV accounts: the cards bound on the set-top-box cloud are listed, and scanning a
 * card's code ("prefix@card" + five characters) binds it; a code whose card part is too short is
 * only shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTvActivityTest {

    @Before
    public void setUp() {
        BackendServer.start();
        CableTvActivityTest.signIn();
    }

    /** Puts a QR code holding text in front of the scanner stand-in's camera. */
    static void cameraSees(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module is drawn black (0) and an unset one white (0xffffff), for each of
                // the 300 by 300 pixels.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("frame", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // Only the file path is handed on; setting the property again replaces it, so each scan
        // sees the latest code.
        System.setProperty("zbar.frame", file.getPath());
    }

    @Test
    public void theBoundCardsAreListedAndAScannedCardIsBound() throws Exception {
        MyTvActivity myTv = Robolectric.buildActivity(MyTvActivity.class).setup().get();
        JSONArray binds = store().getJSONObject("tvBinds").getJSONArray("appuser13800000001");
        // Passes at once when the user has no binds; otherwise waits for the first bound card to
        // appear on the screen.
        await(() -> binds.length() == 0 || screen(myTv).contains(binds.optJSONObject(0).optString("card")));

        // The card part after the @ has 21 characters; dropping the last five leaves the 16-digit
        // card 8512102803286142 asserted below.
        cameraSees("KSTV@851210280328614212345");
        myTv.findViewById(R.id.tv_add_text).performClick();
        await(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("绑定成功"));
        assertTrue(binds.toString().contains("\"8512102803286142\""));
        MyTvActivity listed = Robolectric.buildActivity(MyTvActivity.class).setup().get();
        await(() -> screen(listed).contains("8512102803286142"));
        int bound = binds.length();

        // too short a card part: shown as it is, nothing bound
        cameraSees("KSTV@12345");
        // The toast count is taken first so the wait below needs a new toast, not any earlier one.
        int toasts = ShadowToast.shownToastCount();
        myTv.findViewById(R.id.tv_add_image).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(bound, binds.length());
        assertFalse(binds.toString().contains("12345\""));
    }
}
