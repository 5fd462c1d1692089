/*
 * Splits each promotion's discount on a trade across the cart lines it covers, and builds
 * CSPItemApportion records in one list held by a lazily created singleton. A caller runs startMath
 * to reset the list, then calculatePrivilegeApportion, then reads getApportionList; finishMath
 * sets the list to null, after which helpers still build records but drop them. For each active,
 * effective plan activity, the linked cart lines are found by uuid and a share strategy is picked
 * from the CSPSkuPrivilegeShare type. A final pass regroups the records by rule id and puts the
 * gap between each rule's offer value and its apportioned sum on that rule's first record.
 */
package com.jalsatra.calm.salespromotion.sdk.managers;

import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPSkuPrivilegeShare;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The apportion list lives on the shared instance, so records from earlier calculations pile up
 * unless startMath replaces the list first.
 */
public class CSPPrivilegeApportionManager {
    private static final String TAG = CSPPrivilegeApportionManager.class.getSimpleName();
    /**
     * Volatile is needed for the double-checked lock in getInstance, so a thread that reads a
     * non-null reference sees a fully built object.
     */
    private static volatile CSPPrivilegeApportionManager instance;
    /**
     * Output accumulator that every update helper appends to; while it is null, each helper skips
     * its add and the overcharge pass returns at once.
     */
    private List<CSPItemApportion> apportionList = new ArrayList<>();
    private CSPPrivilegeApportionManager() {

    }

    public static CSPPrivilegeApportionManager getInstance() {
        if (instance == null) {
            synchronized (CSPPrivilegeApportionManager.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new CSPPrivilegeApportionManager();
                }
            }
        }
        return instance;
    }

    public void startMath() {
        // A fresh list, not a clear, so a list handed out earlier by getApportionList keeps its
        // old contents.
        apportionList = new ArrayList<>();
    }

    public void finishMath() {
        // After this, getApportionList returns null until startMath is called again.
        apportionList = null;
    }

    public List<CSPItemApportion> getApportionList() {
        // Hands out the live list, not a copy; after a calculation it is the regrouped list built
        // at the end of the overcharge pass.
        return apportionList;
    }

    /**
     * Needs non-null cart items; returns without touching the apportion list when the trade has no
     * plan activity list.
     */
    public void calculatePrivilegeApportion(CSPTradeEntity iTradeEntityInfo, List<CSPShopcartItem> iShopcartItems) {
        List<CSPTradePlanActivity> iTradePlanActivityList = iTradeEntityInfo.getTradePlanActivityList();
        if (iTradePlanActivityList == null) {
            return;
        }
        // 先把参加折扣的菜放到hashMap中，方便通过tradeItemUuid快速索引
        Map<String, CSPShopcartItem> skuIdShopcartItemMap = new HashMap<>();
        for (CSPShopcartItem itemCart : iShopcartItems) {
            // Only lines with status flag 1 whose dish has isDiscountAll equal to 1 are indexed;
            // every path below except the gift path sees only these lines.
            if (itemCart.getStatusFlag().intValue() == 1) {
                if (itemCart.getOrderDish().getDishShop().getIsDiscountAll().intValue() != 1) {
                    continue;
                }
                skuIdShopcartItemMap.put(itemCart.getUuid(), itemCart);
            }
        }
        // 对优惠活动处理
        for (CSPTradePlanActivity itemActivity : iTradePlanActivityList) {
            // Activities whose status flag is not 1 or whose rule is not effective are skipped and
            // get no records, though the overcharge pass still checks them.
            if (itemActivity.getStatusFlag().intValue() != 1) {
                continue;
            }

            if (itemActivity.getRuleEffective() != 1) {
                continue;
            }

            // 优惠的金额
            BigDecimal offerValue = itemActivity.getOfferValue();
            // The link map is rebuilt for every activity and is keyed by relUuid, which is matched
            // against the activity uuid; an activity with no linked lines is skipped.
            Map<String, List<CSPTradeItemPlanActivity>> itemPlanActivityMap = covertItemPlanListToMap(iTradeEntityInfo.getTradeItemPlanActivityList());
            List<CSPTradeItemPlanActivity> planItemActivities = itemPlanActivityMap.get(itemActivity.getUuid());
            if (planItemActivities == null || planItemActivities.isEmpty()) {
                continue;
            }

            BigDecimal fuhe = BigDecimal.ZERO;
            // Set once the activity's discount has been written per line by a dedicated strategy,
            // which suppresses the proportional split below even if lines were collected.
            boolean isSpan = false;
            // Stays null unless a bundle-give line sets it; with several such lines the last one's
            // value is used.
            BigDecimal itemTotalPrivilege = null;
            List<CSPShopcartItem> iShopcartItemList = new ArrayList<>();
            for (CSPTradeItemPlanActivity planItemInfo : planItemActivities) {
                CSPShopcartItem iShopcartItem = skuIdShopcartItemMap.get(planItemInfo
                        .getTradeItemUuid());

                if (iShopcartItem != null) {
                    if (planItemInfo.getSkuPrivilegeShare() != null) {
                        CSPSkuPrivilegeShare skuPrivilegeShare = planItemInfo.getSkuPrivilegeShare();

                        // The share type picks the strategy: per-piece stacking, single goods,
                        // gifts, or lowest-price free item.
                        if (skuPrivilegeShare.shareType == CSPSkuPrivilegeShare.SharePrivilegeType.NEXT_PRIVILEGE) {
                            //按件叠加
                            updateNextPrivilegeActivity(iShopcartItem, skuPrivilegeShare.superimposedCount, itemActivity.getRuleId(), itemActivity.getRuleName(), skuPrivilegeShare.itemTotalPrivilege);
                            isSpan = true;
                        } else if (skuPrivilegeShare.shareType == CSPSkuPrivilegeShare.SharePrivilegeType.SINGLE_GOODS) {
                            //单品
                            singlePlanActivity(iShopcartItem, itemActivity.getRuleId(), itemActivity.getRuleName(), skuPrivilegeShare.itemTotalPrivilege);
                        } else {
                            //赠送菜品叠加都按照剩余按件分摊处理
                            if (skuPrivilegeShare.giveItemUUidsNum != null && skuPrivilegeShare.giveItemUUidsNum.size() > 0) {
                                // The gift path gets the whole cart list, not only the
                                // discount-eligible lines, and the activity's full offer value as
                                // a positive amount.
                                updateGoodsGiveActivity(iShopcartItems,
                                        skuPrivilegeShare.giveItemUUidsNum, itemActivity.getRuleId(), itemActivity.getRuleName(),
                                        offerValue.abs());

                                // For a bundle gift the triggering line also joins the
                                // proportional split with its own total; other gift types end the
                                // activity's work here.
                                if (skuPrivilegeShare.shareType != CSPSkuPrivilegeShare.SharePrivilegeType.BUNDLE_GIVE) {
                                    isSpan = true;
                                } else {
                                    itemTotalPrivilege = skuPrivilegeShare.itemTotalPrivilege;
                                    iShopcartItemList.add(iShopcartItem);
                                }
                            } else if (skuPrivilegeShare.itemTotalPrivilege != null) {
                                //最低价商品免单：优惠全部记在免单的商品上
                                updateLowestPriceGoods(iShopcartItem, itemActivity.getRuleId(), itemActivity.getRuleName(), skuPrivilegeShare.itemTotalPrivilege);
                                isSpan = true;
                            }
                        }
                    } else {
                        // A link with no share info sends its line to the proportional split.
                        iShopcartItemList.add(iShopcartItem);
                    }
                    fuhe = fuhe.add(iShopcartItem.getDishShop().getMarketPrice().multiply(iShopcartItem.getTotalQty()));
                }
            }

            // Example: two plain lines and no dedicated strategy leave isSpan false, so both lines
            // split the offer value by their share of fuhe.
            if (iShopcartItemList.size() > 0 && !isSpan) {
                Long ruleId = itemActivity.getRuleId();
                String ruleName = itemActivity.getRuleName();

                if (itemTotalPrivilege == null) {
                    // Without a bundle-give total, the whole activity offer value, made positive,
                    // is split.
                    itemTotalPrivilege = offerValue.abs();
                }

                updatePlanActivity(iShopcartItemList, planItemActivities, ruleId,
                        ruleName, itemTotalPrivilege, fuhe);
            }
        }

        // Runs after all activities, even when none produced records; it then returns early on an
        // empty list.
        calculationSalesPromotionOvercharge(iTradeEntityInfo);
    }

    /**
     * 验证优惠分摊时候是否出现溢收
     *
     * @param iTradeEntityInfo 订单
     */
    private void calculationSalesPromotionOvercharge(CSPTradeEntity iTradeEntityInfo) {
        // Nothing to regroup or check when no records were produced, or when finishMath has set
        // the list to null.
        if (apportionList == null || apportionList.size() == 0) {
            return;
        }

        // Records grouped by rule id; insertion order within a rule is kept, but a HashMap gives
        // no fixed order between rules.
        Map<Long, List<CSPItemApportion>> itemApportionListMap = new HashMap<>();

        for (int i = 0; i < apportionList.size(); i++) {
            CSPItemApportion iItemApportion = apportionList.get(i);
            if (iItemApportion != null) {
                if (itemApportionListMap.containsKey(iItemApportion.ruleId)) {
                    List<CSPItemApportion> itemApportionList = itemApportionListMap.get(iItemApportion.ruleId);
                    itemApportionList.add(iItemApportion);
                    itemApportionListMap.put(iItemApportion.ruleId, itemApportionList);
                } else {
                    List<CSPItemApportion> itemApportionList = new ArrayList<CSPItemApportion>();
                    itemApportionList.add(iItemApportion);
                    itemApportionListMap.put(iItemApportion.ruleId, itemApportionList);
                }

            }
        }

        List<CSPTradePlanActivity> iTradePlanActivityList = iTradeEntityInfo.getTradePlanActivityList();

        // 验证优惠分摊是否出现溢收，优惠总和 <= 总优惠金额
        if (iTradePlanActivityList != null) {

            for (int i = 0; i < iTradePlanActivityList.size(); i++) {

                // Activities are matched to records by rule id, not uuid, and every activity in
                // the trade is checked, including those skipped above.
                if (itemApportionListMap.containsKey(iTradePlanActivityList
                        .get(i).getRuleId())) {
                    BigDecimal iOfferValue = iTradePlanActivityList.get(i).getOfferValue();
                    BigDecimal iPrivilegeAmount = calculationSalePromotionTotalPriv(itemApportionListMap.get(iTradePlanActivityList
                            .get(i).getRuleId()));

                    // Example: offer 10.00 apportioned as 3.33 three times sums to 9.99, so 10.00
                    // - 9.99 = 0.01 is stored on the first record of that rule; the comparison
                    // uses signed values, while the stored gap uses absolute ones.
                    if (iOfferValue.compareTo(iPrivilegeAmount) != 0) { // 没有分摊完
                        itemApportionListMap.get(iTradePlanActivityList
                                .get(i).getRuleId()).get(0).privilegeDiffAmount = iOfferValue
                                .abs().subtract(iPrivilegeAmount.abs());
                        LogUtils.d(TAG, " calculationSalesPromotionOvercharge() activityName=" + iTradePlanActivityList.get(i).getRuleName() + "验证优惠分摊时，溢收金额= " +
                                iOfferValue.abs().subtract(iPrivilegeAmount.abs()) + "\n");
                    }

                } else {
                    LogUtils.d(TAG, " calculationSalesPromotionOvercharge() 验证优惠分摊是否出现溢收。没有满足活动的商品" + " activityName=" + iTradePlanActivityList.get(i).getRuleName() + "\n");
                }
            }
        }

        // The local list shadows the field; assigning it at the end swaps the list, so the result
        // lists every record grouped by rule.
        List<CSPItemApportion> apportionList = new ArrayList<>();
        if (itemApportionListMap.size() > 0) {
            for (Long key : itemApportionListMap.keySet()) {
                apportionList.addAll(itemApportionListMap.get(key));
            }
        }

        this.apportionList = apportionList;
    }

    /**
     * Adds up privilegeAmount over the given records; each record needs a non-null amount or the
     * add throws.
     */
    private BigDecimal calculationSalePromotionTotalPriv(List<CSPItemApportion> itemApportionList) {
        BigDecimal iTotalPrivilege = BigDecimal.ZERO;

        if (itemApportionList == null && itemApportionList.size() == 0) {
            return iTotalPrivilege;
        }

        for (int j = 0; j < itemApportionList.size(); j++) {
            iTotalPrivilege = iTotalPrivilege
                    .add(itemApportionList.get(j).privilegeAmount);
        }

        return iTotalPrivilege;
    }

    /**
     * Puts the share's whole total on one line, with sale amount recomputed as price times total
     * quantity and num as total quantity truncated to int; the total is stored unrounded.
     */
    private void singlePlanActivity(CSPShopcartItem iShopcartItem, Long ruleId, String ruleName, BigDecimal privilegeAmount) {
        CSPItemApportion iItemApportion = obtainItemApportionByShopcartItem(iShopcartItem);
        iItemApportion.ruleId = ruleId;
        iItemApportion.ruleName = ruleName;
        iItemApportion.privilegeAmount = privilegeAmount;
        iItemApportion.saleAmount = iShopcartItem.getPrice().multiply(iShopcartItem.getTotalQty());
        iItemApportion.num = iShopcartItem.getTotalQty().intValue();

        LogUtils.d(TAG, "updateNextPrivilegeActivity skuName " + iShopcartItem.getOrderDish().getDishShop().getName() + "\n" +
                "privilegeAmount " + iItemApportion.privilegeAmount.toPlainString() + "\n" +
                "saleAmount " + iItemApportion.saleAmount + "\n" +
                "num " + iItemApportion.num + "\n" +
                "ruleId " + ruleId + "\n" +
                "ruleName " + ruleName + "\n");

        if (apportionList != null) {
            apportionList.add(iItemApportion);
        }
    }

    /**
     * Wraps a single line for the list version; a null line is only logged.
     */
    private void updatePlanActivity(CSPShopcartItem iShopcartItem, List<CSPTradeItemPlanActivity> planItemActivities, Long ruleId, String ruleName, BigDecimal privilegeAmount, BigDecimal fuhe) {
        if (iShopcartItem == null) {
            LogUtils.e(TAG, "updatePlanActivity error shopcartItem == null ");

            return;
        }
        updatePlanActivity(Arrays.asList(iShopcartItem), planItemActivities, ruleId, ruleName, privilegeAmount, fuhe);
    }

    /**
     * Puts the free-item total on one line, rounded half-up to two places, e.g. 12.345 becomes
     * 12.35; num and sale amount stay as built from the cart line.
     */
    private void updateLowestPriceGoods(CSPShopcartItem itemCart, Long ruleId,
                                        String ruleName, BigDecimal offerValue) {
        if (itemCart == null) {
            LogUtils.e(TAG, "updateLowestPriceGoods error shopcartItem == null ");

            return;
        }

        CSPItemApportion iItemApportion = obtainItemApportionByShopcartItem(itemCart);
        iItemApportion.ruleId = ruleId;
        iItemApportion.ruleName = ruleName;
        iItemApportion.privilegeAmount = offerValue.setScale(2, BigDecimal.ROUND_HALF_UP);

        LogUtils.d(TAG, "updateLowestPriceGoods skuName " + itemCart.getOrderDish().getDishShop().getName() + "\n" +
                "privilegeAmount " + iItemApportion.privilegeAmount.toPlainString() + "\n" +
                "actualAmount " + itemCart.getPrice().toPlainString() + "\n" +
                "totalAmount " + offerValue.toPlainString());

        if (apportionList != null) {
            apportionList.add(iItemApportion);
        }

    }

    /**
     * Unlike other strategies, num is the superimposed count rather than cart quantity and sale
     * amount is the unit price rather than price times quantity; the privilege is stored
     * unrounded.
     */
    private void updateNextPrivilegeActivity(CSPShopcartItem iShopcartItem, int superimposedCount, Long ruleId, String ruleName, BigDecimal itemTotalPrivilege) {
        CSPItemApportion iItemApportion = obtainItemApportionByShopcartItem(iShopcartItem);
        iItemApportion.ruleId = ruleId;
        iItemApportion.ruleName = ruleName;
        iItemApportion.privilegeAmount = itemTotalPrivilege;
        iItemApportion.num = superimposedCount;
        iItemApportion.saleAmount = iShopcartItem.getPrice();

        LogUtils.d(TAG, "updateNextPrivilegeActivity skuName " + iShopcartItem.getOrderDish().getDishShop().getName() + "\n" +
                "privilegeAmount " + iItemApportion.privilegeAmount.toPlainString() + "\n" +
                "saleAmount " + iItemApportion.saleAmount + "\n" +
                "ruleId " + ruleId + "\n" +
                "ruleName " + ruleName + "\n");

        if (apportionList != null) {
            apportionList.add(iItemApportion);
        }

    }

    /**
     * 赠多菜计算
     *
     * @param goodsUuids     赠送的商品
     * @param offerValue     本次优惠金额
     */
    private void updateGoodsGiveActivity(List<CSPShopcartItem> iShopcartItems,
                                         Map<String, Integer> goodsUuids, Long ruleId,
                                         String ruleName, BigDecimal offerValue) {
        // Needs a cart list, a gift map of uuid to count, and a rule id; otherwise only logs.
        if (iShopcartItems == null || iShopcartItems.size() <= 0
                || goodsUuids == null || goodsUuids.size() <= 0 || ruleId == null) {
            LogUtils.e(TAG, "updateGoodsGiveActivity error " + "iShopcartItems == null || iShopcartItems.size() <= 0 || goodsUuids == null || goodsUuids.size() <= 0 || ruleId == null");
            return;
        }

        BigDecimal totalGiveGoodsPrice = BigDecimal.ZERO;

        // Total value of the gifts: price times gift count for each cart line whose uuid is a key
        // of the gift map.
        for (CSPShopcartItem shopcartItem : iShopcartItems) {
            if (goodsUuids.get(shopcartItem.getUuid()) != null) {
                totalGiveGoodsPrice = totalGiveGoodsPrice.add(shopcartItem.getPrice().multiply(new BigDecimal(goodsUuids.get(shopcartItem.getUuid()))));
            }
        }

        // Positive when the gifts are worth more than the discount, e.g. gifts 12 + 8 = 20 against
        // offer 18 gives 2.
        BigDecimal precisionExcessOffer = totalGiveGoodsPrice.subtract(offerValue);


        // Removals go to a copy, because the original map is still read for gift counts further
        // down.
        Map<String, Integer> goodsUuidsCopy = new HashMap<>();
        goodsUuidsCopy.putAll(goodsUuids);

        // Any gift line that already has a record in the list, under any rule, is dropped here and
        // gets no second gift record.
        for (CSPItemApportion itemItemApportion : apportionList == null ? new ArrayList<CSPItemApportion>() : apportionList) {
            if (goodsUuidsCopy.get(itemItemApportion.shopcartUUID) != null) {
                // 已经分摊的商品
                goodsUuidsCopy.remove(itemItemApportion.shopcartUUID);
            }

            // 没有需要分摊的商品了
            if (goodsUuidsCopy.size() <= 0) {
                break;
            }
        }

        if (goodsUuidsCopy.size() > 0) {
            // Walks the cart from the end and stops once it has written as many records as there
            // are remaining gift uuids.
            int index = iShopcartItems.size() - 1;

            int apportionCount = 0;

            for (; index >= 0; index--) {
                // 把没有分摊过的商品推入分摊集合
                if (apportionCount == goodsUuidsCopy.size()) {
                    break;
                }

                if (goodsUuidsCopy.get(iShopcartItems.get(index).getUuid()) != null) {
                    CSPItemApportion iItemApportion = obtainItemApportionByShopcartItem(iShopcartItems
                            .get(index));
                    iItemApportion.ruleId = ruleId;
                    iItemApportion.ruleName = ruleName;
                    iItemApportion.num = goodsUuidsCopy.get(iShopcartItems.get(index).getUuid());

                    if (precisionExcessOffer.compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal itemCount = new BigDecimal(goodsUuids.get(iShopcartItems.get(index).getUuid()));
                        BigDecimal itemPrice = iShopcartItems.get(index).getPrice().multiply(itemCount);

                        // Each gift takes its value minus its proportional part of the excess;
                        // with the example above, 12 - 2 x 12 / 20 = 10.80 and 8 - 2 x 8 / 20 =
                        // 7.20, summing to 18.00; the final ROUND_UP rounds away from zero, e.g.
                        // 10.8033 becomes 10.81.
                        iItemApportion.privilegeAmount = (itemPrice.subtract(precisionExcessOffer.multiply(itemPrice).divide(totalGiveGoodsPrice, 4, BigDecimal.ROUND_HALF_UP))).setScale(2, BigDecimal.ROUND_UP);

                        iItemApportion.saleAmount = itemPrice;
                    } else {
                        // With no excess, each gift is fully free: price times gift count, rounded
                        // half-up to two places, and sale amount is set to the same value.
                        iItemApportion.privilegeAmount = iShopcartItems.get(index).getPrice().multiply(new BigDecimal(iItemApportion.num)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        iItemApportion.saleAmount = iItemApportion.privilegeAmount;
                    }

                    LogUtils.d(TAG, "updateGoodsGiveActivity skuName " + iShopcartItems.get(index).getDishShop().getName() + "\n" +
                            "privilegeAmount " + iItemApportion.privilegeAmount.toPlainString() + "\n" +
                            "actualAmount " + iShopcartItems.get(index).getPrice().toPlainString() + "\n" +
                            "ruleId " + ruleId + "\n" +
                            "ruleName " + ruleName + "\n");

                    if (apportionList != null) {
                        apportionList.add(iItemApportion);
                    }

                    // Counts only lines that matched, so the break above compares records written
                    // against gift uuids left.
                    apportionCount++;
                }
            }
        }
    }

    /**
     * Proportional split of one total over the given lines by each line's share of fuhe.
     */
    private void updatePlanActivity(List<CSPShopcartItem> shopcartItems, List<CSPTradeItemPlanActivity> planItemActivities, Long ruleId,
                                    String ruleName, BigDecimal privilegeAmount, BigDecimal fuhe) {
        // A zero fuhe is rejected here because it is the divisor of the share computed below.
        if (shopcartItems == null || shopcartItems.size() == 0 || privilegeAmount == null
                || fuhe == null || fuhe.compareTo(BigDecimal.ZERO) == 0) {
            LogUtils.e(TAG, "updatePlanActivity error shopcartItems == null || " +
                    "shopcartItems.size() == 0 || privilegeAmount == null || totalAmount == null" +
                    " || totalAmount.compareTo(BigDecimal.ZERO) == 0");

            return;
        }

        for (CSPShopcartItem shopcartItem : shopcartItems) {
            CSPItemApportion iItemApportion = obtainItemApportionByShopcartItem(shopcartItem);
            iItemApportion.ruleId = ruleId;
            iItemApportion.ruleName = ruleName;

            // Gift count to deduct from this line; stays 0 unless a gift map lists the line's
            // uuid.
            Integer giveNum = 0;

            for (CSPTradeItemPlanActivity planItemActivity : planItemActivities) {
                if (shopcartItem.getUuid().equals(planItemActivity.getTradeItemUuid())) {
                    Map<String, Integer> skuUUids = null;
                    if (planItemActivity.getSkuPrivilegeShare() == null) {
                        // When this line's own link has no share info, the first link's gift map
                        // is used instead.
                        CSPSkuPrivilegeShare skuPrivilegeShare = planItemActivities.get(0).getSkuPrivilegeShare();
                        if (skuPrivilegeShare != null) {
                            skuUUids = skuPrivilegeShare.giveItemUUidsNum;
                        }
                    } else {
                        skuUUids = planItemActivity.getSkuPrivilegeShare().giveItemUUidsNum;
                    }

                    if (skuUUids != null && skuUUids.size() > 0) {
                        if (skuUUids.containsKey(shopcartItem.getUuid())) {
                            giveNum = skuUUids.get(shopcartItem.getUuid());
                            break;
                        }
                    }
                }
            }

            if (giveNum != null) {
                // Removes gifted pieces from the count and reprices the sale amount; with no gift
                // found, num is unchanged and sale amount becomes num times price.
                iItemApportion.num -= giveNum;
                iItemApportion.saleAmount = new BigDecimal(iItemApportion.num).multiply(shopcartItem.getPrice());
            }

            // Share is the line amount over fuhe to four places, times the total, rounded to two;
            // e.g. total 10 with amounts 20 and 30 over 50 gives 0.4000 and 0.6000, so 4.00 and
            // 6.00, and three equal thirds give 3.33 each, leaving 0.01 for the overcharge pass.
            iItemApportion.privilegeAmount = privilegeAmount.multiply(shopcartItem.getAmount().divide(fuhe, 4, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);

            LogUtils.d(TAG, "updatePlanActivity skuName " + shopcartItem.getOrderDish().getDishShop().getName() + "\n" +
                    "privilegeAmount " + iItemApportion.privilegeAmount.toPlainString() + "\n" +
                    "actualAmount " + shopcartItem.getPrice().toPlainString() + "\n" +
                    "totalAmount " + fuhe.toPlainString());

            if (apportionList != null) {
                apportionList.add(iItemApportion);
            }
        }
    }

    /**
     * Builds the base record for one cart line: a random uuid with dashes removed, the brand dish
     * uuid as sku, price times total quantity as sale amount, and total quantity truncated to int
     * as num.
     */
    private CSPItemApportion obtainItemApportionByShopcartItem(CSPShopcartItem shopcartItem) {
        CSPItemApportion itemApportion = new CSPItemApportion();
        itemApportion.uuid = UUID.randomUUID().toString().replaceAll("-", "");
        itemApportion.skuUuid = shopcartItem.getDishShop().getBrandDishUuid();
        itemApportion.skuName = shopcartItem.getDishShop().getName();
        itemApportion.saleAmount = shopcartItem.getPrice().multiply(shopcartItem.getTotalQty());
        itemApportion.num = shopcartItem.getTotalQty().intValue();
        itemApportion.shopcartUUID = shopcartItem.getUuid();
        return itemApportion;
    }

    /**
     * Groups item-plan links by relUuid, skipping links with status flag 2; returns an empty map
     * for a null or empty list, so the caller's lookup yields null.
     */
    private Map<String, List<CSPTradeItemPlanActivity>> covertItemPlanListToMap(List<CSPTradeItemPlanActivity> dataList) {
        Map<String, List<CSPTradeItemPlanActivity>> planItemActivityMap = new HashMap<>();
        if (dataList == null || dataList.size() <= 0) {
            return planItemActivityMap;
        }

        for (CSPTradeItemPlanActivity item : dataList) {
            if (item.getStatusFlag() == 2) {
                continue;
            }

            List<CSPTradeItemPlanActivity> list = planItemActivityMap.get(item.getRelUuid());
            if (list == null) {
                list = new ArrayList<>();
                planItemActivityMap.put(item.getRelUuid(), list);
            }
            list.add(item);
        }

        return planItemActivityMap;
    }

}
