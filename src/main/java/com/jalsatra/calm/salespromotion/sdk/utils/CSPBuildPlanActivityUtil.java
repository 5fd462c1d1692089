/*
 * Finds or creates the promotion activity records attached to a trade: one trade-level record per
 * rule, plus item-level records that link shopcart items to it. Each get method scans the trade's
 * existing list for an active match and reuses it. Otherwise the matching build method creates a
 * record, stamps shop and brand ids from the CSPSalesPromotion singleton and appends it to the
 * trade's list. Callers pass the trade-level record into the item-level methods so each item
 * record can point back to it through its rel uuid.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 创建订单参入活动
 */
public class CSPBuildPlanActivityUtil {
    private static final String TAG = CSPBuildPlanActivityUtil.class.getSimpleName();

    /**
     * Returns the first active, rule-effective activity on the trade whose rule id equals the
     * rule's id. A null or empty list, or no match, falls through to building a new record, which
     * is also added to the trade.
     */
    public static CSPTradePlanActivity getTradePlanActivity(@NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRule rule) {

        //----交易活动信息
        if (tradeEntity.getTradePlanActivityList() != null && !tradeEntity.getTradePlanActivityList().isEmpty()) {
            for (CSPTradePlanActivity tradePlanActivityInner : tradeEntity.getTradePlanActivityList()) {
                // Null entries and entries whose status flag is not 1 are skipped, so a record
                // marked inactive is never reused and a fresh one is built instead.
                if (tradePlanActivityInner != null && tradePlanActivityInner.getStatusFlag() == 1) {
                    //状态为无效的不参与活动
                    if (tradePlanActivityInner.getRuleEffective() == 1 && tradePlanActivityInner.getRuleId() != null && tradePlanActivityInner.getRuleId().equals(rule.getId())) {
                        // On reuse only the update time changes; plan id, rule name and offer
                        // value keep their stored values.
                        tradePlanActivityInner.setClientUpdateTime(System.currentTimeMillis());
                        LogUtils.d(TAG, " -----更新活动【" + tradePlanActivityInner.toString());
                        return tradePlanActivityInner;
                    }
                }
            }
        }
        return buildTradePlanActivity(tradeEntity, rule);
    }

    /**
     * Creates and appends a record with no duplicate check, so calling this directly twice for one
     * rule leaves two records on the trade.
     */
    public static CSPTradePlanActivity buildTradePlanActivity(@NonNull CSPTradeEntity tradeEntity, @NonNull CSPSalesPromotionRule rule) {
        CSPTradePlanActivity tradePlanActivity = new CSPTradePlanActivity();
        tradePlanActivity.setStatusFlag(1);
        // The uuid is a random UUID with its hyphens removed; item records store this value as
        // their rel uuid.
        tradePlanActivity.setUuid(UUID.randomUUID().toString().replaceAll("-", ""));
        tradePlanActivity.setShopIdenty(CSPSalesPromotion.getInstance().getShopId());
        tradePlanActivity.setBrandIdenty(CSPSalesPromotion.getInstance().getBrandId());
        tradePlanActivity.setPlanId(rule.getPlanId());
        tradePlanActivity.setRuleId(rule.getId());
        // Only a null trade uuid is skipped here, whereas buildTradeItemPlanActivity also skips an
        // empty one.
        if (tradeEntity.getTradeUuid() != null) {
            tradePlanActivity.setTradeUuid(tradeEntity.getTradeUuid());
        }
        tradePlanActivity.setRuleName(CSPSalesPromotionStringUtil.buildRuleName(rule));
        // The record starts with zero offer value and zero usage count, and rule effective is set
        // to 1 so a later getTradePlanActivity call for the same rule can reuse it.
        tradePlanActivity.setOfferValue(BigDecimal.ZERO);
        tradePlanActivity.setPlanUsageCount(0);
        tradePlanActivity.setClientCreateTime(System.currentTimeMillis());
        tradePlanActivity.setClientUpdateTime(System.currentTimeMillis());
        tradePlanActivity.setRuleEffective(1);
        // The list is created lazily so the add below never runs against null.
        if (tradeEntity.getTradePlanActivityList() == null) {
            tradeEntity.setTradePlanActivityList(new ArrayList<CSPTradePlanActivity>());
        }
        tradeEntity.getTradePlanActivityList().add(tradePlanActivity);
        LogUtils.d(TAG, " -----生成活动【" + tradePlanActivity.toString());
        return tradePlanActivity;
    }


    /**
     * Matches an existing active item record by trade item uuid only, not by rule; the rule is
     * used only if a new record must be built. On a match with a trade activity given, the record
     * is rebound to it: rel id takes the activity's rule id and rel uuid its uuid.
     */
    public static CSPTradeItemPlanActivity getTradeItemPlanActivity(@NonNull CSPShopcartItem tradeItem, @NonNull CSPTradeEntity tradeEntity,
                                                                    @NonNull CSPSalesPromotionRule rule, CSPTradePlanActivity tradePlanActivity) {
        // ----活动明细绑定的id
        if (tradeEntity.getTradeItemPlanActivityList() != null && !tradeEntity.getTradeItemPlanActivityList().isEmpty()) {
            for (CSPTradeItemPlanActivity tradeItemPlanActivityInner : tradeEntity.getTradeItemPlanActivityList()) {
                if (tradeItemPlanActivityInner != null && tradeItemPlanActivityInner.getStatusFlag() == 1) {
                    if (tradeItemPlanActivityInner.getTradeItemUuid() != null && tradeItemPlanActivityInner.getTradeItemUuid().equals(tradeItem.getUuid())) {
                        // With a null trade activity the matched record is returned as is, without
                        // refreshing its update time.
                        if (tradePlanActivity != null) {
                            tradeItemPlanActivityInner.setRelId(tradePlanActivity.getRuleId());
                            tradeItemPlanActivityInner.setRelUuid(tradePlanActivity.getUuid());
                            tradeItemPlanActivityInner.setClientUpdateTime(System.currentTimeMillis());
                            LogUtils.d(TAG, " -----更新tradeItemPlanActivity【" + tradeItemPlanActivityInner.toString());
                        }
                        return tradeItemPlanActivityInner;
                    }
                }
            }
        }
        return buildTradeItemPlanActivity(tradeItem, tradeEntity, rule, tradePlanActivity);
    }

    /**
     * 根据返回的数量价绑定
     *
     * @param tradeItems
     * @param tradeEntity
     * @param rule
     * @param tradePlanActivity
     * @param quantity
     */
    public static void bindQuantityTradeItemsPlanActivity(@NonNull List<CSPShopcartItem> tradeItems, @NonNull CSPTradeEntity tradeEntity,
                                                          @NonNull CSPSalesPromotionRule rule, CSPTradePlanActivity tradePlanActivity, BigDecimal quantity, long isQuantityWhole, long apportionType) {
        if (tradeItems == null || tradeItems.isEmpty()) {
            return;
        }
        // 按数量展开，每份商品占一个位置
        List<CSPShopcartItem> shopcartItems = new ArrayList<>();
        // Expands items by quantity: an item with total quantity 3 fills three slots. intValue
        // truncates, so 2.5 gives two slots and anything below 1 gives none.
        for (CSPShopcartItem tradeItem : tradeItems) {
            for (int i = 0; i < tradeItem.getTotalQty().intValue(); i++) {
                shopcartItems.add(tradeItem);
            }
        }
        // Only the first quantity × logic value slots are bound. Example: A qty 2 and B qty 3 give
        // slots A,A,B,B,B; quantity 2 with logic value 2 gives a limit of 4, binding A,A,B,B.
        // Repeated slots of one item find the record made for its first slot, so each item gets at
        // most one record.
        for (int i = 0; i < shopcartItems.size(); i++) {
            if (i < quantity.intValue() * rule.getLogicValue().intValue()) {
                getTradeItemPlanActivity(shopcartItems.get(i), tradeEntity, rule, tradePlanActivity);
            }
        }
    }


    /**
     * Creates and appends a new item record with no duplicate check; rel uuid is set only when a
     * trade activity is given, and rel id is left unset by this method.
     */
    public static CSPTradeItemPlanActivity buildTradeItemPlanActivity(@NonNull CSPShopcartItem tradeItem, @NonNull CSPTradeEntity tradeEntity,
                                                                      @NonNull CSPSalesPromotionRule rule, CSPTradePlanActivity tradePlanActivity) {
        CSPTradeItemPlanActivity tradeItemPlanActivity = new CSPTradeItemPlanActivity();
        tradeItemPlanActivity.setStatusFlag(1);
        tradeItemPlanActivity.setRuleId(rule.getId());
        tradeItemPlanActivity.setPlanId(rule.getPlanId());
        // TextUtils.isEmpty skips both a null and an empty trade uuid.
        if (!TextUtils.isEmpty(tradeEntity.getTradeUuid())) {
            tradeItemPlanActivity.setTradeUuid(tradeEntity.getTradeUuid());
        }
        tradeItemPlanActivity.setTradeItemUuid(tradeItem.getUuid());
        tradeItemPlanActivity.setShopIdenty(CSPSalesPromotion.getInstance().getShopId());
        tradeItemPlanActivity.setBrandIdenty(CSPSalesPromotion.getInstance().getBrandId());
        if (tradePlanActivity != null) {
            tradeItemPlanActivity.setRelUuid(tradePlanActivity.getUuid());
        }
        if (tradeEntity.getTradeItemPlanActivityList() == null) {
            tradeEntity.setTradeItemPlanActivityList(new ArrayList<CSPTradeItemPlanActivity>());
        }
        tradeEntity.getTradeItemPlanActivityList().add(tradeItemPlanActivity);
        LogUtils.d(TAG, " -----生成tradeItemPlanActivity【" + tradeItemPlanActivity.toString());
        return tradeItemPlanActivity;
    }
}
