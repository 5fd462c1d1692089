/*
 * Spreads the gap between the trade amount and the trade amount before it over all trade items, as
 * one privilege of the half-up type built here. The gap keeps its sign, so a positive gap raises
 * item amounts and a negative one lowers them. Weights are the items' current after-share amounts,
 * and their sum is the divisor. The command runs whenever the gap is non-zero.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.constant.Constants;
import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HalfUpPrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {


    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        List<TradePrivilege> result = new ArrayList<>();
        TradePrivilege halfUpPrivilege = new TradePrivilege();
        halfUpPrivilege.setId(Constants.HALF_UP_TRADE_PRIVILEGE_ID);
        halfUpPrivilege.setPrivilegeType(TradePrivilegeEnum.PrivilegeType.HALF_UP.getCode());
        halfUpPrivilege.setPrivilegeName(TradePrivilegeEnum.PrivilegeType.HALF_UP.getName());
        // Not negated: e.g. an amount before of 99.97 and a trade amount of 100.00 give +0.03.
        halfUpPrivilege.setPrivilegeAmount(getCarryAmount(tradePrivilegeShareSdkReq));
        halfUpPrivilege.setStatusFlag(Constants.VALID);
        result.add(halfUpPrivilege);
        return result;
    }

    private BigDecimal getCarryAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        BigDecimal result = BigDecimal.ZERO;
        // A missing trade, or either amount missing, leaves the gap at zero, which skips the
        // command.
        if (tradePrivilegeShareSdkReq.getTrade() != null
                && tradePrivilegeShareSdkReq.getTrade().getTradeAmountBefore() != null
                && tradePrivilegeShareSdkReq.getTrade().getTradeAmount() != null) {
            result = tradePrivilegeShareSdkReq.getTrade().getTradeAmount().subtract(tradePrivilegeShareSdkReq.getTrade().getTradeAmountBefore());
        }
        return result;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        BigDecimal halfUpAmount = getCarryAmount(tradePrivilegeShareSdkReq);
        // Both signs run, unlike the exempt command, which needs a positive amount.
        return halfUpAmount != null && halfUpAmount.compareTo(BigDecimal.ZERO) != 0;
    }

    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        return new KryMoney(getCarryAmount(tradePrivilegeShareSdkReq));
    }

    @Override
    public KryMoney getTradeItemTotalAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext, TradePrivilege tradePrivilege) {
        // Every item needs a bean in the current share map. E.g. after-amounts 60.00 and 40.00
        // take a gap in the ratio 3:2, with any rounding remainder moved onto one item.
        List<TradeItem> shouldExecuteTradeItems = getShouldExecuteItems(tradePrivilegeShareSdkReq, tradePrivilege);
        KryMoney kryMoney = new KryMoney(BigDecimal.ZERO);
        for (TradeItem tradeItem : shouldExecuteTradeItems) {
            PrivilegeShareDetailBean beforeDetailBean = privilegeShareContext.getCurrentShareMap().get(tradeItem.getUuid());
            kryMoney = kryMoney.add(beforeDetailBean.getAfterPrivilegeShareAmount());
        }

        return kryMoney;
    }

    @Override
    public List<TradeItem> getShouldExecuteItems( TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, TradePrivilege tradePrivilege) {
        // Every request item takes part.
        return tradePrivilegeShareSdkReq.getTradeItems();
    }

    @Override
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName() {
        return PrivilegeShareEnum.PrivilegeShareType.HALF_UP;
    }

    @Override
    public boolean isUseOriginalPrice() {
        // Weights are current after-share amounts, the same values summed in
        // getTradeItemTotalAmount.
        return false;
    }
}
