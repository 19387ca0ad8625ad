/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a walking route.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<RouteStep> {
}
