/*
 * Spreads the payment's exempt amount over all trade items as one privilege of the exempt type
 * that this class builds itself. Its amount is the exempt amount negated, so shares lower item
 * amounts. Weights are each item's current after-share amount and their sum is the divisor, so
 * items shrink in proportion. The command runs only when the exempt amount is above zero.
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

public class ExemptPrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {

    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        List<TradePrivilege> result = new ArrayList<>();
        // Built here rather than read from the request; its type and name come from the exempt
        // privilege type, and no uuid is set on it.
        TradePrivilege exemptPrivilege = new TradePrivilege();
        exemptPrivilege.setId(Constants.EXEMPT_TRADE_PRIVILEGE_ID);
        exemptPrivilege.setPrivilegeType(TradePrivilegeEnum.PrivilegeType.EXEMPT.getCode());
        exemptPrivilege.setPrivilegeName(TradePrivilegeEnum.PrivilegeType.EXEMPT.getName());
        // Negated, so an exempt of 2.00 becomes a privilege of -2.00.
        exemptPrivilege.setPrivilegeAmount(getExemptAmount(tradePrivilegeShareSdkReq).negate());
        exemptPrivilege.setStatusFlag(Constants.VALID);
        result.add(exemptPrivilege);
        return result;
    }


    /**
     * A missing payment or a missing exempt amount counts as zero.
     */
    private BigDecimal getExemptAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        BigDecimal exemptAmount = BigDecimal.ZERO;
        if (tradePrivilegeShareSdkReq.getPayment() != null && tradePrivilegeShareSdkReq.getPayment().getExemptAmount() != null) {
            exemptAmount = tradePrivilegeShareSdkReq.getPayment().getExemptAmount();
        }
        return exemptAmount;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        BigDecimal exemptAmount = getExemptAmount(tradePrivilegeShareSdkReq);
        // Zero or negative exempt amounts skip the command.
        return exemptAmount != null && exemptAmount.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq) {
        return new KryMoney(getExemptAmount(tradePrivilegeShareSdkReq).negate());
    }

    @Override
    public KryMoney getTradeItemTotalAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext, TradePrivilege tradePrivilege) {
        // Every item needs a bean in the current share map. E.g. after-amounts 6.00 and 4.00 sum
        // to 10.00, so an exempt of 1.00 splits into -0.60 and -0.40.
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
        return PrivilegeShareEnum.PrivilegeShareType.EXEMPT;
    }

    @Override
    public boolean isUseOriginalPrice() {
        // Weights are current after-share amounts, the same values summed in
        // getTradeItemTotalAmount.
        return false;
    }
}
