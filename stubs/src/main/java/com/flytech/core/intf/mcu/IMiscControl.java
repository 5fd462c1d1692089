/*
 * Stand-in for the Flytech platform SDK's IMiscControl (com.flytech.core, not served by any registry).
 * The platform interface has the shape of the app-facing com.norvator.sysapi.intf.IMiscControl.
 */
package com.flytech.core.intf.mcu;

public interface IMiscControl extends com.norvator.sysapi.intf.IMiscControl {
}
