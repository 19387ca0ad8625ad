/*
 * Opens the gallery as soon as the screen starts, and again on each tap of the pick button. It
 * then decodes the chosen image at reduced size, shows it and scans it for a QR code. Decoded text
 * goes to ScanUtils.setResult with this activity as context. An image with no readable code, or
 * one that fails to load, only produces a toast.
 */
package net.gartalia.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bririvio.main.R;

import java.io.InputStream;

import net.gartalia.BaseActivity;
import net.gartalia.utils.CommonUtils;
import net.gartalia.utils.ScanUtils;

import org.cylerex.utils.ToastUtils;

/**
 * 从相册选一张机顶盒二维码图片绑定电视：识别出的内容与扫码结果一样交给 ScanUtils 绑定
 */
public class AddTvActivity extends BaseActivity {

    /**
     * Ties the gallery result back to onActivityResult, which ignores any other request code.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tv);
        CommonUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.gg_title)).setText("添加电视");
        findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_tv_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        pickImage();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, returns silently and leaves the screen open for
        // another try.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int maxSize = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            // Doubles the sample size until both sides fit within the longer screen side. For
            // example, a 4000x3000 photo on a 1080x2340 screen goes from 1 to 2, since 4000 > 2340
            // but 2000 and 1500 fit, and it decodes at about 2000x1500.
            while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            ((ImageView) findViewById(R.id.add_tv_image)).setImageBitmap(bitmap);
            String content = decode(bitmap);
            if (content == null) {
                ToastUtils.showMyToast(this, "未识别到二维码");
            } else {
                ScanUtils.getInstence().setResult(content, this);
            }
        } catch (Exception e) {
            // Any exception from opening or decoding the image, or from ScanUtils, ends here with
            // one generic toast.
            e.printStackTrace();
            ToastUtils.showMyToast(this, "图片读取失败");
        }
    }

    /**
     * 识别图片中的二维码，没有时返回 null
     */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one int per pixel (width*height), so memory use follows the decoded size that the
        // sampling above keeps near screen size.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer reduces luminance to black and white before QRCodeReader looks for
            // one QR code; any ZXing failure, such as no code found, is turned into null.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
