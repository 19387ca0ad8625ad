/*
 * Stand-in for the com.iss vendor library (com.iss.httpclient): a failed HTTP request. Callers catch
 * it both before and after IOException in one try, which javac accepts only for an unchecked type.
 */
package com.iss.httpclient.core;

public class HttpRequestException extends RuntimeException {

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
