/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the request methods HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
