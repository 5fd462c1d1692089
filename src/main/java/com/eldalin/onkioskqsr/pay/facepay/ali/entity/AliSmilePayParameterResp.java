/*
 * Response wrapper holding status, message, message id and timestamp around the face-pay
 * parameters in content; toString embeds content through Object's default string form.
 */
package com.eldalin.onkioskqsr.pay.facepay.ali.entity;

/**
 * Ali刷脸支付参数响应
 */
public class AliSmilePayParameterResp {
    public int status;
    public String message;
    public String msgId;
    public long timestamp;
    public AliSmilePayParameter content;

    @Override
    public String toString() {
        return "AliSmilePayParameterResp{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", msgId='" + msgId + '\'' +
                ", timestamp=" + timestamp +
                ", content=" + content +
                '}';
    }
}
