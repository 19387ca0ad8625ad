/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): the answer to a
 * transit route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    List<TransitRouteLine> routeLines;
    SuggestAddrInfo suggestAddrInfo;

    TransitRouteResult(ERRORNO error) {
        super(error);
    }

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
