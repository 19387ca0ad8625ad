/*
 * Decodes the QR bitmap that MyQRCodeActivity shows for a signed-in user and checks its three
 * parts. The user is signed in first through PersonFragmentTest.login(), then the activity is
 * built. The picture is read back with ZXing and the text is matched field by field against values
 * recomputed in the test.
 */
package net.gartalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bririvio.main.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gartalia.utils.UserIdUtils;

import org.cylerex.utils.EncryptUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My QR code: the code shown carries the time, the user's open id with the mobile and the
 * signature over both.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    @Test
    public void showsTheSignedCodeOfTheUser() throws Exception {
        PersonFragmentTest.login();
        MyQRCodeActivity activity = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        // With a condition that is never true, settle runs all of its rounds, about five seconds
        // in all, so the background work that builds the code has time to finish.
        PersonFragmentTest.settle(() -> false);

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with a stride of one bitmap width, into the array
        // that RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // The pattern must match the whole text, and its three groups are the time, the k field
        // and the s field.
        Matcher code = Pattern.compile("t=(\\d+)&p=exampleapp&k=(\\w+)&s=(\\w+)").matcher(text);
        assertTrue(text, code.matches());
        long time = Long.parseLong(code.group(1));
        // The k field is the open id followed by the hex form of the mobile plus the time; for
        // example, a time of 5 gives the hex of 13800000006.
        assertEquals(UserIdUtils.getInstence().getOpenId() + Long.toHexString(13800000001L + time), code.group(2));
        // The signature is the MD5 of the fixed app name, the decimal time and the whole k field,
        // concatenated in that order.
        assertEquals(EncryptUtils.getMD5("exampleapp" + time + code.group(2)), code.group(3));
    }
}
