// Stand-in for Alipay's face-pay SDK (com.alipay.zoloz.smile2pay.service.Zoloz), which no registry
// serves. There is no face-pay camera or Alipay service here: the device check and the face
// check both answer with a failure code, so no face ever yields a token and nothing is paid.
package com.alipay.zoloz.smile2pay.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Zoloz {
    /** The SDK's code for "no face-pay service on this device". */
    public static final String CODE_NO_SERVICE = "9113";

    private static Zoloz instance;

    private Zoloz() {
    }

    public static synchronized Zoloz getInstance(Context context) {
        if (instance == null) {
            instance = new Zoloz();
        }
        return instance;
    }

    public void zolozGetMetaInfo(Map<String, String> params, ZolozCallback callback) {
        callback.response(noService());
    }

    public void zolozVerify(String zimId, Map<String, String> config, ZolozCallback callback) {
        callback.response(noService());
    }

    private static Map<String, Object> noService() {
        Map<String, Object> result = new HashMap<>();
        result.put("code", CODE_NO_SERVICE);
        result.put("msg", "face-pay service unavailable");
        return result;
    }
}
