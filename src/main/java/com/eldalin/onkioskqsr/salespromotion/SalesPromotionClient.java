/*
 * Loads the kiosk's stored loyalty rule data into the sales promotion SDK and then watches that
 * data for changes. init first initialises the SDK with the shop and group ids. It then reads four
 * rule tables through the DAO fields, copies each row into the SDK's matching type and hands all
 * four lists over in one updateLoyaltyDatas call. Only after that upload succeeds are the DAOs
 * registered as observers, so a failure anywhere in loading leaves them unregistered.
 */
package com.eldalin.onkioskqsr.salespromotion;

import android.util.Log;

import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.LoytMruleActivityDish;
import com.eldalin.onkioskqsr.common.entity.LoytMruleMarketRule;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePlan;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePolicyDish;
import com.eldalin.onkioskqsr.salespromotion.dao.impl.RuleActivityDishImpl;
import com.eldalin.onkioskqsr.salespromotion.dao.impl.RuleMarketRuleImpl;
import com.eldalin.onkioskqsr.salespromotion.dao.impl.RulePlanImpl;
import com.eldalin.onkioskqsr.salespromotion.dao.impl.RulePolicyDishImpl;
import com.eldalin.onkioskqsr.util.Beans;

import java.util.ArrayList;
import java.util.List;

public class SalesPromotionClient {

    private static final String TAG = SalesPromotionClient.class.getSimpleName();

    /**
     * These DAO instances serve both the initial load in init and the observer registration, so
     * the objects that read the rows are the same ones later registered for change notices.
     */
    private final RuleActivityDishImpl mRuleActivityDishImpl = new RuleActivityDishImpl();
    private final RuleMarketRuleImpl mRuleMarketRuleImpl = new RuleMarketRuleImpl();
    private final RulePlanImpl mRulePlanImpl = new RulePlanImpl();
    private final RulePolicyDishImpl mRulePolicyDishImpl = new RulePolicyDishImpl();


    /**
     * Holds the single instance: the JVM builds INSTANCE when this nested class is first used, and
     * the private constructor keeps other code from creating more.
     */
    public static class LazySingleton {

        public static final SalesPromotionClient INSTANCE = new SalesPromotionClient();
    }

    private SalesPromotionClient() {

    }

    /**
     * 初始化
     */
    public void init() {
        Log.i(TAG,"init...");
        CSPSalesPromotion cspSalesPromotion=CSPSalesPromotion.getInstance();
        TowerApplication towerApplication=TowerApplication.getInstance();
        // Both ids are parsed with Long.parseLong outside the try block, so a non-numeric shopId
        // or commercialGroupId throws NumberFormatException to the caller before any rule data is
        // read.
        cspSalesPromotion.init(towerApplication, Long.parseLong(towerApplication.getPadInfo().shopId), Long.parseLong(towerApplication.getPadInfo().commercialGroupId));
        try {
            //插入数据
            final List<LoytMrulePlan> loytMrulePlans=mRulePlanImpl.query();
            final List<CSPLoytMrulePlan> cspLoytMrulePlans=new ArrayList<>();
            // A null or empty query result leaves this list empty rather than null, so the SDK
            // always receives four non-null lists.
            if(loytMrulePlans!=null&& loytMrulePlans.size()>0){
                for(LoytMrulePlan loytMrulePlan:loytMrulePlans){
                    CSPLoytMrulePlan cspLoytMrulePlan=new CSPLoytMrulePlan();
                    // Beans.copyProperties fills the new SDK object from the entity; each of the
                    // four loops repeats this row-by-row conversion for its own table.
                    Beans.copyProperties(loytMrulePlan,cspLoytMrulePlan);
                    cspLoytMrulePlans.add(cspLoytMrulePlan);
                }
            }
            final List<LoytMruleActivityDish> loytMruleActivityDishes=mRuleActivityDishImpl.query();
            final List<CSPLoytMruleActivityDish> cspLoytMruleActivityDishes=new ArrayList<>();
            if(loytMruleActivityDishes!=null&& loytMruleActivityDishes.size()>0){
                for(LoytMruleActivityDish loytMruleActivityDish:loytMruleActivityDishes){
                    CSPLoytMruleActivityDish cspLoytMruleActivityDish=new CSPLoytMruleActivityDish();
                    Beans.copyProperties(loytMruleActivityDish,cspLoytMruleActivityDish);
                    cspLoytMruleActivityDishes.add(cspLoytMruleActivityDish);
                }
            }
            final List<LoytMrulePolicyDish> loytMrulePolicyDishes=mRulePolicyDishImpl.query();
            final List<CSPLoytMrulePolicyDish> cspLoytMrulePolicyDishes=new ArrayList<>();
            if(loytMrulePolicyDishes!=null&& loytMrulePolicyDishes.size()>0){
                for(LoytMrulePolicyDish loytMrulePolicyDish:loytMrulePolicyDishes){
                    CSPLoytMrulePolicyDish cspLoytMrulePolicyDish=new CSPLoytMrulePolicyDish();
                    Beans.copyProperties(loytMrulePolicyDish,cspLoytMrulePolicyDish);
                    cspLoytMrulePolicyDishes.add(cspLoytMrulePolicyDish);
                }
            }
            final List<LoytMruleMarketRule> loytMruleMarketRules=mRuleMarketRuleImpl.query();
            final List<CSPLoytMruleMarketRule> cspLoytMruleMarketRules=new ArrayList<>();
            if(loytMruleMarketRules!=null&& loytMruleMarketRules.size()>0){
                for(LoytMruleMarketRule loytMruleMarketRule:loytMruleMarketRules){
                    CSPLoytMruleMarketRule cspLoytMruleMarketRule=new CSPLoytMruleMarketRule();
                    Beans.copyProperties(loytMruleMarketRule,cspLoytMruleMarketRule);
                    cspLoytMruleMarketRules.add(cspLoytMruleMarketRule);
                }
            }
            // All four lists go to the SDK together, after every query has finished; if any query
            // or copy throws, nothing is uploaded.
            cspSalesPromotion.updateLoyaltyDatas(cspLoytMrulePlans, cspLoytMruleActivityDishes, cspLoytMrulePolicyDishes, cspLoytMruleMarketRules);
            //注册监听者
            registerObserver();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册数据监听
     */
    private void registerObserver() throws Exception{
        Log.i(TAG,"registerObserver...");
        mRuleActivityDishImpl.registerObserver();
        mRuleMarketRuleImpl.registerObserver();
        mRulePlanImpl.registerObserver();
        mRulePolicyDishImpl.registerObserver();
    }

}
