/*
 * Shares each privilege that is attached to a trade item over that item alone.
 * getShouldExecuteTradePrivileges picks every privilege with a non-empty trade item uuid, and
 * getPrivilegeAmount sums them. shouldExecute runs the command only when that sum is below zero.
 * getShouldExecuteItems returns the trade items whose uuid equals the privilege's, and
 * getTradeItemTotalAmount adds their after-share amounts from the context. Unlike the promo,
 * strong and weak commands, isUseOriginalPrice returns true.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.calm.money.KryMoneyConfig;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//单品优惠
public class SinglePrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {

    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq req) {
        List<TradePrivilege> shouldExecutes = new ArrayList<>();
        List<TradePrivilege> orderPrivileges = req.getTradePrivileges();
        if (CollectionUtil.isEmpty(orderPrivileges)) {
            return shouldExecutes;
        }
        //尽可能的兼容所有场景，所以这里特权类型入参无法进行筛选，需要根据物品uuid来判断。
        for (TradePrivilege privilege : orderPrivileges) {
            // Null and empty uuids are both left to the order-level commands, which treat them as
            // order-level.
            if (!StringUtils.isEmpty(privilege.getTradeItemUuid())) {
                //单品已存在的优惠,认为需要坐优惠分摊
                shouldExecutes.add(privilege);
            }
        }
        return shouldExecutes;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq req) {
        // Example: item privileges of -5 and +2 sum to -3, so the command runs. -5 and +5 sum to
        // zero, so it does not. An empty selection also gives zero and skips.
        return this.getPrivilegeAmount(req).toAmount().compareTo(BigDecimal.ZERO) < 0;
    }

    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq req) {
        KryMoney total = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());
        List<TradePrivilege> shouldExecuteTradePrivileges = getShouldExecuteTradePrivileges(req);
        if (CollectionUtil.isEmpty(shouldExecuteTradePrivileges)) {
            return total;
        }
        for (TradePrivilege privilege : shouldExecuteTradePrivileges) {
            // Each amount is wrapped with the common money config before it is added, matching the
            // config of the zero start value.
            total = total.add(new KryMoney(privilege.getPrivilegeAmount(), KryMoneyConfig.commonConfig()));
        }
        return total;
    }

    @Override
    public KryMoney getTradeItemTotalAmount(TradePrivilegeShareSdkReq req, PrivilegeShareContext context, TradePrivilege privilege) {
        List<TradeItem> shouldExecuteItems = getShouldExecuteItems(req, privilege);
        KryMoney total = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());
        PrivilegeShareDetailBean detail;
        for (TradeItem item : shouldExecuteItems) {
            // Every matched item needs an entry in the context's current share map.
            detail = context.getCurrentShareMap().get(item.getUuid());
            total = total.add(detail.getAfterPrivilegeShareAmount());
        }
        return total;
    }

    @Override
    public List<TradeItem> getShouldExecuteItems(TradePrivilegeShareSdkReq req, TradePrivilege privilege) {
        List<TradeItem> tradeItems = new ArrayList<>();
        // This usually yields one item. If two trade items share the uuid, both are returned, and
        // a uuid that matches none gives an empty list.
        for (TradeItem item : req.getTradeItems()) {
            if (Objects.equals(privilege.getTradeItemUuid(), item.getUuid())) {
                tradeItems.add(item);
            }
        }
        return tradeItems;
    }


    @Override
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName() {
        return PrivilegeShareEnum.PrivilegeShareType.SINGLE;
    }

    // 否是使用原价计算
    @Override
    public boolean isUseOriginalPrice() {
        // The single-item share is calculated from the original price.
        return true;
    }
}
