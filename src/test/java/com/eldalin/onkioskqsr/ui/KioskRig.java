package com.eldalin.onkioskqsr.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;

import java.util.concurrent.Callable;

/**
 * Test support for the screens: waits, running the main looper, for what the app does on its
 * own threads (HTTP answers, timers, the promotion pool).
 */
final class KioskRig {

    private KioskRig() {
    }

    /** Runs the main looper until the condition holds, failing after 10 s */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the given one starts, waited for */
    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Presses the keys of the keypads the dialogs build (1-9 at 0-8, 0 at 10), then confirm at 11 */
    static void typeOnKeypad(View container, String digits) {
        LinearLayout rows = (LinearLayout) container;
        for (char c : digits.toCharArray()) {
            int key = c == '0' ? 10 : c - '1';
            ((LinearLayout) rows.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
        ((LinearLayout) rows.getChildAt(3)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the stand-in's member (13800000001) in by phone, as the member login does */
    static Customer logInMember() throws Exception {
        final Customer[] member = new Customer[1];
        CustomerManager.getInstance().login("13800000001", null, new CustomerManager.MemberLoginListener() {
            @Override
            public void onSuccess(Customer customer) {
                member[0] = customer;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        KioskRig.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return member[0] != null;
            }
        });
        CustomerManager.getInstance().setLoginCustomer(member[0]);
        return member[0];
    }
}
