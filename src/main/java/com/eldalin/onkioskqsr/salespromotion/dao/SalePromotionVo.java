/*
 * Holds the four lists of SDK loyalty rule types, the same four kinds the promotion SDK receives
 * in updateLoyaltyDatas, as a plain bean with a getter and setter for each.
 */
package com.eldalin.onkioskqsr.salespromotion.dao;

import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;

import java.util.List;

/**
 * @Description: 销售活动实体vo
 */

public class SalePromotionVo {

    /**
     * Every list starts null until its setter is called. Setters store the given list reference as
     * is, so later changes to that list show through the getter.
     */
    private List<CSPLoytMrulePlan> cspLoytMrulePlans;

    private List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes;

    private List<CSPLoytMruleMarketRule> cspLoytMruleMarketRules;

    private List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishes;

    public List<CSPLoytMrulePlan> getCspLoytMrulePlans() {
        return cspLoytMrulePlans;
    }

    public void setCspLoytMrulePlans(List<CSPLoytMrulePlan> cspLoytMrulePlans) {
        this.cspLoytMrulePlans = cspLoytMrulePlans;
    }

    public List<CSPLoytMruleActivityDish> getCspLoytMruleActivityDishes() {
        return cspLoytMruleActivityDishes;
    }

    public void setCspLoytMruleActivityDishes(List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes) {
        this.cspLoytMruleActivityDishes = cspLoytMruleActivityDishes;
    }

    public List<CSPLoytMruleMarketRule> getCspLoytMruleMarketRules() {
        return cspLoytMruleMarketRules;
    }

    public void setCspLoytMruleMarketRules(List<CSPLoytMruleMarketRule> cspLoytMruleMarketRules) {
        this.cspLoytMruleMarketRules = cspLoytMruleMarketRules;
    }

    public List<CSPLoytMrulePolicyDish> getCspLoytMrulePolicyDishes() {
        return cspLoytMrulePolicyDishes;
    }

    public void setCspLoytMrulePolicyDishes(List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishes) {
        this.cspLoytMrulePolicyDishes = cspLoytMrulePolicyDishes;
    }
}
