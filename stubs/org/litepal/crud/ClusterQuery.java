/*
 * Stands in for LitePal 1.x (org.litepal.crud.ClusterQuery), which no package registry serves: a
 * query built from where(...) and order(...), run by find(...).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;
    private String orderBy;

    ClusterQuery(String[] conditions, String orderBy) {
        this.conditions = conditions;
        this.orderBy = orderBy;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy);
    }
}
