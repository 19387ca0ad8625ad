/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): route search. Routes are
 * planned on Baidu's server, which cannot be reached here: each search answers, on the main
 * thread as the SDK does, with a NETWORK_ERROR result that holds no routes.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.NETWORK_ERROR));
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.NETWORK_ERROR));
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.NETWORK_ERROR));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
