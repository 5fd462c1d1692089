/*
 * The privacy dialogs lead to one of three ends. Acceptance records the privacy permission and
 * starts the permission chain; a refusal in the final dialog or in the detail dialog finishes the
 * activity; viewing the detail gives one more chance to accept. mLoaderScheduled is set once the
 * delayed switch is scheduled, and it keeps onResume from starting the flow again.
 */
package com.eldalin.onkioskqsr.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.permission.ChainAction;
import com.eldalin.onkioskqsr.permission.CommonHandleAction;
import com.eldalin.onkioskqsr.permission.HandleAction;
import com.eldalin.onkioskqsr.permission.PermissionHelper;
import com.eldalin.onkioskqsr.ui.fragment.CommonDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.PrivacyProtocolDetailDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.PrivacyProtocolDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Flow: on a resume with none of its dialogs open and no switch scheduled, permissions are
 * requested if privacy was already accepted. Otherwise the privacy dialogs are shown. The chain
 * ends by switching to LoaderActivity after 1 s.
 */
public class SplashActivity extends FullScreenActivity {
    /**
     * Set in startDelayFinishTask and never cleared, so once the switch is scheduled this activity
     * opens no more dialogs.
     */
    private boolean mLoaderScheduled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /**
     * 隐私政策弹窗
     *
     */
    public void showPrivacyProtocolDialog() {
        PrivacyProtocolDialogFragment.show(getSupportFragmentManager(), new PrivacyProtocolDialogFragment.Callback() {
            @Override
            public void onAgree(boolean isNextNoPrompt) {
                // Agreeing with the no-prompt box ticked accepts at once; without it the detail
                // dialog is shown and must be accepted too.
                if (isNextNoPrompt) {
                    PermissionHelper.requestPrivacyPermission();
                    requestPermission();
                } else {
                    showPrivacyProtocolDetailDialog();
                }
            }

            @Override
            public void onUnAgree() {
                // Refusing does not exit; it opens another dialog that offers the protocol again.
                showAgreeProcotolDialog();
            }
        });
    }

    /**
     * 依次申请定位、存储、电话状态权限，处理完成后延迟跳转
     */
    public void requestPermission() {
        ChainAction action = new ChainAction();
        action.addAction(new HandleAction(
                getSupportFragmentManager(),
                4,
                R.string.confirm_localtion_persion_title,
                R.string.confirm_localtion_persion,
                R.string.fail_location_permisson));

        action.addAction(new HandleAction(
                getSupportFragmentManager(),
                5,
                R.string.confirm_storage_persion_title,
                R.string.dialog_messgae_agress_storage_permission,
                R.string.fail_storage_permisson));
        action.addAction(new HandleAction(
                getSupportFragmentManager(),
                3,
                R.string.confirm_phone_persion_title,
                R.string.dialog_messgae_agress_phone_permission,
                R.string.fail_phone_permisson));

        // The callback given to starAction schedules the switch to LoaderActivity.
        action.starAction(new CommonHandleAction() {
            @Override
            public void action() {
                startDelayFinishTask();
            }
        });
    }

    /**
     * 显示弹窗
     */
    private void showAgreeProcotolDialog() {
        CommonDialogFragment.show(getSupportFragmentManager(),
                R.string.agree_can_use,
                R.string.not_agree_not_service,
                R.string.confirm_not_agree,
                R.string.btn_text_look_protocol,
                new CommonDialogFragment.Callback() {
                    @Override
                    public void onAgree() {
                        showPrivacyProtocolDetailDialog();
                    }

                    @Override
                    public void onUnAgree() {
                        // A second refusal leads to the confirm dialog, where refusing once more
                        // finishes the activity.
                        showConfirmDialog();
                    }
                });

    }

    private void showConfirmDialog() {
        CommonDialogFragment.show(getSupportFragmentManager(),
                R.string.let_me_think,
                R.string.not_agree_not_service,
                R.string.btn_text_exit_app,
                R.string.btn_text_look_protocol,
                new CommonDialogFragment.Callback() {
                    @Override
                    public void onAgree() {
                        showPrivacyProtocolDetailDialog();
                    }

                    @Override
                    public void onUnAgree() {
                        finish();
                    }
                });
    }

    /**
     * 显示协议详情
     */
    public void showPrivacyProtocolDetailDialog() {
        PrivacyProtocolDetailDialogFragment.show(getSupportFragmentManager(), new PrivacyProtocolDetailDialogFragment.Callback() {

            @Override
            public void onAgree() {
                // Records acceptance first; onResume checks it through verifyPrivacyPermission to
                // choose between the two flows.
                PermissionHelper.requestPrivacyPermission();
                requestPermission();
            }

            @Override
            public void onUnAgree() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not started again while one of its dialogs is open or the switch is scheduled, so a
        // return to the foreground stacks nothing; a return from the app settings screen, after a
        // system refusal, runs it again.
        if (mLoaderScheduled || !getSupportFragmentManager().getFragments().isEmpty()) {
            return;
        }
        if (PermissionHelper.verifyPrivacyPermission()) {
            requestPermission();
        } else {
            showPrivacyProtocolDialog();
        }
    }

    private void startDelayFinishTask() {
        // Set before scheduling, so an onResume during the next second does not start the chain
        // again.
        mLoaderScheduled = true;
        // Timer runs the task on its own background thread after 1000 ms. Calling cancel inside
        // the task ends that thread once the switch has been made.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                changeView(LoaderActivity.class,null,true);
                timer.cancel();
            }
        };

        timer.schedule(task, 1000);
    }
}
