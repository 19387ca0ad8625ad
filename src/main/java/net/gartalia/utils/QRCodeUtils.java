/*
 * Renders text into QR code Bitmaps with ZXing, optionally with a logo in the middle. Every path
 * encodes with UTF-8, error correction level H and a one-module margin. It then copies the
 * BitMatrix into an int array of opaque black (set) and white (unset) pixels and loads that array
 * into an ARGB_8888 Bitmap. createQRCodeWithLogo paints the scaled logo straight into the pixel
 * array. createQRImage instead sizes the code from the display width and overlays the logo
 * afterwards through addLogo on a Canvas. Encoding failures are printed and turned into a null
 * return.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {

    //定义二维码参数
    private final static int QR_CODE_WIDTH = 150;//二维码宽度
    /**
     * Half the logo's side length in pixels. createQRCodeWithLogo overwrites it with length / 10
     * on every call, so the value carries over between calls.
     */
    private static int IMAGE_HALFWIDTH = 50;//中间图片宽度的一半，自定义，可设置大一些，则中间的图片更大

    /**
     * 生成二维码Bitmap
     *
     * @param content 内容
     * @return 二维码bitmap
     */
    public static Bitmap createQRCode(String content) {
        // Uses the fixed 150-pixel side.
        return createQRCode(content, QR_CODE_WIDTH);
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content 内容
     * @param length  图片宽度和高度
     * @return
     */
    public static Bitmap createQRCode(String content, int length) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 图像数据转换，使用了矩阵转换
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest correction level ZXing offers, so the largest share of
            // damaged or covered modules can still be recovered.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            // Passing length as both width and height makes QRCodeWriter scale the modules to fill
            // a matrix at least length pixels on each side, which the loops below index directly.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, length, length, hints);
            int[] pixels = new int[length * length];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < length; y++) {
                for (int x = 0; x < length; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row: pixel (x, y) sits at y * length + x, so x
                        // = 3, y = 2 with length 150 gives index 303.
                        pixels[y * length + x] = 0xff000000;
                    } else {
                        pixels[y * length + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
            // The stride equals length because each row in pixels is exactly length entries long.
            bitmap.setPixels(pixels, 0, length, 0, 0, length, length);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带logo的二维码
     *
     * @param content 内容
     * @param logoBmp logo的Bitmap
     * @return 带logo的二维码
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logoBmp) {
        // Defaults to a 500-pixel side, which sets IMAGE_HALFWIDTH to 50 and so makes the logo
        // area about 100 pixels wide.
        return createQRCodeWithLogo(content, 500, logoBmp);
    }

    /**
     * 生成带logo的二维码
     *
     * @param content   内容
     * @param length    二维码的宽度和高度
     * @param logoBmp   logo的bitmap
     * @return
     */
    public static Bitmap createQRCodeWithLogo(String content, int length, Bitmap logoBmp) {
        try {
            // Ties the logo to the code size: length 500 gives a half width of 50, so the logo is
            // stretched to 100 x 100.
            IMAGE_HALFWIDTH = length / 10;//设置logo图标大小
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // 图像数据转换，
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, length, length, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix m = new Matrix();
            // These factors stretch the logo to exactly 2 * IMAGE_HALFWIDTH on each side. A 200 x
            // 100 logo with half width 50 gives sx 0.5 and sy 1.0, so its aspect ratio is not
            // kept.
            float sx = (float) 2 * IMAGE_HALFWIDTH / logoBmp.getWidth();
            float sy = (float) 2 * IMAGE_HALFWIDTH / logoBmp.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            //将logo图片按martix设置的信息缩放
            Bitmap logoScaledBmp = Bitmap.createBitmap(logoBmp, 0, 0, logoBmp.getWidth(), logoBmp.getHeight(), m, false);
            int[] pixels = new int[length * length];
            for (int y = 0; y < length; y++) {
                for (int x = 0; x < length; x++) {
                    // The strict inequalities select a square around the centre. With length 500,
                    // halfW is 250, so x runs from 201 to 299 and maps to logo columns 1 to 99.
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                            && y > halfH - IMAGE_HALFWIDTH
                            && y < halfH + IMAGE_HALFWIDTH) {
                        //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * width + x] = logoScaledBmp.getPixel(x - halfW
                                + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                    } else {
                        // Outside the logo square the pixel comes from the QR matrix, as in
                        // createQRCode.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * length + x] = 0xff000000;
                        }else{
                            // 背景白色
                            pixels[y * length + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(length, length,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, length, 0, 0, length, length);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sizes the code to three fifths of the display width: a 1080-pixel display gives 216 * 3 =
     * 648 pixels. context must be an Activity because it is cast to reach the WindowManager. A
     * null or empty url returns null before any encoding, and any exception, including a failed
     * cast, also returns null.
     */
    public static Bitmap createQRImage(Context context,String url, Bitmap logoBmp){
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            int width_mid = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 5;
            int length = width_mid * 3;
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // 图像数据转换，使用了矩阵转换
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, length, length, hints);

            int[] pixels = new int[length * length];

            for (int y = 0; y < length; y++) {
                for (int x = 0; x < length; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * length + x] = 0xff000000;
                    } else {
                        pixels[y * length + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(length, length,
                    Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, length, 0, 0, length, length);

            // The logo is composited onto a new bitmap by addLogo only when one is given.
            return logoBmp != null ? addLogo(bitmap, logoBmp) : bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    //将二维码添加logo图片（将logo图片放在二维码正中间）
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // A missing or zero-sized QR bitmap returns null. A missing or zero-sized logo returns the
        // QR bitmap unchanged, so callers still get a usable code.
        if (qrBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }

        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }

        //logo占二维码宽度的1/5
        float logoScaleW = qrBitmapWidth * 1F / 5;
        // Scales the logo so its width becomes one fifth of the QR width: a 648-pixel code and a
        // 324-pixel logo give 129.6 / 324 = 0.4. The height uses the same factor, keeping the
        // logo's proportions.
        float logoScale = logoScaleW / logoBitmapWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the bitmap centre lets the logo, drawn centred at its natural size,
            // end up centred and shrunk by logoScale.
            canvas.scale(logoScale, logoScale, qrBitmapWidth / 2, qrBitmapHeight / 2);

            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null rather than a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
