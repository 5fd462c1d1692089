/*
 * Exercises CustomerManager's member login, pay-password check and recharge-amount list against a
 * local back-end, syncing the shop only where a test needs its data. check calls checkPayPassword
 * and waits on the main looper until one of the three listener methods writes its word. This turns
 * each server answer into a plain string. tearDown clears CustomerManager so a logged-in member
 * does not carry into the next test.
 */
package com.eldalin.onkioskqsr.customer;

import static org.junit.Assert.assertEquals;

import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.customer.util.ChargeMoneyVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
    }

    @After
    public void tearDown() {
        CustomerManager.getInstance().clear();
        backend.stop();
    }

    @Test
    public void memberLogsInByPhoneWithLevelAndStoredValue() throws Exception {
        TestShop.syncShop();
        Customer member = TestShop.logInMember();
        assertEquals(7001L, member.getCustomerId());
        assertEquals(MemberLevelEnum.JUNIOR, member.getLevel());
        // compareTo ignores scale, so 100 and 100.00 both pass.
        assertEquals(0, new BigDecimal("100.00").compareTo(member.getRemainValue()));
    }

    @Test
    public void payPasswordIsCheckedByTheServer() throws Exception {
        // The server accepts 123456 for this phone; another password comes back through
        // onPasswordError, not onFailed.
        assertEquals("ok", check("123456"));
        assertEquals("wrong", check("654321"));
    }

    @Test
    public void rechargeAmountsFollowTheStoreRuleOrFallBackToFixedAmounts() throws Exception {
        // Before syncShop there is no store rule, so a fixed list of four amounts is returned, the
        // last being 500.
        List<ChargeMoneyVo> fixed = CustomerManager.getChargeMoneyVoList();
        assertEquals(4, fixed.size());
        assertEquals(new BigDecimal(500), fixed.get(3).getFullMoney());

        TestShop.syncShop();
        // Once synced, the store's single tier, pay 100 and get 10, replaces the fixed list.
        List<ChargeMoneyVo> tiers = CustomerManager.getChargeMoneyVoList();
        assertEquals(1, tiers.size());
        assertEquals(0, new BigDecimal(100).compareTo(tiers.get(0).getFullMoney()));
        assertEquals(0, new BigDecimal(10).compareTo(tiers.get(0).getSendMoney()));
    }

    private static String check(String password) throws Exception {
        final String[] result = new String[1];
        CustomerManager.getInstance().checkPayPassword("13800000001", password, new CustomerManager.MemberCheckListener() {
            @Override
            public void onPasswordError() {
                result[0] = "wrong";
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed";
            }
        });
        TestShop.awaitMain(() -> result[0] != null);
        return result[0];
    }
}
