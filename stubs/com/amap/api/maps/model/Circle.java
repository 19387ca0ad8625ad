/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a circle on the map (centre and
 * radius in metres). remove() takes it off the map's list of circles.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Circle {

    private final List<Circle> map;
    private LatLng center;
    private double radius;

    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        map.remove(this);
    }
}
