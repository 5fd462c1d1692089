/*
 * Looks up a configured print device by scanning PrintConfigManager's device list and returning
 * the first entry whose address equals the given ip.
 */
package com.jalsatra.print.dal;

import android.text.TextUtils;

import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

public class PrintConfigDal  {

    public PRTPrintDevice findPrinterByIp(String ip) {
        // Returns null when the ip is empty or no devices are configured.
        if (TextUtils.isEmpty(ip) || !PRTUtil.isNotEmpty(PrintConfigManager.getInstance().getPrintDevices())) {
            return null;
        }

        PRTPrintDevice result = null;
        for (PRTPrintDevice ent : PrintConfigManager.getInstance().getPrintDevices()) {
            if (ip.equals(ent.address)) {
                result = ent;
                break;
            }
        }
        return result;
    }

}
