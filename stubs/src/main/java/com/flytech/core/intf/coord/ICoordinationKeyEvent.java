/*
 * Stand-in for the Flytech platform SDK's ICoordinationKeyEvent (com.flytech.core, not served by
 * any registry). The platform interface has the shape of
 * com.norvator.sysapi.intf.ICoordinationKeyEvent.
 */
package com.flytech.core.intf.coord;

public interface ICoordinationKeyEvent extends com.norvator.sysapi.intf.ICoordinationKeyEvent {

    interface OnCoordinationKeyEventListener
            extends com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener {
    }
}
