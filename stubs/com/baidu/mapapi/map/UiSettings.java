/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map's gesture settings (none are
 * read or set by the app).
 */
package com.baidu.mapapi.map;

public class UiSettings {
}
