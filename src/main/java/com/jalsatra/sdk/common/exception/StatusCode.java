/*
 * Lists SDK status codes, each pairing a numeric code with a message; SdkException reads both.
 */
package com.jalsatra.sdk.common.exception;

public enum StatusCode {

    OK(1000, "StatusCode_OK"),

    ValidateError(1001, "data validate error"),

    DataConflict(1002, "fail to get tradeItem4Sdk by tradeItemUuid"),

    /**
     * DataConflict also uses 1002, so the code alone cannot tell these two apart.
     */
    DataError(1002, "data error");

    private int code;

    private String message;

    StatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // For ValidateError this gives StatusCode:[code=1001,sms=data validate error].
        return "StatusCode:[code=" + this.code
                + ",sms=" + this.message + "]";
    }

    public String getMessage() {
        return message;
    }
}
