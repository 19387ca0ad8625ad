/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): the places offered when a
 * route's start or end is ambiguous.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {

    List<PoiInfo> suggestStartNode;
    List<PoiInfo> suggestEndNode;

    public List<PoiInfo> getSuggestStartNode() {
        return suggestStartNode;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return suggestEndNode;
    }
}
