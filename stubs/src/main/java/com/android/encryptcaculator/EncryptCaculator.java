/*
 * Stand-in for the system's licence-code calculator (com.android.encryptcaculator, part of the
 * vendor's firmware). The calculator is not on this machine, so it yields no code: the camera
 * decoder's legality filter (LegalDimbarcodeFilterFace) finds no matching licence and stays in
 * force.
 */
package com.android.encryptcaculator;

public class EncryptCaculator {

    public String caculateString(String source) {
        return "";
    }
}
