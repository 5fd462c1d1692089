// Stand-in for Alipay's face-pay SDK (com.alipay.zoloz.smile2pay), which no registry serves:
// the callback through which the SDK hands back its result map.
package com.alipay.zoloz.smile2pay.service;

import java.util.Map;

public interface ZolozCallback {
    void response(Map<String, Object> resultData);
}
