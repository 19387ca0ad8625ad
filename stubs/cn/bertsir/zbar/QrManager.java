/*
 * Stand-in for the zbar QR scanner library (cn.bertsir.zbar): the scanner. The camera is a
 * device that is not here; the stand-in reads its one "camera frame" from the image file named
 * by the setting
 *
 *   -Dzbar.frame=/path/to/frame.png      (any format javax.imageio reads: PNG, JPEG, GIF, BMP)
 *
 * and decodes the codes in it with ZXing. When a code is found, the callback's onScanSuccess gets
 * its text, on the main thread, after startScan returns. With no setting, an unreadable file or
 * no code in the picture, the callback is never called, as when the user leaves the scan screen.
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.bertsir.zbar.Qr.ScanResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class QrManager {

    /** The name of the setting that names the camera frame. */
    public static final String FRAME_PROPERTY = "zbar.frame";

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static QrManager instance;

    private QrConfig config;

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, final OnScanResultCallback callback) {
        final String text = decodeFrame();
        if (text == null || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScanSuccess(new ScanResult(text));
            }
        });
    }

    /** The text of the code in the camera frame, or null. */
    private static String decodeFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (IOException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }
}
