/*
 * Stand-in for the Flytech platform SDK's IOtherSetting (com.flytech.core, not served by any registry).
 * The platform interface has the shape of the app-facing com.norvator.sysapi.intf.IOtherSetting.
 */
package com.flytech.core.intf.coord;

public interface IOtherSetting extends com.norvator.sysapi.intf.IOtherSetting {
}
