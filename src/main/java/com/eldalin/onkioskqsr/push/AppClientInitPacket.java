/*
 * Handshake packet sent right after the push socket connects, tagging the client with its shop ID,
 * device ID and the business name "appClientInit". When the server echoes a packet with that
 * business name, the receiver treats the connection as established.
 */
package com.eldalin.onkioskqsr.push;

import com.eldalin.onkioskqsr.common.TowerApplication;

class AppClientInitPacket extends PushPacket {

    AppClientInitPacket() {
        setHeader("shopID", TowerApplication.getInstance().getPadInfo().shopId);
        setHeader("deviceID", TowerApplication.getInstance().getPadInfo().getDeviceID());
        setHeader("buss", "appClientInit");
    }
}
