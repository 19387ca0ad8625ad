/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a marker on the map. remove()
 * takes it off the map's list of markers.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float rotateAngle;
    private Object object;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        map.remove(this);
    }
}
