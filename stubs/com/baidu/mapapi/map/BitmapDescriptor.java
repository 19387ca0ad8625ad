/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker image, kept as the drawable
 * resource id or the bitmap it was made from (nothing draws it).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
