// Stand-in for the face-pay SDK's logger (com.alipay.zoloz.smile2pay.logger.Log): writes to
// Android's log.
package com.alipay.zoloz.smile2pay.logger;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
