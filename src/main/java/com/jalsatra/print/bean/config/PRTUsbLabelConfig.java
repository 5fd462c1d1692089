/*
 * Holds a public map from string keys to the USB devices used for label printing.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.util.Map;

public class PRTUsbLabelConfig extends AbsPRTBaseBean<PRTUsbLabelConfig> {
    /** 标签打印的USB */
    public Map<String, PRTUsbDevice> usbLabelMap;
    @Override
    public boolean isSame(PRTUsbLabelConfig o) {
        return true;
    }
}
