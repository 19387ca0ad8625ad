/*
 * Holds image-selection state in shared static fields and decodes a selected image file at a
 * reduced size. revitionImageSize reads the file twice: once for its dimensions only, then again
 * to decode pixels at a power-of-two sample size.
 */
package com.bririvio.main.pluginphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图状态：drr 为选中的图片路径，bmp 为对应的图片，max 为当前处理到的下标
 */
public class Bimp {

    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按 1、2、4… 倍缩小读取图片，直到宽高都不超过 1000 像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; that stream
        // is then spent, so a new one is opened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        while (true) {
            // Finds the smallest i for which both sides shifted right by i fit within 1000 pixels:
            // for 3000 x 2000, i = 2 gives 750 x 500, so inSampleSize is 4.
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(path));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                return bitmap;
            }
            i += 1;
        }
    }
}
