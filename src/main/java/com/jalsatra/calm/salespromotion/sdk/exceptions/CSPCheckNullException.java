/*
 * Unchecked exception that passes any given message and cause straight to RuntimeException, so
 * callers can throw it without declaring it.
 */
package com.jalsatra.calm.salespromotion.sdk.exceptions;

public class CSPCheckNullException extends RuntimeException {
    public CSPCheckNullException() {
        super();
    }

    public CSPCheckNullException(String message) {
        super(message);
    }

    public CSPCheckNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public CSPCheckNullException(Throwable cause) {
        super(cause);
    }
}
