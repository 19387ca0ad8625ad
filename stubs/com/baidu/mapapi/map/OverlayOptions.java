/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the options an overlay is added with.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
