// Stand-in for Alipay's IoT SDK entry point (com.alipay.iot.sdk.APIManager), which no registry
// serves. There is no Alipay IoT service on this machine: initialize reports failure, the device
// is never activated, and the payment and data-driver APIs it hands out sign and report nothing.
package com.alipay.iot.sdk;

import android.content.Context;

import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.payment.PaymentAPI;

public class APIManager {
    private static final APIManager instance = new APIManager();

    private final PaymentAPI paymentAPI = new PaymentAPI();
    private final DataDriverAPI dataDriverAPI = new DataDriverAPI();
    private boolean activated;

    public static APIManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String appId, InitFinishCallback callback)
            throws APIInitException {
        if (context == null || appId == null) {
            throw new APIInitException("context and appId are required");
        }
        activated = false;
        if (callback != null) {
            callback.initFinished(false);
        }
    }

    public void deinitialize() throws InterruptedException {
        activated = false;
    }

    public boolean getIsActivated() {
        return activated;
    }

    public PaymentAPI getPaymentAPI() {
        return paymentAPI;
    }

    public DataDriverAPI getDataDriverAPI() {
        return dataDriverAPI;
    }

    public static class APIInitException extends Exception {
        public APIInitException(String message) {
            super(message);
        }
    }
}
