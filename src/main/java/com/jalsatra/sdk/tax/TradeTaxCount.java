/*
 * Computes the amounts for a trade's tax output by working directly on the request objects.
 * countTradeTaxDetail indexes trade items and additions by uuid and spreads each privilege amount
 * over the items and additions it names, in proportion to their amounts. It then derives the tip
 * from the adjusted item sale amounts and strips included tax from item, addition and tip amounts
 * by dividing by one plus the summed tax rates. Finally it hands the mutated request to
 * TradeTaxMapper to build the result list. The order matters: the tip reads sale amounts after
 * privileges are spread, and tax is stripped last. countTaxByTaxCode separately merges tax
 * templates by tax code.
 */
package com.jalsatra.sdk.tax;

import com.alibaba.fastjson.JSON;
import com.jalsatra.sdk.common.constant.CountConstant;
import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.common.mapper.TradeTaxMapper;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.req.AdditionTax4Sdk;
import com.jalsatra.sdk.tax.req.TipTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;
import com.jalsatra.sdk.tax.resp.TradeFeeDetailResp;
import com.jalsatra.sdk.tax.resp.TradeTaxDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds only static methods and no state; every step reads and writes fields of the request passed
 * in.
 */
public class TradeTaxCount {

    /**
     * 分摊优惠、计算商品金额、生成对外出参
     */
    public static TradeFeeDetailResp countTradeTaxDetail(TradeTaxReq4Sdk tradeTaxReq4Sdk) throws SdkException {

        // A null request yields null rather than an empty response.
        if (tradeTaxReq4Sdk == null) {
            return null;
        }

        TradeFeeDetailResp tradeTaxDetailResult = new TradeFeeDetailResp();

        List<TradeItemTax4Sdk> tradeItemTax4Sdks = tradeTaxReq4Sdk.getTradeItemTax4Sdks();
        // With no trade items the response comes back with no details set, and privileges, tip and
        // additions are never looked at.
        if (CollectionUtil.isEmpty(tradeItemTax4Sdks)) {
            System.out.println("tradeItemTax4Sdks is empty. tradeTaxReq4Sdk:{}"+JSON.toJSON(tradeTaxReq4Sdk));
            return tradeTaxDetailResult;
        }

        // 通过additionUuid确定一个整单优惠对象
        List<AdditionTax4Sdk> additionTax4Sdks = tradeTaxReq4Sdk.getAdditionTax4Sdks();
        // Additions are keyed by uuid so privileges can find them; a repeated uuid keeps the last
        // addition in the list.
        Map<String, AdditionTax4Sdk> additionTax4SdkMap = new HashMap<String, AdditionTax4Sdk>();
        if (CollectionUtil.isNotEmpty(additionTax4Sdks)) {
            for (AdditionTax4Sdk additionTax4Sdk : additionTax4Sdks) {
                additionTax4SdkMap.put(additionTax4Sdk.getAdditionUuid(), additionTax4Sdk);
            }
        }

        // 通过tradeItemUuid确定一个收入类对象
        Map<String, TradeItemTax4Sdk> tradeItemTax4SdkMap = new HashMap<String, TradeItemTax4Sdk>();
        // Both maps hold the same objects as the request lists, so changes made through the maps
        // are seen by the later list-based steps.
        for (TradeItemTax4Sdk tradeItemTax4Sdk : tradeItemTax4Sdks) {
            tradeItemTax4SdkMap.put(tradeItemTax4Sdk.getTradeItemUuid(), tradeItemTax4Sdk);
        }

        List<TradePrivilege4Sdk> tradePrivilege4Sdks = tradeTaxReq4Sdk.getTradePrivilege4Sdks();
        if (CollectionUtil.isNotEmpty(tradePrivilege4Sdks)) {
            // 分摊优惠金额
            for (TradePrivilege4Sdk tradePrivilege4Sdk : tradePrivilege4Sdks) {
                // Each privilege works on amounts already changed by earlier privileges, so the
                // order of the privilege list can change the results.
                updateTradeItemAmount(tradeItemTax4SdkMap, additionTax4SdkMap, tradePrivilege4Sdk);
            }
        }


        // 计算服务费金额
        updateTipAmount(tradeItemTax4SdkMap, tradeTaxReq4Sdk.getTipTax4Sdk());

        // 更新菜品金额
        updateTradeItemGoodsAmount(tradeTaxReq4Sdk);

        // 组装结果出参
        tradeTaxDetailResult.setTradeTaxDetails(assembleTradeTaxResult(tradeTaxReq4Sdk));
        return tradeTaxDetailResult;
    }

    /**
     * 将菜品、整单优惠、服务费转换为对外出参
     */
    private static List<TradeTaxDetail> assembleTradeTaxResult(TradeTaxReq4Sdk tradeTaxReq4Sdk) {
        // Reads the same lists the earlier steps mutated, so the mappers see adjusted,
        // tax-stripped amounts.
        List<TradeItemTax4Sdk> tradeItemTax4Sdks = tradeTaxReq4Sdk.getTradeItemTax4Sdks();
        List<AdditionTax4Sdk> additionTax4Sdks = tradeTaxReq4Sdk.getAdditionTax4Sdks();
        TipTax4Sdk tipTax4Sdk = tradeTaxReq4Sdk.getTipTax4Sdk();

        // tradeItem转换
        List<TradeTaxDetail> tradeTaxDetails =
            TradeTaxMapper.batchMapperTradeTax4tradeItem(tradeItemTax4Sdks, tradeTaxReq4Sdk.getCountBaseReq());
        // addition转换
        TradeTaxMapper.batchMapperTradeTax4addition(tradeTaxDetails, additionTax4Sdks, tradeTaxReq4Sdk.getCountBaseReq());
        // tip转换
        TradeTaxMapper.mapperTradeTaxDetail4tipTax(tradeTaxDetails, tipTax4Sdk, tradeTaxReq4Sdk.getCountBaseReq());
        return tradeTaxDetails;
    }


    /**
     * 更新菜品、整单优惠、服务费的商品金额（优惠已分摊）
     *
     * @param tradeTaxReq4Sdk
     */
    private static void updateTradeItemGoodsAmount(TradeTaxReq4Sdk tradeTaxReq4Sdk) {
        // The three updates touch separate objects, so their order here does not change the
        // results.
        updateTradeItemAmount(tradeTaxReq4Sdk.getTradeItemTax4Sdks());// 更新菜品金额
        updateAdditionAmount(tradeTaxReq4Sdk.getAdditionTax4Sdks());// 更新整单优惠金额
        updateTipAmount(tradeTaxReq4Sdk.getTipTax4Sdk());// 更新服务费类型金额
    }

    /**
     * For tax-inclusive items goodsAmount is saleAmount divided by one plus the sum of the tax
     * rates, at scale 16 rounded half up; rates 0.05 and 0.08 give divisor 1.13, so 113 becomes
     * 100. Tax-exclusive items copy saleAmount unchanged.
     */
    private static void updateTradeItemAmount(List<TradeItemTax4Sdk> tradeItemTax4Sdks) {
        for (TradeItemTax4Sdk tradeItemTax4Sdk : tradeItemTax4Sdks) {
            List<TaxTemplateDto> taxTemplateDtos = tradeItemTax4Sdk.getTaxTemplateDtos();
            BigDecimal divideRate = BigDecimal.ONE;
            for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
                divideRate = divideRate.add(taxTemplateDto.getTaxRate());
            }
            if (tradeItemTax4Sdk.isIncludeTax()) {
                tradeItemTax4Sdk.setGoodsAmount(tradeItemTax4Sdk.getSaleAmount().divide(divideRate, 16, BigDecimal.ROUND_HALF_UP));
            } else {
                tradeItemTax4Sdk.setGoodsAmount(tradeItemTax4Sdk.getSaleAmount());
            }
        }
    }

    /**
     * Only a tax-inclusive tip is changed, and tipAmount is overwritten in place, so after this
     * call it holds the tax-exclusive value; a second call would divide again.
     */
    private static void updateTipAmount(TipTax4Sdk tipTax4Sdk) {
        if (tipTax4Sdk==null || !tipTax4Sdk.isIncludeTax()) {
            return;
        }

        List<TaxTemplateDto> taxTemplateDtos = tipTax4Sdk.getTaxTemplateDtos();
        BigDecimal divideRate = BigDecimal.ONE;
        for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
            divideRate = divideRate.add(taxTemplateDto.getTaxRate());
        }
        tipTax4Sdk.setTipAmount(tipTax4Sdk.getTipAmount().divide(divideRate, 16, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Applies the same division as for items to additionAmount in place; tax-exclusive additions
     * and an empty or null list are left as they are.
     */
    private static void updateAdditionAmount(List<AdditionTax4Sdk> additionTax4Sdks) {
        if (CollectionUtil.isEmpty(additionTax4Sdks)) {
            return;
        }
        for (AdditionTax4Sdk additionTax4Sdk : additionTax4Sdks) {
            if (!additionTax4Sdk.isIncludeTax()) {
                continue;
            }
            List<TaxTemplateDto> taxTemplateDtos = additionTax4Sdk.getTaxTemplateDtos();
            BigDecimal divideRate = BigDecimal.ONE;
            for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
                divideRate = divideRate.add(taxTemplateDto.getTaxRate());
            }
            additionTax4Sdk.setAdditionAmount(additionTax4Sdk.getAdditionAmount().divide(divideRate, 16, BigDecimal.ROUND_HALF_UP));
        }
    }

    /**
     * 计算服务费金额
     */
    private static void updateTipAmount(Map<String, TradeItemTax4Sdk> tradeItemTax4SdkMap, TipTax4Sdk tipTax4Sdk) {

        // With no tip object there is nothing to compute; the later tax step also skips a null
        // tip.
        if (tipTax4Sdk == null) {
            System.out.println("无服务费配置");
            return;
        }

        // 自定义服务费的情况
        if (tipTax4Sdk.getTipAmount() != null) {

            // A preset tipAmount is kept as a fixed tip; only its tax may still be stripped later.
            System.out.println("自定义服务费类型");
            return;
        }

        // 按照比例收取
        Map<String, BigDecimal> tradeItemTipMap = tipTax4Sdk.getTradeItemTipMap();
        // 无关联菜品时视为扣减
        if(tradeItemTipMap == null || tradeItemTipMap.size() == 0) {
            // Without linked items a rate-based tip comes to zero.
            System.out.println("非自定义服务费时无关联菜品，确定为扣减情况");
            tipTax4Sdk.setTipAmount(BigDecimal.ZERO);
            return;
        }

        // Each linked item contributes saleAmount times tipRate, using the sale amount after
        // privileges; items at 54 and 36 with rate 0.1 give 5.4 and 3.6, so the tip is 9.0.
        BigDecimal sumTipAmount = BigDecimal.ZERO;
        for (Entry<String, BigDecimal> entry : tradeItemTipMap.entrySet()) {
            String tradeItemUuid = entry.getKey();

            // An item uuid in the tip map with no matching trade item fails the whole calculation
            // with ValidateError.
            TradeItemTax4Sdk tradeItemTax4Sdk = tradeItemTax4SdkMap.get(tradeItemUuid);
            if (tradeItemTax4Sdk == null) {
                System.out.println("参与计算服务费的菜品没找到");
                throw new SdkException(StatusCode.ValidateError);
            }
            BigDecimal curTipAmount = tradeItemTax4Sdk.getSaleAmount().multiply(tipTax4Sdk.getTipRate());
            // Replacing the value of an existing key during entry iteration is not a structural
            // change, so the loop goes on; the map ends up holding each item's tip share.
            tradeItemTipMap.put(tradeItemUuid, curTipAmount);
            sumTipAmount = sumTipAmount.add(curTipAmount);
        }

        tipTax4Sdk.setTipAmount(sumTipAmount);
    }

    /**
     * 根据是否含税，修改实际收入 不作税计算，用于计算用户维度的总金额
     *
     * @param tradeItemTax4Sdk
     */
    private static void updateActualAmount(TradeItemTax4Sdk tradeItemTax4Sdk) {

        // Unlike the list-based goods update, a tax-inclusive item with no templates gets
        // saleAmount copied as is, not divided.
        if (!tradeItemTax4Sdk.isIncludeTax()) {
            tradeItemTax4Sdk.setGoodsAmount(tradeItemTax4Sdk.getSaleAmount());
            return;
        }

        // 如果已经含税，做一次除税处理
        List<TaxTemplateDto> taxTemplateDtos = tradeItemTax4Sdk.getTaxTemplateDtos();
        if (CollectionUtil.isEmpty(taxTemplateDtos)) {
            System.out.println("只参与分摊，不产生税费. tradeItemTax4Sdk:{}"+JSON.toJSON(tradeItemTax4Sdk));
            tradeItemTax4Sdk.setGoodsAmount(tradeItemTax4Sdk.getSaleAmount());
            return;
        }
        BigDecimal divideRate = BigDecimal.ONE;
        for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
            divideRate = divideRate.add(taxTemplateDto.getTaxRate());
        }
        tradeItemTax4Sdk.setGoodsAmount(tradeItemTax4Sdk.getSaleAmount().divide(divideRate, 16, BigDecimal.ROUND_HALF_UP));
    }


    /**
     * tradeItem分摊优惠
     *
     * @param tradeItemTax4SdkMap
     * @param additionMap         整单优惠的商品金额在赠品前的金额
     */
    private static void updateTradeItemAmount(Map<String, TradeItemTax4Sdk> tradeItemTax4SdkMap, Map<String, AdditionTax4Sdk> additionMap, TradePrivilege4Sdk tradePrivilege4Sdk) {

        // The first pass sums the current amounts of every item and addition the privilege names,
        // giving the base for the proportional shares. An unknown item uuid throws DataConflict
        // and an unknown addition uuid throws ValidateError, both before anything is changed.
        BigDecimal tempSum = BigDecimal.ZERO;
        List<String> tradeItemUuids = tradePrivilege4Sdk.getTradeItemUuids();
        if (CollectionUtil.isNotEmpty(tradeItemUuids)) {
            for (String tradeItemUuid : tradeItemUuids) {
                TradeItemTax4Sdk tradeItemTax4Sdk = tradeItemTax4SdkMap.get(tradeItemUuid);
                if (tradeItemTax4Sdk == null) {
                    System.out.println("fail to get tradeItem4Sdk by tradeItemUuid:{}"+ tradeItemUuid);
                    throw new SdkException(StatusCode.DataConflict);
                }
                tempSum = tempSum.add(tradeItemTax4Sdk.getSaleAmount());
            }
        }

        List<String> additionUuids = tradePrivilege4Sdk.getAdditionUuids();
        if (CollectionUtil.isNotEmpty(additionUuids)) {
            for (String additionUuid : additionUuids) {
                AdditionTax4Sdk additionTax4Sdk = additionMap.get(additionUuid);
                if (additionTax4Sdk == null) {
                    throw new SdkException(StatusCode.ValidateError);
                }
                tempSum = tempSum.add(additionTax4Sdk.getAdditionAmount());
            }
        }

        BigDecimal privilegeAmount = tradePrivilege4Sdk.getPrivilegeAmount();

        // 无需计算金额或者优惠金额为0直接放弃
        if (BigDecimal.ZERO.compareTo(tempSum) == 0 || BigDecimal.ZERO.compareTo(privilegeAmount) == 0) {
            return;
        }

        // 更改tradeItem
        if (CollectionUtil.isNotEmpty(tradeItemUuids)) {
            // Each amount becomes amount + amount × privilegeAmount / base, rounded half up to
            // CountConstant.AMOUNT_MAX_SALE places. tempSum stays the base from before the update,
            // so the shares stay proportional: items at 60 and 40 with privilegeAmount -10 give
            // base 100 and new amounts 54 and 36.
            for (String tradeItemUuid : tradeItemUuids) {
                TradeItemTax4Sdk tradeItemTax4Sdk = tradeItemTax4SdkMap.get(tradeItemUuid);
                // saleAmount是减掉赠品的金额
                tradeItemTax4Sdk.setSaleAmount(tradeItemTax4Sdk.getSaleAmount().multiply(privilegeAmount).divide(tempSum, CountConstant.AMOUNT_MAX_SALE, BigDecimal.ROUND_HALF_UP).add(tradeItemTax4Sdk.getSaleAmount()));
            }
        }

        // 更改addition
        if (CollectionUtil.isNotEmpty(additionUuids)) {
            // Additions get the same proportional share from the same base as the items.
            for (String additionUuid : additionUuids) {
                AdditionTax4Sdk additionTax4Sdk = additionMap.get(additionUuid);
                if (additionTax4Sdk == null) {
                    throw new SdkException(StatusCode.ValidateError);
                }
                additionTax4Sdk.setAdditionAmount(additionTax4Sdk.getAdditionAmount().multiply(privilegeAmount).divide(tempSum, CountConstant.AMOUNT_MAX_SALE, BigDecimal.ROUND_HALF_UP).add(additionTax4Sdk.getAdditionAmount()));
            }
        }
    }


    /**
     * Merges templates that share a tax code into one new object whose taxAmount is the sum,
     * keeping the rate and description of the first one seen, then rounds each sum half up to 5
     * decimals. Amounts 1.234561 and 2 under one code give 3.23456. The input objects are not
     * modified, and the result order follows HashMap iteration, not input order. A null or empty
     * list throws ValidateError.
     */
    public static List<TaxTemplateDto> countTaxByTaxCode(List<TaxTemplateDto> taxTemplateDtos) throws SdkException {
        if (CollectionUtil.isEmpty(taxTemplateDtos)) {
            throw new SdkException(StatusCode.ValidateError);
        }
        Map<String, TaxTemplateDto> taxTemplateDtoMap = new HashMap<>();
        for (TaxTemplateDto taxTemplateDto : taxTemplateDtos) {
            TaxTemplateDto tmpTaxTemplateDto = taxTemplateDtoMap.get(taxTemplateDto.getTaxCode());
            if (tmpTaxTemplateDto == null) {
                tmpTaxTemplateDto = new TaxTemplateDto();
                tmpTaxTemplateDto.setTaxAmount(taxTemplateDto.getTaxAmount());
                tmpTaxTemplateDto.setTaxCode(taxTemplateDto.getTaxCode());
                tmpTaxTemplateDto.setTaxRate(taxTemplateDto.getTaxRate());
                tmpTaxTemplateDto.setTaxDesc(taxTemplateDto.getTaxDesc());
                taxTemplateDtoMap.put(taxTemplateDto.getTaxCode(), tmpTaxTemplateDto);
                continue;
            }
            tmpTaxTemplateDto.setTaxAmount(tmpTaxTemplateDto.getTaxAmount().add(taxTemplateDto.getTaxAmount()));
        }

        List<TaxTemplateDto> result = new ArrayList<>();
        for (Entry<String, TaxTemplateDto> entry : taxTemplateDtoMap.entrySet()) {
            TaxTemplateDto aTaxTemplateDto = entry.getValue();
            aTaxTemplateDto.setTaxAmount(aTaxTemplateDto.getTaxAmount().setScale(5, BigDecimal.ROUND_HALF_UP));
            result.add(entry.getValue());
        }
        return result;

    }

}
