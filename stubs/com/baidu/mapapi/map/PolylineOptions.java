/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the options of a line.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = 0xff000000;
    private int zIndex;
    private boolean visible = true;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Only the points reach the line; the Baidu SDK's Polyline also keeps width, color, zIndex and
     * visibility.
     */
    @Override
    Overlay newOverlay() {
        return new Polyline(points);
    }
}
