/*
 * Turns trade items, surcharges and a tip into SaleTaxDetail rows, one row per input, each tagged
 * with its tax type. Every row rounds its taxable base to two decimals half-up, then multiplies
 * that rounded base by the rate and rounds the product to two decimals again. The item method
 * builds and returns a new list. The surcharge and tip methods append to a list the caller passes
 * in, so they can add their rows to the item result.
 */
package com.jalsatra.sdk.common.mapper;

import com.jalsatra.sdk.common.enumeration.TradeSaleTaxEnum;
import com.jalsatra.sdk.tax.dto.AdditionTaxDto;
import com.jalsatra.sdk.tax.dto.TipTaxDto;
import com.jalsatra.sdk.tax.req.TradeItem4Sdk;
import com.jalsatra.sdk.tax.resp.SaleTaxDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EntityMapper {

    /**
     * Output order follows input order, and an empty input gives an empty list. A null list throws
     * NullPointerException when the loop starts.
     */
    public static List<SaleTaxDetail> batchMapperSaleTaxDetail4TradeItem4(List<TradeItem4Sdk> tradeItems) {

        List<SaleTaxDetail> list = new ArrayList<>();
        for (TradeItem4Sdk tradeItem4Sdk : tradeItems) {

            SaleTaxDetail taxDetail = new SaleTaxDetail();
            taxDetail.setRelateUuid(tradeItem4Sdk.getTradeItemUuid());
            taxDetail.setTaxRate(tradeItem4Sdk.getTaxRate());
            taxDetail.setTaxCode(tradeItem4Sdk.getTaxCode());
            taxDetail.setTaxType(TradeSaleTaxEnum.TaxType.TRADE_ITEM_SALE_TAX.getCode());
            // The tax is taken on the rounded base. For example, 10.005 becomes 10.01, and at rate
            // 0.06 the product 0.6006 rounds to 0.60.
            BigDecimal taxableIncome = tradeItem4Sdk.getActualAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
            taxDetail.setTaxableIncome(taxableIncome);
            //4舍5入
            taxDetail.setTaxAmount
                    (
                            taxableIncome.multiply(tradeItem4Sdk.getTaxRate()).
                                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    );
            list.add(taxDetail);
        }

        return list;
    }

    /**
     * Adds one row of type ADDITION_SALE_TAX to the caller's list for every addition, in input
     * order.
     */
    public static void batchMapperSaleTaxDetail4AdditionTax(List<AdditionTaxDto> additions, List<SaleTaxDetail> list) {


        for (AdditionTaxDto addition : additions) {

            SaleTaxDetail taxDetail = new SaleTaxDetail();
            taxDetail.setRelateUuid(addition.getUuid());
            taxDetail.setTaxRate(addition.getTaxRate());
            taxDetail.setTaxCode(addition.getTaxCode());
            taxDetail.setTaxType(TradeSaleTaxEnum.TaxType.ADDITION_SALE_TAX.getCode());
            BigDecimal taxableIncome = addition.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
            taxDetail.setTaxableIncome(taxableIncome);
            //保留两位小数  4舍5入
            taxDetail.setTaxAmount
                    (
                            taxableIncome.multiply(addition.getTaxRate()).
                                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    );
            list.add(taxDetail);
        }

    }


    /**
     * Adds a single tip row. Unlike the other two methods, it takes one object rather than a list.
     */
    public static void batchMapperSaleTaxDetail4TipTax(List<SaleTaxDetail> list, TipTaxDto tipTaxDto) {

        SaleTaxDetail taxDetail = new SaleTaxDetail();

        taxDetail.setRelateUuid(tipTaxDto.getUuid());

        taxDetail.setTaxRate(tipTaxDto.getTaxRate());

        taxDetail.setTaxCode(tipTaxDto.getTaxCode());
        taxDetail.setTaxType(TradeSaleTaxEnum.TaxType.TIP_SALE_TAX.getCode());


        BigDecimal taxableIncome = tipTaxDto.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
        taxDetail.setTaxableIncome(taxableIncome);
        //保留两位小数  4舍5入
        taxDetail.setTaxAmount
                (
                        taxableIncome.multiply(tipTaxDto.getTaxRate()).
                                setScale(2, BigDecimal.ROUND_HALF_UP)
                );
        list.add(taxDetail);
    }

}
