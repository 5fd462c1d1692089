/*
 * Splits a trade's privileges (discounts) across its trade items and returns per-item totals plus
 * per-privilege detail rows. The request is first pruned in place to valid records, then each
 * remaining top-level item gets a detail bean in a shared PrivilegeShareContext holding its full
 * actual amount. Each PrivilegeCalcCmd from the factory then runs in turn against that same
 * context. Afterwards the remaining amount per item and every detail bean in the context's result
 * map are collected, sorted by share order, logged with a per-item consistency print, and mapped
 * into the response.
 */
package com.jalsatra.sdk.privilegeshare.calculator;

import com.alibaba.fastjson.JSON;
import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.calm.money.KryMoneyConfig;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemActivityGift;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShareDetail;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePlanActivity;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilege;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradePrivilegeShareRelation;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.PrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.constant.Constants;
import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkRes;
import com.jalsatra.sdk.privilegeshare.calculator.factory.PrivilegeCalcFactory;
import com.jalsatra.sdk.privilegeshare.calculator.mapper.TradeItemPrivilegeShareDetailMapper;
import com.jalsatra.sdk.privilegeshare.calculator.mapper.TradeItemPrivilegeShareMapper;
import com.jalsatra.sdk.privilegeshare.calculator.utils.StringUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TradePrivilegeShareUtils {


    /**
     * Wraps calcPrivilegeShareWithException so callers never see an exception: on any failure the
     * error is printed and the freshly constructed response is returned, since the assignment
     * inside the try never completes.
     */
    public static TradePrivilegeShareSdkRes calcPrivilegeShare(TradePrivilegeShareSdkReq req) {
        TradePrivilegeShareSdkRes resp = new TradePrivilegeShareSdkRes();
        try {
            resp = calcPrivilegeShareWithException(req);
        } catch (Exception e) {
            System.err.println("优惠分摊出错了：" + e);
        }
        return resp;
    }

    /**
     * Any exception thrown by validation, a calc command or the mappers propagates to the caller;
     * calcPrivilegeShare is the non-throwing entry point.
     */
    public static TradePrivilegeShareSdkRes calcPrivilegeShareWithException(TradePrivilegeShareSdkReq req) {
        System.out.println("优惠分摊请求：" + JSON.toJSON(req));

        List<PrivilegeCalcCmd> cmdList = PrivilegeCalcFactory.getPrivilegeCalcs();

        PrivilegeShareContext shareContext = new PrivilegeShareContext();

        // Filtering must come first because it replaces the request's lists in place, so initData
        // and every command see only valid, top-level records.
        filterInvalidData(req);

        // initData runs before checkData, so an empty item list yields no beans and is then
        // rejected by checkData with a RuntimeException.
        initData(req, shareContext);


        //检查数据是否合法
        checkData(req);

        // Commands run in the order the factory returns them, each reading and updating the same
        // request and context, so one command's output is the next one's input.
        for (PrivilegeCalcCmd cmd : cmdList) {
            cmd.calc(req, shareContext);
        }


        // Maps each item uuid to the amount left after every command has applied its share; this
        // becomes the per-item total in the response.
        Map<String, KryMoney> map = new HashMap<>();
        for (String key : shareContext.getCurrentShareMap().keySet()) {
            PrivilegeShareDetailBean detailBean = shareContext.getCurrentShareMap().get(key);
            map.put(key, detailBean.getAfterPrivilegeShareAmount());
        }


        List<PrivilegeShareDetailBean> list = new ArrayList<PrivilegeShareDetailBean>();

        // Flattens the three-level result map (share type, then two string keys) into one list of
        // detail beans, discarding the keys.
        for (Map.Entry<PrivilegeShareEnum.PrivilegeShareType, Map<String, Map<String, PrivilegeShareDetailBean>>> entry : shareContext.getResultMap().entrySet()) {
            for (Map.Entry<String, Map<String, PrivilegeShareDetailBean>> strMapEntry : entry.getValue().entrySet()) {
                for (Map.Entry<String, PrivilegeShareDetailBean> subEntry : strMapEntry.getValue().entrySet()) {
                    list.add(subEntry.getValue());
                }
            }
        }

        // Orders detail beans ascending by their share order so the response lists them in the
        // sequence they were recorded.
        Collections.sort(list, new Comparator<PrivilegeShareDetailBean>() {
            @Override
            public int compare(PrivilegeShareDetailBean p1, PrivilegeShareDetailBean p2) {
                return p1.getShareOrder().intValue() < p2.getShareOrder().intValue() ? -1 : 1;
            }

        });

        for (PrivilegeShareDetailBean d : list) {
            System.out.println(d);
        }

        // Only prints the per-item figures for comparison; it never throws or alters the result.
        checkDiff(shareContext.getCurrentShareMap(), list);

        TradePrivilegeShareSdkRes res = buildRes(map, list, req);

        System.out.println("优惠分摊响应：" + JSON.toJSON(res));

        return res;
    }

    /**
     * Builds one TradePrivilegeShare per item from the remaining-amount map, but only items that
     * appear in at least one detail bean are mapped into the response. For example, with items A
     * and B where only A received a share, the response holds one share for A and A's detail rows.
     * An empty map yields two empty lists.
     */
    private static TradePrivilegeShareSdkRes buildRes(Map<String, KryMoney> map, List<PrivilegeShareDetailBean> list, TradePrivilegeShareSdkReq req) {
        TradePrivilegeShareSdkRes res = new TradePrivilegeShareSdkRes();

        List<TradePrivilegeShare> tradePrivilegeShares = new ArrayList<>();

        for (Map.Entry<String, KryMoney> entry : map.entrySet()) {
            TradePrivilegeShare share = new TradePrivilegeShare(entry.getKey(), entry.getValue());
            tradePrivilegeShares.add(share);
        }

        List<TradeItemPrivilegeShare> tradeItemPrivilegeShares = new ArrayList<>();
        List<TradeItemPrivilegeShareDetail> tradeItemPrivilegeShareDetails = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(tradePrivilegeShares)) {
            // Collects the item uuid of every detail bean; an item with several details appears
            // more than once, which contains() tolerates.
            List<String> uuids = new ArrayList<>();
            for (PrivilegeShareDetailBean shareDetailBean : list) {
                uuids.add(shareDetailBean.getTradeItemUuid());
            }

            for (TradePrivilegeShare localTradePrivilegeShare : tradePrivilegeShares) {
                if (uuids.contains(localTradePrivilegeShare.getTradeItemUuid())) {
                    TradeItemPrivilegeShare tradeItemPrivilegeShare = TradeItemPrivilegeShareMapper.uuidMapper(req,
                            localTradePrivilegeShare);
                    tradeItemPrivilegeShares.add(tradeItemPrivilegeShare);
                }
            }

            for (PrivilegeShareDetailBean shareDetail : list) {
                // Every detail bean becomes one detail row, with null passed as the mapper's third
                // argument.
                TradeItemPrivilegeShareDetail tradeItemPrivilegeShareDetail = TradeItemPrivilegeShareDetailMapper.uuidMapper(shareDetail, req, null);
                tradeItemPrivilegeShareDetails.add(tradeItemPrivilegeShareDetail);
            }
        }

        res.setTradePrivilegeShares(tradeItemPrivilegeShares);

        res.setTradePrivilegeShareDetails(tradeItemPrivilegeShareDetails);

        return res;
    }

    /**
     * Groups detail beans by item uuid, then for each item prints the discount implied by its
     * amounts beside the sum of its detail shares. For example, sale amount 100 with 80 left
     * implies 20, which should equal the summed privilegeShareAmount of that item's details. Items
     * without any detail beans are skipped.
     */
    private static void checkDiff(Map<String, PrivilegeShareDetailBean> map, List<PrivilegeShareDetailBean> list) {
        Map<String, List<PrivilegeShareDetailBean>> privilegeShareMap = new HashMap<>();
        for (PrivilegeShareDetailBean shareDetail : list) {
            if (CollectionUtil.isEmpty(privilegeShareMap.get(shareDetail.getTradeItemUuid()))) {
                privilegeShareMap.put(shareDetail.getTradeItemUuid(), new ArrayList<PrivilegeShareDetailBean>());
            }
            privilegeShareMap.get(shareDetail.getTradeItemUuid()).add(shareDetail);
        }

        for (String key : map.keySet()) {
            PrivilegeShareDetailBean shareDetailBean = map.get(key);

            // Sale amount minus remaining amount is the total discount applied to this item across
            // all commands.
            KryMoney privilegeAmount = shareDetailBean.getSaleAmount().subtract(shareDetailBean.getAfterPrivilegeShareAmount());

            List<PrivilegeShareDetailBean> privilegeShareDetails = privilegeShareMap.get(key);

            if (CollectionUtil.isNotEmpty(privilegeShareDetails)) {

                KryMoney SharePrivilegeAmount = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());

                for (PrivilegeShareDetailBean privilegeShareDetail : privilegeShareDetails) {
                    SharePrivilegeAmount = SharePrivilegeAmount.add(privilegeShareDetail.getPrivilegeShareAmount());
                }

                System.out.println("privilegeAmount = " + privilegeAmount + ",SharePrivilegeAmount = " + SharePrivilegeAmount);
            }
        }
    }

    /**
     * Replaces each non-empty list on the request with a new list of only its records whose status
     * flag equals Constants.VALID. Empty or null lists are left untouched. Items and privileges
     * have extra conditions below.
     */
    private static void filterInvalidData(TradePrivilegeShareSdkReq req) {

        //商品
        if (CollectionUtil.isNotEmpty(req.getTradeItems())) {
            List<TradeItem> tradeItemList = new ArrayList<>();

            for (TradeItem tradeItem : req.getTradeItems()) {
                // Besides being valid, an item must have an empty parent uuid, so only top-level
                // items take part in the split.
                if (Objects.equals(tradeItem.getStatusFlag(), Integer.valueOf(Constants.VALID)) && StringUtils.isEmpty(tradeItem.getParentUuid())) {
                    tradeItemList.add(tradeItem);
                }
            }

            req.setTradeItems(tradeItemList);
        }

        //商品级活动
        if (CollectionUtil.isNotEmpty(req.getTradeItemPlanActivitys())) {
            List<TradeItemPlanActivity> tradeItemPlanActivityList = new ArrayList<>();

            for (TradeItemPlanActivity tradeItemPlanActivity : req.getTradeItemPlanActivitys()) {
                if (Objects.equals(tradeItemPlanActivity.getStatusFlag(), Integer.valueOf(Constants.VALID))) {
                    tradeItemPlanActivityList.add(tradeItemPlanActivity);
                }
            }

            req.setTradeItemPlanActivitys(tradeItemPlanActivityList);
        }

        //账单级活动
        if (CollectionUtil.isNotEmpty(req.getTradePlanActivitys())) {
            List<TradePlanActivity> tradePlanActivityList = new ArrayList<>();

            for (TradePlanActivity tradePlanActivity : req.getTradePlanActivitys()) {
                if (Objects.equals(tradePlanActivity.getStatusFlag(), Integer.valueOf(Constants.VALID))) {
                    tradePlanActivityList.add(tradePlanActivity);
                }
            }

            req.setTradePlanActivitys(tradePlanActivityList);
        }

        //订单优惠
        if (CollectionUtil.isNotEmpty(req.getTradePrivileges())) {
            List<TradePrivilege> tradePrivileges = new ArrayList<>();

            for (TradePrivilege tradePrivilege : req.getTradePrivileges()) {
                // A privilege is kept only if its amount is strictly below zero; zero or positive
                // amounts are dropped.
                if (Objects.equals(tradePrivilege.getStatusFlag(), Integer.valueOf(Constants.VALID))
                        && tradePrivilege.getPrivilegeAmount().compareTo(BigDecimal.ZERO) < 0) {
                    tradePrivileges.add(tradePrivilege);
                }
            }

            req.setTradePrivileges(tradePrivileges);
        }

        //优惠分摊关系
        if (CollectionUtil.isNotEmpty(req.getTradePrivilegeShareRelations())) {
            List<TradePrivilegeShareRelation> tradePrivilegeShareRelations = new ArrayList<>();

            for (TradePrivilegeShareRelation tradePrivilegeShareRelation : req.getTradePrivilegeShareRelations()) {
                if (Objects.equals(tradePrivilegeShareRelation.getStatusFlag(), Integer.valueOf(Constants.VALID))) {
                    tradePrivilegeShareRelations.add(tradePrivilegeShareRelation);
                }
            }

            req.setTradePrivilegeShareRelations(tradePrivilegeShareRelations);
        }

        //赠品信息
        if (CollectionUtil.isNotEmpty(req.getTradeItemActivityGifts())) {
            List<TradeItemActivityGift> tradeItemActivityGifts = new ArrayList<>();

            for (TradeItemActivityGift tradeItemActivityGift : req.getTradeItemActivityGifts()) {
                if (Objects.equals(tradeItemActivityGift.getStatusFlag(), Integer.valueOf(Constants.VALID))) {
                    tradeItemActivityGifts.add(tradeItemActivityGift);
                }
            }

            req.setTradeItemActivityGifts(tradeItemActivityGifts);
        }


    }

    /**
     * Seeds the context with one bean per item keyed by item uuid: nothing shared yet, and before,
     * after and sale amounts all equal the item's actual amount. Commands later reduce the after
     * amount from this starting point. A duplicate uuid overwrites the earlier item's bean.
     */
    private static void initData(TradePrivilegeShareSdkReq req, PrivilegeShareContext shareContext) {
        List<TradeItem> tradeItems = req.getTradeItems();
        if (CollectionUtil.isNotEmpty(tradeItems)) {
            for (TradeItem tradeItem : tradeItems) {
                PrivilegeShareDetailBean shareDetailBean = new PrivilegeShareDetailBean();
                shareDetailBean.setBeforePrivilegeShareAmount(new KryMoney(tradeItem.getActualAmount()));
                shareDetailBean.setPrivilegeShareAmount(new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig()));
                shareDetailBean.setAfterPrivilegeShareAmount(new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig()));
                shareDetailBean.setSaleAmount(new KryMoney(tradeItem.getActualAmount(), KryMoneyConfig.commonConfig()));
                shareDetailBean.setExecuteTime(new Timestamp(System.currentTimeMillis()));
                // Every seeded bean takes the context's current execute-order value at seeding
                // time.
                shareDetailBean.setShareOrder(shareContext.getExecuteOrder().get());
                shareDetailBean.setTradeItemUuid(tradeItem.getUuid());
                shareContext.getCurrentShareMap().put(tradeItem.getUuid(), shareDetailBean);
            }
        }
    }

    /**
     * Rejects a request with no items left after filtering, or with no trade, by throwing
     * RuntimeException before any command runs.
     */
    private static void checkData(TradePrivilegeShareSdkReq req) {
        if (CollectionUtil.isEmpty(req.getTradeItems())) {
            throw new RuntimeException("tradeItem is null");
        }

        if (req.getTrade() == null) {
            throw new RuntimeException("trade is null");
        }
    }
}
