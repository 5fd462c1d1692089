/*
 * Turns the stored promotion tables (plans, activity dishes, policy dishes and market rules) into
 * the rule objects the matching code uses. Plans and dish lists are first indexed by plan id. Each
 * market rule is then joined to its plan and dropped if the plan is missing or today is outside
 * the plan's date range. The rest are copied into CSPSalesPromotionRule objects with their plan's
 * dish lists attached, then reordered so rules come newest first, with bundle rules of one plan
 * ordered by policyValue2. Weekday flags are built from a seven-character string, with names read
 * from the application's string resources.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalsatra.calm.salepromotion.sdk.R;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleLimitPeriod;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionValidityPeriod;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionWeekday;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转换函数类
 */

public class CSPSalesPromotionDataUtil {

    private static final String TAG = "CSPSalesPromotionDataUtil";

    /**
     * 转换成bean类集合
     *
     * @param cspLoytMrulePlanAllList         营销表
     * @param cspLoytMruleActivityDishAllList 营销对象
     * @param cspLoytMrulePolicyDishAllList   营销政策对象
     * @param cspLoytMruleMarketRuleAllList   营销规则
     * @return List<CSPSalesPromotionRuleVo>
     */
    public static List<CSPSalesPromotionRuleVo> convertToSalesPromotionRuleVo(@NonNull List<CSPLoytMrulePlan> cspLoytMrulePlanAllList,
                                                                              @NonNull List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishAllList,
                                                                              @NonNull List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishAllList,
                                                                              @NonNull List<CSPLoytMruleMarketRule> cspLoytMruleMarketRuleAllList) {
        // Always returns a list, never null; it is empty when there are no plans or no rule passes
        // the filters.
        List<CSPSalesPromotionRuleVo> cspSalesPromotionRuleVoList = new ArrayList<>();
        //营销不为空
        if (cspLoytMrulePlanAllList.size() > 0) {
            //营销部分
            Map<Long, CSPLoytMrulePlan> cspLoytMrulePlanMap = convertLoyaltyPlanToMap(cspLoytMrulePlanAllList);
            //营销对象部分
            Map<Long, List<CSPLoytMruleActivityDish>> cspLoytMruleActivityDishMap =
                    convertLoyaltyActivityDishToMap(cspLoytMrulePlanAllList.size(), cspLoytMruleActivityDishAllList);
            //营销政策对象部分
            Map<Long, List<CSPLoytMrulePolicyDish>> cspLoytMrulePolicyDishMap =
                    convertLoyaltyPolicyDishToMap(cspLoytMrulePlanAllList.size(), cspLoytMrulePolicyDishAllList);
            //营销规则部分
            for (CSPLoytMruleMarketRule xCspLoytMruleMarketRule : cspLoytMruleMarketRuleAllList) {
                //获取planId
                Long planId = xCspLoytMruleMarketRule.getPlanId();
                // A rule whose plan id is absent from the plan list cannot be joined and is
                // skipped in the next step.
                CSPLoytMrulePlan xCspLoytMrulePlan = cspLoytMrulePlanMap.get(planId);
                //过滤掉找不到营销计划以及不在活动时间内的规则
                if (xCspLoytMrulePlan == null || !inCurrentDate(xCspLoytMrulePlan.getStartTime(), xCspLoytMrulePlan.getEndTime())) {
                    continue;
                }
                //转换成vo类
                CSPSalesPromotionRule cspSalesPromotionRule = convertLoytMruleMarketRuleToSalesPromotionRule(xCspLoytMruleMarketRule, xCspLoytMrulePlan);
                // One value object is built per surviving market rule, so several rules of one
                // plan share the same plan-level dish lists.
                CSPSalesPromotionRuleVo tempCspSalesPromotionRuleVo = new CSPSalesPromotionRuleVo();
                tempCspSalesPromotionRuleVo.setRule(cspSalesPromotionRule);
                // map.get returns null when the plan has no activity dishes, so the value object
                // can carry null lists for both activity and policy dishes.
                tempCspSalesPromotionRuleVo.setActivityDishs(cspLoytMruleActivityDishMap.get(xCspLoytMruleMarketRule.getPlanId()));
                tempCspSalesPromotionRuleVo.setPolicyDishs(cspLoytMrulePolicyDishMap.get(xCspLoytMruleMarketRule.getPlanId()));

                cspSalesPromotionRuleVoList.add(tempCspSalesPromotionRuleVo);
            }
            //重新排序
            reSortRuleVoList(cspSalesPromotionRuleVoList);
        } else {
            // With no plans nothing can be joined, so the market rules are ignored and an empty
            // list is returned.
            LogUtils.e(TAG, "[convertToSalesPromotionRuleVo] error loytMrulePlans.size() == 0");
        }
        return cspSalesPromotionRuleVoList;
    }


    /**
     * 营销排序 先按照ServerCreateTime倒序排列，之后对套餐营销按照policyValue2从小到大进行二次排序
     *
     * @param cspSalesPromotionRuleVoList 营销原始数据列表
     */
    private static void reSortRuleVoList(@NonNull List<CSPSalesPromotionRuleVo> cspSalesPromotionRuleVoList) {

        //默认按照创建时间倒序排序
        Collections.sort(cspSalesPromotionRuleVoList, new Comparator<CSPSalesPromotionRuleVo>() {
            @Override
            public int compare(CSPSalesPromotionRuleVo lhs, CSPSalesPromotionRuleVo rhs) {
                // Newest server create time first; this pass runs before the bundle regrouping,
                // which relies on rules of one plan ending up next to each other.
                return rhs.getRule().getServerCreateTime().compareTo(lhs.getRule().getServerCreateTime());
            }
        });

        // Reused buffer that holds the current run of same-plan rules; cleared at the start of
        // each outer step.
        List<CSPSalesPromotionRuleVo> temps = new ArrayList<>();
        for (int i = 0; i < cspSalesPromotionRuleVoList.size(); i++) {
            temps.clear();
            // Only rule subject type 13 (bundle) starts a regroup; other rules keep their place
            // from the time sort.
            int ruleSubjectType = cspSalesPromotionRuleVoList.get(i).getRule().getRuleSubjectType();
            Long planId = cspSalesPromotionRuleVoList.get(i).getRule().getPlanId();
            //只关心套餐营销
            if (ruleSubjectType == 13) {
                //先去临时temps取组合营销集合再按照 policyValue2来 从小到大排序
                for (int j = i; j < cspSalesPromotionRuleVoList.size(); j++) {
                    //planId与当前营销相同时加入，否则跳出
                    if (cspSalesPromotionRuleVoList.get(j).getRule().getPlanId() == planId) {
                        // Collects the contiguous run starting at i whose plan id matches rule i,
                        // and stops at the first rule of another plan.
                        temps.add(cspSalesPromotionRuleVoList.get(j));
                    } else {
                        break;
                    }
                }
                //二次排序
                if (temps.size() >= 2) {
                    // Runs of one rule are left as they are; longer runs are sorted by
                    // policyValue2 from smallest to largest.
                    Collections.sort(temps, new Comparator<CSPSalesPromotionRuleVo>() {
                        @Override
                        public int compare(CSPSalesPromotionRuleVo lhs, CSPSalesPromotionRuleVo rhs) {

                            // A rule without policyValue2 (no gift) sorts as 0.
                            String lhsValue = TextUtils.isEmpty(lhs.getRule().getPolicyValue2()) ? "0" : lhs.getRule().getPolicyValue2();
                            // Both values go through Integer.valueOf, so a non-numeric
                            // policyValue2 throws NumberFormatException out of the sort.
                            String rhsValue = TextUtils.isEmpty(rhs.getRule().getPolicyValue2()) ? "0" : rhs.getRule().getPolicyValue2();
                            return Integer.valueOf(lhsValue) - Integer.valueOf(rhsValue);
                        }
                    });
                    for (int y = 0; y < temps.size(); y++) {
                        // Writes the sorted run back over positions i to i plus size minus one.
                        // Example: values "3", "", "1" at i are written back as "", "1", "3", with
                        // the empty one treated as 0.
                        cspSalesPromotionRuleVoList.set(i + y, temps.get(y));
                    }
                    // Skips over the rest of the run, so its later members are not treated as the
                    // start of a new run.
                    i += temps.size() - 1;
                }
            }
        }
    }

    /**
     * 判断当前时间段 是否在有效期内
     */
    private static boolean inCurrentDate(String validityStartDate, String validityEndDate) {
        try {
            // Widens the plan's date-only bounds so the whole start day and the whole end day are
            // both inside the period.
            String startTemp = validityStartDate + " 00:00:00";
            String endTemp = validityEndDate + " 23:59:59";
            // A new formatter is made on each call, so nothing is shared between calls.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date start = simpleDateFormat.parse(startTemp);
            Date end = simpleDateFormat.parse(endTemp);
            long nowTimeStamp = System.currentTimeMillis();
            // Both bounds are inclusive; the current time is compared in epoch milliseconds.
            if (start.getTime() <= nowTimeStamp && nowTimeStamp <= end.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "[inCurrentDate] error " + e.getMessage());
            // A date that cannot be parsed counts as out of range, so the caller drops the rule
            // instead of failing.
            return false;
        }
    }

    /**
     * CSPLoytMruleMarketRule 转换为 CSPSalesPromotionRule
     */
    private static CSPSalesPromotionRule convertLoytMruleMarketRuleToSalesPromotionRule(CSPLoytMruleMarketRule cspLoytMruleMarketRule, CSPLoytMrulePlan cspLoytMrulePlan) {

        // For a null market rule it returns null without reading the plan; otherwise it copies
        // plan-level and rule-level fields into one new rule object.
        if (cspLoytMruleMarketRule != null) {
            CSPSalesPromotionRule cspSalesPromotionRule = new CSPSalesPromotionRule();
            cspSalesPromotionRule.setId(cspLoytMruleMarketRule.getId());
            //限时营销
            if (1 == cspLoytMrulePlan.getLimitPeriod()) {
                // A time-of-day window is attached only when the plan's limitPeriod equals 1;
                // otherwise the rule has no limit period set.
                CSPSalesPromotionRuleLimitPeriod temp = new CSPSalesPromotionRuleLimitPeriod();
                temp.setStartPeriod(cspLoytMrulePlan.getStartPeriod());
                temp.setEndPeriod(cspLoytMrulePlan.getEndPeriod());
                cspSalesPromotionRule.setLimitPeriod(temp);
            }
            //限定在哪些天执行营销
            cspSalesPromotionRule.setWeekDay(createSalesPromotionWeekdaySparseArray(cspLoytMrulePlan.getWeekDay()));
            //营销计划是否可叠加使用
            cspSalesPromotionRule.setStackRule(1 == cspLoytMrulePlan.getStackRule());
            //应用人群
            cspSalesPromotionRule.setApplyCrowd(cspLoytMrulePlan.getApplyCrowd());
            //营销对象大类(101,102,103)
            cspSalesPromotionRule.setMarketSubjectType(cspLoytMruleMarketRule.getMarketSubjectId());
            //规则条件 大类(11,12,13)
            cspSalesPromotionRule.setRuleSubjectType(cspLoytMruleMarketRule.getRuleSubjectId());
            //规则条件 详细
            cspSalesPromotionRule.setRuleLogic(cspLoytMruleMarketRule.getRuleLogic());

            //逻辑值
            cspSalesPromotionRule.setLogicValue(cspLoytMruleMarketRule.getLogicValue());
            //营销政策大类
            cspSalesPromotionRule.setPolicySubjectType(cspLoytMruleMarketRule.getPolicySubjectId());
            //营销政策详细
            cspSalesPromotionRule.setPolicyDetailType(cspLoytMruleMarketRule.getPolicyDetailId());
            //营销政策可能是金额，倍数数量 需要过滤
            if (!TextUtils.isEmpty(cspLoytMruleMarketRule.getPolicyValue1())) {
                // Parsed only when non-empty, so an empty value leaves policyValue1 unset; a
                // non-numeric value makes the BigDecimal constructor throw NumberFormatException.
                cspSalesPromotionRule.setPolicyValue1(new BigDecimal(cspLoytMruleMarketRule.getPolicyValue1()));
            }
            //营销政策值2
            cspSalesPromotionRule.setPolicyValue2(cspLoytMruleMarketRule.getPolicyValue2());
            //营销创建时间
            cspSalesPromotionRule.setServerCreateTime(cspLoytMruleMarketRule.getServerCreateTime());
            //营销最后一次更新时间
            cspSalesPromotionRule.setServerUpdateTime(cspLoytMruleMarketRule.getServerUpdateTime());
            //存储营销名称
            cspSalesPromotionRule.setPlanName(cspLoytMrulePlan.getName());
            //存储营销id
            cspSalesPromotionRule.setPlanId(cspLoytMrulePlan.getId());
            //优惠券是否共享(1表示参与优惠券使用)
            cspSalesPromotionRule.setCouponShare(1 == cspLoytMrulePlan.getCouponShared());

            //存入有效期时间段
            CSPSalesPromotionValidityPeriod validityPeriod = new CSPSalesPromotionValidityPeriod();
            // Keeps the raw plan date strings, the same ones inCurrentDate has already checked.
            validityPeriod.setStartDate(cspLoytMrulePlan.getStartTime());
            validityPeriod.setEndDate(cspLoytMrulePlan.getEndTime());
            cspSalesPromotionRule.setValidityPeriod(validityPeriod);

            return cspSalesPromotionRule;
        }
        return null;
    }


    /**
     * 从WeekDay字符串创建生成SparseArray<CSPSalesPromotionWeekday>返回
     */
    private static SparseArray<CSPSalesPromotionWeekday> createSalesPromotionWeekdaySparseArray(String weekDay) {
        // Starts with all seven days enabled; the string can only switch days off.
        SparseArray<CSPSalesPromotionWeekday> cspSalesPromotionWeekdaySparseArray = createDefaultSalesPromotionWeekdaySparseArray();
        // Only a non-empty string of exactly seven characters is applied; any other value leaves
        // every day enabled.
        if (cspSalesPromotionWeekdaySparseArray != null && !TextUtils.isEmpty(weekDay) && weekDay.length() == 7) {
            for (int i = 0; i < 7; i++) {
                CSPSalesPromotionWeekday cspSalesPromotionWeekday = cspSalesPromotionWeekdaySparseArray.get(i + 1);
                if (cspSalesPromotionWeekday != null) {
                    // Character i sets day i plus 1, and only the digit '1' enables it. Example:
                    // "1000001" keeps day 1 (Sunday) and day 7 (Saturday) enabled and turns off
                    // the other five.
                    cspSalesPromotionWeekday.setEnable((weekDay.charAt(i) - '0') == 1);
                }
            }
            return cspSalesPromotionWeekdaySparseArray;
        } else {
            return cspSalesPromotionWeekdaySparseArray;
        }
    }

    /**
     * 创建一周的营销信息集合
     */
    private static SparseArray<CSPSalesPromotionWeekday> createDefaultSalesPromotionWeekdaySparseArray() {
        // Keys run from 1 to 7, matching getWeekDayName, where 1 is Sunday.
        SparseArray<CSPSalesPromotionWeekday> cspSalesPromotionWeekdaySparseArray = new SparseArray<>();
        cspSalesPromotionWeekdaySparseArray.put(1, createSalesPromotionWeekday(1, true));
        cspSalesPromotionWeekdaySparseArray.put(2, createSalesPromotionWeekday(2, true));
        cspSalesPromotionWeekdaySparseArray.put(3, createSalesPromotionWeekday(3, true));
        cspSalesPromotionWeekdaySparseArray.put(4, createSalesPromotionWeekday(4, true));
        cspSalesPromotionWeekdaySparseArray.put(5, createSalesPromotionWeekday(5, true));
        cspSalesPromotionWeekdaySparseArray.put(6, createSalesPromotionWeekday(6, true));
        cspSalesPromotionWeekdaySparseArray.put(7, createSalesPromotionWeekday(7, true));
        return cspSalesPromotionWeekdaySparseArray;
    }

    /**
     * 根据日期编号、状态创建星期模型
     */
    private static CSPSalesPromotionWeekday createSalesPromotionWeekday(int number, boolean enable) {
        CSPSalesPromotionWeekday salesPromotionWeekday = new CSPSalesPromotionWeekday();
        salesPromotionWeekday.setNumber(number);
        salesPromotionWeekday.setName(getWeekDayName(number));
        salesPromotionWeekday.setEnable(enable);
        return salesPromotionWeekday;
    }

    /**
     * 根据日期编号获取星期名称
     *
     * @param number 日期编号 1 ~ 7（1为周日）
     */
    private static String getWeekDayName(int number) {
        // Names come from the application held by CSPSalesPromotion, so that instance must have
        // its application set before any rule is converted.
        CSPSalesPromotion salesPromotion = CSPSalesPromotion.getInstance();
        switch (number) {
            case 1:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_sunday);
            case 2:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_monday);
            case 3:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_tuesday);
            case 4:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_wednesday);
            case 5:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_thursday);
            case 6:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_friday);
            case 7:
                return salesPromotion.getApplication().getString(R.string.csp_week_day_saturday);
            default:
                // A number outside 1 to 7 gets an empty name.
                return "";
        }
    }


    /**************************************** Map转换区域 start ********************************/
    /**
     * 将营销表集合转成以planId为键的map
     */
    private static Map<Long, CSPLoytMrulePlan> convertLoyaltyPlanToMap(@NonNull List<CSPLoytMrulePlan> cspLoytMrulePlanList) {
        // Keyed by plan id; if two plans share an id, the later one replaces the earlier.
        Map<Long, CSPLoytMrulePlan> cspLoytMrulePlanMap = new HashMap<>(cspLoytMrulePlanList.size());
        for (CSPLoytMrulePlan xCspLoytMrulePlan : cspLoytMrulePlanList) {
            cspLoytMrulePlanMap.put(xCspLoytMrulePlan.getId(), xCspLoytMrulePlan);
        }
        return cspLoytMrulePlanMap;
    }

    /**
     * 将活动对象集合转成以planId为键的map
     */
    private static Map<Long, List<CSPLoytMruleActivityDish>> convertLoyaltyActivityDishToMap(int planSize, @NonNull List<CSPLoytMruleActivityDish> loytMruleActivityDishes) {

        // planSize only sets the initial capacity; the map holds one list per plan id found among
        // the dishes.
        Map<Long, List<CSPLoytMruleActivityDish>> loytMruleActivityDishMap = new HashMap<>(planSize);
        for (CSPLoytMruleActivityDish xCspLoytMruleActivityDish : loytMruleActivityDishes) {
            Long planId = xCspLoytMruleActivityDish.getPlanId();
            // The first dish of a plan creates its list; later dishes of that plan are appended in
            // input order.
            List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes = loytMruleActivityDishMap.get(planId);
            if (cspLoytMruleActivityDishes == null) {
                cspLoytMruleActivityDishes = new ArrayList<>();
                cspLoytMruleActivityDishes.add(xCspLoytMruleActivityDish);
                loytMruleActivityDishMap.put(planId, cspLoytMruleActivityDishes);
            } else {
                cspLoytMruleActivityDishes.add(xCspLoytMruleActivityDish);
            }
        }
        return loytMruleActivityDishMap;
    }


    /**
     * 将活动政策对象集合转成以planId为键的map
     */
    private static Map<Long, List<CSPLoytMrulePolicyDish>> convertLoyaltyPolicyDishToMap(int planSize, List<CSPLoytMrulePolicyDish> loytMrulePolicyDishes) {

        // Same grouping as for activity dishes, keyed by plan id, with the plan count used only as
        // the initial capacity.
        Map<Long, List<CSPLoytMrulePolicyDish>> policyDishMap = new HashMap<>(planSize);
        for (CSPLoytMrulePolicyDish xCspLoytMrulePolicyDish : loytMrulePolicyDishes) {
            Long planId = xCspLoytMrulePolicyDish.getPlanId();
            List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishes = policyDishMap.get(planId);
            if (cspLoytMrulePolicyDishes == null) {
                cspLoytMrulePolicyDishes = new ArrayList<>();
                cspLoytMrulePolicyDishes.add(xCspLoytMrulePolicyDish);
                policyDishMap.put(planId, cspLoytMrulePolicyDishes);
            } else {
                cspLoytMrulePolicyDishes.add(xCspLoytMrulePolicyDish);
            }
        }
        return policyDishMap;
    }
    /**************************************** Map转换区域 end    *******************************/

}
