/*
 * Wraps one cart line made of a CSPOrderDish, an optional CSPTradePrivilege and a coupon flag. The
 * price, quantity, amount, dish and stock-status getters all read through to the order dish, so
 * each throws NullPointerException while orderDish is null. isSinglePrivilege combines the
 * privilege type with the coupon flag to tell whether the line already carries a per-item
 * discount.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.shopcart;

import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPDishShop;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPOrderDish;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePrivilege;
import com.jalsatra.calm.salespromotion.sdk.enums.CSPPrivilegeType;

import java.math.BigDecimal;

public class CSPShopcartItem {

    private String uuid;

    private CSPOrderDish orderDish;

    private CSPTradePrivilege privilege;

    /**
     * Read by isSinglePrivilege only when privilege is non-null, because the null check returns
     * false before this flag is reached.
     */
    private boolean isCoupon;

    public CSPShopcartItem(String uuid, CSPOrderDish orderDish, CSPTradePrivilege privilege, boolean isCoupon) {
        this.uuid = uuid;
        this.orderDish = orderDish;
        this.privilege = privilege;
        this.isCoupon = isCoupon;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public CSPOrderDish getOrderDish() {
        return orderDish;
    }

    public void setOrderDish(CSPOrderDish orderDish) {
        this.orderDish = orderDish;
    }

    public CSPTradePrivilege getPrivilege() {
        return privilege;
    }

    public void setPrivilege(CSPTradePrivilege privilege) {
        this.privilege = privilege;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }

    /**
     * 获取价格
     *
     * @return 价格
     */
    public BigDecimal getPrice() {
        return orderDish.getActualPrice();
    }

    /**
     * 获取商品数量
     *
     * @return 商品数量
     */
    public BigDecimal getTotalQty() {
        return orderDish.getTotalQty();
    }

    /**
     * 获取金额/小计
     *
     * @return 小计金额
     */
    public BigDecimal getAmount() {
        return orderDish.getActualAmount();
    }

    /**
     * 获得菜品信息
     *
     * @return 业务相关属性
     */
    public CSPDishShop getDishShop() {
        return orderDish.getDishShop();
    }

    /**
     * 沽清/估清状态
     *
     * @return
     */
    public Integer getStatusFlag() {
        // Goes through getDishShop, so a null dish shop raises NullPointerException just as a null
        // order dish does.
        return orderDish.getDishShop().getStatusFlag();
    }

    /**
     * 判断购物车项是否含有单品优惠[单品优惠：折扣、打折、免单、赠菜、自动折扣、会员价、优惠券]
     *
     * @return
     */
    public boolean isSinglePrivilege() {
        // A line with no privilege counts as having no per-item discount, even when it is marked
        // as a coupon line.
        if (privilege == null) return false;
        CSPPrivilegeType privilegeType = privilege.getPrivilegeType();
        // Six privilege types qualify; any other type, or a null type, still gives true when the
        // coupon flag is set, e.g. an unlisted type with isCoupon true returns true.
        return privilegeType == CSPPrivilegeType.DISCOUNT
                || privilegeType == CSPPrivilegeType.REBATE
                || privilegeType == CSPPrivilegeType.FREE
                || privilegeType == CSPPrivilegeType.GIVE
                || privilegeType == CSPPrivilegeType.AUTO_DISCOUNT
                || privilegeType == CSPPrivilegeType.MEMBER_PRICE
                || isCoupon();
    }


}
