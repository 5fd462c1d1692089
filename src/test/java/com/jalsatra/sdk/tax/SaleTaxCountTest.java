/*
 * Checks sale tax worked on top of amounts, and the privilege detail split. The first test runs
 * countSaleTaxDetail over two items, an extra charge and a tip after a whole-order privilege. It
 * then feeds each result's tax code, rate and amount into countSaleTaxByTaxCode to total each
 * code. The second test runs countPrivilegeDetail and checks both the detail rows and that the
 * items' actual amounts are lowered in place. Privileges come from TradeTaxCountTest.privilege,
 * which names each one p plus its amount.
 */
package com.jalsatra.sdk.tax;

import static org.junit.Assert.assertEquals;

import com.jalsatra.sdk.tax.dto.AdditionTaxDto;
import com.jalsatra.sdk.tax.dto.TipTaxDto;
import com.jalsatra.sdk.tax.req.TradeItem4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeSaleTaxReq4Code;
import com.jalsatra.sdk.tax.req.TradeTaxConfig4Sdk;
import com.jalsatra.sdk.tax.resp.SaleTaxByTaxCode;
import com.jalsatra.sdk.tax.resp.SaleTaxDetail;
import com.jalsatra.sdk.tax.resp.TradePrivilegeDetailResp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Sale tax (SaleTaxCount) and the privilege detail split (PrivilegeDetailCount). */
public class SaleTaxCountTest {

    @Test
    public void saleTaxOfItemsAfterPrivilegePlusChargeAndTip() {
        // i1 at 30 is taxed 6% under code A and i2 at 70 is taxed 13% under code B. The charge and
        // the tip are both taxed 6% under A.
        List<TradeItem4Sdk> items = Arrays.asList(item("i1", "30", "0.06", "A"), item("i2", "70", "0.13", "B"));
        TradeTaxConfig4Sdk config = new TradeTaxConfig4Sdk();
        config.setAdditionTaxs(Collections.singletonList(addition("ad", "5", "0.06", "A")));
        TipTaxDto tip = new TipTaxDto();
        tip.setUuid("tip");
        tip.setAmount(new BigDecimal("3"));
        tip.setTaxRate(new BigDecimal("0.06"));
        tip.setTaxCode("A");
        config.setTipTax(tip);

        List<SaleTaxDetail> details = SaleTaxCount.countSaleTaxDetail(items,
                new ArrayList<>(Collections.singletonList(TradeTaxCountTest.privilege("-10", "i1", "i2"))), config);

        // The -10 leaves i1 at 27 and i2 at 63, and tax is the rate on that amount: 27 × 0.06 =
        // 1.62, 63 × 0.13 = 8.19, 5 × 0.06 = 0.30 and 3 × 0.06 = 0.18. The type is 1 for items, 2
        // for the charge and 3 for the tip.
        assertEquals(4, details.size());
        assertSaleTax(details.get(0), "i1", "27.00", "1.62", 1);
        assertSaleTax(details.get(1), "i2", "63.00", "8.19", 1);
        assertSaleTax(details.get(2), "ad", "5.00", "0.30", 2);
        assertSaleTax(details.get(3), "tip", "3.00", "0.18", 3);

        // Code A adds 1.62, 0.30 and 0.18 into 2.10, and B holds only 8.19.
        List<SaleTaxByTaxCode> byCode = SaleTaxCount.countSaleTaxByTaxCode(Arrays.asList(
                codeRow(details.get(0)), codeRow(details.get(1)), codeRow(details.get(2)), codeRow(details.get(3))));
        Map<String, BigDecimal> amounts = new HashMap<>();
        for (SaleTaxByTaxCode row : byCode) {
            amounts.put(row.getTaxCode(), row.getTaxAmount());
        }
        assertEquals(new BigDecimal("2.10"), amounts.get("A"));
        assertEquals(new BigDecimal("8.19"), amounts.get("B"));
    }

    @Test
    public void privilegeDetailsShareTheNarrowestPrivilegeFirst() {
        List<TradeItem4Sdk> items = Arrays.asList(item("i1", "30", "0.06", "A"), item("i2", "70", "0.06", "A"));
        List<TradePrivilege4Sdk> privileges = new ArrayList<>(Arrays.asList(
                TradeTaxCountTest.privilege("-10", "i1", "i2"), TradeTaxCountTest.privilege("-5", "i2")));

        // p-5 covers only i2, so it is shared first and takes i2 from 70 to 65. p-10 then splits
        // over 30 and 65, giving i1 10 × 30/95 = 3.16 and i2 the remaining 6.84.
        List<TradePrivilegeDetailResp> details = PrivilegeDetailCount.countPrivilegeDetail(items, privileges, null);

        assertEquals(3, details.size());
        // Each detail records the item's amount before that privilege, so i2 shows 70 for p-5 and
        // 65 for p-10.
        assertShare(details.get(0), "p-5", "i2", "-5.00", "70");
        assertShare(details.get(1), "p-10", "i1", "-3.16", "30");
        assertShare(details.get(2), "p-10", "i2", "-6.84", "65");
        // The items passed in are changed: i1 becomes 30 − 3.16, and i2 becomes 70 − 5 − 6.84.
        assertEquals(new BigDecimal("26.84"), items.get(0).getActualAmount());
        assertEquals(new BigDecimal("58.16"), items.get(1).getActualAmount());
    }

    private static void assertSaleTax(SaleTaxDetail detail, String uuid, String income, String tax, int type) {
        assertEquals(uuid, detail.getRelateUuid());
        assertEquals(new BigDecimal(income), detail.getTaxableIncome());
        assertEquals(new BigDecimal(tax), detail.getTaxAmount());
        assertEquals(Integer.valueOf(type), detail.getTaxType());
    }

    private static void assertShare(TradePrivilegeDetailResp detail, String privilege, String item, String share, String sale) {
        assertEquals(privilege, detail.getPrivilegeUuid());
        assertEquals(item, detail.getRelateUuid());
        assertEquals(new BigDecimal(share), detail.getPrivilegeAmount());
        // compareTo is used because the test does not fix the scale of the sale amounts.
        assertEquals(0, new BigDecimal(sale).compareTo(detail.getSaleAmount()));
    }

    /**
     * Carries over only the code, rate and tax amount that a by-code total needs.
     */
    private static TradeSaleTaxReq4Code codeRow(SaleTaxDetail detail) {
        TradeSaleTaxReq4Code row = new TradeSaleTaxReq4Code();
        row.setTaxCode(detail.getTaxCode());
        row.setTaxRate(detail.getTaxRate());
        row.setTaxAmount(detail.getTaxAmount());
        return row;
    }

    private static TradeItem4Sdk item(String uuid, String amount, String rate, String code) {
        TradeItem4Sdk item = new TradeItem4Sdk();
        item.setTradeItemUuid(uuid);
        item.setActualAmount(new BigDecimal(amount));
        item.setTaxRate(new BigDecimal(rate));
        item.setTaxCode(code);
        return item;
    }

    private static AdditionTaxDto addition(String uuid, String amount, String rate, String code) {
        AdditionTaxDto addition = new AdditionTaxDto();
        addition.setUuid(uuid);
        addition.setAmount(new BigDecimal(amount));
        addition.setTaxRate(new BigDecimal(rate));
        addition.setTaxCode(code);
        return addition;
    }
}
