/*
 * Works out the value of a promotion that gives specified goods free, and records which cart items
 * were given, directly on the trade entity. mathSpecifiedGoodsGiveOfferValue first calls
 * filterGiftDishs to find the cart items that match the rule's policy dishes and still have units
 * left after the quantities already in the rebate and give maps. It then walks those items,
 * handing out units until the rule's policyValue2 limit is used. For each given item it adds price
 * times given quantity to the offer value and updates the giveItemUUidsNum map of the first plan
 * activity with the matching rule id. Through addTradeItemActivityGift it also adds one gift
 * record per cart item uuid to the entity's gift list.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemActivityGift;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 核心营销核算过程中使用的辅助util
 */
public class CSPSalesPromotionTradeItemActivityGiftUtil {

    /**
     * 指定赠赠送的商品
     * 这类营销能占用的菜品特征类型  1 品牌菜品Id  其他 菜品小类
     *
     * @param shopcartItems 购物车的商品
     */
    public static BigDecimal mathSpecifiedGoodsGiveOfferValue(@NonNull CSPTradeEntity entity,
                                                              @NonNull CSPSalesPromotionRuleVo ruleVo,
                                                              @NonNull List<CSPShopcartItem> shopcartItems,
                                                              Map<Long, BigDecimal> specifiedRebateQtyMap,
                                                              Map<Long, BigDecimal> specifiedGiveQtyMap,
                                                              String relUuid) {
        // Stays zero when there are no policy dishes, when no cart item qualifies, or when no plan
        // activity carries the rule id.
        BigDecimal offerVaule = BigDecimal.ZERO;
        List<CSPLoytMrulePolicyDish> policyDishs = ruleVo.getPolicyDishs();
        if (CSPCommonUtil.isEmpty(policyDishs)) {
            return offerVaule;
        }
        // policyValue2 is held on the rule as text and parsed here, so non-numeric text throws
        // NumberFormatException. It serves as the per-item cap in filterGiftDishs and as the total
        // number of units to give.
        BigDecimal policyValue2 = new BigDecimal(ruleVo.getRule().getPolicyValue2());
        List<CSPShopcartItem> cloneShopcartItems = new ArrayList<>();
        Map<Long, BigDecimal> cloneSpecifiedGiveQty = new HashMap<>();
        // filterGiftDishs fills the two fresh collections and only reads the caller's list and
        // maps.
        filterGiftDishs(shopcartItems, specifiedRebateQtyMap, specifiedGiveQtyMap, policyDishs, cloneShopcartItems, cloneSpecifiedGiveQty, policyValue2);
        //策略商品总数 = sum(购物车商品数量)
        BigDecimal totalPolicyDishQty = BigDecimal.ZERO;
        // The total is the sum of the per-item caps, each already limited to policyValue2.
        for (Map.Entry<Long, BigDecimal> longBigDecimalEntry : cloneSpecifiedGiveQty.entrySet()) {
            totalPolicyDishQty = totalPolicyDishQty.add(longBigDecimalEntry.getValue());
        }
        // availableQty表示可赠送的商品总数
        int availableQty = policyValue2.intValue() > totalPolicyDishQty.intValue() ? totalPolicyDishQty.intValue() : policyValue2.intValue();
        // 表示已经赠送的商品总数
        int selectQty = 0;
        // The loop stops when selectQty reaches availableQty or the candidate items run out.
        for (int index = 0; index < cloneShopcartItems.size() && selectQty < availableQty; index++) {
            CSPShopcartItem shopcartItem = cloneShopcartItems.get(index);
            BigDecimal maxQtyForItem;
            // filterGiftDishs stores every entry under the brand dish id, even for type matches,
            // so this lookup normally hits. An item missing from both lookups may receive one
            // unit.
            if (cloneSpecifiedGiveQty.containsKey(shopcartItem.getDishShop().getBrandDishId())) {
                //E.g.1，单品活动。
                //当前商品数量  其它活动占用的数量
                maxQtyForItem = cloneSpecifiedGiveQty.get(shopcartItem.getDishShop().getBrandDishId());
            } else if (cloneSpecifiedGiveQty.containsKey(shopcartItem.getDishShop().getDishTypeId())) {
                //E.g.指定赠品，小类活动的情况
                maxQtyForItem = cloneSpecifiedGiveQty.get(shopcartItem.getDishShop().getDishTypeId());
            } else {
                maxQtyForItem = BigDecimal.ONE;
            }

            // Never gives more than the item's cart quantity.
            if (maxQtyForItem.compareTo(shopcartItem.getTotalQty()) > 0) {
                maxQtyForItem = shopcartItem.getTotalQty();
            }
            // Never gives more than what is left of policyValue2. For example, with policyValue2 3
            // and two items capped at 2, the first item gives 2 and the second is cut to 1.
            // selectQty then reaches 3 and the loop ends.
            if (maxQtyForItem.compareTo(policyValue2.subtract(new BigDecimal(selectQty))) > 0) {
                maxQtyForItem = policyValue2.subtract(new BigDecimal(selectQty));
            }
            // selectQty counts whole units, so a fractional maxQtyForItem such as 1.5 adds 1.
            selectQty = selectQty + maxQtyForItem.intValue();
            // 到这里  maxQtyForItem 已经是赠送的数量了
            for (CSPTradeItemPlanActivity planActivity : entity.getTradeItemPlanActivityList()) {
                // Only the first plan activity with this rule id is updated. If none matches, the
                // units still count toward selectQty but add no value.
                if (planActivity.getRuleId().equals(ruleVo.getRule().getId())) {
                    offerVaule = offerVaule.add(shopcartItem.getPrice().multiply(maxQtyForItem));
                    // 计算优惠分摊
                    if (planActivity.getSkuPrivilegeShare() == null) {
                        planActivity.setSkuPrivilegeShare(new CSPSkuPrivilegeShare());
                    }
                    // A missing map means this is the first given item, so the map is created and
                    // a gift record is added.
                    if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum == null) {
                        Map<String, Integer> tempMap = new HashMap<>();
                        tempMap.put(shopcartItem.getUuid(), maxQtyForItem.intValue());
                        planActivity.getSkuPrivilegeShare().giveItemUUidsNum = tempMap;
                        addTradeItemActivityGift(entity, ruleVo.getRule().getId(), shopcartItem, relUuid);
                    } else {
                        // An item already in the map only has its count increased. No second gift
                        // record is created for it.
                        if (planActivity.getSkuPrivilegeShare().giveItemUUidsNum.containsKey(shopcartItem.getUuid())) {
                            int number = planActivity.getSkuPrivilegeShare().giveItemUUidsNum.get(shopcartItem.getUuid());
                            number = number + maxQtyForItem.intValue();
                            planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItem.getUuid(), number);
                        } else {
                            planActivity.getSkuPrivilegeShare().giveItemUUidsNum.put(shopcartItem.getUuid(), maxQtyForItem.intValue());
                            addTradeItemActivityGift(entity, ruleVo.getRule().getId(), shopcartItem, relUuid);
                        }
                    }
                    // Stops after the matching activity so the same units are not counted twice.
                    break;
                }
            }
        }
        return offerVaule;
    }

    /**
     * 过滤掉赠品
     */
    private static void filterGiftDishs(@NonNull List<CSPShopcartItem> shopcartItems,
                                        Map<Long, BigDecimal> specifiedRebateQtyMap,
                                        Map<Long, BigDecimal> specifiedGiveQtyMap,
                                        List<CSPLoytMrulePolicyDish> policyDishs,
                                        List<CSPShopcartItem> cloneShopcartItems,
                                        Map<Long, BigDecimal> cloneSpecifiedGiveQty,
                                        BigDecimal policyValue2) {
        // Every cart item is checked against every policy dish. An item that matches several
        // dishes is added to cloneShopcartItems once per match, and each match overwrites its map
        // entry.
        for (CSPShopcartItem shopcartItem : shopcartItems) {
            for (CSPLoytMrulePolicyDish dish : policyDishs) {
                // The remaining quantity restarts from the item's total for each policy dish.
                BigDecimal dishBuyTotalQty = shopcartItem.getTotalQty();
                // Dish type 1 keys the rebate and give maps by brand dish id. Any other type keys
                // them by dish type id.
                if (dish.getDishType() == 1) {
                    // Both maps must not be null, since containsKey is called on them directly.
                    if (specifiedRebateQtyMap.containsKey(shopcartItem.getDishShop().getBrandDishId())) {
                        BigDecimal qty = specifiedRebateQtyMap.get(shopcartItem.getDishShop().getBrandDishId());
                        // A taken quantity is subtracted only if it does not exceed what remains.
                        // For example, totalQty 5 with rebate 2 and give 1 leaves 2. A rebate of 6
                        // would be skipped, leaving 5.
                        if (dishBuyTotalQty.compareTo(qty) >= 0) {
                            dishBuyTotalQty = dishBuyTotalQty.subtract(qty);
                        }
                    }
                    if (specifiedGiveQtyMap.containsKey(shopcartItem.getDishShop().getBrandDishId())) {
                        BigDecimal qty = specifiedGiveQtyMap.get(shopcartItem.getDishShop().getBrandDishId());
                        if (dishBuyTotalQty.compareTo(qty) >= 0) {
                            dishBuyTotalQty = dishBuyTotalQty.subtract(qty);
                        }
                    }
                    // The item qualifies only if units remain and its brand dish id equals the
                    // policy dish id.
                    if (dishBuyTotalQty.compareTo(BigDecimal.ZERO) > 0 && shopcartItem.getDishShop().getBrandDishId().equals(dish.getDishId())) {
                        // 过了循环过滤之后，还是当前商品。
                        cloneShopcartItems.add(shopcartItem);
                        // The recorded cap is the smaller of the remaining units and policyValue2.
                        // For example, 2 remaining with policyValue2 3 records 2.
                        if (dishBuyTotalQty.compareTo(policyValue2) >= 0) {
                            cloneSpecifiedGiveQty.put(shopcartItem.getDishShop().getBrandDishId(), policyValue2);
                        } else {
                            cloneSpecifiedGiveQty.put(shopcartItem.getDishShop().getBrandDishId(), dishBuyTotalQty);
                        }
                    }
                } else {
                    // Same subtraction as above, but the taken quantities are looked up by dish
                    // type id.
                    if (specifiedRebateQtyMap.containsKey(shopcartItem.getDishShop().getDishTypeId())) {
                        BigDecimal qty = specifiedRebateQtyMap.get(shopcartItem.getDishShop().getDishTypeId());
                        if (dishBuyTotalQty.compareTo(qty) >= 0) {
                            dishBuyTotalQty = dishBuyTotalQty.subtract(qty);
                        }
                    }
                    if (specifiedGiveQtyMap.containsKey(shopcartItem.getDishShop().getDishTypeId())) {
                        BigDecimal qty = specifiedGiveQtyMap.get(shopcartItem.getDishShop().getDishTypeId());
                        if (dishBuyTotalQty.compareTo(qty) >= 0) {
                            dishBuyTotalQty = dishBuyTotalQty.subtract(qty);
                        }
                    }
                    // Type-based dishes match on the item's dish type id against the policy dish's
                    // mid dish type id.
                    if (dishBuyTotalQty.compareTo(BigDecimal.ZERO) > 0 && shopcartItem.getDishShop().getDishTypeId().equals(dish.getMidDishTypeId())) {
                        // 过了循环过滤之后，还是当前商品。
                        cloneShopcartItems.add(shopcartItem);
                        if (dishBuyTotalQty.compareTo(policyValue2) >= 0) {
                            // The cap is stored under the brand dish id even though the match was
                            // by type, which the lookup order in the calling loop depends on.
                            cloneSpecifiedGiveQty.put(shopcartItem.getDishShop().getBrandDishId(), policyValue2);
                        } else {
                            cloneSpecifiedGiveQty.put(shopcartItem.getDishShop().getBrandDishId(), dishBuyTotalQty);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新实体计算的营销赠品，辅助
     */
    public static void addTradeItemActivityGift(@NonNull CSPTradeEntity entity, @NonNull Long ruleId, @NonNull CSPShopcartItem shopcartItem, String relUuid) {
        // A null list is replaced with a new one, which is stored on the entity in the branch
        // below because a gift is always added to an empty list.
        List<CSPTradeItemActivityGift> tradeItemGifts = entity.getTradeItemGifts();
        if (tradeItemGifts == null) {
            tradeItemGifts = new ArrayList<>();
        }
        if (tradeItemGifts.size() > 0) {
            boolean matchSame = false;
            // The duplicate check compares only the cart item uuid, not the rule id. The loop does
            // not stop on a match, so it scans the whole list.
            for (CSPTradeItemActivityGift itemGift : tradeItemGifts) {
                if (itemGift.tradeItemUuid.equals(shopcartItem.getUuid())) {
                    matchSame = true;
                }
            }
            // At most one gift record exists per cart item uuid. Later calls for the same item
            // leave the list unchanged.
            if (!matchSame) {
                tradeItemGifts.add(buildTradeItemActivityGift(entity, ruleId, shopcartItem, relUuid));
                // The list is stored back on the entity, so a list that started null becomes
                // attached.
                entity.setTradeItemGifts(tradeItemGifts);
            }
        } else {
            tradeItemGifts.add(buildTradeItemActivityGift(entity, ruleId, shopcartItem, relUuid));
            entity.setTradeItemGifts(tradeItemGifts);
        }
    }

    /**
     * Ties the gift to the relation uuid, rule, cart item uuid, dish shop id and trade uuid, with
     * statusFlag set to 1.
     */
    private static CSPTradeItemActivityGift buildTradeItemActivityGift(@NonNull CSPTradeEntity entity, @NonNull Long ruleId, @NonNull CSPShopcartItem shopcartItem, String refUuid) {
        CSPTradeItemActivityGift itemGift = new CSPTradeItemActivityGift();
        itemGift.relUuid = refUuid;
        itemGift.ruleId = ruleId;
        itemGift.tradeItemUuid = shopcartItem.getUuid();
        itemGift.tradeItemId = shopcartItem.getDishShop().getId();
        itemGift.tradeUuid = entity.getTradeUuid();
        itemGift.statusFlag = 1;
        // A random UUID with its hyphens removed, giving 32 hex characters.
        itemGift.uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return itemGift;
    }

}
