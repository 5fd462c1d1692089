/*
 * Face-payment outcome: success gets pay number, foods JSON and buyer; failure gets code and
 * message.
 */
package com.eldalin.onkioskqsr.pay.facepay.ali.interfaces;

/**
 * 刷脸支付回调
 */
public interface IAliSmilePayCallBack {
    void onPaySuccess(String payNo,String foodsJsons,String buyer);

    void onPayFail(int code,String message);
}
