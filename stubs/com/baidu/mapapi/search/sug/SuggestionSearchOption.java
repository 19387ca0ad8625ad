/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.sug): a place-name suggestion request.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

/**
 * Lacks the Baidu SDK's citylimit setting.
 */
public class SuggestionSearchOption {

    String city;
    String keyword;
    LatLng location;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
