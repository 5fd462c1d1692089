/*
 * Shares order-level DISCOUNT and REBATE privileges over the trade items that allow whole-order
 * privileges. The command runs only when the selected privileges sum to less than zero.
 * getShouldExecuteItems keeps the items whose enableWholePrivilege equals 1 and does not look at
 * the privilege passed in, so every weak privilege spreads over the same set of items.
 * getTradeItemTotalAmount sums those items' after-share amounts from the context.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//最弱力的折扣
public class WeakPrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {

    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq req) {
        List<TradePrivilege> shouldExecutes = new ArrayList<>();
        List<TradePrivilege> orderPrivileges = req.getTradePrivileges();
        // A missing or empty privilege list yields no selection, and so a zero total.
        if (CollectionUtil.isEmpty(orderPrivileges)) {
            return shouldExecutes;
        }
        for (TradePrivilege privilege : orderPrivileges) {
            // Only order-level privileges of the DISCOUNT and REBATE types are picked, meaning
            // those with no trade item uuid.
            if (StringUtils.isEmpty(privilege.getTradeItemUuid())
                    && (
                       Objects.equals(privilege.getPrivilegeType(),
                            TradePrivilegeEnum.PrivilegeType.DISCOUNT.getCode() )
                       || Objects.equals(privilege.getPrivilegeType(), TradePrivilegeEnum.PrivilegeType.REBATE.getCode())
                    )
                  ) {
                shouldExecutes.add(privilege);
            }
        }
        return shouldExecutes;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq req) {
        // Example: a DISCOUNT of -10 and a REBATE of -3 give -13, so the command runs. A zero or
        // positive sum skips it.
        return this.getPrivilegeAmount(req).toAmount().compareTo(BigDecimal.ZERO) < 0;
    }

    //获取特权总和
    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq req) {
        BigDecimal tmpTotal = BigDecimal.ZERO;
        List<TradePrivilege> shouldExecuteTradePrivileges = getShouldExecuteTradePrivileges(req);
        // The empty case returns zero early, and the loop would give the same result.
        if (CollectionUtil.isEmpty(shouldExecuteTradePrivileges)) {
            return new KryMoney(tmpTotal);
        }
        for (TradePrivilege privilege : shouldExecuteTradePrivileges) {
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
            // Each whole-privilege item must have an entry in the context's current share map.
            detail = context.getCurrentShareMap().get(item.getUuid());
            total = total.add(detail.getAfterPrivilegeShareAmount());
        }
        return total;
    }

    @Override
    public List<TradeItem> getShouldExecuteItems(TradePrivilegeShareSdkReq req, TradePrivilege privilege) {
        List<TradeItem> shouldExecuteTradeItems = new ArrayList<>();
        for (TradeItem item : req.getTradeItems()) {
            // Any value other than 1 leaves the item out, so that item takes no share of a weak
            // privilege.
            if (Objects.equals(item.getEnableWholePrivilege(), 1)) {
                shouldExecuteTradeItems.add(item);
            }
        }
        return shouldExecuteTradeItems;
    }

    @Override
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName() {
        return PrivilegeShareEnum.PrivilegeShareType.WEAK;
    }

    // 否是使用原价计算
    @Override
    public boolean isUseOriginalPrice() {
        // Weak shares are not calculated from the original price.
        return false;
    }
}
