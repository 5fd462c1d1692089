/*
 * Checks that face payment through AliSmilePayManager ends in a failure, not a face token, when
 * the face-pay service is absent. The first getAliFaceToke call fetches the shop's face-pay
 * parameters from the back-end. Later calls, repeated until the callback fires, report code 9113
 * and leave face pay disabled.
 */
package com.eldalin.onkioskqsr.pay.facepay.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eldalin.onkioskqsr.common.TestShop;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.pay.facepay.ali.interfaces.IAliSmilePayCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AliSmilePayManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestShop.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void facePayGetsNoFaceTokenWithoutTheFacePayService() throws Exception {
        final String[] result = new String[1];
        IAliSmilePayCallBack callBack = new IAliSmilePayCallBack() {
            @Override
            public void onPaySuccess(String payNo, String foodsJsons, String buyer) {
                result[0] = "token " + payNo;
            }

            @Override
            public void onPayFail(int code, String message) {
                result[0] = "failed " + code;
            }
        };
        // the first call only fetches the shop's face-pay parameters from the back-end
        AliSmilePayManager.getInstance().getAliFaceToke(TowerApplication.getInstance(), callBack, true);
        // Waits until the parameter request has reached the back-end.
        TestShop.awaitMain(() -> backend.requests().contains("/CalmRouter/on_mobile/noorder_pay/checkout/transfer"));
        // Calls again on each check until the callback has written a result.
        TestShop.awaitMain(() -> {
            AliSmilePayManager.getInstance().getAliFaceToke(TowerApplication.getInstance(), callBack, true);
            return result[0] != null;
        });
        assertEquals("failed 9113", result[0]);
        assertFalse(AliSmilePayManager.getInstance().isEnableAliFacePay());
    }
}
