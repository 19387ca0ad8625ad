/*
 * Glide transformation that rounds a bitmap's corners with a radius of 4 dp. The radius comes from
 * the system display density. equals, hashCode and updateDiskCacheKey all combine the fixed ID
 * with that radius, so Glide's memory and disk caches treat instances with the same radius as one
 * transformation.
 */
package net.gartalia.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，圆角 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "net.gartalia.view.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform() {
        // Resources.getSystem() gives the device-wide display metrics. The cast drops fractions:
        // density 2.75 gives 11 px, and density 1.5 gives 6 px.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by the radius digits, so a different radius gets a separate
        // disk cache entry.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
