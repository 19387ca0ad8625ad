/*
 * Reads a photo file's EXIF orientation as degrees and rotates a bitmap by a given angle, so a
 * caller can upright a camera image by passing one result into the other.
 */
package com.bririvio.main.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的旋转角度处理
 */
public class Utils {

    /**
     * 读取图片 Exif 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Any other tag, including the flip values and the normal default used for a
                    // missing tag, maps to 0.
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片旋转 degree 度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result is sized to the rotated bounds, so 400 x 300 turned by 90 degrees becomes 300
        // x 400; filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
