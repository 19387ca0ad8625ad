/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): receives geocoding answers.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
