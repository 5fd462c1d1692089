/*
 * Bundles one promotion rule with its activity dish and policy dish lists so they travel together
 * as one serializable object; the setters store references, and the class adds no logic.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import java.io.Serializable;
import java.util.List;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;

/**
 * 一条营销规则及其活动对象、政策对象
 */
public class CSPSalesPromotionRuleVo implements Serializable {

    private CSPSalesPromotionRule rule;

    /**
     * Null until setActivityDishs is called; CSPCommonUtil.isEmpty treats null and an empty list
     * alike.
     */
    private List<CSPLoytMruleActivityDish> activityDishs;

    /**
     * Stored by reference, so later changes to the list passed in show through getPolicyDishs.
     */
    private List<CSPLoytMrulePolicyDish> policyDishs;

    public CSPSalesPromotionRule getRule() {
        return rule;
    }

    public void setRule(CSPSalesPromotionRule rule) {
        this.rule = rule;
    }

    public List<CSPLoytMruleActivityDish> getActivityDishs() {
        return activityDishs;
    }

    public void setActivityDishs(List<CSPLoytMruleActivityDish> activityDishs) {
        this.activityDishs = activityDishs;
    }

    public List<CSPLoytMrulePolicyDish> getPolicyDishs() {
        return policyDishs;
    }

    public void setPolicyDishs(List<CSPLoytMrulePolicyDish> policyDishs) {
        this.policyDishs = policyDishs;
    }

}
