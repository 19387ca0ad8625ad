/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): a listener of the navigator. The app
 * calls none of its callbacks, and the stand-in navigator, having no GPS or road data, produces
 * no guidance to call them with, so it declares none.
 */
package com.amap.api.navi;

public interface AMapNaviListener {
}
