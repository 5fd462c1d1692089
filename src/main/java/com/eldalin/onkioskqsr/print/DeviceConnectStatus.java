/*
 * Connection states a printer device can be in.
 */
package com.eldalin.onkioskqsr.print;

public enum DeviceConnectStatus {
	UNCONNECTED, CONNECTING, CONNECTED, CONNECTFAILED
}
