/*
 * Shares order-level LOYALTY privileges over the trade items of the plan activity named by each
 * privilege's promoId. shouldExecute runs the command only when the request has plan activities,
 * item-to-activity links and at least one such privilege. getShouldExecuteItems then resolves the
 * activity and takes its gift items first. It adds the activity's linked items only when the
 * privilege is larger than what the gifts are worth. getTradeItemTotalAmount sums the context's
 * after-share amounts for those items, and getPrivilegeAmount sums the selected privileges as
 * given.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemActivityGift;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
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

//优惠券（活动）
public class PromoPrivilegeCalcCmd extends AbstractPrivilegeCalcCmd {

    @Override
    public List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq req) {
        List<TradePrivilege> shouldExecutes = new ArrayList<>();
        List<TradePrivilege> orderPrivileges = req.getTradePrivileges();
        if (CollectionUtil.isEmpty(orderPrivileges)) {
            return shouldExecutes;
        }

        // A privilege is picked only when its trade item uuid is null or empty and its type code
        // is LOYALTY; privileges with a non-empty uuid go to the single-item command instead.
        for (TradePrivilege privilege : orderPrivileges) {
            if (StringUtils.isEmpty(privilege.getTradeItemUuid())
                    && Objects.equals(privilege.getPrivilegeType(), TradePrivilegeEnum.PrivilegeType.LOYALTY.getCode())) {
                shouldExecutes.add(privilege);
            }
        }
        return shouldExecutes;
    }

    @Override
    public boolean shouldExecute(TradePrivilegeShareSdkReq req) {
        // getShouldExecuteItems loops over both activity lists without checking them, so this
        // guard is what lets it run. A missing or empty list on either side, or no LOYALTY
        // privilege, skips the command.
        if (CollectionUtil.isNotEmpty(req.getTradePlanActivitys())
                && CollectionUtil.isNotEmpty(req.getTradeItemPlanActivitys())
                && CollectionUtil.isNotEmpty(getShouldExecuteTradePrivileges(req))) {
            return true;
        }
        return false;
    }

    //获取特权总和
    @Override
    public KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq req) {

        // Signed amounts are summed as given, for example -10 and -5 give -15. An empty selection
        // gives zero.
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
        // Every selected item must already have an entry in the context's current share map. The
        // sum uses each item's after-share amount, not its price.
        for (TradeItem item : shouldExecuteItems) {
            detail = context.getCurrentShareMap().get(item.getUuid());
            total = total.add(detail.getAfterPrivilegeShareAmount());
        }
        return total;
    }

    @Override
    public List<TradeItem> getShouldExecuteItems(TradePrivilegeShareSdkReq req, TradePrivilege privilege) {

        //key:planId, val:activity
        Map<String, TradePlanActivity> tradePlanActivityMap = new HashMap<>();
        for (TradePlanActivity tradePlanActivity : req.getTradePlanActivitys()) {
            tradePlanActivityMap.put(tradePlanActivity.getPlanId(), tradePlanActivity);
        }
        // A promoId that matches no activity's planId selects no items. When two activities share
        // a planId, the later one in the list wins.
        TradePlanActivity tradePlanActivity = tradePlanActivityMap.get(privilege.getPromoId());
        if (tradePlanActivity == null) {
            return new ArrayList<>();
        }

        //actitivy and gifts relationship
        List<TradeItemActivityGift> tradeItemActivityGifts = req.getTradeItemActivityGifts();

        //key:relUuid,val:gifts<TradeItemActivityGift>
        Map<String, List<TradeItemActivityGift>> tradeItemActivityGiftMap = new HashMap<>();
        // Gifts are grouped by relUuid, which is matched below against the activity's uuid, not
        // its planId.
        if (CollectionUtil.isNotEmpty(tradeItemActivityGifts)) {
            for (TradeItemActivityGift tempGift : tradeItemActivityGifts) {
                if (CollectionUtil.isEmpty(tradeItemActivityGiftMap.get(tempGift.getRelUuid()))) {
                    tradeItemActivityGiftMap.put(tempGift.getRelUuid(), new ArrayList<>());
                }
                tradeItemActivityGiftMap.get(tempGift.getRelUuid()).add(tempGift);
            }
        }

        //gift relationship
        List<TradeItemActivityGift> gifts = tradeItemActivityGiftMap.get(tradePlanActivity.getUuid());

        //final
        List<String> finalTradeItemUuids = new ArrayList<>();


        //set gift tradeItemUuid
        if (CollectionUtil.isNotEmpty(gifts)) {
            // Gift items come first, and their actual amounts are summed to see whether the gifts
            // alone cover the privilege.
            for (TradeItemActivityGift itemActivityGift : gifts) {
                finalTradeItemUuids.add(itemActivityGift.getTradeItemUuid());
            }

            BigDecimal giftMoney = BigDecimal.ZERO;
            for (TradeItem tradeItem : req.getTradeItems()) {
                if (finalTradeItemUuids.contains(tradeItem.getUuid())) {
                    giftMoney = giftMoney.add(tradeItem.getActualAmount());
                }
            }

            // Example: a privilege of -30 with gifts worth 20 gives 30 > 20, so the activity's
            // linked items are added as well. With -15, or with exactly -20, only the gift items
            // are used.
            if (privilege.getPrivilegeAmount().abs().compareTo(giftMoney) > 0) {

                List<String> tradeItemUuids = new ArrayList<>();
                for (TradeItemPlanActivity tradeItemPlanActivity : req.getTradeItemPlanActivitys()) {
                    if (Objects.equals(tradeItemPlanActivity.getRelUuid(), tradePlanActivity.getUuid())) {
                        tradeItemUuids.add(tradeItemPlanActivity.getTradeItemUuid());
                    }
                }

                finalTradeItemUuids.addAll(tradeItemUuids);

            }

        } else {

            // With no gifts, the items come from TradeItemPlanActivity rows whose relUuid equals
            // the activity uuid.
            List<String> tradeItemUuids = new ArrayList<>();
            for (TradeItemPlanActivity tradeItemPlanActivity : req.getTradeItemPlanActivitys()) {
                if (Objects.equals(tradeItemPlanActivity.getRelUuid(), tradePlanActivity.getUuid())) {
                    tradeItemUuids.add(tradeItemPlanActivity.getTradeItemUuid());
                }
            }
            finalTradeItemUuids.addAll(tradeItemUuids);
        }

        List<String> tradeItemUuids = new ArrayList<>(finalTradeItemUuids);

        List<TradeItem> shouldExceuteTradeItems = new ArrayList<>();
        // Filtering walks the request's item list, so items come out in request order. A uuid
        // listed twice, as both gift and linked item, still yields that item once, and uuids that
        // match no trade item are dropped.
        for (TradeItem item : req.getTradeItems()) {
            if (tradeItemUuids.contains(item.getUuid())) {
                shouldExceuteTradeItems.add(item);
            }
        }
        return shouldExceuteTradeItems;
    }

    @Override
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName() {
        return PrivilegeShareEnum.PrivilegeShareType.PROMO;
    }

    // 否是使用原价计算
    @Override
    public boolean isUseOriginalPrice() {
        // Promo shares are not calculated from the original price.
        return false;
    }
}
