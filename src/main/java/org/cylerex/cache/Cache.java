/*
 * Value that CacheUtils stores per key: the response text and the absolute time it stops being
 * fresh, in the units of DatetimeUtils.now().
 */
package org.cylerex.cache;

public class Cache {
    private Integer expireIn;
    private String data;

    public Integer getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(Integer expireIn) {
        this.expireIn = expireIn;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
