/*
 * Holds a response's status code, message and message id; isOk treats only status 1000 as success.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int status;
    public String message;
    public String messageId;

    public boolean isOk() {
        return 1000 == status;
    }
}
