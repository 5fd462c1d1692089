/*
 * Print request describing one completed order: its items, payments, trade record, member, extra
 * info, privileges and promotion plans. Fields are filled by the caller and then read by the
 * ticket printer after PrintService queues the request. The helper methods pull the valid extra
 * charges out of the privilege list and subtract them from the trade's totals to give dish-only
 * amounts. All of them return an empty list or zero rather than null when the needed data is
 * absent.
 */
package com.eldalin.onkioskqsr.print.ticket;

import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeExtra;
import com.eldalin.onkioskqsr.common.entity.beisao.AdditionInfo;
import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.trade.PropertyStringTradeItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TradeInfo implements PrintInfo {
    public List<PropertyStringTradeItem> tradeItems;//订单菜品
    public List<Payment> payments; //支付方式
    public List<PaymentItem> paymentItems;//支付方式
    public Trade trade;//订单信息
    public Customer loginCustomer;//会员信息
    public AdditionInfo additionInfo;//附加信息
    public TradeExtra tradeExtra;
    /**
     * Holds privileges of every type. Only entries with type EXTRA_CHARGE and status VALID count
     * as surcharges in the methods below.
     */
    public List<OrderTradePrivilege> tradePrivileges;//附加费
    /**
     * Package-private, unlike the other fields, so code outside this package goes through the
     * getters and setters.
     */
    List<CSPTradePlanActivity> tradePlanActivities;//整单促销优惠方案
    List<CSPTradeItemPlanActivity> tradeItemPlanActivities;//菜品促销优惠方案

    /**
     * Always returns a new list, which is empty when there are no privileges, so callers can
     * iterate without a null check.
     */
    public List<OrderTradePrivilege> getExtraChartList() {
        List<OrderTradePrivilege> extraCharges = new ArrayList<>();
        if (tradePrivileges != null && tradePrivileges.size() > 0) {
            for (OrderTradePrivilege item : tradePrivileges) {
                if (item.getPrivilegeType() == PrivilegeType.EXTRA_CHARGE && item.getStatusFlag() == StatusFlag.VALID) {
                    extraCharges.add(item);
                }
            }
        }
        return extraCharges;
    }

    /**
     * Sums the same entries getExtraChartList selects. Example: valid charges of 2.00 and 3.50
     * plus one invalid 1.00 give 5.50.
     */
    public BigDecimal getExtraChargeAmount() {
        BigDecimal extraCharges = BigDecimal.ZERO;
        if (tradePrivileges != null && tradePrivileges.size() > 0) {
            for (OrderTradePrivilege item : tradePrivileges) {
                if (item.getPrivilegeType() == PrivilegeType.EXTRA_CHARGE && item.getStatusFlag() == StatusFlag.VALID) {
                    extraCharges = extraCharges.add(item.getPrivilegeAmount());
                }
            }
        }
        return extraCharges;
    }

    public BigDecimal getDishAgoAmount() {
        BigDecimal dishAgoAmount = BigDecimal.ZERO;
        if (trade != null) {
            // Sale amount minus surcharges. With a saleAmount of 30.00 and 5.50 in charges, this
            // gives 24.50. Without a trade, the result stays zero.
            dishAgoAmount = trade.getSaleAmount().subtract(getExtraChargeAmount());
        }
        return dishAgoAmount;
    }

    public BigDecimal getDishAfterAmount() {
        BigDecimal dishAfterAmount = BigDecimal.ZERO;
        if (trade != null) {
            // Same subtraction as getDishAgoAmount but starting from the trade amount, so with a
            // tradeAmount of 28.00 and 5.50 in charges it gives 22.50.
            dishAfterAmount = trade.getTradeAmount().subtract(getExtraChargeAmount());
        }
        return dishAfterAmount;
    }

    public List<CSPTradePlanActivity> getTradePlanActivities() {
        return tradePlanActivities;
    }

    public void setTradePlanActivities(List<CSPTradePlanActivity> tradePlanActivities) {
        this.tradePlanActivities = tradePlanActivities;
    }

    public List<CSPTradeItemPlanActivity> getTradeItemPlanActivities() {
        return tradeItemPlanActivities;
    }

    public void setTradeItemPlanActivities(List<CSPTradeItemPlanActivity> tradeItemPlanActivities) {
        this.tradeItemPlanActivities = tradeItemPlanActivities;
    }

}
