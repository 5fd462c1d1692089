/*
 * Stand-in for the printer diagnosis SDK com.security.diagnosesdkout (a device-report service no
 * registry serves): takes the printer's point data and sends nothing.
 */
package com.security.diagnosesdkout;

public class Ddhfsdbf374ikkfj {

    private static final Ddhfsdbf374ikkfj INSTANCE = new Ddhfsdbf374ikkfj();

    public static Ddhfsdbf374ikkfj getInstance() {
        return INSTANCE;
    }

    public void uuuussssdddd(String data, String serial) {
    }
}
