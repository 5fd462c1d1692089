/*
 * Unchecked exception whose constructors each forward to the matching RuntimeException
 * constructor; the no-argument form leaves the message and cause null.
 */
package com.jalsatra.calm.salespromotion.sdk.exceptions;

public class CSPUnInitException extends  RuntimeException{
    public CSPUnInitException() {
    }

    public CSPUnInitException(String message) {
        super(message);
    }

    public CSPUnInitException(String message, Throwable cause) {
        super(message, cause);
    }

    public CSPUnInitException(Throwable cause) {
        super(cause);
    }

    /**
     * Both flags go through unchanged; passing false for writableStackTrace means no stack trace
     * is recorded.
     */
    public CSPUnInitException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
