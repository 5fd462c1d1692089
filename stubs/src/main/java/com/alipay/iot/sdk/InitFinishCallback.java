// Stand-in for Alipay's IoT SDK (com.alipay.iot.sdk), which no registry serves: told when
// APIManager.initialize has finished.
package com.alipay.iot.sdk;

public interface InitFinishCallback {
    void initFinished(boolean success);
}
