/*
 * Response with two parallel sets of code, message and message-id fields.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class TalentTransferResp {
    public int code;
    public String msg;
    public String msgId;

    public boolean success;
    public String message;
    public String messageId;
}
