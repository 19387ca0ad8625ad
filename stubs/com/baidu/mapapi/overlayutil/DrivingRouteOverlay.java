/*
 * Stand-in for the Baidu map demo package com.baidu.mapapi.overlayutil: draws a
 * driving route. Subclasses may give the start and end icons.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(route, getStartMarker(), getTerminalMarker());
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
