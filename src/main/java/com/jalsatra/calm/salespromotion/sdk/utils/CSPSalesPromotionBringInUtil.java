/*
 * Decides which promotion rules apply to a shopping cart and which cart items each rule takes,
 * then has each matched rule calculated and its privilege apportioned. Rules come from the shared
 * CSPSalesPromotion instance and are reordered by SalesPromotionRuleVoSort. Each rule in that
 * order tests the items still left in the cart through CSPSalesPromotionCheckConditionUtil. A rule
 * that is satisfied removes its items from the cart's item list, so an earlier rule keeps an item
 * away from every later one. Only after all rules are tested does the calculation phase run, per
 * matched rule, through CSPSalesPromotionCalculationUtil and then CSPPrivilegeApportionManager.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPDishShop;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShoppingCart;
import com.jalsatra.calm.salespromotion.sdk.enums.CSPSaleType;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;
import com.jalsatra.calm.salespromotion.sdk.managers.CSPPrivilegeApportionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销数据带入
 * <p>
 * 已购商品中所有具备营销条件的商品计入营销流程，规则进行组合；
 */

public class CSPSalesPromotionBringInUtil {


    private static final String TAG = "CSPSalesPromotionBringInUtil";
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully constructed object.
     */
    private static volatile CSPSalesPromotionBringInUtil instance;

    private CSPSalesPromotionBringInUtil() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CSPSalesPromotionBringInUtil getInstance() {
        if (instance == null) {
            synchronized (CSPSalesPromotionBringInUtil.class) {
                if (instance == null) {
                    instance = new CSPSalesPromotionBringInUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 购物车数据匹配并且带入营销
     */
    public void filterSatisfiedPromotions(@NonNull CSPShoppingCart cspShoppingCart) {

        // A null or empty item list ends the call before any rule is read, so the trade is left
        // unchanged.
        if (cspShoppingCart.getShopcartItems() == null || cspShoppingCart.getShopcartItems().size() <= 0) {
            LogUtils.e(TAG, "[filterSatisfiedPromotions] error item is empty");
            return;
        }

        // With no loaded rules there is nothing to match, and this returns without logging.
        final List<CSPSalesPromotionRuleVo> ruleVos = CSPSalesPromotion.getInstance().getRuleVos();
        if (ruleVos == null || ruleVos.isEmpty()) {
            return;
        }
        // The order of this list sets priority, because each satisfied rule removes its items from
        // the cart list before the next rule is tested.
        final List<CSPSalesPromotionRuleVo> tempCSPSalesPromotionRuleVoList = SalesPromotionRuleVoSort(ruleVos);

        final List<CSPShopcartItem> cartItemList = cspShoppingCart.getShopcartItems();
        //满足营销条件的营销及其对应的菜品
        Map<CSPSalesPromotionRuleVo, List<CSPShopcartItem>> matchCSPSalesPromotionRuleVoMap = new HashMap<>();
        //初步筛选出符合要求的营销
        for (CSPSalesPromotionRuleVo cspSalesPromotionRuleVo : tempCSPSalesPromotionRuleVoList) {
            //初步筛选匹配上的 暂存列表
            List<CSPShopcartItem> tempCartList = new ArrayList<>();
            // Only filled for the four per-dish policy detail types below; it groups candidate
            // items by brand dish id so each dish is checked on its own.
            Map<Long, List<CSPShopcartItem>> temps = new HashMap<>();
            final int policyDetailType = cspSalesPromotionRuleVo.getRule().getPolicyDetailType();
            int ruleSubjectType = cspSalesPromotionRuleVo.getRule().getRuleSubjectType();
            int policySubjectType = cspSalesPromotionRuleVo.getRule().getPolicySubjectType();

            //具备满足营销条件的菜品
            for (CSPShopcartItem cspShopcartItem : cartItemList) {
                // Items are skipped if their status flag is not 1, if they are coupon items, or if
                // they already carry a single-item privilege; none of them can join any rule.
                if (cspShopcartItem.getStatusFlag() != 1 || cspShopcartItem.isCoupon() || cspShopcartItem.isSinglePrivilege()) {
                    continue;
                }
                //优先匹配营销类型
                if (!isActivityContainDish(cspSalesPromotionRuleVo, cspShopcartItem.getDishShop(), true)) {
                    continue;
                }
                // For these four policy detail types the condition is checked per dish, so
                // matching items are bucketed by brand dish id instead of going straight into the
                // rule's list.
                if (policyDetailType == TypeCons.ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE || policyDetailType == TypeCons.ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB || policyDetailType == TypeCons.ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N || policyDetailType == TypeCons.ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N) {
                    if (temps.containsKey(cspShopcartItem.getOrderDish().getBrandDishId())) {
                        final List<CSPShopcartItem> cspShopcartItems = temps.get(cspShopcartItem.getOrderDish().getBrandDishId());
                        cspShopcartItems.add(cspShopcartItem);
                    } else {
                        List<CSPShopcartItem> temp = new ArrayList<>();
                        temp.add(cspShopcartItem);
                        temps.put(cspShopcartItem.getOrderDish().getBrandDishId(), temp);
                    }
                } else if (policyDetailType == 114 || policyDetailType == 112 ||
                        (ruleSubjectType == 12 && policySubjectType == 12) ||
                        (ruleSubjectType == 12 && policySubjectType == 17)) {
                    //需要商品全部加入营销判断
                    tempCartList.add(cspShopcartItem);
                } else {//其它情况允许单个菜品带入营销 且需要过滤掉称重菜
                    // In the remaining cases, items of sale type WEIGHING are kept out; detail
                    // types 114 and 112, and rule subject 12 with policy subject 12 or 17, take
                    // them as well.
                    if (cspShopcartItem.getDishShop().getSaleType() != CSPSaleType.WEIGHING) {
                        tempCartList.add(cspShopcartItem);
                    }
                }
            }
            // Each dish group is tested alone and only passing groups are added. Example: two
            // items of dish A and one of dish B; if only A's pair meets the condition,
            // tempCartList gets those two items and B's item stays in the cart.
            if (temps.values().size() > 0) {//按菜品分组后逐组判断
                for (List<CSPShopcartItem> cspShopcartItems : temps.values()) {
                    //满足条件的才向营销部分追加
                    boolean isSatisfiedPromotionsDefault = CSPSalesPromotionCheckConditionUtil.checkSalesPromotionCondition(cspShoppingCart.getTrade(),
                            cspSalesPromotionRuleVo, cspShopcartItems, cspShoppingCart.getCustomer());
                    if (isSatisfiedPromotionsDefault) {
                        tempCartList.addAll(cspShopcartItems);
                    }
                }
            }
            temps.clear();
            //判定营销是否需要带入
            boolean isSatisfiedPromotionsDefault = CSPSalesPromotionCheckConditionUtil.checkSalesPromotionCondition(cspShoppingCart.getTrade(), cspSalesPromotionRuleVo, tempCartList, cspShoppingCart.getCustomer());
            if (isSatisfiedPromotionsDefault) {
                matchCSPSalesPromotionRuleVoMap.put(cspSalesPromotionRuleVo, tempCartList);
                // Removing the bound items makes them invisible to every later rule in this pass.
                cartItemList.removeAll(tempCartList);
            }

            // Once every item is taken, later rules could match nothing, so the loop stops.
            if (cartItemList == null || cartItemList.isEmpty()) {
                break;
            }
        }
        // When no rule matched, neither calculation nor apportionment runs. Otherwise each rule is
        // calculated on its own item list and then apportioned, in HashMap iteration order, which
        // need not follow the sorted rule order.
        if (matchCSPSalesPromotionRuleVoMap.isEmpty()) {
            return;
        }
        //根据前期筛选后的结果,对应进行数据计算
        for (CSPSalesPromotionRuleVo xCSPSalesPromotionRuleVo : matchCSPSalesPromotionRuleVoMap.keySet()) {
            //计算类集合
            CSPSalesPromotionCalculationUtil.salesPromotionCalculationRoute(cspShoppingCart.getTrade(), matchCSPSalesPromotionRuleVoMap.get(xCSPSalesPromotionRuleVo), xCSPSalesPromotionRuleVo);
            //营销增加之后处理权益分摊
            CSPPrivilegeApportionManager.getInstance().calculatePrivilegeApportion(cspShoppingCart.getTrade(), matchCSPSalesPromotionRuleVoMap.get(xCSPSalesPromotionRuleVo));
        }
    }

    /**
     * 判断活动数据是否包含当前数据
     *
     * @param isMatchPolicySubject    是否把政策对象加入进行匹配
     */
    private boolean isActivityContainDish(CSPSalesPromotionRuleVo cspSalesPromotionRuleVo, CSPDishShop cspDishShop, boolean isMatchPolicySubject) {
        // A rule object without its rule data never contains any dish.
        CSPSalesPromotionRule cspSalesPromotionRule = cspSalesPromotionRuleVo.getRule();
        if (cspSalesPromotionRule == null) {
            return false;
        }
        // The market subject type picks how the rule's dish lists are read; any type other than
        // the three constants leaves the result false.
        int marketSubjectType = cspSalesPromotionRule.getMarketSubjectType();
        boolean isContainDish = false;
        switch (marketSubjectType) {
            // Applies to every dish, without looking at the activity or policy lists.
            case TypeCons.ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS:
                isContainDish = true;
                break;
            case TypeCons.ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH:
                //本单所选内容为活动对象时，该营销可使用;
                Map<Long, CSPLoytMruleActivityDish> activityDishes = CSPSalesPromotionCheckConditionUtil.convertCSPLoytMruleActivityDishToMap(cspSalesPromotionRuleVo.getActivityDishs());
                // A dish matches when either its brand dish id or its dish type id is a key of the
                // activity map. Example: brand dish id 5 and type id 9 against a map keyed {9}
                // gives true through the type id.
                isContainDish = activityDishes.containsKey(cspDishShop.getBrandDishId()) || activityDishes.containsKey(cspDishShop.getDishTypeId());
                //不在活动对象中时，再匹配活动政策对象
                if (isMatchPolicySubject && !isContainDish) {
                    // Fallback used only when the caller asked for it and the activity lists did
                    // not match; the same two ids are checked against the policy dish map.
                    Map<Long, CSPLoytMrulePolicyDish> policyDishes = CSPSalesPromotionCheckConditionUtil.convertCSPLoytMrulePolicyDishToMap(cspSalesPromotionRuleVo.getPolicyDishs());
                    isContainDish = policyDishes.containsKey(cspDishShop.getBrandDishId()) || policyDishes.containsKey(cspDishShop.getDishTypeId());
                }
                break;
            case TypeCons.ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY:
                //本单所选内容为非活动对象时，该营销可使用
                Map<Long, CSPLoytMruleActivityDish> unactivityDishes = CSPSalesPromotionCheckConditionUtil.convertCSPLoytMruleActivityDishToMap(cspSalesPromotionRuleVo.getActivityDishs());
                // The activity list acts as an exclusion list here: the dish qualifies only when
                // neither its brand dish id nor its dish type id appears in it.
                isContainDish = !unactivityDishes.containsKey(cspDishShop.getBrandDishId()) && !unactivityDishes.containsKey(cspDishShop.getDishTypeId());
                break;
            default:
                break;
        }
        return isContainDish;
    }

    /**
     * 营销排序
     *
     * @param cspSalesPromotionRuleVoAllList 营销原始数据列表
     */
    public List<CSPSalesPromotionRuleVo> SalesPromotionRuleVoSort(List<CSPSalesPromotionRuleVo> cspSalesPromotionRuleVoAllList) {
        // Receives every rule after grouping, then is reordered as a whole before it is returned.
        List<CSPSalesPromotionRuleVo> customerCombinationRules = new ArrayList<>();
        Map<Long, List<CSPSalesPromotionRuleVo>> rule = new HashMap<>();
        //按planId分组，套餐营销在组内按logicValue倒序排序
        for (CSPSalesPromotionRuleVo vo : cspSalesPromotionRuleVoAllList) {
            // Rules are grouped by plan id; the first rule seen for a plan opens a new list.
            if (rule.containsKey(vo.getRule().getPlanId())) {
                List<CSPSalesPromotionRuleVo> ruleVoList = rule.get(vo.getRule().getPlanId());
                ruleVoList.add(vo);

                // When a rule with rule subject type 13 joins an existing group, the group is
                // re-sorted by logicValue from largest to smallest. A type-13 rule that opens a
                // group triggers no sort until a second rule arrives.
                if (vo.getRule().getRuleSubjectType() == 13) {
                    Collections.sort(ruleVoList, new Comparator<CSPSalesPromotionRuleVo>() {
                        @Override
                        public int compare(CSPSalesPromotionRuleVo lhs, CSPSalesPromotionRuleVo rhs) {
                            return rhs.getRule().getLogicValue().compareTo(lhs.getRule().getLogicValue());
                        }
                    });
                }
                rule.put(vo.getRule().getPlanId(), ruleVoList);
            } else {
                List<CSPSalesPromotionRuleVo> ruleList = new ArrayList<>();
                ruleList.add(vo);
                rule.put(vo.getRule().getPlanId(), ruleList);
            }
        }
        // Groups are flattened in HashMap order, so the order between plans depends only on the
        // sort that follows.
        for (Map.Entry<Long, List<CSPSalesPromotionRuleVo>> entry : rule.entrySet()) {
            customerCombinationRules.addAll(entry.getValue());
        }
        // Sorts by server create time, newest first. Collections.sort is stable, so rules with
        // equal create times keep the order they had inside their plan group.
        Collections.sort(customerCombinationRules, new Comparator<CSPSalesPromotionRuleVo>() {
            @Override
            public int compare(CSPSalesPromotionRuleVo lhs, CSPSalesPromotionRuleVo rhs) {
                return rhs.getRule().getServerCreateTime().compareTo(lhs.getRule().getServerCreateTime());
            }
        });

        return customerCombinationRules;
    }
}
