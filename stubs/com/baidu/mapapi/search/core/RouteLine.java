/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core): a route found by a route
 * search: its steps, length in metres and duration in seconds.
 */
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    protected List<T> steps = new ArrayList<T>();
    protected int distance;
    protected int duration;

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
