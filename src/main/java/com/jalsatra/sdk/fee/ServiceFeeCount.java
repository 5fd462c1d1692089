/*
 * Works out the service fee (tip) for an order, stores it on the request's own TipTax4Sdk and
 * returns that object. Trade items and surcharges are first indexed by uuid. When the tip is
 * counted after privileges, each privilege spreads its amount over its items and surcharges in
 * proportion to their amounts, and writes the new sale and surcharge amounts back into those
 * objects. updateTipAmount then keeps a preset amount, sums rate times sale amount over the items
 * named in the tip's item map, or sets zero. Because the request's objects are changed in place,
 * running countServiceFee twice on one request applies the privileges twice.
 */
package com.jalsatra.sdk.fee;

import com.alibaba.fastjson.JSON;
import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.tax.req.AdditionTax4Sdk;
import com.jalsatra.sdk.tax.req.TipTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.jalsatra.sdk.common.constant.CountConstant.AMOUNT_DEFAULT_SALE;
import static com.jalsatra.sdk.common.constant.CountConstant.AMOUNT_MAX_SALE;
import static java.math.BigDecimal.ROUND_HALF_UP;

public class ServiceFeeCount {

    /**
     * Returns null when the request, its tip or its item list is missing. Throws SdkException when
     * the tip map or a privilege names an item or surcharge uuid that cannot be found.
     */
    public static TipTax4Sdk countServiceFee(TradeTaxReq4Sdk tradeTaxReq4Sdk) throws SdkException {

        if (tradeTaxReq4Sdk == null || tradeTaxReq4Sdk.getTipTax4Sdk() == null) {
            return null;
        }

        List<TradeItemTax4Sdk> tradeItemTax4Sdks = tradeTaxReq4Sdk.getTradeItemTax4Sdks();

        if (CollectionUtil.isEmpty(tradeItemTax4Sdks)) {
            // Prints to standard output with the request turned into JSON by fastjson. The {} is
            // printed as-is, because this is string concatenation and not a logging template.
            System.out.println("tradeItemTax4Sdks is empty. tradeTaxReq4Sdk:{}" + JSON.toJSON(tradeTaxReq4Sdk));
            return null;
        }

        List<AdditionTax4Sdk> additionTax4Sdks = tradeTaxReq4Sdk.getAdditionTax4Sdks();
        Map<String, AdditionTax4Sdk> additionTax4SdkMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(additionTax4Sdks)) {
            for (AdditionTax4Sdk additionTax4Sdk : additionTax4Sdks) {
                // If two surcharges share a uuid, the later one replaces the earlier one, so only
                // the last is adjusted by privileges.
                additionTax4SdkMap.put(additionTax4Sdk.getAdditionUuid(), additionTax4Sdk);
            }
        }
        /**
         * 结构化订单Map
         */
        Map<String, TradeItemTax4Sdk> tradeItemMap = new HashMap<>();

        for (TradeItemTax4Sdk tradeItem : tradeItemTax4Sdks) {
            // Duplicate item uuids likewise keep only the last item. The map holds the request's
            // own objects, so the updates below change the request itself.
            tradeItemMap.put(tradeItem.getTradeItemUuid(), tradeItem);
        }


        TipTax4Sdk tipTax4Sdk = tradeTaxReq4Sdk.getTipTax4Sdk();

        /**
         * 无优惠影响,整单处理
         */
        if (!tipTax4Sdk.getCountAfterPrivilege()) {
            // When countAfterPrivilege is false, privileges are skipped entirely. A null Boolean
            // here throws NullPointerException on unboxing.
            return updateTipAmount(tradeItemMap, tipTax4Sdk);
        }

        List<TradePrivilege4Sdk> tradePrivilege4Sdks = tradeTaxReq4Sdk.getTradePrivilege4Sdks();

        /**
         * 无优惠时,整单处理
         */
        if (CollectionUtil.isEmpty(tradePrivilege4Sdks)) {
            // With no privileges to apply, item amounts stay as given.
            return updateTipAmount(tradeItemMap, tipTax4Sdk);
        }


        /**
         * 根据优惠更新订单中菜品的金额
         */
        for (TradePrivilege4Sdk tradePrivilege4Sdk : tradePrivilege4Sdks) {
            // Privileges are applied in list order, and each one sees amounts already changed by
            // earlier ones. The order therefore matters when two privileges share items.
            updateTradeItemAmount(tradeItemMap, additionTax4SdkMap, tradePrivilege4Sdk);

        }

        return updateTipAmount(tradeItemMap, tipTax4Sdk);

    }


    /**
     * Chooses one of three outcomes. A preset tipAmount is kept as it is; a non-empty item map
     * yields a computed sum; otherwise the tip is set to zero.
     */
    private static TipTax4Sdk updateTipAmount(Map<String, TradeItemTax4Sdk> tradeItemMap, TipTax4Sdk tipTax4Sdk) {

        if (tipTax4Sdk == null) {
            System.out.println("无服务费配置");
            return tipTax4Sdk;
        }

        // A non-null tipAmount means the fee was given directly, so item amounts and privileges
        // have no effect on it.
        if (tipTax4Sdk.getTipAmount() != null) {
            System.out.println("自定义服务费类型");
            return tipTax4Sdk;
        }

        Map<String, BigDecimal> tradeItemTipMap = tipTax4Sdk.getTradeItemTipMap();

        /**
         * 指定菜品参与计算的计算服务费逻辑
         */
        if (tradeItemTipMap != null && tradeItemTipMap.size() != 0) {
            BigDecimal tipAmount = BigDecimal.ZERO;
            for (Map.Entry<String, BigDecimal> entry : tradeItemTipMap.entrySet()) {
                String tradeItemUuid = entry.getKey();
                TradeItemTax4Sdk tradeItem4Sdk = tradeItemMap.get(tradeItemUuid);

                if (tradeItem4Sdk == null) {
                    System.out.println("参与计算服务费的菜品没找到");
                    throw new SdkException(StatusCode.ValidateError);
                }

                // Each item's tip is its current sale amount, already adjusted by any privileges,
                // times tipRate. For example, a sale of 80 at rate 0.1 gives 8.0.
                BigDecimal tradeItemTip = (tradeItem4Sdk.getSaleAmount()).multiply(tipTax4Sdk.getTipRate());
                // Writes each item's tip back into the same map while iterating it. Replacing the
                // value of an existing key does not change the map's structure, so iteration
                // continues normally.
                tradeItemTipMap.put(tradeItemUuid, tradeItemTip);
                // The running total is rounded to 5 places after every addition, not once at the
                // end. Items of 1.123456 and 2.000004 give 1.12346 and then 3.12346.
                tipAmount = tipAmount.add(tradeItemTip).setScale(AMOUNT_DEFAULT_SALE, ROUND_HALF_UP);
            }

            tipTax4Sdk.setTipAmount(tipAmount);

            return tipTax4Sdk;
        }

        /**
         * 非自定义服务费时无关联菜品，确定为扣减情况
         */
        System.out.println("非自定义服务费时无关联菜品，确定为扣减情况");
        // With no preset amount and no listed items, the fee is zero.
        tipTax4Sdk.setTipAmount(BigDecimal.ZERO);

        return tipTax4Sdk;
    }


    /**
     * 将当前订单优惠与整单绑到一起，处理菜品金额
     * 优惠金额 / 包含附加费的菜品金额
     */
    private static void updateTradeItemAmount(Map<String, TradeItemTax4Sdk> tradeItemMap,
                                              Map<String, AdditionTax4Sdk> additionTax4SdkMap,
                                              TradePrivilege4Sdk tradePrivilege4Sdk) {

        /**
         * 计算参与优惠的菜品集合中包含附加费在内的菜品的金额
         */
        BigDecimal discountAmount = BigDecimal.ZERO;
        // discountAmount is the base the privilege is split over: the current sale amounts of its
        // items plus the amounts of its surcharges.
        List<String> tradeItemUuids = tradePrivilege4Sdk.getTradeItemUuids();

        if (CollectionUtil.isNotEmpty(tradeItemUuids)) {
            for (String tradeItemUuid : tradeItemUuids) {

                TradeItemTax4Sdk tradeItem4Sdk = tradeItemMap.get(tradeItemUuid);
                if (tradeItem4Sdk == null) {
                    System.out.println("fail to get tradeItem4Sdk by tradeItemUuid:{}" + tradeItemUuid);
                    // An unknown item uuid stops the whole calculation with DataConflict. Items
                    // already changed by earlier privileges stay changed.
                    throw new SdkException(StatusCode.DataConflict);
                }

                discountAmount = discountAmount.add(tradeItem4Sdk.getSaleAmount());
            }
        }

        List<String> additionUuids = tradePrivilege4Sdk.getAdditionUuids();

        if (CollectionUtil.isNotEmpty(additionUuids)) {
            for (String additionUuid : additionUuids) {
                AdditionTax4Sdk additionTax4Sdk = additionTax4SdkMap.get(additionUuid);
                if (additionTax4Sdk == null) {
                    // An unknown surcharge uuid fails with ValidateError instead.
                    throw new SdkException(StatusCode.ValidateError);
                }
                discountAmount = discountAmount.add(additionTax4Sdk.getAdditionAmount());
            }
        }

        /**
         * 拿到当前优惠的金额
         */
        BigDecimal privilegeAmount = tradePrivilege4Sdk.getPrivilegeAmount();
        // A zero base or a zero privilege leaves every amount unchanged, and the zero-base check
        // also prevents division by zero below. A null privilege amount throws
        // NullPointerException in compareTo.
        if (BigDecimal.ZERO.compareTo(discountAmount) == 0
                || BigDecimal.ZERO.compareTo(privilegeAmount) == 0) {
            return;
        }


        /**
         * 更新订单中的菜品优惠金额
         */
        if (CollectionUtil.isNotEmpty(tradeItemUuids)) {
            for (String tradeItemUuid : tradeItemUuids) {
                TradeItemTax4Sdk tradeItem4Sdk = tradeItemMap.get(tradeItemUuid);
                //获取折扣后的商品金额
                BigDecimal updateActualAmount =
                        tradeItem4Sdk.getSaleAmount()
                                .multiply(privilegeAmount)
                                .divide(discountAmount, AMOUNT_MAX_SALE, ROUND_HALF_UP)
                                .add(tradeItem4Sdk.getSaleAmount());
                // Each item gets its proportional share added: new = sale + sale × privilege /
                // base, with the quotient kept to 16 places. Items of 60 and 40 with a privilege
                // of -10 become 54 and 36. A negative privilege lowers amounts and a positive one
                // raises them.
                tradeItem4Sdk.setSaleAmount(updateActualAmount);
            }
        }

        /**
         * 更新订单中附加费的金额
         */
        if (CollectionUtil.isNotEmpty(additionUuids)) {
            for (String additionUuid : additionUuids) {
                AdditionTax4Sdk additionTax4Sdk = additionTax4SdkMap.get(additionUuid);
                if (additionTax4Sdk == null) {
                    throw new SdkException(StatusCode.ValidateError);
                }

                BigDecimal updateAdditionActualAmount =
                        additionTax4Sdk
                                .getAdditionAmount()
                                .multiply(privilegeAmount)
                                .divide(discountAmount, AMOUNT_MAX_SALE, ROUND_HALF_UP)
                                .add(additionTax4Sdk.getAdditionAmount());
                // Surcharges get their share by the same formula over the same base. Item and
                // surcharge shares together add up to the privilege amount, apart from rounding at
                // 16 places.
                additionTax4Sdk.setAdditionAmount(updateAdditionActualAmount);
            }
        }
    }
}
