/*
 * Checks the names that CSPSalesPromotionStringUtil.buildRuleName builds from a rule's subject,
 * policy detail, values, gift count and stack flag. The SDK is initialised with the application
 * context before each test.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRule;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rule names shown for promotions, from the csp_* strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CSPSalesPromotionStringUtilTest {

    @Before
    public void setUp() {
        CSPSalesPromotion.getInstance().init(RuntimeEnvironment.getApplication(), 810L, 32L);
    }

    @Test
    public void namesQuantityAmountAndBundleRulesWithTrimmedValues() {
        // Trailing zeros are trimmed: 100.00 shows as 100 and 1.50 as 1.5.
        assertEquals("满100元减10元", CSPSalesPromotionStringUtil.buildRuleName(rule(12, 112, "100.00", "10.00", null, false)));
        assertEquals("单品满2件每件减1.5元", CSPSalesPromotionStringUtil.buildRuleName(rule(11, 162, "2", "1.50", null, false)));
        assertEquals("满50元加5元换购1件", CSPSalesPromotionStringUtil.buildRuleName(rule(12, 171, "50", "5", "1", false)));
        // A policy value 2 of "0" leaves the gift clause off; "1" appends it.
        assertEquals("2件组合价25元", CSPSalesPromotionStringUtil.buildRuleName(rule(13, 115, "2", "25", "0", false)));
        assertEquals("2件组合价25元，赠1件", CSPSalesPromotionStringUtil.buildRuleName(rule(13, 115, "2", "25", "1", false)));
        // An unhandled rule subject, 99, falls back to the plan name.
        CSPSalesPromotionRule other = rule(99, 0, "1", "1", null, false);
        other.setPlanName("Plan name");
        assertEquals("Plan name", CSPSalesPromotionStringUtil.buildRuleName(other));
    }

    @Test
    public void nthItemRuleIsNamedStackableOnlyWhenItStacks() {
        // Logic value 2 names the third piece. The stackable suffix follows the stack flag alone.
        assertEquals("第3件8元（可叠加）", CSPSalesPromotionStringUtil.buildRuleName(rule(11, 131, "2", "8", null, true)));
        assertEquals("第3件8元", CSPSalesPromotionStringUtil.buildRuleName(rule(11, 131, "2", "8", null, false)));
        assertEquals("第2件减3元（可叠加）", CSPSalesPromotionStringUtil.buildRuleName(rule(11, 132, "1", "3", null, true)));
        // Detail 133 shows policy value 1 as the discount figure, 5 here.
        assertEquals("第2件打5折", CSPSalesPromotionStringUtil.buildRuleName(rule(11, 133, "1", "5", null, false)));
    }

    /**
     * Sets only the fields the names read. Policy value 1 is parsed, while value 2 stays a string.
     */
    private static CSPSalesPromotionRule rule(int ruleSubject, int policyDetail, String logicValue, String policyValue1,
                                              String policyValue2, boolean stack) {
        CSPSalesPromotionRule rule = new CSPSalesPromotionRule();
        rule.setRuleSubjectType(ruleSubject);
        rule.setPolicyDetailType(policyDetail);
        rule.setLogicValue(new BigDecimal(logicValue));
        rule.setPolicyValue1(new BigDecimal(policyValue1));
        rule.setPolicyValue2(policyValue2);
        rule.setStackRule(stack);
        return rule;
    }
}
