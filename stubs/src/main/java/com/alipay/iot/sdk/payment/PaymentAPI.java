// Stand-in for Alipay's IoT SDK payment API (com.alipay.iot.sdk.payment.PaymentAPI), which no
// registry serves: without the Alipay IoT service nothing can be signed, so both calls answer
// null (the app then pays without the extra signature).
package com.alipay.iot.sdk.payment;

public class PaymentAPI {
    public String signWithFaceToken(String faceToken) {
        return null;
    }

    public String signWithPaymentQrcode(String qrcode) {
        return null;
    }
}
