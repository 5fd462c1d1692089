/*
 * Computes how much a bundle promotion made of fixed and optional dishes takes off a shopping
 * cart, and writes the result onto the trade's plan activity. The public entry point walks the
 * cart. Each item is matched first against the rule's fixed-dish map, and any quantity left over
 * is tried against the optional-dish map. mathBundlePromotionShopItemAmount records the counted
 * quantity per dish or category key and adds price times counted quantity to a running sum. That
 * sum minus the rule's policyValue1, plus an optional gift value, becomes the negated offer value,
 * and the same difference is copied into each matching item's privilege share.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSPSalesPromotionMatchBundleCalculationUtil {
    /**
     * Log tag, used when an item's quantity is too small to enter the bundle.
     */
    private static final String TAG = CSPSalesPromotionMatchBundleCalculationUtil.class.getSimpleName();

    /**
     * 计算搭配促销的优惠金额
     *
     * @param tradeEntity 交易中间实体
     * @param rule        搭配促销规则
     * @param shopCartsOperation 购物车
     */
    public static void calculationBundleSalesPromotion(CSPTradeEntity tradeEntity, CSPSalesPromotionRuleVo rule, List<CSPShopcartItem> shopCartsOperation) {
        // The plan activity fetched here is passed to every item calculation and receives the
        // final offer value; nothing is written when it is null or the cart is empty.
        CSPTradePlanActivity tradePlanActivity = CSPBuildPlanActivityUtil.getTradePlanActivity(tradeEntity, rule.getRule());
        if (tradePlanActivity == null) {
            return;
        }
        if (CSPCommonUtil.isEmpty(shopCartsOperation)) {
            return;
        }
        // The bundle is applied once per trade here; the rule's logicValue, not this count, scales
        // the required quantities.
        tradePlanActivity.setPlanUsageCount(BigDecimal.ONE.intValue());
        // Keys are brand dish ids or category ids depending on each activity dish's type, so a
        // cart item is tested under both its brandDishId and its dishTypeId.
        Map<Long, CSPLoytMruleActivityDish> fixedDishMap = convertSalesPromotionDishToMap(rule, 1);
        Map<Long, CSPLoytMruleActivityDish> optionalDishMap = convertSalesPromotionDishToMap(rule, 0);
        // Quantities already counted into the bundle, per key; fixed and optional counts are kept
        // apart, and both are handed on to the gift calculation.
        Map<Long, BigDecimal> selectedDishQty = new HashMap<>();
        Map<Long, BigDecimal> optionalSelectedDishQty = new HashMap<>();

        BigDecimal discount = BigDecimal.ZERO;
        for (int i = 0; i < shopCartsOperation.size(); i++) {
            CSPShopcartItem shopCartItem = shopCartsOperation.get(i);
            BigDecimal goodNum = shopCartItem.getTotalQty();
            if (fixedDishMap.containsKey(shopCartItem.getDishShop().getBrandDishId()) || fixedDishMap.containsKey(shopCartItem.getDishShop().getDishTypeId())) {  //必选商品
                // These counts are read before the call so that the increase this item causes can
                // be measured afterwards.
                BigDecimal countedByDish = selectedDishQty.get(shopCartItem.getDishShop().getBrandDishId());
                BigDecimal countedByType = selectedDishQty.get(shopCartItem.getDishShop().getDishTypeId());
                discount = mathBundlePromotionShopItemAmount(tradeEntity, shopCartItem, fixedDishMap, rule, selectedDishQty,
                        tradePlanActivity, discount, goodNum, true);
                // Removes from goodNum only what this item just added to the counted total.
                // Example: settingNum 2, logicValue 1, item quantity 3, nothing counted before:
                // the call records 2, so goodNum becomes 3 - (2 - 0) = 1, which is then tried as
                // an optional item.
                if (selectedDishQty.containsKey(shopCartItem.getDishShop().getBrandDishId())) {
                    goodNum = goodNum.subtract(selectedDishQty.get(shopCartItem.getDishShop().getBrandDishId())
                            .subtract(countedByDish != null ? countedByDish : BigDecimal.ZERO));
                } else if (selectedDishQty.containsKey(shopCartItem.getDishShop().getDishTypeId())) {
                    goodNum = goodNum.subtract(selectedDishQty.get(shopCartItem.getDishShop().getDishTypeId())
                            .subtract(countedByType != null ? countedByType : BigDecimal.ZERO));
                }
                if (goodNum.compareTo(BigDecimal.ZERO) > 0) {
                    //必选数量之外的剩余份数按可选商品计算
                    discount = mathBundlePromotionShopItemAmount(tradeEntity, shopCartItem, optionalDishMap, rule, optionalSelectedDishQty,
                            tradePlanActivity, discount, goodNum, false);
                }
            } else {
                //特殊处理  可选的  多出来的 不计算活动
                discount = mathBundlePromotionShopItemAmount(tradeEntity, shopCartItem, optionalDishMap, rule, optionalSelectedDishQty,
                        tradePlanActivity, discount, goodNum, false);
            }
        }

        // discount holds the summed prices of the counted items, so offerValue is how far that sum
        // exceeds policyValue1. Example: a fixed item at 30 and an optional item at 20 with
        // policyValue1 of 40 give 50 - 40 = 10.
        BigDecimal offerValue = discount.subtract(rule.getRule().getPolicyValue1());
        BigDecimal totalOfferValue = offerValue;
        // A non-empty policyValue2 adds the value of gifted goods, computed from the same counted
        // quantities and this plan activity's uuid.
        if (!TextUtils.isEmpty(rule.getRule().getPolicyValue2())) {
            BigDecimal appendPromotionMoney = CSPSalesPromotionTradeItemActivityGiftUtil.mathSpecifiedGoodsGiveOfferValue(tradeEntity,
                    rule, shopCartsOperation, selectedDishQty, optionalSelectedDishQty, tradePlanActivity.getUuid());
            totalOfferValue = offerValue.add(appendPromotionMoney);
        }
        // The total is stored rounded to two decimals and negated, so the example above is saved
        // as -10.00.
        tradePlanActivity.setOfferValue((totalOfferValue != null ? CSPMathDecimal.round(totalOfferValue, 2) : BigDecimal.ZERO).negate());

        // Every item activity created for this rule gets the bundle share type and the difference
        // without the gift part, unrounded and not negated.
        for (CSPTradeItemPlanActivity tradeItemPlanActivity : tradeEntity.getTradeItemPlanActivityList()) {
            if (tradeItemPlanActivity.getRuleId().equals(rule.getRule().getId())) {
                CSPSkuPrivilegeShare skuPrivilegeShare = tradeItemPlanActivity.getSkuPrivilegeShare();
                if (skuPrivilegeShare != null) {
                    skuPrivilegeShare.shareType = CSPSkuPrivilegeShare.SharePrivilegeType.BUNDLE_GIVE;
                    skuPrivilegeShare.itemTotalPrivilege = offerValue;
                }
            }
        }
    }

    /**
     * 将套餐式促销中的商品转换成Map
     *
     * @param activityInfoVO 套餐式促销RulePo对象
     * @param fixedFlag 固定标志（1表示固定商品，0表示可选商品）
     * @return Map<Long, CSPLoytMruleActivityDish> [ dish_id / mid_dish_type_id / CspLoytMruleActivityDish对象 ]
     */
    private static Map<Long, CSPLoytMruleActivityDish> convertSalesPromotionDishToMap(CSPSalesPromotionRuleVo activityInfoVO, int fixedFlag) {
        // Null is returned when the rule has no activity dishes; otherwise the result is a map,
        // possibly empty.
        Map<Long, CSPLoytMruleActivityDish> fixedDishMap = null;
        List<CSPLoytMruleActivityDish> activityDishs = activityInfoVO.getActivityDishs();
        if (CSPCommonUtil.isEmpty(activityDishs)) {
            return fixedDishMap;
        }
        fixedDishMap = new HashMap<>();
        if (CSPCommonUtil.isNotEmpty(activityDishs)) {
            //依据是否固定设置商品  初始化商品
            for (CSPLoytMruleActivityDish activityDish : activityDishs) {
                // With fixedFlag 1, only dishes whose flag is exactly 1 are kept.
                if (fixedFlag == 1) {    //如果是固定商品
                    if (activityDish.getFixedDishFlag() != null && 1 == activityDish.getFixedDishFlag()) {
                        // Type 1 entries are keyed by dish id and all others by the mid category
                        // id; a later entry with the same key replaces an earlier one.
                        if (activityDish.getDishType() == 1) {
                            fixedDishMap.put(activityDish.getDishId(), activityDish);
                        } else {
                            fixedDishMap.put(activityDish.getMidDishTypeId(), activityDish);
                        }
                    }
                } else {
                    // For any other fixedFlag, dishes whose flag equals it are kept, and dishes
                    // with no flag at all are treated as matching too.
                    if (activityDish.getFixedDishFlag() != null) {
                        if (activityDish.getFixedDishFlag() != null && fixedFlag == activityDish.getFixedDishFlag()) {
                            if (activityDish.getDishType() == 1) {
                                fixedDishMap.put(activityDish.getDishId(), activityDish);
                            } else {
                                fixedDishMap.put(activityDish.getMidDishTypeId(), activityDish);
                            }
                        }
                    } else {
                        if (activityDish.getDishType() == 1) {
                            fixedDishMap.put(activityDish.getDishId(), activityDish);
                        } else {
                            fixedDishMap.put(activityDish.getMidDishTypeId(), activityDish);
                        }
                    }
                }
            }
        }
        return fixedDishMap;
    }

    /**
     * 计算商品的活动金额
     * @param curShopCartItem 当前购物车菜品实体对象
     * @param fixedDishMap    活动商品Map
     * @param activityInfoVO  活动详情对象
     * @param activityInfoVoDishNum  已计入活动的商品数量的map集合
     * @param tradePlanActivity 活动的交易模型对象
     * @param discount       累计金额
     * @param goodNum  当前商品份数
     * @param isFixed  是否是 必选设置
     * @return 累加当前商品后的金额
     */
    private static BigDecimal mathBundlePromotionShopItemAmount(@NonNull CSPTradeEntity tradeEntity,
                                                                CSPShopcartItem curShopCartItem,
                                                                Map<Long, CSPLoytMruleActivityDish> fixedDishMap,
                                                                @NonNull CSPSalesPromotionRuleVo activityInfoVO,
                                                                Map<Long, BigDecimal> activityInfoVoDishNum,
                                                                CSPTradePlanActivity tradePlanActivity,
                                                                BigDecimal discount,
                                                                BigDecimal goodNum, boolean isFixed) {
        // Items matching neither their brand dish id nor their category id leave discount
        // unchanged.
        if (fixedDishMap.containsKey(curShopCartItem.getDishShop().getBrandDishId()) || fixedDishMap.containsKey(curShopCartItem.getDishShop().getDishTypeId())) {  //购物车商品在活动商品中
            // In the optional pass, the method stops once any key has been counted, so only one
            // optional dish or category enters the bundle.
            if (!isFixed) { //可选
                if (activityInfoVoDishNum.size() > 0) {
                    return discount;
                }
            }
            BigDecimal optionalDishQty = BigDecimal.ZERO;
            //先按商品匹配，匹配不到再按分类匹配
            long dishKey = curShopCartItem.getDishShop().getBrandDishId();
            CSPLoytMruleActivityDish curDish = null;
            if (fixedDishMap.containsKey(dishKey)) {
                curDish = fixedDishMap.get(dishKey);
            }
            if (curDish == null) {
                dishKey = curShopCartItem.getDishShop().getDishTypeId();
                if (fixedDishMap.containsKey(dishKey)) {
                    curDish = fixedDishMap.get(dishKey);
                }
            }
            if (curDish != null) {
                Integer settingNum = curDish.getSettingNum();   //设置数量
                if (settingNum == null) {
                    settingNum = 1;
                }
                // Required quantity for this entry is settingNum (default 1) times the rule's
                // logicValue, e.g. 2 × 1 = 2.
                BigDecimal editSettingNum = new BigDecimal(settingNum).multiply(activityInfoVO.getRule().getLogicValue()); //设置数量乘以规则倍数
                // Only entries still below their required quantity are processed; an absent key
                // counts as zero.
                if (editSettingNum.compareTo(activityInfoVoDishNum.containsKey(dishKey) ? activityInfoVoDishNum.get(dishKey) : optionalDishQty) > 0) {
                    if (activityInfoVoDishNum.containsKey(dishKey)) {
                        // Adds the current quantity to what is already counted and caps the count
                        // at the required quantity.
                        BigDecimal newQty = activityInfoVoDishNum.get(dishKey).add(goodNum);  //已经选的份数 加上当前的份数
                        if (newQty.compareTo(editSettingNum) > 0) {
                            activityInfoVoDishNum.put(dishKey, editSettingNum);
                        } else {
                            activityInfoVoDishNum.put(dishKey, newQty);
                        }
                    } else if (goodNum.compareTo(editSettingNum) >= 0) {    //未选过的商品，份数足够时按设置数量计入
                        activityInfoVoDishNum.put(dishKey, editSettingNum);
                    } else {
                        LogUtils.d(TAG, "商品的数量不满足。。");
                    }
                    // A key is first recorded at its full requirement, so each key adds to
                    // discount once; later items with the same key fail the check above.
                    if (activityInfoVoDishNum.containsKey(dishKey)) {
                        if (activityInfoVoDishNum.get(dishKey).compareTo(editSettingNum) >= 0) {
                            // Creates or links the trade item activity for this cart item before
                            // its price is counted.
                            CSPBuildPlanActivityUtil.getTradeItemPlanActivity(curShopCartItem, tradeEntity, activityInfoVO.getRule(), tradePlanActivity);

                            BigDecimal skuPrice = curShopCartItem.getPrice();

                            // Adds price times counted quantity; e.g. a price of 10 with 2 counted
                            // adds 20.
                            discount = discount.add(skuPrice.multiply(activityInfoVoDishNum.get(dishKey))); //单价乘以已计入的数量
                        }
                    }
                }
            }
        }
        return discount;
    }

}
