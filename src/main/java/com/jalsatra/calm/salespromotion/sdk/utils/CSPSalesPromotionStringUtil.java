/*
 * Builds the display name of a promotion rule for list pages and coupons. It picks a string
 * resource from the rule's subject type and policy detail type, then fills it with the rule's
 * values. Numbers go through CSPMathDecimal.trimZero before formatting. Strings come from the
 * Application held by the CSPSalesPromotion singleton, so that singleton must be set up before any
 * call. A subject type other than 11, 12 or 13 falls back to the plan name. A recognised subject
 * type with an unlisted policy type gives an empty string.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalsatra.calm.salepromotion.sdk.R;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;

import java.math.BigDecimal;

/**
 * 营销方案规则名称，list页面，券等显示用
 */
public class CSPSalesPromotionStringUtil {
    // 活动策略名称
    public static String buildRuleName(@NonNull CSPSalesPromotionRule rule) {
        // A null rule gives an empty name instead of an exception.
        if (rule == null) {
            return "";
        }
        // Each branch below appends at most one formatted string, so the builder ends with a
        // single name or stays empty.
        StringBuilder sbName = new StringBuilder();
        int ruleType = rule.getRuleSubjectType();
        int policyType = rule.getPolicyDetailType();
        // In most branches below, logicValue is the first format argument and policyValue1 the
        // second. Branch 153 uses only logicValue. The raise-price and bundle-gift branches add
        // policyValue2 as a third argument.
        BigDecimal policyValue1 = rule.getPolicyValue1();
        BigDecimal logicValue = rule.getLogicValue();
        // The subject type chooses a family of resources, and inside each family the policy detail
        // type chooses the exact one. Policy type 121 and
        // ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE appear under both 11 and 12 but map to
        // different resources.
        switch (ruleType) {
            case 11:
                if (151 == policyType) {
                    // trimZero is applied to both values before formatting, so the resource
                    // receives them already trimmed.
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_combination_goods_fixed_price, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (152 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_combination_goods_rebate, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (153 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_combination_goods_rebate_lowest, CSPMathDecimal.trimZero(logicValue)));
                } else if (154 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_combination_goods_discount, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_single_goods_fixed_price, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_single_goods_rebate, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_163_SINGLE_DISCOUNT == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_single_goods_discount, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (121 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_single_goods_give, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE == policyType) {
                    // policyValue2 is passed as it is held on the rule, without trimZero, unlike
                    // the two numeric arguments before it.
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_single_goods_raise_price, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1), rule.getPolicyValue2()));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N == policyType) {
                    // 叠加与非叠加
                    if (!rule.isStackRule()) {
                        // The displayed count is logicValue plus one. For example, logicValue 2 is
                        // shown as 3. isStackRule only switches between the plain and the
                        // superimposed resource, and the arguments stay the same. The same +1 and
                        // stack switch apply in the 132 and 133 branches below.
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_fixed_price, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));
                    } else {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_superimposed_fixed_price, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));
                    }

                } else if (TypeCons.ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N == policyType) {
                    // 叠加与非叠加
                    if (!rule.isStackRule()) {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_rebate, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));

                    } else {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_superimposed_rebate, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));

                    }

                } else if (TypeCons.ACTIVITY_POLICY_TYPE_133_DISCOUNT_AFTER_N == policyType) {
                    // 叠加与非叠加
                    if (!rule.isStackRule()) {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_discount, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));

                    } else {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_next_goods_superimposed_discount, CSPMathDecimal.trimZero(logicValue.add(BigDecimal.ONE)), CSPMathDecimal.trimZero(policyValue1)));

                    }

                }
                // Without this break, control would fall into case 12 and could append a second
                // name.
                break;
            case 12:
                if (112 == policyType) {
                    // Case 12 uses the amount-specified resources with the same logicValue and
                    // policyValue1 order as case 11.
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_amount_specified_goods_rebate, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (114 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_amount_specified_goods_discount, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (121 == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_amount_single_goods_give, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                } else if (TypeCons.ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE == policyType) {
                    sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_amount_single_goods_raise_price, CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1), rule.getPolicyValue2()));
                }
                break;
                /*
                bundle 捆绑套餐
                 */
            case 13: {
                // Only policy type 115 produces a name for subject type 13. Any other policy type
                // leaves the name empty.
                if (115 == policyType) {
                    // An empty policyValue2 or the exact text "0" selects the resource without a
                    // third argument. Any other text, including "0.0", selects the gift resource
                    // and passes that text through.
                    if (TextUtils.isEmpty(rule.getPolicyValue2()) || "0".equals(rule.getPolicyValue2())) {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_bundle_promotion,CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1)));
                    } else {
                        sbName.append(CSPSalesPromotion.getInstance().getApplication().getString(R.string.csp_bundle_promotion_gift,CSPMathDecimal.trimZero(logicValue), CSPMathDecimal.trimZero(policyValue1),rule.getPolicyValue2()));
                    }
                }

                break;
            }
            default:
                // The default case uses the plan name as stored, with no formatting.
                sbName.append(rule.getPlanName());
                break;
        }
        // An empty string here means the subject type was handled but its policy type was not
        // listed.
        return sbName.toString();
    }


}
