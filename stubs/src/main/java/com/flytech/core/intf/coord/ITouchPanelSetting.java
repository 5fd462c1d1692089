/*
 * Stand-in for the Flytech platform SDK's ITouchPanelSetting (com.flytech.core, not served by any registry).
 * The platform interface has the shape of the app-facing com.norvator.sysapi.intf.ITouchPanelSetting.
 */
package com.flytech.core.intf.coord;

public interface ITouchPanelSetting extends com.norvator.sysapi.intf.ITouchPanelSetting {
}
