/*
 * Stand-in for the Baidu map demo package com.baidu.mapapi.overlayutil: draws a
 * walking route. Subclasses may give the start and end icons.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine route;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine route) {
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
