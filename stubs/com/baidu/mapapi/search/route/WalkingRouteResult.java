/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): the answer to a
 * walking route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

    List<WalkingRouteLine> routeLines;
    SuggestAddrInfo suggestAddrInfo;

    WalkingRouteResult(ERRORNO error) {
        super(error);
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
