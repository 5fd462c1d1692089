/*
 * Stand-in for the Flytech platform SDK's IPowerSwitchControl (com.flytech.core, not served by any registry).
 * The platform interface has the shape of the app-facing com.norvator.sysapi.intf.IPowerSwitchControl.
 */
package com.flytech.core.intf.mcu;

public interface IPowerSwitchControl extends com.norvator.sysapi.intf.IPowerSwitchControl {
}
