/*
 * Stand-in for the Baidu map demo package com.baidu.mapapi.overlayutil: draws a
 * walking route (see RouteOverlay).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
