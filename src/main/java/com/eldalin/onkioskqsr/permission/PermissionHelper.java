/*
 * Static entry points for permission checks. The callback methods each wrap a
 * PermissionGrantHandler around the caller's PermissionCallback and run PermissionCompact's
 * two-level check for one permission, so the result arrives synchronously through the callback.
 * The boolean methods read or write only the app-level flag, except verifyStoragePermission(),
 * which needs both levels. A custom privacy agreement name is kept as an app-only flag next to
 * real permission names.
 */
package com.eldalin.onkioskqsr.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class PermissionHelper {

    /**
     * Not an Android permission, so it is only read and written in the app's preferences, never
     * checked with the system.
     */
    private static final String PRIVACY_PERMISSION_NAME = "com.eldalin.permission.PRIVACY_AGREEMENT";

    public static void verifyScanCameraPermission(FragmentManager fragmentManager, PermissionCallback callback) {
        // Scan and generic camera checks both tag the handler CAMERA_SCAN; only the face check
        // uses CAMERA_FACE.
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.CAMERA_SCAN, callback), android.Manifest.permission.CAMERA);
    }

    public static void verifyFaceCameraPermission(FragmentManager fragmentManager, PermissionCallback callback) {
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.CAMERA_FACE, callback), android.Manifest.permission.CAMERA);
    }

    public static void verifyPhonePermission(FragmentManager fragmentManager, PermissionCallback callback) {
        Log.e("tag","---》verifyPhonePermission");
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.PHONE, callback), android.Manifest.permission.READ_PHONE_STATE);

    }


    public static boolean verifyStoragePermission() {
        // True only if Android has granted storage and the app flag for it is stored as granted.
        return PermissionCompact.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean requestStoragePermission() {
        // Sets only the app-level flag; the Android grant is untouched, so
        // verifyStoragePermission() can still return false.
        return PermissionCompact.requestAppPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static boolean verifyPrivacyPermission() {
        // False until requestPrivacyPermission has stored a grant, since absent keys count as
        // denied.
        return PermissionCompact.checkAppPermission(PRIVACY_PERMISSION_NAME) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean verifyAppPermission(String privacyPermissionName) {
        // Works for any name passed in; only the app flag is read, never the system grant.
        return PermissionCompact.checkAppPermission(privacyPermissionName) == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean requestPrivacyPermission() {
        return PermissionCompact.requestAppPermission(new String[]{PRIVACY_PERMISSION_NAME});
    }

    public static boolean requestAppPermission(String permissionName) {
        // Returns the preferences commit result; false means the flag may not have been saved.
        return PermissionCompact.requestAppPermission(new String[]{permissionName});
    }

    public static void verifyLocationPermission(FragmentManager fragmentManager, PermissionCallback callback) {
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.LOCATION, callback), android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void verifyStoragePermission(FragmentManager fragmentManager, PermissionCallback callback) {
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.STROGE, callback), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void verifyCameraPermission(FragmentManager fragmentManager, PermissionCallback callback) {
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, PermissionGrantHandler.VerifyType.CAMERA_SCAN, callback), android.Manifest.permission.CAMERA);
    }

    public static void verifyPermission(FragmentManager fragmentManager,int verifyType,String permissionName, PermissionCallback callback) {
        // Used by HandleAction; verifyType only tags the handler, while permissionName alone
        // decides what is checked.
        PermissionCompact.checkPermission(new PermissionGrantHandler(fragmentManager, verifyType, callback), permissionName);
    }
}
