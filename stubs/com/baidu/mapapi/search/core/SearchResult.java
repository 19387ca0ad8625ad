/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): the base of every search
 * answer. The search service is Baidu's server, which cannot be reached here, so the stand-in
 * searches answer with NETWORK_ERROR and no data.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR,
        NETWORK_ERROR
    }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
