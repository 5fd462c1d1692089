/*
 * Detects whether the device is an Alipay contract POS. It checks three things independently: that
 * the required Alipay IoT packages are installed, and two system properties that mark the device
 * as a contract machine and as activated. Each check logs its outcome and returns false when data
 * is missing.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsatra.onpos.utils.SystemProperties;

import java.util.Collection;
import java.util.List;

public class AliContractPosUtils {

    public static final String ALIPAY_POS_NOT_READY_HINT_TAG = "alipay_pos_not_ready_hint_tag";

    /**
     * isInstalledAliAPP requires all of these packages, not just one.
     */
    private static final String[] TARGET_ALI_APPS = new String[]{
            "com.alipay.iot.service",
            "com.alipay.iot.master"};


    public static boolean isInstalledAliAPP(Context context) {
        PackageManager mPm = null;
        try {
            Context c = context.getApplicationContext();
            mPm = c.getPackageManager();
        } catch (Exception e) {
            log("获取packageManager异常" + e.getMessage());
        }

        if (mPm == null) {
            log("获取packageManager为空");
            return false;
        }

        // Flag 0 asks for basic PackageInfo only; just packageName is read below.
        List<PackageInfo> mInstalledAppList = mPm.getInstalledPackages(0);
        if (isEmpty(mInstalledAppList)) {
            log("获取已安装应用列表为空");
            return false;
        }

        // Logs every installed package name before the target check.
        for (PackageInfo info : mInstalledAppList) {
            log(info.packageName);
        }

        for (String app : TARGET_ALI_APPS) {
            boolean hasApp = false;
            for (PackageInfo info : mInstalledAppList) {
                if (app.equals(info.packageName)) {
                    hasApp = true;
                    break;
                }
            }

            // Returns false at the first target package not found in the list.
            if (!hasApp) {
                log("未安装支付宝合约机相关app " + app);
                return false;
            }
        }

        log("已安装支付宝合约机相关app");
        return true;
    }

    public static boolean isActivatedAliPayContractPos() {
        // A missing property reads as "1", and any non-integer value also falls back to 1, so only
        // the exact value 2 counts as activated.
        String type = SystemProperties.get("persist.sys.alipay.iot.type", "1");
        int iType;
        try {
            iType = Integer.valueOf(type);
        } catch (NumberFormatException e) {
            iType = 1;
        }

        boolean result = iType == 2;
        log(result ? "支付宝合约机已激活" : "支付宝合约机未激活");
        return result;
    }

    public static boolean isAliPayContractPosInSystem() {

        // Defaults to "0" when unset or unparsable; only the value 1 marks the device as a
        // contract POS.
        String type = SystemProperties.get("persist.sys.contract.type", "0");
        int iType;
        try {
            iType = Integer.valueOf(type);
        } catch (NumberFormatException e) {
            iType = 0;
        }

        boolean result = iType == 1;
        log(result ? "该pos是支付宝合约机" : "该pos不是是支付宝合约机");
        return result;
    }

    public static boolean isEmpty(Collection<?> collection){
        return collection == null || collection.isEmpty();
    }

    private static void log(String msg) {
        LogUtil.d("AliContractPosUtils", msg);
    }
}
