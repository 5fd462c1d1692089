/*
 * Asserts that starting a card read fails with an UnsatisfiedLinkError naming the membershipcard
 * library. The listener is empty because no number is expected.
 */
package com.jalsatra.onpos.membershipcard;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The membership card reader needs its native library, which this machine lacks: reading is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberShipCardTest {

    @Test
    public void withoutTheReaderLibraryNoCardNumberIsRead() {
        try {
            new MemberShipCard().startGetMemberCardNumber(new MemberShipCard.MemberCardNumberListener() {
                @Override
                public void onMemberCardValue(String number) {
                }
            });
        } catch (UnsatisfiedLinkError expected) {
            // Any other throwable, or a link error whose message lacks this name, fails the test.
            assertTrue(expected.getMessage().contains("membershipcard"));
            return;
        }
        // Reached only when the call returned normally, meaning the read started without the
        // library.
        throw new AssertionError("a card number was read without the reader library");
    }
}
