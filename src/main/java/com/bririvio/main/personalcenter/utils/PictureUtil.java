/*
 * Reads an image file scaled down by a power of two and returns it as JPEG data in Base64.
 */
package com.bririvio.main.personalcenter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩后转 Base64，交给页面的 JS
 */
public class PictureUtil {

    /**
     * 长边最大像素
     */
    private static final int MAX_SIZE = 800;

    /**
     * 读取图片，长边缩到 800 像素以内，按 JPEG 80% 压缩后返回 Base64；读取失败返回 null
     */
    public static String GetFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // inSampleSize doubles until the long side fits: for 3000×2000, 3000/2 is 1500, still too
        // big, and 3000/4 is 750, so the image is decoded at 750×500.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 string on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
