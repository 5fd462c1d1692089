/*
 * Holds a public map from string keys to the USB devices used for ticket printing.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.util.Map;

public class PRTUsbTicketConfig extends AbsPRTBaseBean<PRTUsbTicketConfig> {
    /** 单据打印的USB */
    public Map<String, PRTUsbDevice> usbTicketMap;
    @Override
    public boolean isSame(PRTUsbTicketConfig o) {
        return true;
    }
}
