/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): a public transport route,
 * whose steps carry their instruction text.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        protected String instructions;

        public String getInstructions() {
            return instructions;
        }
    }
}
