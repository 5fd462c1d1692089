/*
 * Shares order-level privileges of every type except DISCOUNT, REBATE, LOYALTY and ADDITIONAL. The
 * command runs whenever at least one such privilege exists, whatever the sign of the total. For
 * each privilege, getShouldExecuteItems narrows the items to those named by share relations that
 * carry that privilege's uuid. When no relation names it, it falls back to every trade item.
 * getTradeItemTotalAmount sums the chosen items' after-share amounts from the context, and
 * getPrivilegeAmount adds the selected privileges' amounts as given.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilegeShareRelation;
import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

//最强力的折扣
public class StrongPrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {

    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq req) {

        List<TradePrivilege> shouldExecutes = new ArrayList<>();
        List<TradePrivilege> orderPrivileges = req.getTradePrivileges();
        // A missing or empty privilege list picks nothing, which turns the command off through
        // shouldExecute.
        if (CollectionUtil.isEmpty(orderPrivileges)) {
            return shouldExecutes;
        }

        for (TradePrivilege privilege : orderPrivileges) {
            // Picks order-level privileges whose type is none of DISCOUNT, REBATE, LOYALTY or
            // ADDITIONAL. LOYALTY goes to the promo command and DISCOUNT and REBATE to the weak one,
            // so the types do not overlap. ADDITIONAL is picked by none of these commands.
            if (StringUtils.isEmpty(privilege.getTradeItemUuid())
                    && !Objects.equals(privilege.getPrivilegeType(),
                    TradePrivilegeEnum.PrivilegeType.DISCOUNT.getCode())
                    && !Objects.equals(privilege.getPrivilegeType(),
                    TradePrivilegeEnum.PrivilegeType.REBATE.getCode())
                    && !Objects.equals(privilege.getPrivilegeType(),
                    TradePrivilegeEnum.PrivilegeType.LOYALTY.getCode())
                    && !Objects.equals(privilege.getPrivilegeType(),
                    TradePrivilegeEnum.PrivilegeType.ADDITIONAL.getCode())
                    ) {
                shouldExecutes.add(privilege);
            }
        }
        return shouldExecutes;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq req) {
        // Unlike the single and weak commands, nothing checks the sign of the total, so a positive
        // strong privilege still runs.
        List<TradePrivilege> shouldExecutes = getShouldExecuteTradePrivileges(req);
        if (CollectionUtil.isNotEmpty(shouldExecutes)) {
            return true;
        }
        return false;
    }

    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq req) {
        // Example: -8 and -2 give -10. An empty selection gives zero.
        BigDecimal tmpTotal = BigDecimal.ZERO;
        List<TradePrivilege> shouldExecutePrivileges = getShouldExecuteTradePrivileges(req);
        for (TradePrivilege privilege : shouldExecutePrivileges) {
            tmpTotal = tmpTotal.add(privilege.getPrivilegeAmount());
        }
        return new KryMoney(tmpTotal);
    }

    @Override
    public KryMoney getTradeItemTotalAmount(TradePrivilegeShareSdkReq req, PrivilegeShareContext context, TradePrivilege privilege) {
        List<TradeItem> shouldExecuteItems = getShouldExecuteItems(req, privilege);
        KryMoney total = new KryMoney(BigDecimal.ZERO);
        PrivilegeShareDetailBean detail;
        for (TradeItem item : shouldExecuteItems) {
            // Each item from getShouldExecuteItems needs an entry in the context's current share
            // map, and that can be every trade item.
            detail = context.getCurrentShareMap().get(item.getUuid());
            total = total.add(detail.getAfterPrivilegeShareAmount());
        }
        return total;
    }

    @Override
    public List<TradeItem> getShouldExecuteItems(TradePrivilegeShareSdkReq req, TradePrivilege privilege) {
        List<TradeItem> finalTradeItems = new ArrayList<>();
        // When the request has no relations at all, the privilege spreads over every trade item.
        if (CollectionUtil.isNotEmpty(req.getTradePrivilegeShareRelations())) {
            List<TradePrivilegeShareRelation> tempRelations = new ArrayList<>();
            for (TradePrivilegeShareRelation relation : req.getTradePrivilegeShareRelations()) {
                if (Objects.equals(privilege.getUuid(), relation.getTradePrivilegeUuid())) {
                    tempRelations.add(relation);
                }
            }
            // Relations exist but none names this privilege: the same fallback to all items
            // applies, so relations held by other privileges never narrow this one.
            if (CollectionUtil.isEmpty(tempRelations)) {
                finalTradeItems = req.getTradeItems();
            } else {
                // The map serves as a set of related item uuids, and duplicate relations collapse
                // into one key.
                Map<String, String> tempRelutionMap = new HashMap<String, String>();
                for (TradePrivilegeShareRelation relution : tempRelations) {
                    tempRelutionMap.put(relution.getTradeItemUuid(), relution.getTradeItemUuid());
                }
                // Items keep request order, and relation uuids with no matching trade item are
                // ignored. Example: relations to items A and C, with trade items A, B and C, give
                // A and C.
                for (TradeItem item : req.getTradeItems()) {
                    if (tempRelutionMap.containsKey(item.getUuid())) {
                        finalTradeItems.add(item);
                    }
                }
            }
        } else {
            finalTradeItems = req.getTradeItems();
        }
        return finalTradeItems;
    }

    @Override
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName() {
        return PrivilegeShareEnum.PrivilegeShareType.STRONG;
    }

    // 否是使用原价计算
    @Override
    public boolean isUseOriginalPrice() {
        // Strong shares are not calculated from the original price.
        return false;
    }
}
