/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): a place found by a search.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public LatLng location;
}
