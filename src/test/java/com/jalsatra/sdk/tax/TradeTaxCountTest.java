/*
 * Checks countTradeTaxDetail, which splits the request's privileges over its items and then works
 * out the goods amount and tax for each item, extra charge and service fee. It also checks
 * countTaxByTaxCode, which totals tax per code. Requests are built from item, addition and
 * privilege, each given a single tax template by templates. Results are keyed by sub uuid, with
 * sub type 1 for items, 2 for extra charges and 3 for the service fee. A privilege naming an
 * unknown item or charge must fail with a status code and leave item amounts unchanged.
 */
package com.jalsatra.sdk.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.req.AdditionTax4Sdk;
import com.jalsatra.sdk.tax.req.TipTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;
import com.jalsatra.sdk.tax.resp.TradeTaxDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Tax per item, extra charge and service fee after the privileges are split (TradeTaxCount). */
public class TradeTaxCountTest {

    @Test
    public void splitsThePrivilegeThenTakesTaxOutOfItemsChargeAndServiceFee() {
        TradeTaxReq4Sdk req = new TradeTaxReq4Sdk();
        // Both items and the charge include 13% tax. The tip of 10 has no includeTax set and is
        // taxed at 6% on top.
        req.setTradeItemTax4Sdks(Arrays.asList(item("a", "113", true, "0.13"), item("b", "56.50", true, "0.13")));
        req.setAdditionTax4Sdks(Collections.singletonList(addition("x", "11.30", true, "0.13")));
        TipTax4Sdk tip = new TipTax4Sdk();
        tip.setTipUuid("tip");
        tip.setTipAmount(new BigDecimal("10"));
        tip.setTaxTemplateDtos(templates("0.06"));
        req.setTipTax4Sdk(tip);
        req.setTradePrivilege4Sdks(Collections.singletonList(privilege("-16.95", "a", "b")));

        Map<String, TradeTaxDetail> details = byUuid(TradeTaxCount.countTradeTaxDetail(req).getTradeTaxDetails());

        assertEquals(4, details.size());
        // The -16.95 splits 11.30 and 5.65 in proportion to 113 and 56.50, leaving 101.70 and
        // 50.85. Dividing by 1.13 gives goods of 90 and 45 with tax of 11.70 and 5.85. The charge
        // of 11.30 likewise gives 10 and 1.30.
        assertDetail(details.get("a"), "90.00", "11.70", 1);
        assertDetail(details.get("b"), "45.00", "5.85", 1);
        assertDetail(details.get("x"), "10.00", "1.30", 2);
        assertDetail(details.get("tip"), "10.00", "0.60", 3);
    }

    @Test
    public void taxInclusiveServiceFeeByRateIsWorkedOutFromItsItems() {
        TradeTaxReq4Sdk req = new TradeTaxReq4Sdk();
        req.setTradeItemTax4Sdks(Collections.singletonList(item("a", "100", false, "0.10")));
        TipTax4Sdk tip = new TipTax4Sdk();
        tip.setTipUuid("tip");
        // A 10.6% rate on a's 100 makes a fee of 10.60 that includes 6% tax: 10.60/1.06 = 10.00,
        // with tax 0.60. Item a itself is taxed on top at 10%.
        tip.setTipRate(new BigDecimal("0.106"));
        tip.setTradeItemTipMap(new HashMap<>(Collections.singletonMap("a", BigDecimal.ZERO)));
        tip.setIncludeTax(true);
        tip.setTaxTemplateDtos(templates("0.06"));
        req.setTipTax4Sdk(tip);

        Map<String, TradeTaxDetail> details = byUuid(TradeTaxCount.countTradeTaxDetail(req).getTradeTaxDetails());

        assertDetail(details.get("a"), "100.00", "10.00", 1);
        assertDetail(details.get("tip"), "10.00", "0.60", 3);
    }

    @Test
    public void everyTaxInclusiveChargeIsTakenOutEvenAfterATaxExclusiveOne() {
        TradeTaxReq4Sdk req = new TradeTaxReq4Sdk();
        req.setTradeItemTax4Sdks(Collections.singletonList(item("a", "100", false, "0.10")));
        // x at 20 excludes tax and y at 11 includes it. y must still come out at 11/1.10 = 10.00
        // with 1.00 tax, even though it is listed after x.
        req.setAdditionTax4Sdks(Arrays.asList(addition("x", "20", false, "0.10"), addition("y", "11", true, "0.10")));

        Map<String, TradeTaxDetail> details = byUuid(TradeTaxCount.countTradeTaxDetail(req).getTradeTaxDetails());

        assertDetail(details.get("a"), "100.00", "10.00", 1);
        assertDetail(details.get("x"), "20.00", "2.00", 2);
        assertDetail(details.get("y"), "10.00", "1.00", 2);
    }

    @Test
    public void privilegeNamingAnUnknownItemOrChargeIsRejected() {
        TradeTaxReq4Sdk req = new TradeTaxReq4Sdk();
        req.setTradeItemTax4Sdks(Collections.singletonList(item("a", "100", true, "0.10")));
        // An item uuid not in the trade is a data conflict, while an unknown extra charge uuid,
        // checked next, is a validation error.
        req.setTradePrivilege4Sdks(Collections.singletonList(privilege("-10", "a", "ghost")));
        assertRejected(req, StatusCode.DataConflict);

        TradePrivilege4Sdk onCharge = privilege("-10", "a");
        onCharge.setAdditionUuids(Collections.singletonList("ghost"));
        req.setTradePrivilege4Sdks(Collections.singletonList(onCharge));
        assertRejected(req, StatusCode.ValidateError);
        // After both rejections a's sale amount is still exactly 100, scale included.
        assertEquals(new BigDecimal("100"), req.getTradeItemTax4Sdks().get(0).getSaleAmount());
    }

    @Test
    public void countTaxByTaxCodeAddsUpEachCodeAndRoundsOnce() {
        // T13 appears twice and T6 once. T13's 1.234561 + 2 = 3.234561 comes back as 3.23456, and
        // T6's 0.5 as 0.50000, both at five decimals.
        List<TaxTemplateDto> merged = TradeTaxCount.countTaxByTaxCode(Arrays.asList(
                template("T13", "0.13", "1.234561"), template("T6", "0.06", "0.5"), template("T13", "0.13", "2")));
        Map<String, BigDecimal> amounts = new HashMap<>();
        for (TaxTemplateDto dto : merged) {
            amounts.put(dto.getTaxCode(), dto.getTaxAmount());
        }
        assertEquals(new BigDecimal("3.23456"), amounts.get("T13"));
        assertEquals(new BigDecimal("0.50000"), amounts.get("T6"));

        try {
            // An empty list is refused with a validation error rather than giving an empty result.
            TradeTaxCount.countTaxByTaxCode(new ArrayList<TaxTemplateDto>());
            fail();
        } catch (SdkException e) {
            assertEquals(Integer.valueOf(StatusCode.ValidateError.getCode()), e.getStateCode());
        }
    }

    private static void assertRejected(TradeTaxReq4Sdk req, StatusCode code) {
        try {
            TradeTaxCount.countTradeTaxDetail(req);
            fail();
        } catch (SdkException e) {
            assertEquals(Integer.valueOf(code.getCode()), e.getStateCode());
        }
    }

    private static void assertDetail(TradeTaxDetail detail, String goods, String tax, int type) {
        assertEquals(new BigDecimal(goods), detail.getGoodsAmount());
        assertEquals(new BigDecimal(tax), detail.getTaxAmount());
        assertEquals(Integer.valueOf(type), detail.getTradeSubType());
    }

    private static Map<String, TradeTaxDetail> byUuid(List<TradeTaxDetail> details) {
        Map<String, TradeTaxDetail> map = new HashMap<>();
        for (TradeTaxDetail detail : details) {
            map.put(detail.getTradeSubUuid(), detail);
        }
        return map;
    }

    static TradeItemTax4Sdk item(String uuid, String saleAmount, boolean includeTax, String rate) {
        TradeItemTax4Sdk item = new TradeItemTax4Sdk();
        item.setTradeItemUuid(uuid);
        item.setSaleAmount(new BigDecimal(saleAmount));
        item.setIncludeTax(includeTax);
        item.setTaxTemplateDtos(templates(rate));
        return item;
    }

    static AdditionTax4Sdk addition(String uuid, String amount, boolean includeTax, String rate) {
        AdditionTax4Sdk addition = new AdditionTax4Sdk();
        addition.setAdditionUuid(uuid);
        addition.setAdditionAmount(new BigDecimal(amount));
        addition.setIncludeTax(includeTax);
        addition.setTaxTemplateDtos(templates(rate));
        return addition;
    }

    /**
     * The uuid is p plus the amount, such as p-10, which SaleTaxCountTest asserts on. The item
     * uuids are copied into an ArrayList so the list can be changed.
     */
    static TradePrivilege4Sdk privilege(String amount, String... itemUuids) {
        TradePrivilege4Sdk privilege = new TradePrivilege4Sdk();
        privilege.setUuid("p" + amount);
        privilege.setPrivilegeAmount(new BigDecimal(amount));
        privilege.setTradeItemUuids(new ArrayList<>(Arrays.asList(itemUuids)));
        return privilege;
    }

    /**
     * Each row gets one template, coded T plus the rate and with no tax amount yet.
     */
    private static List<TaxTemplateDto> templates(String rate) {
        return Collections.singletonList(template("T" + rate, rate, null));
    }

    private static TaxTemplateDto template(String code, String rate, String amount) {
        TaxTemplateDto dto = new TaxTemplateDto();
        dto.setTaxCode(code);
        dto.setTaxRate(new BigDecimal(rate));
        dto.setTaxAmount(amount == null ? null : new BigDecimal(amount));
        return dto;
    }
}
