/*
 * Drives the kiosk app end to end under Robolectric in one test. It starts the back-end and push
 * servers, writes the push host and port into the app_setting preferences and plugs in
 * UsbReceiptPrinter. It then walks the app from splash, through the loader, attract screen, cart,
 * member login and stored-value payment, to pay success. Each screen is built from the Intent the
 * previous one started, read with getNextStartedActivity, so the steps must run in this order.
 * show and fragment print each screen's visible texts. The test passes when the receipt ends with
 * the cut command and names the payment way.
 */
package com.eldalin.onkioskqsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.ui.fragment.CommonDialogFragment;
import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.print.UsbReceiptPrinter;
import com.eldalin.onkioskqsr.print.ticket.PrintService;
import com.eldalin.onkioskqsr.ui.LoaderActivity;
import com.eldalin.onkioskqsr.ui.LogoActivity;
import com.eldalin.onkioskqsr.ui.PayActivity;
import com.eldalin.onkioskqsr.ui.PaySuccessActivity;
import com.eldalin.onkioskqsr.ui.ShopCartActivity;
import com.eldalin.onkioskqsr.ui.SplashActivity;
import com.eldalin.onkioskqsr.ui.fragment.PrivacyProtocolDialogFragment;


import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.PushServer;

/**
 * The start command (README): the kiosk under Robolectric, its host here, used as a customer would. It starts the
 * back-end and push stand-ins on loopback, points the app's settings at them, plugs in a USB receipt printer
 * stand-in and, from the launcher, goes through the loader to the attract screen, into the menu, two dishes into the
 * cart, a member logs in by phone and pays by stored value, to the pay-success screen and the printed receipt. It
 * prints what each screen shows and the receipt's bytes as text.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = TestShop.start();
        // The port the push server actually listens on is read back with push.port() and written
        // into the preferences below.
        PushServer push = PushServer.start(0);
        // commit writes synchronously, so the host and port are stored before the splash screen is
        // built.
        TowerApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit()
                .putString("push_server_host", "127.0.0.1").putString("push_server_port", String.valueOf(push.port())).commit();
        System.out.println("back-end stand-in " + backend.baseUrl() + ", push stand-in 127.0.0.1:" + push.port());
        // The device is kept for the permission broadcast below, which names it in EXTRA_DEVICE.
        UsbDevice printer = UsbReceiptPrinter.plugIn(app);
        // Granted up front, so the app finds these permissions held when it checks them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            // The privacy dialog is found by its class's canonical name used as the fragment tag;
            // its no-prompt box is ticked before confirming.
            DialogFragment privacy = fragment(splash, PrivacyProtocolDialogFragment.class);
            ((android.widget.CheckBox) privacy.getView().findViewById(R.id.cb_next_no_prompt)).setChecked(true);
            click(privacy, R.id.positive_button);
            // fragment() is called on each pass, so the CommonDialogFragment showing at that
            // moment is the one confirmed.
            for (int i = 0; i < 3; i++) {
                click(fragment(splash, CommonDialogFragment.class), R.id.positive_button);
            }
            // The loader is built from the Intent splash started, so it runs with whatever extras
            // splash put in it.
            LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class, next(splash)).setup().get();
            show(loader);
            Intent attract = next(loader);
            // No toast may have appeared by this point.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            // the loader asked for the USB printer: allowed, as a person taps Allow in the system's dialog
            app.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.USB_DEVICE_PERMISSION")
                    .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            // Waits on the main looper until the printer manager reports the device connected
            // after the permission broadcast.
            TestShop.awaitMain(() -> UsbDeviceManager.getInstance().isDeviceConnected());
            // This buffer later holds the printed receipt; at the end it is read while holding its
            // own lock.
            ByteArrayOutputStream receipt = UsbReceiptPrinter.drain();
            // Built from the Intent the loader started, captured before the broadcast was sent.
            LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, attract).setup().get();
            show(logo);
            logo.findViewById(R.id.ll_logo_content).performClick();
            ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class, next(logo)).setup().get();
            GridView dishes = (GridView) cart.findViewById(R.id.gv_dishes);
            // Clicks the grid's first item (position 0, id 0).
            dishes.performItemClick(null, 0, 0);
            ((EditText) cart.findViewById(R.id.et_scancode)).setText("6901234567809\n");
            // Lets the main looper handle the code typed into et_scancode above, newline included,
            // before the cart is printed.
            idle();
            show(cart);
            cart.findViewById(R.id.tv_member).performClick();
            // The member dialog takes the phone number on its keypad, followed by confirm.
            typeOnKeypad(ShadowDialog.getLatestDialog(), "13800000001");
            // Waits until the customer counts as a member and the selected coupon amount is
            // positive.
            TestShop.awaitMain(() -> cart.findViewById(R.id.tv_member) != null
                    && com.eldalin.onkioskqsr.customer.CustomerManager.getInstance().isMember()
                    && CouponManager.getInstance().getSelectedCouponAmount().signum() > 0);
            show(cart);
            cart.findViewById(R.id.btn_discount).performClick();
            show(ShadowDialog.getLatestDialog());
            // The discount dialog is only printed, then dismissed, so the go-pay button can be
            // clicked on the cart.
            ShadowDialog.getLatestDialog().dismiss();
            cart.findViewById(R.id.btn_go_pay).performClick();
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, next(cart)).setup().get();
            // Waits until the stored-value option is VISIBLE before clicking it.
            TestShop.awaitMain(() -> pay.findViewById(R.id.ll_StoredPay).getVisibility() == View.VISIBLE);
            show(pay);
            pay.findViewById(R.id.ll_StoredPay).performClick();
            // Waits for a showing dialog that holds the keypad container, then types six digits on
            // it.
            TestShop.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.container) != null);
            show(ShadowDialog.getLatestDialog());
            typeOnKeypad(ShadowDialog.getLatestDialog(), "123456");
            Intent paid = next(pay);
            // Created and registered before PaySuccessActivity, so a bind to PrintService returns
            // this instance's binder.
            PrintService printService = Robolectric.buildService(PrintService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrintService.class), printService.onBind(null));
            PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
            show(success);
            // the receipt ends with the paper cut (ESC i)
            TestShop.awaitMain(() -> UsbReceiptPrinter.text(receipt).endsWith("\u001bi"));
            // Holds the buffer's lock, so the size and the text printed are read from the same
            // contents.
            synchronized (receipt) {
                System.out.println("== receipt on the USB printer (" + receipt.size() + " bytes, control bytes as .) ==");
                // Bytes 0x00 to 0x09 and 0x0B to 0x1F print as dots; 0x0A is kept, so line feeds
                // still break lines.
                System.out.println(UsbReceiptPrinter.text(receipt).replaceAll("[\\x00-\\x09\\x0b-\\x1f]", "."));
            }
            assertEquals(PaySuccessActivity.class, success.getClass());
            // the payment line names the payment way
            assertTrue(UsbReceiptPrinter.text(receipt).contains("Member stored value"));
        } finally {
            // Both servers are stopped even when a step above fails.
            push.stop();
            backend.stop();
        }
    }

    /** Prints the screen's name and its visible texts */
    private static void show(Activity activity) {
        // Idles first, so posted work and layout are done before the texts are read.
        idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==" + texts);
    }

    private static void show(Dialog dialog) {
        idle();
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("== " + dialog.getClass().getSimpleName() + " ==" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView and is left out, so typed input isn't listed; empty texts are
        // skipped too.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static DialogFragment fragment(FragmentActivity activity, Class<?> type) {
        idle();
        // Dialog fragments are looked up with the canonical class name as their tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        StringBuilder texts = new StringBuilder();
        collect(dialog.getView(), texts);
        System.out.println("== " + type.getSimpleName() + " ==" + texts);
        return dialog;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    /** Presses the keys of the keypads the dialogs build (1-9 at 0-8, 0 at 10), then confirm at 11 */
    private static void typeOnKeypad(Dialog dialog, String digits) {
        // rows holds the keypad as rows of three keys: digits 1-9 in rows 0-2, 0 at row 3 column 1
        // and confirm at row 3 column 2.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.container);
        for (char c : digits.toCharArray()) {
            // Maps a digit to its key index: '1' to '9' give 0 to 8, and '0' gives 10. For
            // example, '7' is key 6, so row 6 / 3 = 2 and column 6 % 3 = 0; '0' is row 3, column
            // 1.
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) rows.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
        ((ViewGroup) rows.getChildAt(3)).getChildAt(2).performClick();
        idle();
    }

    private static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next yields the
        // activity started after the previous one.
        TestShop.awaitMain(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        // Runs everything queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
