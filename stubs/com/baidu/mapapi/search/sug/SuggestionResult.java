/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.sug): the suggested places.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    /**
     * The Baidu SDK's entry also carries key and pt.
     */
    public static class SuggestionInfo {
        public String city;
        public String district;
    }

    List<SuggestionInfo> suggestions;

    SuggestionResult(ERRORNO error) {
        super(error);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
