/*
 * Decides whether applying member prices gives a customer more discount than the coupon and
 * promotion discount already on the trade. A process-wide singleton holds a flag read from the
 * stored customer-rights configuration. compareMemberPrice totals the member-price discount, the
 * best coupon still usable at member prices and the sales promotion, then subtracts the current
 * coupon plus promotion total; isNeedRefreshTrade is true only when that difference is positive.
 * The figures come from the CouponManager, TradeManager and SelectedDishManager singletons.
 */
package com.eldalin.onkioskqsr.manager;

import android.util.Log;

import com.eldalin.onkioskqsr.common.entity.CrmCustomerRightsConfig;
import com.eldalin.onkioskqsr.common.entity.enums.CouponType;
import com.eldalin.onkioskqsr.common.entity.provider.GlobeSettingProvider;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 *会员价与优惠券/优惠价排斥处理
 */
public class MemberPriceLimitManager {
    private static MemberPriceLimitManager manager;
    /**
     * Public and mutable; it starts false and changes only in initCustomerRightsConfig.
     */
    public boolean isOpenMemberPriceLimit = false;

    private MemberPriceLimitManager(){

    }

    public static MemberPriceLimitManager getInstance(){
        // Locking on the class for every call makes lazy creation yield a single instance even
        // when threads race.
        synchronized (MemberPriceLimitManager.class){
            if(manager==null){
                manager = new MemberPriceLimitManager();
            }
            return manager;
        }
    }

    /**
     * 初始化云中心会员策略配置
     */
    public void initCustomerRightsConfig(){
        GlobeSettingProvider provider = new GlobeSettingProvider();
        CrmCustomerRightsConfig config = provider.queryCrmCustomerRightsConfig();
        // With no config or a null priceLimit, the flag keeps its previous value instead of being
        // reset.
        if(config!=null&&config.priceLimit!=null){
           // The flag is true only when priceLimit equals 2; any other value turns it off.
           isOpenMemberPriceLimit = config.priceLimit==2;
            Log.i("cashierTower","isOpenMemberPriceLimit ="+isOpenMemberPriceLimit);
        }

    }

    /**
     *
     * 比较添加会员后较原价最优金额
     *
     * @return 优惠金额
     */
    public BigDecimal compareMemberPrice(){
        BigDecimal yhjPrice = BigDecimal.ZERO;
        // The discount already in place is the selected coupon plus the trade's sales promotion.
        BigDecimal couponAmount = CouponManager.getInstance().getSelectedCouponAmount();
        BigDecimal saleAmount = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        BigDecimal priviAmount = couponAmount.add(saleAmount);
        BigDecimal memberPriceAmount = BigDecimal.ZERO;
        BigDecimal memberPrice =  SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice();
        BigDecimal couAmount = computeCouponAmount();
        // The member-price side adds the same sales promotion, so it cancels out of the result
        // below.
        memberPriceAmount = memberPrice.add(computeCouponAmount()).add(saleAmount);
        Log.i("cashierTower","添加储值支付之前，优惠的金额 = { 优惠券 =  "+couponAmount+" 促销 = "+saleAmount +"总优惠 = "+priviAmount+"}");
        Log.i("cashierTower","添加储值支付之后，优惠的金额 = { 会员价 =  "+memberPrice+" 促销 = "+saleAmount +" 优惠券 = "+couAmount+"总优惠 = "+memberPriceAmount+"}");
        // Example: coupon 10 and promotion 5 give 15; member price 12, best coupon 4 and promotion
        // 5 give 21, so the result is 6.
        yhjPrice = memberPriceAmount.subtract(priviAmount);
        return yhjPrice;
    }

    /**
     * 使用会员价后的优惠是否多于原优惠
     * @return
     */
    public boolean isNeedRefreshTrade(){
        boolean needRefresh = true;
        BigDecimal price = compareMemberPrice();
        // Zero or a negative gain means member pricing does not beat the current discounts.
        if(price.compareTo(BigDecimal.ZERO)<=0){
            needRefresh = false;
        }

        return needRefresh;
    }

    /**
     * 按会员价计算可用券中优惠金额最大的一张的优惠金额
     */
    private BigDecimal computeCouponAmount(){
        // With no coupons loaded at all, no coupon can add to the member-price discount.
        if (!Utils.isNotEmpty(CouponManager.getInstance().getCouponVos())) {
            return BigDecimal.ZERO;
        }
        List<CouponVo> couponVos = new ArrayList<>();
        BigDecimal itemsPrice = SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice()
                .setScale(2, RoundingMode.HALF_UP);
        BigDecimal tradeSalePrivilege = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        // cashPrice is what remains after member-price and promotion discounts; every coupon
        // threshold below is tested against it.
        BigDecimal cashPrice = SelectedDishManager.getInstance().getSaleAmount().subtract(itemsPrice).subtract(tradeSalePrivilege);
        BigDecimal selectedCouponAmount = BigDecimal.ZERO;
        CouponVo selectedCoupon = null;

        for (CouponVo couponVo : CouponManager.getInstance().cashCouponVos) {
            // A cash coupon counts only if it has rules and cashPrice reaches its full-value
            // threshold; its worth is the first faceValue rule.
            if (couponVo.getCouponRules() != null && !couponVo.getCouponRules().isEmpty() && cashPrice.compareTo(couponVo.getCoupon().getFullValue()) >= 0) {
                couponVos.add(couponVo);
                BigDecimal faceValue = BigDecimal.ZERO;
                for (CoupRule coupRule : couponVo.getCouponRules()) {
                    if ("faceValue".equals(coupRule.getRuleName())) {
                        faceValue = new BigDecimal(coupRule.getRuleValue());
                        break;
                    }
                }
                // The strict comparison keeps the earlier coupon on a tie, and a coupon worth zero
                // is never picked.
                if (selectedCouponAmount.compareTo(faceValue) < 0) {
                    selectedCouponAmount = faceValue;
                    selectedCoupon = couponVo;
                }
            }
        }

        for (CouponVo couponVo : CouponManager.getInstance().discountCouponVos) {
            if (couponVo.getCouponRules() != null && !couponVo.getCouponRules().isEmpty() && cashPrice.compareTo(couponVo.getCoupon().getFullValue()) >= 0) {
                couponVos.add(couponVo);
                BigDecimal zkValue = BigDecimal.ZERO;
                for (CoupRule coupRule : couponVo.getCouponRules()) {
                    if ("zkValue".equals(coupRule.getRuleName())) {
                        // The rule value is on a ten-point scale: a value of 8 with cashPrice 50
                        // gives (10 - 8) / 10 = 0.2, a saving of 10.
                        BigDecimal zk = (BigDecimal.TEN.subtract(new BigDecimal(coupRule.getRuleValue()))).divide(BigDecimal.TEN);
                        zkValue = cashPrice.multiply(zk);
                        new BigDecimal(coupRule.getRuleValue());
                        break;
                    }
                }
                if (selectedCouponAmount.compareTo(zkValue) < 0) {
                    selectedCouponAmount = zkValue;
                    selectedCoupon = couponVo;
                }
            }
        }

        // A gift-goods coupon counts only when its dish is already selected and has neither a
        // member price nor a sales promotion.
        for (CouponVo couponVo : CouponManager.getInstance().giftGoodsCouponVos) {
            if (couponVo.getCouponRules() != null && !couponVo.getCouponRules().isEmpty() && couponVo.getCouponDish() != null) {
                Long dishId = couponVo.getCouponDish().getDishBrandId();
                DishTradeItem giftItem = SelectedDishManager.getInstance().getDishTradeItemByDishId(dishId);
                if (giftItem != null && !SelectedDishManager.getInstance().hasMemberPrice(giftItem) && !TradeManager.getInstance().isExistSalePromotion(giftItem)) {
                    if (cashPrice.compareTo(couponVo.getCoupon().getFullValue()) >= 0) {
                        couponVos.add(couponVo);
                        BigDecimal zkValue = BigDecimal.ZERO;
                        BigDecimal giftPrice = null;
                        BigDecimal giftNumber = null;
                        for (CoupRule coupRule : couponVo.getCouponRules()) {
                            if ("giftNumber".equals(coupRule.getRuleName())) {
                                giftNumber = new BigDecimal(coupRule.getRuleValue());
                            }
                            if ("giftPrice".equals(coupRule.getRuleName())) {
                                giftPrice = new BigDecimal(coupRule.getRuleValue());
                            }
                        }
                        // A missing giftPrice or giftNumber rule leaves the value at zero, so the
                        // coupon cannot win.
                        if (giftPrice != null && giftNumber != null)
                            zkValue = giftPrice.multiply(giftNumber);
                        if (selectedCouponAmount.compareTo(zkValue) < 0) {
                            selectedCouponAmount = zkValue;
                            selectedCoupon = couponVo;
                        }
                    }
                }
            }
        }

        // A coupon cannot save more than cashPrice; gift coupons below are considered only after
        // this cap.
        if(cashPrice.compareTo(selectedCouponAmount)<0){
            selectedCouponAmount=cashPrice;
        }

        for (CouponVo couponVo : CouponManager.getInstance().giftCouponVos) {
            if (couponVo.getCouponRules() != null && !couponVo.getCouponRules().isEmpty() &&  cashPrice.compareTo(couponVo.getCoupon().getFullValue()) >= 0) {
                couponVos.add(couponVo);
                // Gift coupons are priced only while nothing from the three earlier groups has
                // been chosen.
                if (selectedCouponAmount.compareTo(BigDecimal.ZERO) == 0) {
                    BigDecimal zkValue = BigDecimal.ZERO;
                    BigDecimal giftPrice = null;
                    BigDecimal giftNumber = null;
                    for (CoupRule coupRule : couponVo.getCouponRules()) {
                        if ("giftPrice".equals(coupRule.getRuleName())) {
                            giftPrice = new BigDecimal(coupRule.getRuleValue());
                        }
                        if ("giftNumber".equals(coupRule.getRuleName())) {
                            giftNumber = new BigDecimal(coupRule.getRuleValue());
                        }
                    }
                    if (giftPrice != null && giftNumber != null)
                        zkValue = giftPrice.multiply(giftNumber);
                    if (selectedCouponAmount.compareTo(zkValue) < 0) {
                        selectedCouponAmount = zkValue;
                        selectedCoupon = couponVo;
                    }
                }
            }
        }
        if(selectedCoupon!=null){
            // A winning GIFT coupon with no linked dish contributes nothing.
            if(selectedCoupon.getCoupon().getCouponType()==CouponType.GIFT&&selectedCoupon.getCouponDish()==null){
                return BigDecimal.ZERO;
            }
            return Utils.setBigDecimalScale(selectedCouponAmount);
        }

        return BigDecimal.ZERO;
    }

}
