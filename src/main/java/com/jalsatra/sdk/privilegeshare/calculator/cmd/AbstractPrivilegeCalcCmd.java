/*
 * Spreads privileges over trade items and records one PrivilegeShareDetailBean per item and
 * privilege. calc picks and orders this command's privileges. For each one it either assigns fixed
 * per-item amounts from loyalty item plan activities, or calls realCalc. realCalc first zeroes
 * bundle gift items, then splits the rest by weight and moves any rounding remainder onto one
 * item. State flows through PrivilegeShareContext: the current share map holds each item's latest
 * bean and supplies its starting amount, so it must already hold every item before a command runs.
 * Results are filed by command name, then privilege uuid, then item uuid.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.calm.money.KryMoneyConfig;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemActivityGift;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.BundlePromoGiftDto;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Subclasses decide when the command runs, which privileges and items take part, what weight total
 * is divided by, and whether weights are actual amounts or current after-share amounts; the
 * sharing arithmetic itself stays here.
 */
public abstract class AbstractPrivilegeCalcCmd implements PrivilegeCalcCmd {


    /**
     * Privileges are handled one after another, and each starts from the after-amounts left by the
     * one before it, so the order below changes the results whenever weights are current amounts.
     */
    @Override
    public void calc(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext) {
        //判断本命令适不适合执行本命令
        if (!shouldExecute(tradePrivilegeShareSdkReq)) {
            return;
        }
        //获得本方法适合执行的优惠
        List<TradePrivilege> shouldExecuteTradePrivileges = getShouldExecuteTradePrivileges(tradePrivilegeShareSdkReq);
        //按照UUID的hashCode排序，升序排列，防止hashCode顺序导致浮点型数据不同
        Collections.sort(shouldExecuteTradePrivileges, new Comparator<TradePrivilege>() {
            @Override
            public int compare(TradePrivilege o1, TradePrivilege o2) {
                // E.g. uuids with hash codes 5 and -2 put the -2 privilege first.
                return o1.getUuid().hashCode() > o2.getUuid().hashCode() ? 1 : -1;
            }
        });


        for (TradePrivilege tradePrivilege : shouldExecuteTradePrivileges) {
            //单品营销优惠已处理时跳过份额计算


            if (handleSpecPricePromo(tradePrivilegeShareSdkReq, privilegeShareContext, tradePrivilege)) {
                // A handled privilege skips realCalc entirely, including its gift handling, so its
                // items keep exactly the activity amounts given to them.
                continue;
            }

            //获得本优惠的优惠金额
            // The privilege amount is signed: a negative amount lowers the items' amounts and a
            // positive one raises them.
            KryMoney privilegeAmount = new KryMoney(tradePrivilege.getPrivilegeAmount(), KryMoneyConfig.commonConfig());
            //获得应计入分摊金额的商品总金额
            KryMoney afterPrivilegeAmount = getTradeItemTotalAmount(tradePrivilegeShareSdkReq, privilegeShareContext, tradePrivilege);
            //计算数据
            realCalc(tradePrivilegeShareSdkReq, privilegeShareContext, privilegeAmount, afterPrivilegeAmount, tradePrivilege);
        }
        // Prints the whole current share map and the whole result map of the context, not only
        // this command's entries.
        System.out.println(getCalcCmdName() + " : " + privilegeShareContext.getCurrentShareMap());
        System.out.println(getCalcCmdName() + " : " + privilegeShareContext.getResultMap());
    }

    /**
     * Shares one privilege over this command's items. It zeroes bundle gifts, splits what is left
     * by weight, and files each bean in the command's result map and the current share map. Last,
     * it corrects the rounding remainder. The caller passes the privilege amount and the weight
     * total; when gifts exist both are adjusted by the gift total before any share is computed.
     */
    public void realCalc(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext,
                         KryMoney privilegeAmount, KryMoney afterPrivilegeAmount, TradePrivilege tradePrivilege) {
        //执行顺序加一
        privilegeShareContext.getExecuteOrder().incrementAndGet();

        //获取存放数据的Map
        Map<String, Map<String, PrivilegeShareDetailBean>> resultMap = getResultMap(privilegeShareContext);

        //存放份额总和
        KryMoney totalShare = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());

        /**
         * 处理赠品逻辑
         */
        //-----赠品逻辑-----
        BundlePromoGiftDto bundlePromoGiftDto = processBundlePromoGift(tradePrivilegeShareSdkReq, tradePrivilege, privilegeShareContext, resultMap);
        // The gift amount is below zero only when processBundlePromoGift found gifts. E.g.
        // privilege -30.00, weight total 100.00 and one gift worth 10.00 give a gift amount of
        // -10.00, so -20.00 is left to share over a weight total of 90.00.
        if (bundlePromoGiftDto.getGiftAmount().toAmount().compareTo(BigDecimal.ZERO) < 0) {
            //说明有赠品逻辑
            privilegeAmount = privilegeAmount.subtract(bundlePromoGiftDto.getGiftAmount());
            afterPrivilegeAmount = afterPrivilegeAmount.add(bundlePromoGiftDto.getGiftAmount());

        }

        //-----赠品逻辑结束-----
        //获得本优惠应该处理的商品项
        List<TradeItem> shouldExecuteItems = getShouldExecuteItems(tradePrivilegeShareSdkReq, tradePrivilege);

        // Returning here records no non-gift beans and makes no rounding fix, though the execute
        // order was already raised and gift beans may already be filed.
        if (CollectionUtil.isEmpty(shouldExecuteItems)) {
            return;
        }

        for (TradeItem tradeItem : shouldExecuteItems) {
            // Gift items already carry their zeroing bean from processBundlePromoGift; sharing to
            // them again would overwrite it.
            if(bundlePromoGiftDto.getGiftTradeItemUuids().contains(tradeItem.getUuid())){
                //在份额分配的时候不处理赠品
                continue;
            }

            //根据前一步已经计算好的份额占比计算份额
            KryMoney beforeShareAmount = privilegeShareContext.getCurrentShareMap().get(tradeItem.getUuid()).getAfterPrivilegeShareAmount();
            KryMoney shareAmount = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());

            KryMoney originShareAmount = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());

            //使用原始单价
            if (isUseOriginalPrice()) {
                // Weighting by actual amount ignores what earlier privileges took off, so items
                // are weighted as if undiscounted.
                originShareAmount = new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig());
            } else {
                //不用原始价格，用剩下的金额就可以,份额占比按照原资金按比例分
                originShareAmount = beforeShareAmount;
            }
            //计算份额占比
            shareAmount = privilegeAmount.multiply(originShareAmount).divide(afterPrivilegeAmount);
            // The share is rebuilt from its amount with the common config, and that rebuilt value
            // is both stored and summed, so the remainder below is measured against what the items
            // actually received.
            shareAmount = new KryMoney(shareAmount.toAmount(), KryMoneyConfig.commonConfig());
            totalShare = totalShare.add(shareAmount);
            //生成份额返回的数据结构中实体
            PrivilegeShareDetailBean privilegeShareDetailBean = genAfterShareBean(tradePrivilege, beforeShareAmount, shareAmount, originShareAmount, tradeItem, privilegeShareContext);

            // The inner map for this privilege is created on first use and put back each time, so
            // one map ends up holding this privilege's bean for every item within this command.
            Map<String, PrivilegeShareDetailBean> stringPrivilegeShareDetailBeanMap = resultMap.get(tradePrivilege.getUuid());

            if (Objects.isNull(stringPrivilegeShareDetailBeanMap)) {
                stringPrivilegeShareDetailBeanMap = new HashMap<>();
            }

            stringPrivilegeShareDetailBeanMap.put(tradeItem.getUuid(), privilegeShareDetailBean);
            resultMap.put(tradePrivilege.getUuid(), stringPrivilegeShareDetailBeanMap);
            // Publishing the bean makes its after-amount the starting amount for the next
            // privilege or command that touches this item.
            privilegeShareContext.getCurrentShareMap().put(tradeItem.getUuid(), privilegeShareDetailBean);

        }


        //处理浮点型数据除不尽等情况带来的问题
        KryMoney diff = privilegeAmount.subtract(totalShare);
        // The difference is taken against the gift-adjusted privilege amount. E.g. if three equal
        // items sharing -10.00 get -3.33 each, they sum to -9.99 and -0.01 goes to one item.
        // Gift items are left out of the candidates so that they stay at zero.
        Map<String, Map<String, PrivilegeShareDetailBean>> fixResultMap = resultMap;
        // putAll copies references, so a bean changed through this copy is the same object held in
        // resultMap and the current share map.
        Map<String, PrivilegeShareDetailBean> nonGiftShareBeans = new HashMap<>();
        if (resultMap.get(tradePrivilege.getUuid()) != null) {
            nonGiftShareBeans.putAll(resultMap.get(tradePrivilege.getUuid()));
        }
        nonGiftShareBeans.keySet().removeAll(bundlePromoGiftDto.getGiftTradeItemUuids());
        // With no non-gift beans recorded, the full result map is passed on instead.
        if (!nonGiftShareBeans.isEmpty()) {
            fixResultMap = new HashMap<>();
            fixResultMap.put(tradePrivilege.getUuid(), nonGiftShareBeans);
        }
        fixDigitalError(shouldExecuteItems, fixResultMap, privilegeShareContext, diff, tradePrivilege.getUuid());

    }


    /**
     * Applies to a loyalty privilege with plan, item plan and gift data. Each gift item of its
     * plan activity gets a share of minus its actual amount, which leaves it at zero. The gift
     * total and uuids are returned for realCalc; in any other case the result is left empty.
     * It is also left empty when the privilege's promo id matches no plan activity's plan id.
     */
    private BundlePromoGiftDto processBundlePromoGift(TradePrivilegeShareSdkReq request, TradePrivilege xiaoyongPrivilege,
                                                      PrivilegeShareContext privilegeShareContext, Map<String, Map<String, PrivilegeShareDetailBean>> resultMap) {

        // An untouched DTO is what realCalc reads as no gifts.
        BundlePromoGiftDto bundlePromoGiftDto = new BundlePromoGiftDto();

        if (!Objects.equals(xiaoyongPrivilege.getPrivilegeType(), TradePrivilegeEnum.PrivilegeType.LOYALTY.getCode())) {
            return bundlePromoGiftDto;
        }

        if (CollectionUtil.isEmpty(request.getTradePlanActivitys()) || CollectionUtil.isEmpty(request.getTradeItemPlanActivitys()) || CollectionUtil.isEmpty(request.getTradeItemActivityGifts())) {
            return bundlePromoGiftDto;
        }

        // Keyed by plan id; when plan ids repeat, the last plan activity wins.
        Map<String, TradePlanActivity> tradePlanActivityMap = new HashMap<>();
        for (TradePlanActivity tradePlanActivity : request.getTradePlanActivitys()) {
            tradePlanActivityMap.put(tradePlanActivity.getPlanId(), tradePlanActivity);
        }

        // The privilege's promo id is looked up as a plan id; no match means no gift handling.
        TradePlanActivity xiaoyongTradePlanActivity = tradePlanActivityMap.get(xiaoyongPrivilege.getPromoId());
        if (xiaoyongTradePlanActivity == null) {
            return bundlePromoGiftDto;
        }
        List<TradeItemActivityGift> allTradeItemActivityGifts = request.getTradeItemActivityGifts();
        // Gifts are grouped by the uuid they relate to; a key gets a fresh list when it has none
        // or an empty one.
        Map<String, List<TradeItemActivityGift>> bundleActivityGift = new HashMap<>();
        if (CollectionUtil.isNotEmpty(allTradeItemActivityGifts)) {
            for (TradeItemActivityGift tradeItemActivityGift : allTradeItemActivityGifts) {
                if (CollectionUtil.isEmpty(bundleActivityGift.get(tradeItemActivityGift.getRelUuid()))) {
                    bundleActivityGift.put(tradeItemActivityGift.getRelUuid(), new ArrayList<TradeItemActivityGift>());
                }
                bundleActivityGift.get(tradeItemActivityGift.getRelUuid()).add(tradeItemActivityGift);
            }
        }

        // Only gifts whose related uuid is this plan activity's uuid count as bundle gifts.
        List<TradeItemActivityGift> bundleGiftItems = bundleActivityGift.get(xiaoyongTradePlanActivity.getUuid());
        if (CollectionUtil.isNotEmpty(bundleGiftItems)) {
            List<String> bundlePromoGiftItemUuids = new ArrayList<>();
            for (TradeItemActivityGift giftPromo : bundleGiftItems) {
                bundlePromoGiftItemUuids.add(giftPromo.getTradeItemUuid());
            }

            // Sums the actual amounts of request items whose uuid is a gift's trade item uuid; a
            // gift uuid that matches no item adds nothing.
            BigDecimal bundlePromoGiftAmount = BigDecimal.ZERO;
            for (TradeItem bundlePromoGiftTradeItem : request.getTradeItems()) {
                if (bundlePromoGiftItemUuids.contains(bundlePromoGiftTradeItem.getUuid())) {
                    bundlePromoGiftAmount = bundlePromoGiftAmount.add(bundlePromoGiftTradeItem.getActualAmount());
                }
            }
            //说明有营销活动赠品
            if (xiaoyongPrivilege.getPrivilegeAmount().add(bundlePromoGiftAmount).compareTo(BigDecimal.ZERO) < 0) {
                // Reached only when the privilege outweighs the gifts: -30.00 with gifts worth
                // 10.00 sums to -20.00 and qualifies, while -10.00 with 10.00 sums to zero and
                // leaves the result empty. The stored gift amount is negated, -10.00 here.
                bundlePromoGiftDto.setGiftAmount(new KryMoney(bundlePromoGiftAmount.negate(), KryMoneyConfig.commonConfig()));
                bundlePromoGiftDto.setGiftTradeItemUuids(bundlePromoGiftItemUuids);

                List<TradeItem> giftTradeItems = new ArrayList<>();
                // Only gift items among this command's items get beans, but every gift in the
                // request still counts in the gift total above.
                for (TradeItem shareTradeItem : getShouldExecuteItems(request, xiaoyongPrivilege)) {
                    if (bundlePromoGiftItemUuids.contains(shareTradeItem.getUuid())) {
                        giftTradeItems.add(shareTradeItem);
                    }
                }

                // Each gift bean starts from the item's actual amount, not its current
                // after-amount, and takes minus that amount. E.g. actual 10.00 gives before 10.00,
                // share -10.00, after 0.00, with the weight recorded as 10.00.
                for (TradeItem tradeItem : giftTradeItems) {
                    //生成份额返回的数据结构中实体
                    PrivilegeShareDetailBean privilegeShareDetailBean = genAfterShareBean(xiaoyongPrivilege,
                            new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig()),
                            new KryMoney(tradeItem.getActualAmount().negate(), KryMoneyConfig.commonConfig()),
                            new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig()),
                            tradeItem, privilegeShareContext);

                    Map<String, PrivilegeShareDetailBean> stringPrivilegeShareDetailBeanMap = resultMap.get(xiaoyongPrivilege.getUuid());

                    if (Objects.isNull(stringPrivilegeShareDetailBeanMap)) {
                        stringPrivilegeShareDetailBeanMap = new HashMap<>();
                    }

                    stringPrivilegeShareDetailBeanMap.put(tradeItem.getUuid(), privilegeShareDetailBean);
                    resultMap.put(xiaoyongPrivilege.getUuid(), stringPrivilegeShareDetailBeanMap);
                    // Once published, the gift's after-amount of zero is where any later privilege
                    // starts this item.
                    privilegeShareContext.getCurrentShareMap().put(tradeItem.getUuid(), privilegeShareDetailBean);
                }

            }
        }

        return bundlePromoGiftDto;
    }


    /**
     * 获得当前需要被处理的优惠
     *
     * @param tradePrivilegeShareSdkReq
     * @return
     */
    public abstract List<TradePrivilege> getShouldExecuteTradePrivileges(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq);


    public abstract KryMoney getPrivilegeAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq);


    /**
     * Divisor in realCalc: each item's share is the privilege amount times its weight over this
     * total. When the total equals the sum of the weights, shares add up to the amount apart from
     * rounding.
     */
    public abstract KryMoney getTradeItemTotalAmount(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext, TradePrivilege tradePrivilege);


    /**
     * 判断当前需不需要执行份额计算的命令
     *
     * @param tradePrivilegeShareSdkReq
     * @return
     */
    public abstract boolean shouldExecute(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq);


    /**
     * True weights each item by its actual amount; false weights it by its current after-share
     * amount from the context.
     */
    public abstract boolean isUseOriginalPrice();

    /**
     * Items a privilege is spread over; the same list decides which gift items get zeroed and
     * which items the loyalty item activities must cover.
     */
    public abstract List<TradeItem> getShouldExecuteItems(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, TradePrivilege tradePrivilege);

    /**
     * 生成单品优惠的份额计算结果
     *
     * @param tradePrivilege
     * @param beforeShareAmount
     * @param shareAmount
     */
    public PrivilegeShareDetailBean genAfterShareBean(TradePrivilege tradePrivilege, KryMoney beforeShareAmount, KryMoney shareAmount,
                                                      KryMoney originShareAmount, TradeItem tradeItem, PrivilegeShareContext privilegeShareContext) {

        PrivilegeShareDetailBean privilegeShareDetailBean = new PrivilegeShareDetailBean();
        privilegeShareDetailBean.setTradePrivilegeUuid(tradePrivilege.getUuid());
        privilegeShareDetailBean.setBeforePrivilegeShareAmount(beforeShareAmount);
        privilegeShareDetailBean.setPrivilegeShareAmount(shareAmount);
        // E.g. before 50.00 and share -5.00 give an after-amount of 45.00.
        privilegeShareDetailBean.setAfterPrivilegeShareAmount(beforeShareAmount.add(shareAmount));
        privilegeShareDetailBean.setSaleAmount(new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig()));
        privilegeShareDetailBean.setPrivilegeType(tradePrivilege.getPrivilegeType());
        privilegeShareDetailBean.setTradePrivilegeName(tradePrivilege.getPrivilegeName());
        privilegeShareDetailBean.setTradeItemUuid(tradeItem.getUuid());
        privilegeShareDetailBean.setExecuteTime(new Timestamp(System.currentTimeMillis()));
        // realCalc raises the execute order once before its beans are built, so all beans of one
        // run, gifts included, carry the same order.
        privilegeShareDetailBean.setShareOrder(privilegeShareContext.getExecuteOrder().get());
        privilegeShareDetailBean.setExecuteTime(new Timestamp(System.currentTimeMillis()));
        // The full privilege amount, before any gift adjustment, so gift beans and shared beans
        // report the same sum.
        privilegeShareDetailBean.setSumPrivilegeAmount(new KryMoney(tradePrivilege.getPrivilegeAmount(), KryMoneyConfig.commonConfig()));
        privilegeShareDetailBean.setOriginPrivilegeShareAmount(originShareAmount);
        return privilegeShareDetailBean;
    }


    /**
     * 修正份额计算的精度问题
     *
     * @param shouldExecuteItems
     * @param resultMap
     * @param privilegeShareContext 份额计算上下文
     * @param diff                  份额总和与本优惠应该分配总和的差距
     * @param tradePrivilegeUuid
     */
    private void fixDigitalError(List<TradeItem> shouldExecuteItems, Map<String, Map<String, PrivilegeShareDetailBean>> resultMap,
                                 PrivilegeShareContext privilegeShareContext, KryMoney diff, String tradePrivilegeUuid) {
        // Adds the whole difference to one bean of this privilege, to both its share and its
        // after-amount, and republishes it as the current bean. Candidates are all beans in the
        // given map for this privilege. Expects that map to exist
        // whenever the difference is non-zero.
        System.out.println("diff is : " + diff);
        // A zero difference leaves every bean as computed.
        if (diff.toAmount().compareTo(BigDecimal.ZERO) > 0 || diff.toAmount().compareTo(BigDecimal.ZERO) < 0) {
            //如果份额总和和应该分摊的金额不等，则进行修正操作,修正的是计算份额绝对值最大的那一项，UUID的hashCode较大的那一项
            Map<String, PrivilegeShareDetailBean> stringPrivilegeShareDetailBeanMap = resultMap.get(tradePrivilegeUuid);
            // At least one bean must be filed under this privilege for the pick below to succeed.
            String maxResultId = getDigitalTradeItemId(stringPrivilegeShareDetailBeanMap);
            PrivilegeShareDetailBean privilegeShareDetailBean = stringPrivilegeShareDetailBeanMap.get(maxResultId);
            // Only the share and after-amount move. E.g. share -3.33 with a difference of -0.01
            // becomes -3.34 and its after-amount drops by 0.01, while the before-amount stays.
            privilegeShareDetailBean.setPrivilegeShareAmount(privilegeShareDetailBean.getPrivilegeShareAmount().add(diff));
            privilegeShareDetailBean.setAfterPrivilegeShareAmount(privilegeShareDetailBean.getAfterPrivilegeShareAmount().add(diff));

            stringPrivilegeShareDetailBeanMap.put(maxResultId, privilegeShareDetailBean);
            resultMap.put(tradePrivilegeUuid, stringPrivilegeShareDetailBeanMap);
            privilegeShareContext.getCurrentShareMap().put(maxResultId, privilegeShareDetailBean);

        }
    }

    /**
     * Picks the item that absorbs the rounding remainder. That is the largest share by absolute
     * value; ties go to the highest uuid hash code. The map must be non-empty because the first
     * entry is read unconditionally.
     */
    private String getDigitalTradeItemId(Map<String, PrivilegeShareDetailBean> privilegeShareDetailBeanMap) {
        List<PrivilegeShareDetailBean> scoreStatistics = new ArrayList<>();
        for (PrivilegeShareDetailBean bean : privilegeShareDetailBeanMap.values()) {
            scoreStatistics.add(bean);
        }
        //排序
        Collections.sort(scoreStatistics, new Comparator<PrivilegeShareDetailBean>() {
            @Override
            public int compare(PrivilegeShareDetailBean o1, PrivilegeShareDetailBean o2) {
                // Descending by absolute share, so -4.00 sorts before -3.00 and before 2.00.
                return o2.getPrivilegeShareAmount().toAmount().abs().compareTo(o1.getPrivilegeShareAmount().toAmount().abs());
            }
        });
        List<String> topShareItemUuids = new ArrayList<>();

        PrivilegeShareDetailBean firstItem = scoreStatistics.get(0);

        for (PrivilegeShareDetailBean bean : scoreStatistics) {
            // Collects every uuid whose signed share equals the first bean's, the first bean
            // included.
            if (firstItem.getPrivilegeShareAmount().toAmount().compareTo(bean.getPrivilegeShareAmount().toAmount()) == 0) {
                topShareItemUuids.add(bean.getTradeItemUuid());
            }
        }

        Collections.sort(topShareItemUuids, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Descending by hash code, so index 0 holds the largest.
                return o1.hashCode() < o2.hashCode() ? 1 : -1;
            }
        });

        return topShareItemUuids.get(0);

    }

    private String getDigitalTradeItemId(List<TradeItem> TradeItems, PrivilegeShareContext privilegeShareContext) {
        List<TradeItem> scoreStatistics = new ArrayList<>();
        for (TradeItem tradeItem : TradeItems) {
            if (privilegeShareContext.getCurrentShareMap().get(tradeItem.getUuid()).getAfterPrivilegeShareAmount().toAmount().compareTo(BigDecimal.ZERO) > 0) {
                scoreStatistics.add(tradeItem);
            }

        }
        //排序
        Collections.sort(scoreStatistics, new Comparator<TradeItem>() {
            @Override
            public int compare(TradeItem o1, TradeItem o2) {
                return o1.getUuid().hashCode() > o2.getUuid().hashCode() ? 1 : -1;
            }
        });
        return scoreStatistics.get(scoreStatistics.size() - 1).getUuid();

    }


    /**
     * Each command files its beans under its own name in the context, created on first use, so
     * commands never write into each other's maps.
     */
    public Map<String, Map<String, PrivilegeShareDetailBean>> getResultMap(PrivilegeShareContext privilegeShareContext) {
        if (privilegeShareContext.getResultMap().get(getCalcCmdName()) == null) {
            privilegeShareContext.getResultMap().put(getCalcCmdName(), new HashMap<String, Map<String, PrivilegeShareDetailBean>>());
        }
        return privilegeShareContext.getResultMap().get(getCalcCmdName());


    }

    //单品营销优惠逻辑，如果被处理过了，为true，否则为false
    private Boolean handleSpecPricePromo(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext, TradePrivilege tradePrivilege) {
        // Handles the privilege when it is loyalty, both plan lists are non-empty, type 1 item
        // plan activities of its own plan exist and the item list is non-empty. Each item then gets
        // its own activity's privilege amount as its share, so every item must have a type 1
        // activity of that plan. The shares need not add up to the privilege amount, and no
        // rounding fix follows. The execute order is not raised here.
        Boolean isHandled = false;
        //-----处理需要按照单品营销优惠计算的情况-----
        if (!Objects.equals(tradePrivilege.getPrivilegeType(), TradePrivilegeEnum.PrivilegeType.LOYALTY.getCode())) {
            //只有在处理营销优惠的时候才有触发这个逻辑
            return isHandled;
        }

        if (CollectionUtil.isEmpty(tradePrivilegeShareSdkReq.getTradePlanActivitys()) || CollectionUtil.isEmpty(tradePrivilegeShareSdkReq.getTradeItemPlanActivitys())) {
            //没有单品活动数据
            return isHandled;
        }

        // The privilege's own plan activity: the one whose plan id is its promo id, the last one on
        // duplicates.
        String planActivityUuid = null;
        for (TradePlanActivity tradePlanActivity : tradePrivilegeShareSdkReq.getTradePlanActivitys()) {
            if (Objects.equals(tradePlanActivity.getPlanId(), tradePrivilege.getPromoId())) {
                planActivityUuid = tradePlanActivity.getUuid();
            }
        }

        List<TradeItemPlanActivity> targetTradeItemPlanActivities = new ArrayList<>();
        for (TradeItemPlanActivity tradeItemPlanActivity : tradePrivilegeShareSdkReq.getTradeItemPlanActivitys()) {
            // Only type 1 item plan activities linked to this privilege's plan activity are taken.
            if (Objects.equals(1, tradeItemPlanActivity.getType())
                    && Objects.equals(planActivityUuid, tradeItemPlanActivity.getRelUuid())) {
                targetTradeItemPlanActivities.add(tradeItemPlanActivity);
            }
        }

        if (CollectionUtil.isEmpty(targetTradeItemPlanActivities)) {
            return isHandled;
        }

        // An empty item list leaves the privilege to realCalc.
        List<TradeItem> shouldExecuteItems = getShouldExecuteItems(tradePrivilegeShareSdkReq, tradePrivilege);
        if (CollectionUtil.isEmpty(shouldExecuteItems)) {
            return isHandled;
        }

        //说明需要处理
        isHandled = true;

        // Keyed by trade item uuid; when an item has several such activities, the last one wins.
        Map<String, TradeItemPlanActivity> tradeItemPlanActivityMap = new HashMap<>();
        for (TradeItemPlanActivity tradeItemPlanActivity : targetTradeItemPlanActivities) {
            tradeItemPlanActivityMap.put(tradeItemPlanActivity.getTradeItemUuid(), tradeItemPlanActivity);
        }

        //处理分摊，按照营销的金额给商品赋值
        Map<String, Map<String, PrivilegeShareDetailBean>> resultMap = getResultMap(privilegeShareContext);
        for (TradeItem tradeItem : shouldExecuteItems) {
            //取前一步计算后的金额
            KryMoney beforeShareAmount = privilegeShareContext.getCurrentShareMap().get(tradeItem.getUuid()).getAfterPrivilegeShareAmount();
            TradeItemPlanActivity tradeItemPlanActivity = tradeItemPlanActivityMap.get(tradeItem.getUuid());

            // The share is the activity's own privilege amount and the recorded weight is the
            // item's current amount. E.g. before 50.00 with an activity amount of -5.00 gives
            // after 45.00.
            PrivilegeShareDetailBean privilegeShareDetailBean = genAfterShareBean(
                    tradePrivilege, beforeShareAmount
                    , new KryMoney(tradeItemPlanActivity.getPrivilegeAmount(), KryMoneyConfig.commonConfig())
                    , beforeShareAmount, tradeItem, privilegeShareContext);

            Map<String, PrivilegeShareDetailBean> stringPrivilegeShareDetailBeanMap = resultMap.get(tradePrivilege.getUuid());

            if (Objects.isNull(stringPrivilegeShareDetailBeanMap)) {
                stringPrivilegeShareDetailBeanMap = new HashMap<>();
            }

            stringPrivilegeShareDetailBeanMap.put(tradeItem.getUuid(), privilegeShareDetailBean);
            resultMap.put(tradePrivilege.getUuid(), stringPrivilegeShareDetailBeanMap);
            // As in realCalc, the bean becomes the item's current one for later privileges and
            // commands.
            privilegeShareContext.getCurrentShareMap().put(tradeItem.getUuid(), privilegeShareDetailBean);
        }
        //-----处理需要按照单品营销优惠计算的情况逻辑结束-----

        return isHandled;
    }


}
