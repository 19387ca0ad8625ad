/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): loads images from URLs into views, handed on to
 * Universal Image Loader. Each BitmapUtils has its own loader, set up from its config calls on the
 * first display.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

    private final Context context;
    private ImageLoader loader;
    private int threadPoolSize = 3;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private BitmapSize maxSize;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    /** The largest size an image is decoded to when its view has no size yet. */
    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    /** Shows the image at uri in the container, which is an ImageView. */
    public void display(View container, String uri) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadFailedImage)
                .cacheInMemory(memoryCacheEnabled)
                .cacheOnDisk(diskCacheEnabled)
                .bitmapConfig(bitmapConfig)
                .build();
        getLoader().displayImage(uri, (ImageView) container, options);
    }

    private ImageLoader getLoader() {
        if (loader == null) {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(threadPoolSize);
            if (maxSize != null) {
                builder.memoryCacheExtraOptions(maxSize.getWidth(), maxSize.getHeight());
            }
            loader = new ImageLoader() {
            };
            loader.init(builder.build());
        }
        return loader;
    }
}
