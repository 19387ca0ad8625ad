/*
 * Unchecked wrapper for I/O failures in OkHttpUtils, so the blocking helpers can fail without
 * declaring IOException. Every constructor passes its arguments straight to RuntimeException.
 */
package org.cylerex.exception;

/**
 * Http异常类
 */
public class OkHttpException extends RuntimeException {
    public OkHttpException() {
        super();
    }

    public OkHttpException(String message) {
        super(message);
    }

    public OkHttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public OkHttpException(Throwable cause) {
        super(cause);
    }

    protected OkHttpException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
