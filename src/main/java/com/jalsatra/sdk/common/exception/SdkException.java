/*
 * An unchecked exception that carries an integer state code and a message, taken from a StatusCode
 * or supplied directly.
 */
package com.jalsatra.sdk.common.exception;

public class SdkException extends RuntimeException {

    private Integer stateCode;
    /**
     * The message is held here rather than passed to the superclass, so getMessage below is
     * overridden to return it.
     */
    private String message;

    public SdkException(StatusCode statusCode) {
        this.stateCode = statusCode.getCode();
        this.message = statusCode.getMessage();
    }

    public SdkException(String message) {
        // A message-only exception takes DataError's code, 1002.
        this.stateCode = StatusCode.DataError.getCode();
        this.message = message;
    }

    public SdkException(StatusCode statusCode, String message) {
        this.stateCode = statusCode.getCode();
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public Integer getStateCode() {
        return stateCode;
    }

}
