/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): the point of an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }
}
