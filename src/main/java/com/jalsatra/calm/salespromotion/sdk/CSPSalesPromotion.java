/*
 * Keeps one shared promotion engine per process that stores shop and brand ids and four loyalty
 * rule lists, rebuilds its promotion rules whenever any of those lists changes, and runs the
 * promotion calculation on a shopping cart. Callers must call init, then updateLoyaltyDatas,
 * before calculationSalesPromotion, or that method throws. The calculation runs the promotion
 * filter inside a start/finish bracket on the apportion manager, copies the apportion list into
 * the cart's trade, and then passes the trade to an optional callback. Apart from creating the
 * instance, no method here takes a lock.
 */
package com.jalsatra.calm.salespromotion.sdk;

import android.app.Application;
import android.support.annotation.NonNull;

import com.jalsatra.calm.salespromotion.sdk.callbacks.CSPUpdateDishCallback;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.jalsatra.calm.salespromotion.sdk.datas.promotion.CSPSalesPromotionRuleVo;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShoppingCart;
import com.jalsatra.calm.salespromotion.sdk.exceptions.CSPCheckNullException;
import com.jalsatra.calm.salespromotion.sdk.exceptions.CSPUnInitException;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;
import com.jalsatra.calm.salespromotion.sdk.managers.CSPPrivilegeApportionManager;
import com.jalsatra.calm.salespromotion.sdk.utils.CSPSalesPromotionBringInUtil;
import com.jalsatra.calm.salespromotion.sdk.utils.CSPSalesPromotionDataUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CSPSalesPromotion {

    private static final String TAG = CSPSalesPromotion.class.getSimpleName();

    /**
     * Volatile is what makes the double-checked creation in getInstance work, so another thread
     * never sees a half-built instance.
     */
    private static volatile CSPSalesPromotion instance = null;

    private Application application;

    private Long shopId;

    private Long brandId;

    /**
     * Only this rule list starts non-null; the other three stay null until updateLoyaltyDatas or
     * their own update method assigns them.
     */
    private List<CSPLoytMrulePlan> loytMrulePlans = new ArrayList<>();

    private List<CSPLoytMruleMarketRule> loytMruleMarketRules;

    private List<CSPLoytMruleActivityDish> loytMruleActivityDishes;

    private List<CSPLoytMrulePolicyDish> loytMrulePolicyDishes;

    /**
     * The same list object is kept for the life of the instance and refilled in place, so a
     * reference taken from getRuleVos sees every later rebuild.
     */
    private List<CSPSalesPromotionRuleVo> ruleVos = new LinkedList<>();

    /**
     * Set only by init and never cleared; updateLoyaltyDatas and calculationSalesPromotion check
     * it.
     */
    private boolean isInit = false;

    /**
     * Set only by updateLoyaltyDatas; calculationSalesPromotion refuses to run until it is true.
     */
    private boolean isInitLoyaltyDatas = false;

    /**
     * Both are overwritten on each calculation and are not read anywhere in this class.
     */
    private CSPShoppingCart shoppingCart;

    private CSPUpdateDishCallback callBack;

    private CSPSalesPromotion() {
    }

    /**
     * 单实例
     *
     * @return CSPSalesPromotion
     */
    public static CSPSalesPromotion getInstance() {
        // The first check avoids taking the lock once the instance exists; the second stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CSPSalesPromotion.class) {
                if (instance == null) {
                    instance = new CSPSalesPromotion();
                }
            }
        }
        return instance;
    }

    /**
     * 销售营销初始化
     *
     * @param app     Application
     * @param shopId  shopId
     * @param brandId brandId
     */
    public void init(@NonNull Application app, @NonNull Long shopId, @NonNull Long brandId) {
        // Calling init again overwrites the ids and application but leaves the loaded rule data
        // and rules as they are.
        this.application = app;
        this.shopId = shopId;
        this.brandId = brandId;
        this.isInit = true;
    }

    /**
     * 初始化loyalty配置
     *
     * @param loytMrulePlans         LoytMrulePlan
     * @param loytMruleActivityDishes LoytMruleActivityDish
     * @param loytMrulePolicyDishes  LoytMrulePolicyDish
     * @param loytMruleMarketRules   LoytMruleMarketRule
     */
    public void updateLoyaltyDatas(@NonNull List<CSPLoytMrulePlan> loytMrulePlans, @NonNull List<CSPLoytMruleActivityDish> loytMruleActivityDishes,
                                   @NonNull List<CSPLoytMrulePolicyDish> loytMrulePolicyDishes, @NonNull List<CSPLoytMruleMarketRule> loytMruleMarketRules) {
        // Throws rather than returning, so loyalty data can never be marked loaded before init.
        if (!isInit) {
            LogUtils.e(TAG, "Please initialize first，method init()!");
            throw new CSPUnInitException("Please initialize first，method init()!");
        }
        // The lists are stored by reference, not copied, so later changes the caller makes to them
        // appear at the next rebuild.
        this.isInitLoyaltyDatas = true;
        this.loytMrulePlans = loytMrulePlans;
        this.loytMruleMarketRules = loytMruleMarketRules;
        this.loytMruleActivityDishes = loytMruleActivityDishes;
        this.loytMrulePolicyDishes = loytMrulePolicyDishes;
        refreshRuleVos();
    }

    /**
     * 更新loyaltyMrulePlans
     *
     * @param loytMrulePlans loyaltyMrulePlans
     */
    public void updateLoytMrulePlans(List<CSPLoytMrulePlan> loytMrulePlans) {
        // None of the single-list update methods check isInit or the loyalty flag, and each one
        // rebuilds all the rules from the four lists currently held.
        this.loytMrulePlans = loytMrulePlans;
        refreshRuleVos();
    }

    /**
     * 更新loytMruleMarketRules
     *
     * @param loytMruleMarketRules loytMruleMarketRules
     */
    public void updateLoytMruleMarketRules(List<CSPLoytMruleMarketRule> loytMruleMarketRules) {
        this.loytMruleMarketRules = loytMruleMarketRules;
        refreshRuleVos();
    }

    /**
     * 更新loytMruleActivityDishes
     *
     * @param loytMruleActivityDishes loytMruleActivityDishes
     */
    public void updateLoytMruleActivityDishes(List<CSPLoytMruleActivityDish> loytMruleActivityDishes) {
        this.loytMruleActivityDishes = loytMruleActivityDishes;
        refreshRuleVos();
    }

    /**
     * 更新loytMrulePolicyDishes
     *
     * @param loytMrulePolicyDishes loytMrulePolicyDishes
     */
    public void updateLoytMrulePolicyDishes(List<CSPLoytMrulePolicyDish> loytMrulePolicyDishes) {
        this.loytMrulePolicyDishes = loytMrulePolicyDishes;
        refreshRuleVos();
    }

    /**
     * 构建营销规则
     */
    private void refreshRuleVos() {
        // Clearing and refilling, rather than assigning a new list, keeps the object returned by
        // getRuleVos current.
        ruleVos.clear();
        ruleVos.addAll(CSPSalesPromotionDataUtil.convertToSalesPromotionRuleVo(
                loytMrulePlans, loytMruleActivityDishes,
                loytMrulePolicyDishes, loytMruleMarketRules));
    }

    /**
     * 销售营销计算
     *
     * @param shoppingCart 购物车
     * @param callback     回调
     */
    public void calculationSalesPromotion(@NonNull final CSPShoppingCart shoppingCart,
                                          final CSPUpdateDishCallback callback) {
        // Checks run in this order: missing init throws CSPUnInitException, missing loyalty data
        // throws CSPCheckNullException, and a null cart is only logged, returning without calling
        // the callback.
        if (!isInit) {
            LogUtils.e(TAG, "Please initialize first，method init()!");
            throw new CSPUnInitException("Please initialize first，method init()!");
        }
        if (!isInitLoyaltyDatas) {
            LogUtils.e(TAG, "Please check if the promotion is passed in，request call updateLoyaltyDatas()");
            throw new CSPCheckNullException("Please check if the promotion is passed in，request call updateLoyaltyDatas()");
        }
        if (shoppingCart == null) {
            LogUtils.e(TAG, "[CSPShoppingCart is null]");
            return;
        }
        // Only after the checks pass is the apportion session started; getApportionList is read
        // into the trade before finishMath closes the session.
        this.shoppingCart = shoppingCart;
        this.callBack = callback;
        //开启分摊核算
        CSPPrivilegeApportionManager.getInstance().startMath();
        //过滤购物车里的所有满足的促销
        CSPSalesPromotionBringInUtil.getInstance().filterSatisfiedPromotions(shoppingCart);
        //分摊核算的数据设置
        shoppingCart.getTrade().setItemApportionList(CSPPrivilegeApportionManager.getInstance().getApportionList());
        //结束分摊核算
        CSPPrivilegeApportionManager.getInstance().finishMath();
        // With no callback the results still land in the cart's trade, which the caller can read
        // directly.
        if (callback != null) {
            callback.updateSalesPromotion(shoppingCart.getTrade());
        }
    }

    public Application getApplication() {
        // When init was never called, the current Application is fetched by reflection from the
        // static ActivityThread.currentApplication, so the target given to invoke is ignored. A
        // result is cached in the field; if any of the four reflection errors occurs, the stack
        // trace is printed and null is returned.
        if (this.application == null) {
            try {
                Class atClass = Class.forName("android.app.ActivityThread");
                Method method = atClass.getMethod("currentApplication");
                application = (Application) method.invoke(atClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return this.application;
    }

    public Long getShopId() {
        return shopId;
    }

    public Long getBrandId() {
        return brandId;
    }

    /**
     * Hands out the live internal list, not a copy.
     */
    public List<CSPSalesPromotionRuleVo> getRuleVos() {
        return ruleVos;
    }
}
