/*
 * General unchecked exception. Every constructor passes straight to RuntimeException, including
 * the protected form that controls suppression and stack-trace capture.
 */
package org.cylerex.exception;

public class SimpleException extends RuntimeException {
    public SimpleException() {
        super();
    }

    public SimpleException(String message) {
        super(message);
    }

    public SimpleException(String message, Throwable cause) {
        super(message, cause);
    }

    public SimpleException(Throwable cause) {
        super(cause);
    }

    protected SimpleException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
