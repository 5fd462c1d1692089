/*
 * Stand-in for the Flytech platform SDK's ISystemPowerControl (com.flytech.core, not served by any registry).
 * The platform interface has the shape of the app-facing com.norvator.sysapi.intf.ISystemPowerControl.
 */
package com.flytech.core.intf.mcu;

public interface ISystemPowerControl extends com.norvator.sysapi.intf.ISystemPowerControl {
}
