/*
 * Chain node that checks one runtime permission, chosen by its verify type, and continues the
 * chain only once access is settled. PermissionHelper.verifyPermission reports through a
 * PermissionCallback: when granted, the next node runs at once. A system refusal shows an
 * explanation dialog whose accept opens the app settings screen and does not continue. An
 * app-level refusal shows the same dialog, whose accept records the app grant and then runs the
 * next node. Declining the dialog shows a fail dialog whose button reopens the explanation dialog.
 */
package com.eldalin.onkioskqsr.permission;

import android.Manifest;
import android.support.v4.app.FragmentManager;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.ui.fragment.CommonDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.InvalidDialogFragment;
import com.eldalin.onkioskqsr.util.ToastUtils;

public class HandleAction extends CommonHandleAction{

    private FragmentManager fragmentManager;
    private int verifyType;
    private int titleStrResId;
    private int contentStrResId;
    private int failStrResId;
    private String permission;

    public HandleAction(FragmentManager fragmentManager,int verifyType, int titleStrResId, int contentStrResId, int failStrResId){
        this.fragmentManager=fragmentManager;
        this.verifyType=verifyType;
        // The permission name is fixed at construction from verifyType; see getPermission for
        // which types map to a name.
        this.permission=getPermission(verifyType);
        this.titleStrResId=titleStrResId;
        this.contentStrResId=contentStrResId;
        this.failStrResId=failStrResId;
    }

    public void verifyPermission() {
        PermissionCallback verifyCallBack=new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (getNext()!=null){
                    getNext().action();
                }
            }

            @Override
            public void onPermissionSystemUserRefused(String[] permission) {
                showPermissionDialog(fragmentManager, permission, new CallBackAdapter() {
                    @Override
                    public void accept() {
                        // requestSystemPermission also records the app-level grant once settings
                        // opens; the next node is not run from this branch.
                        if ( PermissionCompact.requestSystemPermission(permission) == false) {
                            ToastUtils.showShort(TowerApplication.getInstance(), R.string.permission_app_start_settings_failed);
                        }
                    }
                });
            }

            @Override
            public void onPermissionAppUserRefused(String[] permission) {
                showPermissionDialog(fragmentManager, permission, new CallBackAdapter() {
                    @Override
                    public void accept() {
                        // Marks the permission as granted in the app's own store before moving on,
                        // so a later check sees app approval.
                        PermissionCompact.requestAppPermission(permission);
                        if (getNext()!=null){
                            getNext().action();
                        }
                    }
                });
            }
        };
        // Passes verifyType and the mapped name to the shared two-level check, which calls exactly
        // one of the three callback methods above.
        PermissionHelper.verifyPermission(fragmentManager,verifyType,permission,verifyCallBack);
    }

    public void showPermissionDialog(FragmentManager fragmentManager, final String[] permission, Callback callback) {
        // Two buttons, disallow and allow, with this node's own title and content texts.
        CommonDialogFragment.show(fragmentManager, titleStrResId, contentStrResId, R.string.btn_text_disallow, R.string.btn_text_allow, new CommonDialogFragment.Callback() {
            @Override
            public void onAgree() {
                if (callback != null) {
                    callback.accept();
                }
            }

            @Override
            public void onUnAgree() {
                // The fail dialog appears before reject; both callbacks passed in here are
                // CallBackAdapter subclasses overriding only accept, so reject does nothing.
                showFailDialog(fragmentManager, failStrResId,permission,callback);
                if (callback != null) {
                    callback.reject();
                }
            }
        });
    }

    public void showFailDialog(final FragmentManager fragmentManager,int failStr, final String[] permission, final Callback callback){
        InvalidDialogFragment.show(fragmentManager, R.string.dialog_title_hint, failStr, R.string.dialog_btn_reboot_app, new InvalidDialogFragment.Callback() {
            @Override
            public void onAgree() {
                // Reopens the explanation dialog with the same callback, so the user can move
                // between the two dialogs until they allow; the fail dialog's other button leaves
                // the chain stopped.
                showPermissionDialog(fragmentManager,permission,callback);
            }

            @Override
            public void onUnAgree() {}
        });
    }

    @Override
    public void action() {
        // Replaces plain forwarding with the check; the next node is run only from the callbacks
        // in verifyPermission.
        verifyPermission();
    }

    /**
     * Maps LOCATION, STROGE and PHONE to their Android permission; any other type, including both
     * camera types, yields an empty string.
     */
    public String getPermission(int verifyType){
        String permission="";
        if (verifyType==PermissionGrantHandler.VerifyType.LOCATION){
            permission= Manifest.permission.ACCESS_FINE_LOCATION;
        }else if (verifyType==PermissionGrantHandler.VerifyType.STROGE){
            permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }else if (verifyType==PermissionGrantHandler.VerifyType.PHONE){
            permission=Manifest.permission.READ_PHONE_STATE;
        }
        return permission;
    }


    /**
     * Non-static inner class, so each instance is tied to this HandleAction; subclasses override
     * only the hook they need.
     */
    public abstract class CallBackAdapter implements Callback {
        @Override public void accept() {}
        @Override public void reject() {}
    }

    /**
     * Result of the explanation dialog: accept on allow, reject on disallow.
     */
    public interface Callback {
        void accept();

        void reject();
    }
}
