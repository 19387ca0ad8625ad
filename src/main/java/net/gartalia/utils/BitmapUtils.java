/*
 * Shrinks an image file into a new JPEG beside it and loads network images into views through
 * Glide. createBitmap first reads only the bounds to pick a power-of-two sample size, then decodes
 * and scales down to the target width. It then lowers JPEG quality in steps of 10 until the data
 * fits the size limit. It reports the new path or a failure message through the listener, on the
 * calling thread.
 */
package net.gartalia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：压缩图片文件、用 Glide 显示网络图片
 */
public class BitmapUtils {

    // 默认最大宽度（px）和最大文件大小（KB）
    private static final int DEFAULT_WIDTH = 1280;
    /**
     * Compared against the encoded byte count divided by 1024.
     */
    private static final float DEFAULT_MAX_SIZE = 500;

    /**
     * createBitmap reports through this once it finishes: onSuccess with the new file path, or
     * onFiled with a short message.
     */
    public interface OnFileCompleteListener {
        void onSuccess(String path);

        void onFiled(String message);
    }

    /**
     * 把图片缩到不超过 width 宽、maxSize KB，存为同目录下的新 jpg 文件；width、maxSize 为 0 时用默认值
     */
    public static void createBitmap(int width, float maxSize, String path, OnFileCompleteListener listener) {
        if (width <= 0) {
            width = DEFAULT_WIDTH;
        }
        if (maxSize <= 0) {
            maxSize = DEFAULT_MAX_SIZE;
        }
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth without allocating pixels.
            BitmapFactory.decodeFile(path, opt);
            int sample = 1;
            // Doubles the sample while the halved image would still be at least width wide. For
            // example, 4000 px with width 1280: 4000/2=2000 ≥ 1280 gives 2, then 4000/4=1000 <
            // 1280 stops, so the image decodes at 2000 px.
            while (opt.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            opt.inSampleSize = sample;
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
            if (bitmap == null) {
                listener.onFiled("图片读取失败");
                return;
            }
            // Sampling only gets near the target, so this scales exactly to width and keeps the
            // aspect ratio, e.g. 2000x1500 becomes 1280x960.
            if (bitmap.getWidth() > width) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Each round re-encodes from scratch 10 points lower, stopping once under maxSize KB
            // or at quality 10. The last attempt is kept even if it is still too large.
            while (out.size() / 1024f > maxSize && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File source = new File(path);
            // The nanoTime suffix gives each compression its own file name. The source file is
            // left untouched.
            File target = new File(source.getParentFile(), "compress_" + System.nanoTime() + ".jpg");
            FileOutputStream fos = new FileOutputStream(target);
            try {
                fos.write(out.toByteArray());
            } finally {
                fos.close();
            }
            listener.onSuccess(target.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFiled("图片压缩失败");
        }
    }

    public static void Glide(Activity activity, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(activity).load(url).into(imageView);
    }

    /**
     * 加载中和失败时显示 placeholder
     */
    public static void Glide(Activity activity, String url, int placeholder, ImageView imageView) {
        // The same resource shows while loading and when loading fails.
        com.bumptech.glide.Glide.with(activity).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
