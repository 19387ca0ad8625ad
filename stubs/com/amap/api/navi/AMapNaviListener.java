/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): receives the navigator's spoken texts
 * (road alerts in aimless mode). The stand-in navigator has no GPS or road data and never calls it.
 */
package com.amap.api.navi;

public interface AMapNaviListener {

    void onGetNavigationText(int type, String text);
}
