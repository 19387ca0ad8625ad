/*
 * Callback that receives a loaded bitmap together with the ImageView it is meant for.
 */
package com.bririvio.main.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成回调
 */
public interface ImgCallBack {

    void resultImgCall(ImageView imageView, Bitmap bitmap);
}
