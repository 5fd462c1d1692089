/*
 * Works out per-item tax records for a fast-food order. calculate first reduces each trade item's
 * amount by its share of promotion, single-item and whole-order coupon privileges, which are
 * collected in one map keyed by item uuid. It then prices tax on that reduced amount. Tax rates
 * come from the product's tax catalog, found through two DishCache lookups, and become SDK tax
 * templates; TradeTaxCount computes the tax, and its first result fills a new TradeTaxDetail.
 * Coupon shares are added last, so they are computed on amounts already reduced by the other
 * privileges.
 */
package com.eldalin.onkioskqsr.trade;

import android.text.TextUtils;

import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.sdk.tax.TradeTaxCount;
import com.jalsatra.sdk.tax.dto.TaxTemplateDto;
import com.jalsatra.sdk.tax.req.TradeItemTax4Sdk;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;
import com.jalsatra.sdk.tax.resp.TradeFeeDetailResp;
import com.eldalin.onkioskqsr.cache.DishCache;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.DishBrandTax;
import com.eldalin.onkioskqsr.common.entity.ProductTaxCatalog;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeTaxDetail;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.TradePrivilegeReq;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class CalculateTaxHelper {
    /**
     * Returns null when Utils.isNotEmpty reports no trade items. Otherwise it returns one detail
     * for each distinct item uuid that has a tax catalog, so items without a catalog get no entry.
     * Items sharing a uuid collapse into one in uuidTradeItem, and the later one wins.
     */
    public static List<TradeTaxDetail> calculate(OrderingFastFoodReq orderingFastFoodReq) {
        List<TradePrivilegeReq> tradePrivileges = orderingFastFoodReq.getTradePrivileges();
        List<TradeItem> tradeItems = orderingFastFoodReq.getTradeItems();
        if (!Utils.isNotEmpty(tradeItems)) {
            return null;
        }
        List<TradeTaxDetail> tradeTaxDetails = new ArrayList<TradeTaxDetail>();
        Map<String, TradeItem> uuidTradeItem = new HashMap<String, TradeItem>();
        for (TradeItem tradeItem : tradeItems) {
            uuidTradeItem.put(tradeItem.getUuid(), tradeItem);
        }
        List<CSPItemApportion> cSPItemApportions = orderingFastFoodReq.getSkuPrivileges();
        //活动对item的分摊
        Map<Long, List<CSPItemApportion>> uuidCspItemApportions = new HashMap<Long, List<CSPItemApportion>>();
        // Apportions are grouped by rule id so that a promotion, found through its plan id, can
        // pull every item share of its rule.
        if (Utils.isNotEmpty(cSPItemApportions)) {
            for (CSPItemApportion cspItemApportion : cSPItemApportions) {
                if (uuidCspItemApportions.containsKey(cspItemApportion.ruleId)) {
                    uuidCspItemApportions.get(cspItemApportion.ruleId).add(cspItemApportion);
                } else {
                    List<CSPItemApportion> cSPItemApportionsTemp = new ArrayList<CSPItemApportion>();
                    cSPItemApportionsTemp.add(cspItemApportion);
                    uuidCspItemApportions.put(cspItemApportion.ruleId, cSPItemApportionsTemp);
                }
            }
        }
        // Activities are keyed by plan id; if two share a plan id, the later one replaces the
        // earlier.
        List<CSPTradePlanActivity> cspTradePlanActivities = orderingFastFoodReq.getTradePlanActivitys();
        //活动信息
        Map<Long, CSPTradePlanActivity> cspTradePlanActivityHashMap = new HashMap<>();
        if (Utils.isNotEmpty(cspTradePlanActivities)) {
            for (CSPTradePlanActivity cspTradePlanActivity : cspTradePlanActivities) {
                cspTradePlanActivityHashMap.put(cspTradePlanActivity.getPlanId(), cspTradePlanActivity);
            }
        }
        //item 分摊金额
        Map<String, BigDecimal> tradeItemPrivilegeAmount = new HashMap<>();
        //优惠券分摊信息
        Map<Long, TradePrivilegeReq> privilegeCoupons = new HashMap<>();
        // Each privilege takes one branch. Commodity promotions go through plan id, then rule id,
        // then apportions. Other privileges tied to an item uuid apply to that item directly.
        // Coupons with no item uuid are held back for proportional splitting. A commodity
        // privilege whose plan or rule is not found adds nothing.
        if (Utils.isNotEmpty(tradePrivileges)) {
            for (TradePrivilegeReq tradePrivilege : tradePrivileges) {
                if (tradePrivilege.getPrivilegeType() == PrivilegeType.COMMODITY) {
                    if (cspTradePlanActivityHashMap.containsKey(tradePrivilege.getPromoId())) {
                        if (uuidCspItemApportions.containsKey(cspTradePlanActivityHashMap.get(tradePrivilege.getPromoId()).getRuleId())) {
                            for (CSPItemApportion cspItemApportion : uuidCspItemApportions.get(cspTradePlanActivityHashMap.get(tradePrivilege.getPromoId()).getRuleId())) {
                                // Amounts for one cart uuid under several rules or privileges are
                                // summed.
                                addPrivilegeAmount(tradeItemPrivilegeAmount, cspItemApportion.shopcartUUID, cspItemApportion.privilegeAmount);
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(tradePrivilege.getTradeItemUuid())) {
                    //普通单品优惠分摊
                    addPrivilegeAmount(tradeItemPrivilegeAmount, tradePrivilege.getTradeItemUuid(), tradePrivilege.getPrivilegeAmount());
                } else if (tradePrivilege.getPrivilegeType().equals(PrivilegeType.COUPON)) {
                    //优惠券规则
                    privilegeCoupons.put(tradePrivilege.getCouponId(), tradePrivilege);
                }
            }
        }
        // Must run after the loop above, because the coupon split subtracts the privileges already
        // recorded for each item.
        getCouponPrivilegeAmountByTradeItem(tradeItems, orderingFastFoodReq.getSaleAmount(), privilegeCoupons, tradeItemPrivilegeAmount);
        //计算详细的税费
        for (Map.Entry<String, TradeItem> mapping : uuidTradeItem.entrySet()) {
            TradeItem tradeItem = mapping.getValue();
            // Items whose sku has no tax catalog are skipped and produce no tax detail.
            ProductTaxCatalog productTaxCatalog = getProductTaxCatalog(tradeItem.getSkuId());
            if (productTaxCatalog == null) {
                continue;
            }
            // The net amount is the item amount minus the size of its recorded privilege, whatever
            // its sign: amount 30 with -5 recorded gives 25.
            if (tradeItemPrivilegeAmount.containsKey(tradeItem.getUuid())) {//如果有分摊的tradeItem
                buildTradeTaxDetailReqests(tradeTaxDetails, tradeItem.getAmount().subtract(tradeItemPrivilegeAmount.get(tradeItem.getUuid()).abs()), tradeItem, productTaxCatalog);
            } else {
                buildTradeTaxDetailReqests(tradeTaxDetails, tradeItem.getAmount(), tradeItem, productTaxCatalog);
            }
        }
        return tradeTaxDetails;
    }

    /**
     * Splits each whole-order coupon over every trade item in proportion to its net amount and
     * adds each share to the item's privilege total. Coupons with a coupon dish are skipped, and a
     * coupon without a privilege amount contributes zero shares. Coupons are visited in HashMap
     * order, and each later coupon works on amounts already reduced by the earlier ones.
     */
    private static void getCouponPrivilegeAmountByTradeItem(List<TradeItem> tradeItems, BigDecimal saleAmount, Map<Long, TradePrivilegeReq> privilegeCoupons, Map<String, BigDecimal> tradeItemPrivilegeAmount) {
        Map<Long, CouponVo> couponVos = getAllCoupons(privilegeCoupons);
        if (couponVos != null && couponVos.size() > 0) {
            for (Map.Entry<Long, CouponVo> entry : couponVos.entrySet()) {
                CouponVo couponVo = entry.getValue();
                if (couponVo.getCouponDish() != null) {//排除单品券
                    continue;
                }
                BigDecimal totalCouponPrivilegeAmount = BigDecimal.ZERO;
                if (couponVo.getCouponprivilege() != null) {
                    if (couponVo.getCouponprivilege().getPrivilegeAmount() != null) {
                        totalCouponPrivilegeAmount = couponVo.getCouponprivilege().getPrivilegeAmount();
                    }
                }
                for (TradeItem tradeItem : tradeItems) {
                    BigDecimal splitResult = null;
                    if (tradeItemPrivilegeAmount.containsKey(tradeItem.getUuid())) {
                        // The share is rounded to 2 decimals after multiplying. Amount 30,
                        // saleAmount 90 and coupon 10 give 300 / 90 = 3.33. A zero saleAmount
                        // throws ArithmeticException.
                        splitResult = (tradeItem.getAmount().subtract(tradeItemPrivilegeAmount.get(tradeItem.getUuid()).abs())).multiply(totalCouponPrivilegeAmount).divide(saleAmount, 2, RoundingMode.HALF_UP);
                    } else {
                        splitResult = tradeItem.getAmount().multiply(totalCouponPrivilegeAmount).divide(saleAmount, 2, RoundingMode.HALF_UP);
                    }
                    // The share is added to the size of the existing total. Amount 30 with -5
                    // recorded, saleAmount 90 and coupon 10 give 250 / 90 = 2.78, so 7.78 is
                    // stored.
                    if (tradeItemPrivilegeAmount.containsKey(tradeItem.getUuid())) {
                        BigDecimal splitResultTemp = splitResult.add(tradeItemPrivilegeAmount.get(tradeItem.getUuid()).abs());
                        tradeItemPrivilegeAmount.put(tradeItem.getUuid(), splitResultTemp);
                    } else {
                        tradeItemPrivilegeAmount.put(tradeItem.getUuid(), splitResult);
                    }
                }
            }
        }
    }

    /**
     * Adds the sizes, since promotion shares are positive and item privileges negative.
     */
    private static void addPrivilegeAmount(Map<String, BigDecimal> amounts, String uuid, BigDecimal amount) {
        // The first amount for a uuid is stored as given, with its sign kept; any later one makes
        // the total the sum of sizes, so -5 then 3 gives 8.
        BigDecimal existing = amounts.get(uuid);
        amounts.put(uuid, existing == null ? amount : existing.abs().add(amount.abs()));
    }

    /**
     * 获取所有人优惠券
     */
    private static Map<Long, CouponVo> getAllCoupons(Map<Long, TradePrivilegeReq> couponInfos) {
        // Keeps only those coupons from the four CouponManager lists whose coupon id was used by a
        // privilege. If a coupon id appears in more than one list, the last one found is kept.
        Map<Long, CouponVo> couponVos = new HashMap<>();
        List<CouponVo> couponVosTemp = new ArrayList<>();
        couponVosTemp.addAll(CouponManager.getInstance().cashCouponVos);
        couponVosTemp.addAll(CouponManager.getInstance().discountCouponVos);
        couponVosTemp.addAll(CouponManager.getInstance().giftGoodsCouponVos);
        couponVosTemp.addAll(CouponManager.getInstance().giftCouponVos);
        if (Utils.isNotEmpty(couponVosTemp)) {
            for (CouponVo couponVo : couponVosTemp) {
                if (couponInfos.containsKey(couponVo.getCouponInfo().getCouponId())) {
                    couponVos.put(couponVo.getCouponInfo().getCouponId(), couponVo);
                }
            }
        }
        return couponVos;
    }

    /**
     * Returns null when the sku has no DishBrandTax entry. Otherwise it returns whatever the
     * catalog holder maps to that entry's tax catalog id, and the caller skips the item if that is
     * null.
     */
    private static ProductTaxCatalog getProductTaxCatalog(Long productId) {
        DishBrandTax dishBrandTax = DishCache.getDishTaxRetailHolder().get(productId);
        if (dishBrandTax != null) {
            return DishCache.getProductTaxCatalogHolder().get(dishBrandTax.getTaxCatalogId());
        }
        return null;
    }

    /**
     * Builds a one-item SDK request for the net amount, has TradeTaxCount compute it and appends
     * the resulting detail to the caller's list.
     */
    private static void buildTradeTaxDetailReqests(List<TradeTaxDetail> tradeTaxDetailRequests, BigDecimal saleAmount, TradeItem tradeItem, ProductTaxCatalog productTaxCatalog) {
        TradeTaxReq4Sdk tradeItemTax4Sdk = buildTradeItemTax4Sdk(saleAmount, tradeItem.getUuid(), productTaxCatalog);
        TradeFeeDetailResp tradeFeeDetailResp = TradeTaxCount.countTradeTaxDetail(tradeItemTax4Sdk);
        tradeTaxDetailRequests.add(buildTradeTaxDetailRequest(saleAmount, tradeItem, productTaxCatalog, tradeFeeDetailResp));
    }

    /**
     * Fills a detail from the item and catalog, then overlays tax amount, sub type, sub uuid, rate
     * and code from the first SDK result only. When the SDK returns no results, the tax fields
     * stay unset.
     */
    @NotNull
    private static TradeTaxDetail buildTradeTaxDetailRequest(BigDecimal saleAmount, TradeItem tradeItem, ProductTaxCatalog productTaxCatalog, TradeFeeDetailResp tradeFeeDetailResp) {
        TradeTaxDetail tradeTaxDetail = new TradeTaxDetail();
        tradeTaxDetail.setStatusFlag(StatusFlag.VALID);
        // Shop and brand ids are parsed from the pad info strings, so a non-numeric value throws
        // NumberFormatException.
        tradeTaxDetail.setShopIdenty(Long.parseLong(TowerApplication.getInstance().getPadInfo().shopId));
        tradeTaxDetail.setBrandIdenty(Long.parseLong(TowerApplication.getInstance().getPadInfo().commercialGroupId));
        tradeTaxDetail.setDeviceIdenty(SystemUtil.getMacAddress());
        tradeTaxDetail.setServerCreateTime(tradeItem.getServerCreateTime());
        tradeTaxDetail.setServerUpdateTime(tradeItem.getServerUpdateTime());
        tradeTaxDetail.setTradeUuid(tradeItem.getTradeUuid());
        tradeTaxDetail.setTradeSubUuid(tradeItem.getUuid());
        tradeTaxDetail.setTaxId(productTaxCatalog.getId());
        // A null or empty short name becomes an empty description, so null is never stored here.
        if (TextUtils.isEmpty(productTaxCatalog.getShortName())) {
            tradeTaxDetail.setTaxDesc("");
        } else {
            tradeTaxDetail.setTaxDesc(productTaxCatalog.getShortName());
        }
        List<com.jalsatra.sdk.tax.resp.TradeTaxDetail> tradeTaxDetails = tradeFeeDetailResp.getTradeTaxDetails();
        if (tradeTaxDetails != null && tradeTaxDetails.size() != 0) {
            com.jalsatra.sdk.tax.resp.TradeTaxDetail tradeTaxDetail1 = tradeTaxDetails.get(0);
            tradeTaxDetail.setTaxAmount(tradeTaxDetail1.getTaxAmount());
            tradeTaxDetail.setTaxableIncome(tradeTaxDetail1.getGoodsAmount());
            tradeTaxDetail.setTradeSubType(tradeTaxDetail1.getTradeSubType());
            tradeTaxDetail.setTradeSubUuid(tradeTaxDetail1.getTradeSubUuid());
            tradeTaxDetail.setTaxRate(tradeTaxDetail1.getTaxRate());
            tradeTaxDetail.setTaxCode(tradeTaxDetail1.getTaxCode());
            // This replaces the goods amount set above. Taxable income becomes the tax-inclusive
            // net amount minus the tax, so 25 with tax 2.5 gives 22.5.
            tradeTaxDetail.setTaxableIncome(saleAmount.subtract(tradeTaxDetail1.getTaxAmount()));
        }
        // Each detail gets a fresh random uuid, so repeated calls for the same item create
        // distinct records.
        tradeTaxDetail.setUuid(UUID.randomUUID().toString());
        return tradeTaxDetail;
    }

    /**
     * Puts exactly one item into the request, carrying the net amount, the item uuid and the
     * catalog's templates, with includeTax set to true.
     */
    @NotNull
    private static TradeTaxReq4Sdk buildTradeItemTax4Sdk(BigDecimal saleAmount, String tradeItemUuid, ProductTaxCatalog productTaxCatalog) {
        List<TaxTemplateDto> taxTemplateDots = buildTaxTempLateDot(productTaxCatalog);
        TradeTaxReq4Sdk tradeTaxReq4Sdk = new TradeTaxReq4Sdk();
        List<TradeItemTax4Sdk> tradeItemTax4Sdks = new ArrayList<>();
        TradeItemTax4Sdk tradeItemTax4Sdk = new TradeItemTax4Sdk();
        tradeItemTax4Sdk.setSaleAmount(saleAmount);
        tradeItemTax4Sdk.setTradeItemUuid(tradeItemUuid);
        tradeItemTax4Sdk.setIncludeTax(true);//是否含有税率
        tradeItemTax4Sdk.setTaxTemplateDtos(taxTemplateDots);
        tradeItemTax4Sdks.add(tradeItemTax4Sdk);
        tradeTaxReq4Sdk.setTradeItemTax4Sdks(tradeItemTax4Sdks);
        return tradeTaxReq4Sdk;
    }

    /**
     * A catalog whose special flag equals the exempt literal gets a single zero-rate template, and
     * its rate description is ignored. Otherwise the description is split on the enumeration comma
     * into one template per rate, so 3%、5% gives 0.03 and 0.05. An empty description yields an
     * empty list.
     */
    @NotNull
    private static List<TaxTemplateDto> buildTaxTempLateDot(ProductTaxCatalog productTaxCatalog) {
        List<TaxTemplateDto> taxTemplateDots = new ArrayList<>();
        if ("免税".equals(productTaxCatalog.getAddedTaxSpecial())) {
            realBuildTaxTempLateDot(productTaxCatalog, taxTemplateDots, "0");
            return taxTemplateDots;
        }
        String taxRateDesc = productTaxCatalog.getTaxRateDesc();//28%
        if (!TextUtils.isEmpty(taxRateDesc)) {
            if (taxRateDesc.indexOf("、") != -1) {//3%、5%
                String[] splitStrs = taxRateDesc.split("、");
                for (String splitStr : splitStrs) {
                    realBuildTaxTempLateDot(productTaxCatalog, taxTemplateDots, splitStr);
                }
            } else {
                realBuildTaxTempLateDot(productTaxCatalog, taxTemplateDots, taxRateDesc);
            }
        }
        return taxTemplateDots;
    }

    /**
     * Empty parts are skipped. Percent signs are removed and the number is divided by 100, a
     * division that always terminates, so 28% becomes 0.28. Parts are not trimmed, so a space or
     * any non-numeric text makes the BigDecimal constructor throw NumberFormatException.
     */
    private static void realBuildTaxTempLateDot(ProductTaxCatalog productTaxCatalog, List<TaxTemplateDto> taxTemplateDots, String taxRateDescEle) {
        if (TextUtils.isEmpty(taxRateDescEle)) {
            return;
        }
        String taxRateValue = "";
        if (taxRateDescEle.endsWith("%")) {
            taxRateValue = taxRateDescEle.replace("%", "");
        } else {
            taxRateValue = taxRateDescEle;
        }
        BigDecimal bigDecimalTemp = new BigDecimal(100);
        TaxTemplateDto taxTemplateDot = new TaxTemplateDto();
        taxTemplateDot.setTaxRate(new BigDecimal(taxRateValue).divide(bigDecimalTemp));
        taxTemplateDot.setTaxCode(productTaxCatalog.getCode());
        taxTemplateDots.add(taxTemplateDot);
    }
}
