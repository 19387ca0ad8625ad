/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): a failed request. The code is the HTTP status, or 0
 * when no answer came (connection or read failure).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int code;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
