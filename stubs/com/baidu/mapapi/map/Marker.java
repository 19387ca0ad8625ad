/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker on the map, with the values of
 * the options it was added with.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final int zIndex;
    private final boolean draggable;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        title = options.title;
        zIndex = options.zIndex;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }
}
