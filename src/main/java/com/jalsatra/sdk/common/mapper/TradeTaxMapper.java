/*
 * Turns trade items, a tip and surcharges into TradeTaxDetail rows, one row for each tax template
 * attached to a source. An amount taxed under several templates therefore yields several rows.
 * Both the goods amount and the tax are rounded with the scale and rounding mode from the
 * CountBaseReq passed in. The item method creates the list, and the tip and surcharge methods
 * append to an existing list. The list the item method returns can be handed to the other two to
 * gather every row in one place.
 */
package com.jalsatra.sdk.common.mapper;

import com.jalsatra.sdk.common.enumeration.TradeTaxEnum;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.req.AdditionTax4Sdk;
import com.jalsatra.sdk.tax.req.BaseReq;
import com.jalsatra.sdk.tax.req.TipTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.resp.TradeTaxDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单税收mapper
 */
public class TradeTaxMapper {

    /**
     * 菜品
     */
    public static List<TradeTaxDetail> batchMapperTradeTax4tradeItem(List<TradeItemTax4Sdk> tradeItemTax4Sdks, BaseReq.CountBaseReq countBaseReq) {
        // A null or empty item list returns a new empty list, never null, so its result can always
        // be passed on to the tip and surcharge methods.
        if (CollectionUtil.isEmpty(tradeItemTax4Sdks)) {
            return new ArrayList<>();
        }

        List<TradeTaxDetail> list = new ArrayList<>();

        for (TradeItemTax4Sdk itemTax4Sdk : tradeItemTax4Sdks) {
            List<TaxTemplateDto> taxTemplateDtos = itemTax4Sdk.getTaxTemplateDtos();
            // An item with no templates adds no rows at all, not even a zero-tax row.
            if (CollectionUtil.isEmpty(taxTemplateDtos)) {
                continue;
            }
            for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
                TradeTaxDetail tradeTaxDetail = new TradeTaxDetail();
                // The goods amount and the tax are rounded separately, and the tax is taken on the
                // unrounded amount. With scale 2 and HALF_UP, goods of 10.005 at rate 0.1 give a
                // goods amount of 10.01 and a tax of 1.0005, rounded to 1.00.
                tradeTaxDetail.setGoodsAmount(itemTax4Sdk.getGoodsAmount().setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode()));

                tradeTaxDetail.setTaxAmount(
                        itemTax4Sdk.getGoodsAmount().multiply(taxTemplateDto.getTaxRate()).
                                setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode())
                );
                tradeTaxDetail.setTaxCode(taxTemplateDto.getTaxCode());
                tradeTaxDetail.setTaxRate(taxTemplateDto.getTaxRate());
                // Rows point back to their source by uuid and sub-type. Rows from the same item
                // share a uuid and differ by tax code and rate.
                tradeTaxDetail.setTradeSubUuid(itemTax4Sdk.getTradeItemUuid());
                tradeTaxDetail.setTradeSubType(TradeTaxEnum.TradeTaxType.TRADE_ITEM_TAX.getCode());
                list.add(tradeTaxDetail);
            }
        }
        return list;
    }

    /**
     * 服务费
     */
    public static void mapperTradeTaxDetail4tipTax(List<TradeTaxDetail> tradeTaxDetails,
                                                   TipTax4Sdk tipTax4Sdk, BaseReq.CountBaseReq countBaseReq) {
        // Returns without change when either the target list or the tip is null. A tip with no
        // templates also adds nothing.
        if (tradeTaxDetails == null || tipTax4Sdk == null) {
            return;
        }
        List<TaxTemplateDto> tipTaxTemplates = tipTax4Sdk.getTaxTemplateDtos();
        if (CollectionUtil.isEmpty(tipTaxTemplates)) {
            return;
        }
        for (TaxTemplateDto tipTaxTemplate : tipTaxTemplates) {
            TradeTaxDetail tradeTaxDetail = new TradeTaxDetail();
            // The tip amount must already be set, for example by ServiceFeeCount.countServiceFee.
            // A null amount throws NullPointerException here.
            tradeTaxDetail.setGoodsAmount(
                    tipTax4Sdk.getTipAmount().setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode())
            );
            tradeTaxDetail.setTaxAmount(
                    tipTax4Sdk.getTipAmount().
                            multiply(tipTaxTemplate.getTaxRate()).
                            setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode())
            );
            tradeTaxDetail.setTaxCode(tipTaxTemplate.getTaxCode());
            tradeTaxDetail.setTaxRate(tipTaxTemplate.getTaxRate());
            tradeTaxDetail.setTradeSubUuid(tipTax4Sdk.getTipUuid());
            tradeTaxDetail.setTradeSubType(TradeTaxEnum.TradeTaxType.TIP_TAX.getCode());
            tradeTaxDetails.add(tradeTaxDetail);
        }
    }

    /**
     * 附加费
     */
    public static void batchMapperTradeTax4addition(List<TradeTaxDetail> tradeTaxDetails, List<AdditionTax4Sdk> additionTax4Sdks, BaseReq.CountBaseReq countBaseReq) {

        // Unlike the item method, a null or empty surcharge list leaves the caller's list
        // untouched instead of returning a new one.
        if (CollectionUtil.isEmpty(additionTax4Sdks) || tradeTaxDetails == null) {
            return;
        }

        for (AdditionTax4Sdk additionTax4Sdk : additionTax4Sdks) {

            // A surcharge with no templates is skipped, while the other surcharges are still
            // processed.
            List<TaxTemplateDto> taxTemplates = additionTax4Sdk.getTaxTemplateDtos();
            if (CollectionUtil.isEmpty(taxTemplates)) {
                continue;
            }
            for (TaxTemplateDto taxTemplateDto : taxTemplates) {
                TradeTaxDetail tradeTaxDetail = new TradeTaxDetail();
                // Each template yields one row whose tax is the surcharge amount times the
                // template rate, rounded the same way as item rows.
                tradeTaxDetail.setGoodsAmount(
                        additionTax4Sdk.getAdditionAmount().setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode())
                );
                tradeTaxDetail.setTaxAmount(
                        additionTax4Sdk.getAdditionAmount().multiply(taxTemplateDto.getTaxRate()).
                                setScale(countBaseReq.getScale(), countBaseReq.getRoundingMode())
                );
                tradeTaxDetail.setTaxCode(taxTemplateDto.getTaxCode());
                tradeTaxDetail.setTaxRate(taxTemplateDto.getTaxRate());
                tradeTaxDetail.setTradeSubUuid(additionTax4Sdk.getAdditionUuid());
                tradeTaxDetail.setTradeSubType(TradeTaxEnum.TradeTaxType.ADDITION_TAX.getCode());
                tradeTaxDetails.add(tradeTaxDetail);
            }
        }
    }
}
