/*
 * Stand-in for the Baidu map demo package com.baidu.mapapi.overlayutil: what the driving, transit
 * and walking route overlays share. A route is drawn as a line through the points of its steps,
 * with markers at both ends; subclasses may give the start and end icons.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay<L extends RouteLine<?>> extends OverlayManager {

    private L route;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L route) {
        this.route = route;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : route.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points));
        }
        if (!points.isEmpty()) {
            options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
            options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        }
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
