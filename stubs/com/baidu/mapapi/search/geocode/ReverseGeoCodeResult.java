/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): the address of a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    String address;

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public String getAddress() {
        return address;
    }
}
