package org.cylerex.cache;

/**
 * Receives the response body, whether it comes from the cache or the network.
 */
public interface ICacheHandle {
    /**
     * 请求成功后的处理方法
     * @param respString 返回数据
     */
    void onSuccess(String respString);
}
