/*
 * Outcomes of a check: granted, refused by the system, or refused in the app's own store.
 */
package com.eldalin.onkioskqsr.permission;

public interface IPermissionCallback {

    void onPermissionGranted();

    void onPermissionSystemUserRefused(String[] permission);

    void onPermissionAppUserRefused(String[] permission);

}
