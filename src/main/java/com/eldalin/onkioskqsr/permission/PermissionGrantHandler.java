/*
 * Adapts PermissionCompact's check result to an IPermissionCallback, forwarding each of the three
 * outcomes to the matching method and dropping it when no callback was given. The fragment manager
 * and verify type are stored alongside.
 */
package com.eldalin.onkioskqsr.permission;

import android.support.v4.app.FragmentManager;

public class PermissionGrantHandler implements PermissionCompact.CallBack {

    private FragmentManager mFragmentManager;
    private int mVerifyType;
    private IPermissionCallback mPermissionCallback;

    /**
     * Annotation used as a constant holder; its fields are implicitly public static final ints,
     * and it also tags the constructor's int parameter.
     */
    public @interface VerifyType {
        int CAMERA_SCAN = 1;// scan_qrcode
        int CAMERA_FACE = 2;// face_match
        int PHONE = 3;// phone permission
        int LOCATION = 4;// location permission
        int STROGE = 5;// storage permission
    }

    public PermissionGrantHandler(FragmentManager fragmentManager, @VerifyType int verifyType, IPermissionCallback callback) {
        this.mFragmentManager = fragmentManager;
        this.mVerifyType = verifyType;
        this.mPermissionCallback = callback;
    }

    @Override
    public void onPermissionGranted() {
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionGranted();
        }
    }

    @Override
    public void onSystemPermissionDenied(String[] perms) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionSystemUserRefused(perms);
        }
    }

    @Override
    public void onAppPermissionDenied(String[] perms) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionAppUserRefused(perms);
        }
    }
}
