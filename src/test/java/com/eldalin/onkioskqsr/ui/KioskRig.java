package com.eldalin.onkioskqsr.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.eldalin.onkioskqsr.common.TestShop;

import java.util.concurrent.Callable;

/**
 * Test support for the screens: waits, running the main looper, for what the app does on its
 * own threads (HTTP answers, timers, the promotion pool).
 */
final class KioskRig {

    private KioskRig() {
    }

    /** The next activity the given one starts, waited for */
    static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        TestShop.awaitMain(new Callable<Boolean>() {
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
}
