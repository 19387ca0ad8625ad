/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a driving route request.
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    /**
     * Has one value; the Baidu SDK also offers ECAR_DIS_FIRST and others.
     */
    public enum DrivingPolicy {
        ECAR_TIME_FIRST
    }

    PlanNode from;
    PlanNode to;
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }
}
