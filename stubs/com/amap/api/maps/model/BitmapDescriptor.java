/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a marker image (nothing draws it).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
