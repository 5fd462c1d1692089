/*
 * Gives both refusal callbacks empty bodies, so subclasses need supply only onPermissionGranted.
 */
package com.eldalin.onkioskqsr.permission;

public abstract class PermissionCallback implements IPermissionCallback {

    @Override
    public void onPermissionAppUserRefused(String[] permission) {}

    @Override
    public void onPermissionSystemUserRefused(String[] permission) {}
}
