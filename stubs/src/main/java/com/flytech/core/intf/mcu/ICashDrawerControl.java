/*
 * Stand-in for the Flytech platform SDK's ICashDrawerControl (com.flytech.core, not served by any
 * registry). The platform interface has the shape of com.norvator.sysapi.intf.ICashDrawerControl.
 */
package com.flytech.core.intf.mcu;

public interface ICashDrawerControl extends com.norvator.sysapi.intf.ICashDrawerControl {

    interface OnCashDrawerEventListener extends com.norvator.sysapi.intf.ICashDrawerControl.OnCashDrawerEventListener {
    }
}
