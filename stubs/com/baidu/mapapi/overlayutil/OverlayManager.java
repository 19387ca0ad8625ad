/*
 * Stand-in for the Baidu map demo package com.baidu.mapapi.overlayutil (sample code shipped with
 * the SDK, in no SDK artifact): a group of overlays added to a map together. zoomToSpan centres
 * the camera on the middle of the group's extent (the stand-in map has no screen projection to
 * fit a zoom level to).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(mBaiduMap.addOverlay(options));
        }
    }

    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                points.addAll(((Polyline) overlay).getPoints());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : points) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((north + south) / 2, (east + west) / 2)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
