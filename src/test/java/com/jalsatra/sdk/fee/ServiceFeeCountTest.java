/*
 * Checks the service fee count. request builds items i1 at 60 and i2 at 40, a -10 privilege over
 * both and a 0.1 rate, and lists the items the fee applies to. countServiceFee must return the
 * total fee and put each listed item's fee in the tip map, counted either after or before the
 * privilege is taken off. A fee that names an item the trade does not have must fail with a
 * validation error.
 */
package com.jalsatra.sdk.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.tax.req.TipTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The service fee, a rate on the listed items, before or after the privileges. */
public class ServiceFeeCountTest {

    @Test
    public void serviceFeeIsTheRateOnEachListedItemAfterPrivileges() {
        TipTax4Sdk tip = ServiceFeeCount.countServiceFee(request(true, "i1", "i2"));

        // After the privilege the items stand at 54 and 36, because the -10 splits 6 and 4 in
        // proportion to 60 and 40. The fee is then 5.4 plus 3.6, and assertEquals on the total
        // also checks its five-decimal scale.
        assertEquals(new BigDecimal("9.00000"), tip.getTipAmount());
        // compareTo ignores scale, so the per-item fees only need the right value and not a fixed
        // number of decimals.
        assertEquals(0, new BigDecimal("5.4").compareTo(tip.getTradeItemTipMap().get("i1")));
        assertEquals(0, new BigDecimal("3.6").compareTo(tip.getTradeItemTipMap().get("i2")));

        // Counted before the privilege, 10% of 60 plus 40 gives 10. With only i1 listed, 10% of 60
        // gives 6.
        assertEquals(new BigDecimal("10.00000"), ServiceFeeCount.countServiceFee(request(false, "i1", "i2")).getTipAmount());
        assertEquals(new BigDecimal("6.00000"), ServiceFeeCount.countServiceFee(request(false, "i1")).getTipAmount());
    }

    @Test
    public void serviceFeeOnAnItemNotInTheTradeIsRejected() {
        try {
            ServiceFeeCount.countServiceFee(request(true, "i1", "ghost"));
            fail();
        } catch (SdkException e) {
            // The SdkException's state code must equal the ValidateError code, boxed so it
            // compares with the Integer getter.
            assertEquals(Integer.valueOf(StatusCode.ValidateError.getCode()), e.getStateCode());
        }
    }

    /**
     * Each listed item's fee starts at zero, and the returned tip's map is expected to hold the
     * real amounts.
     */
    private static TradeTaxReq4Sdk request(boolean afterPrivilege, String... tipItems) {
        TradeTaxReq4Sdk req = new TradeTaxReq4Sdk();
        req.setTradeItemTax4Sdks(Arrays.asList(item("i1", "60"), item("i2", "40")));
        TradePrivilege4Sdk privilege = new TradePrivilege4Sdk();
        // The privilege is negative and covers both items, so it lowers the base for an
        // after-privilege count.
        privilege.setPrivilegeAmount(new BigDecimal("-10"));
        privilege.setTradeItemUuids(Arrays.asList("i1", "i2"));
        req.setTradePrivilege4Sdks(Collections.singletonList(privilege));
        TipTax4Sdk tip = new TipTax4Sdk();
        tip.setTipRate(new BigDecimal("0.1"));
        tip.setCountAfterPrivilege(afterPrivilege);
        Map<String, BigDecimal> tipMap = new HashMap<>();
        for (String uuid : tipItems) {
            tipMap.put(uuid, BigDecimal.ZERO);
        }
        tip.setTradeItemTipMap(tipMap);
        req.setTipTax4Sdk(tip);
        return req;
    }

    private static TradeItemTax4Sdk item(String uuid, String saleAmount) {
        TradeItemTax4Sdk item = new TradeItemTax4Sdk();
        item.setTradeItemUuid(uuid);
        item.setSaleAmount(new BigDecimal(saleAmount));
        return item;
    }
}
