/*
 * Holds the state of the one kiosk fast-food order in progress in a process-wide singleton:
 * promotion results, coupons, the server's ordering response and a print-ready item tree built
 * from that response. fastFoodOrdering builds a request from the selected dishes, layers on
 * promotion, coupon and tax data, and sends it. On success the callback stores the trade id and
 * response, and getTradeAmount, getServerUpdateTime, the payment-request builders, formatTradeInfo
 * and cancelOrder then read them. formatItems regroups the flat returned items into root items
 * with add-ons, properties and combo children, and allMemoString renders each group's display
 * text. clear resets the order state between customers, and the same class also builds member
 * recharge and virtual-card top-up requests.
 */
package com.eldalin.onkioskqsr.trade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPItemApportion;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemActivityGift;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.print.log.PLog;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.TradeTaxDetail;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.AdditionInfo;
import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItemExtra;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayReq;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.enums.PayModelGroup;
import com.eldalin.onkioskqsr.common.entity.enums.PaySource;
import com.eldalin.onkioskqsr.common.entity.enums.PaymentType;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.enums.SourceId;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayForm;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.NPayReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.NPaymentReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.PayResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.TradePrivilegeReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.TradeReq;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.customer.util.AnonymousCardStoreResp;
import com.eldalin.onkioskqsr.customer.util.PaymentInfo;
import com.eldalin.onkioskqsr.customer.util.RechargeTradeInfo;
import com.eldalin.onkioskqsr.customer.util.VirtualCardRechargeReq;
import com.eldalin.onkioskqsr.init.IOperates;
import com.eldalin.onkioskqsr.init.impl.DinnerDalImpl;
import com.eldalin.onkioskqsr.print.ticket.TradeInfo;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.safe.SafeUtil;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only getInstance is synchronized, and every field describes the single current order, so callers
 * must run clear() before starting the next one; the ordering callback writes tradeId, the stored
 * response and the item lists when the network layer delivers it.
 */
public class TradeManager {

    private static final String TAG = TradeManager.class.getSimpleName();
    private static TradeManager instance;
    /**
     * Zero means no order has been accepted yet. It is set from the first trade of a successful
     * ordering response, read by the payment builders, and tested in clear() to decide whether to
     * broadcast.
     */
    private long tradeId = 0;
    /**
     * Stored by fastFoodOrdering and read later by the asynchronous callbacks, which null-check it
     * on every path; clear() sets it back to null.
     */
    private TradeOrderingListener tradeOrderingListener;
    /**
     * fastFoodOrdering reads this field directly, not through getTradeUuid, so the request uuid
     * and the privileges' trade uuid carry whatever is stored at that moment, which may be null or
     * the empty string left by clear().
     */
    private String tradeUuid;
    // 菜品本身参加的促销规则
    private List<CSPTradePlanActivity> tradePlanActivityList = new ArrayList<>();
    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    /**
     * Returns the live list, not a copy. It is null after clear() until setSalesPromotion or the
     * setter supplies a new one.
     */
    public List<CSPTradePlanActivity> getTradePlanActivityList() {
        return tradePlanActivityList;
    }

    public void setTradePlanActivityList(List<CSPTradePlanActivity> tradePlanActivityList) {
        this.tradePlanActivityList = tradePlanActivityList;
    }

    /**
     * Same lifetime as the plan list: it is replaced by setSalesPromotion, emptied by
     * clearSalesPromotion and set to null by clear().
     */
    public List<CSPTradeItemPlanActivity> getTradeItemPlanActivityList() {
        return tradeItemPlanActivityList;
    }

    public void setTradeItemPlanActivityList(List<CSPTradeItemPlanActivity> tradeItemPlanActivityList) {
        this.tradeItemPlanActivityList = tradeItemPlanActivityList;
    }
    // 营销 记录加菜品项的promoblaPlanId , 已经sku的plan_member_price_per_unit
    private List<CSPTradeItemPlanActivity> tradeItemPlanActivityList  = new ArrayList<>();

    /**
     * Generates an id on first use or after clear() has left the empty string, then returns the
     * same value until it is reset.
     */
    public String getTradeUuid() {
        if(TextUtils.isEmpty(tradeUuid)){
            tradeUuid = SystemUtil.genOnlyIdentifier();
        }
        return tradeUuid;
    }

    public AdditionInfo getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(AdditionInfo additionInfo) {
        this.additionInfo = additionInfo;
    }

    // 保存营销分摊到每个单品的促销信息（小计）
    private  List<CSPItemApportion> itemApportionList = new ArrayList<>();

    /**
     * May return null after clear(); fastFoodOrdering null-checks it before copying it into the
     * request as sku privileges.
     */
    public List<CSPItemApportion> getItemApportionList() {
        return itemApportionList;
    }

    public void setItemApportionList(List<CSPItemApportion> itemApportionList) {
        this.itemApportionList = itemApportionList;
    }

    /**
     * Null until setSalesPromotion or the setter runs; isExistSalePromotion and fastFoodOrdering
     * both guard against null.
     */
    public List<CSPTradeItemActivityGift> getTradeItemGifts() {
        return tradeItemGifts;
    }
    public void setTradeItemGifts(List<CSPTradeItemActivityGift> tradeItemGifts) {
        this.tradeItemGifts = tradeItemGifts;
    }

    /**
     * Positive total of the promotion discounts. It is subtracted in both reality-price methods
     * and passed into formatFastFoodOrderingReq.
     */
    public BigDecimal getmSalesPromotionPrivAmount() {
        return mSalesPromotionPrivAmount;
    }

    public void setmSalesPromotionPrivAmount(BigDecimal mSalesPromotionPrivAmount) {
        this.mSalesPromotionPrivAmount = mSalesPromotionPrivAmount;
    }
    // 保存营销满赠的信息
    private List<CSPTradeItemActivityGift> tradeItemGifts;
    // 记录营销中能抹去的金额
    private BigDecimal mSalesPromotionPrivAmount = BigDecimal.ZERO;

    /**
     * Grows by addAll on each successful ordering response, so only clear() empties it. It holds
     * root items only; combo children and add-ons are nested inside each entry.
     */
    private List<PropertyStringTradeItem> dishFunctionData = new ArrayList<>(); //保存服务器下单返回的菜品列表数据,用来打印

    /**
     * Rebuilt from dishFunctionData after each response, keeping only VALID items with a quantity
     * above zero; formatTradeInfo copies it for printing.
     */
    private List<PropertyStringTradeItem> validDishFunctionData = new ArrayList<>();

    // 下单返回的菜品原始数量,按返回顺序保存
    private final List<BigDecimal> orderedItemQuantities = new ArrayList<>();
    //用来支付的payUuid
    private String paymentUuid;

    /**
     * Set from outside and passed unchanged into TradeInfo by formatTradeInfo; clear() resets it
     * to null.
     */
    private List<PaymentItem> paymentItems;

    private List<Payment> payments;

    /**
     * Public and filled by callers. Each entry becomes a COUPON privilege in fastFoodOrdering, and
     * clear() leaves it unchanged.
     */
    public List<CouponVo> couponList = new ArrayList<>();
    /**
     * Last successful ordering response. It stays null until one arrives and again after clear(),
     * and the trade-level getters fall back to -1 or zero while it is null.
     */
    private OrderingFastFoodResp orderingFastFoodResp;

    /**
     * Captured once when the singleton is built, so the long-lived instance only references the
     * application context.
     */
    private Context context = TowerApplication.getInstance().getApplicationContext();
    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private TradeManager() {

    }
    //总税额信息
    private List<TradeTaxDetail> tradeTaxDetails;

    //打印序号
    public String numberPlateText;

    /**
     * Lazily generated and then reused by every build*PaymentPayReq call, so repeated pay attempts
     * for one order send the same payment uuid until clear() or setPaymentUuid changes it.
     */
    public String getPaymentUuid() {
        if(TextUtils.isEmpty(paymentUuid)){
            paymentUuid = SystemUtil.genOnlyIdentifier();
        }
        return paymentUuid;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public List<TradeTaxDetail> getTradeTaxDetails() {
        return tradeTaxDetails;
    }

    public void setTradeTaxDetails(List<TradeTaxDetail> tradeTaxDetails) {
        this.tradeTaxDetails = tradeTaxDetails;
    }

    public List<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public void setPaymentItems(List<PaymentItem> paymentItems) {
        this.paymentItems = paymentItems;
    }

    public void setPaymentUuid(String paymentUuid) {
        this.paymentUuid = paymentUuid;
    }
    /**
    * @Description: 判断是否存在促销
    * @param item
    * @return
    */
    public boolean isExistSalePromotion(DishTradeItem item) {
        // Matches on trade item uuid, first against the item plan activities and then against the
        // gifts. A null or empty activity list returns false straight away without looking at the
        // gifts.
        if (tradeItemPlanActivityList == null || tradeItemPlanActivityList.isEmpty()) {
            return false;
        } else {
           for (int i = 0; i < tradeItemPlanActivityList.size(); i++) {
               if (tradeItemPlanActivityList.get(i).getTradeItemUuid().equals(item.getUuid())) {
                   return true;
               }
           }
           if (tradeItemGifts == null) {
               return false;
           }
            for (int i = 0; i < tradeItemGifts.size(); i++) {
                if (tradeItemGifts.get(i).tradeItemUuid.equals(item.getUuid())) {
                    return true;
                }
            }
            return false;

        }
    }
    /**
    * @Description: 计算完成营销之后填充营销信息
    */
    public void setSalesPromotion(CSPTradeEntity cspTradeEntity) {
        // Replaces the four promotion fields with whatever the entity's getters return, and then
        // recomputes the discount total from the plan list alone.
        tradePlanActivityList = cspTradeEntity.getTradePlanActivityList();
        tradeItemPlanActivityList = cspTradeEntity.getTradeItemPlanActivityList();
        itemApportionList = cspTradeEntity.getItemApportionList();
        tradeItemGifts = cspTradeEntity.getTradeItemGifts();
        // The offer values are negative; their sum, as a positive amount, is what the order loses.
        mSalesPromotionPrivAmount = BigDecimal.ZERO;
        // Worked example: offer values of -3 and -2 give abs sums of 3 and then 5, so
        // mSalesPromotionPrivAmount becomes 5. A null plan list leaves it at zero.
        if (tradePlanActivityList != null) {
            for (CSPTradePlanActivity activity : tradePlanActivityList) {
                mSalesPromotionPrivAmount = mSalesPromotionPrivAmount.add(activity.getOfferValue().abs());
            }
        }
    }

    /**
     * @Description: 清除营销信息
     */
    public void clearSalesPromotion() {
        // Empties the lists in place rather than replacing them, and skips any list that is
        // already null; the gifts list is not touched here.
        if (tradePlanActivityList != null) tradePlanActivityList.clear();
        // 记录加菜品项的promoblaPlanId , 已经sku的plan_member_price_per_unit
        if (tradeItemPlanActivityList != null) tradeItemPlanActivityList.clear();
        // 营销 中 每个sku对应的优惠信息
        if (itemApportionList != null) itemApportionList.clear();
        mSalesPromotionPrivAmount = BigDecimal.ZERO;
    }

    /**
    * @Description: 获取用于展示的总价
    */
    public BigDecimal getTradeTotalPrice() {
        // Adds actualAmount over the root items that are neither INVALID nor free, then adds every
        // VALID EXTRA_CHARGE privilege whose name equals the literal below. Example: items of 12
        // and 8 plus one such privilege of 2 give 22. This reads orderingFastFoodResp, so it
        // belongs after a successful order.
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (PropertyStringTradeItem item : dishFunctionData) {
            if (item.getTradeItem().getStatusFlag() == StatusFlag.INVALID
                    || item.getTradeItem().isFree()) {
                continue;
            }
            totalPrice = totalPrice.add(item.getTradeItem().getActualAmount());
        }

        BigDecimal deductAmount = BigDecimal.ZERO;
        List<OrderTradePrivilege> tradePrivileges = orderingFastFoodResp.getTradePrivileges();
        if (tradePrivileges != null && tradePrivileges.size() > 0) {
            for (OrderTradePrivilege orderTradePrivilege : tradePrivileges) {
                if (orderTradePrivilege.getPrivilegeType() == PrivilegeType.EXTRA_CHARGE
                        && orderTradePrivilege.getStatusFlag() == StatusFlag.VALID
                        && "餐盒费".equals(orderTradePrivilege.getPrivilegeName())) {
                    deductAmount = deductAmount.add(orderTradePrivilege.getPrivilegeAmount());
                }
            }
        }
        totalPrice = totalPrice.add(deductAmount);
        return totalPrice;
    }

    public long getTradeId() {
        return tradeId;
    }

    /**
     * Only root entries are counted, so combo children and add-ons add nothing. A weighed item
     * counts as 1 whatever its weight, and any other item adds intValue of its quantity, which
     * truncates: 2.5 kg weighed counts 1, and 3 portions count 3.
     */
    public int getTradeTotalQuantity() {
        int totalQuantity = 0;
        for (PropertyStringTradeItem item : dishFunctionData) {
            TradeItem tradeItem = item.getTradeItem();
            if (tradeItem.getStatusFlag() == StatusFlag.INVALID) {
                continue;
            }
            if (tradeItem.getSaleType() == SaleType.WEIGHING) {//如果是称重类型的，只取一份
                totalQuantity += 1;
            } else {
                totalQuantity += tradeItem.getQuantity().intValue();
            }
        }
        return totalQuantity;
    }


    /**
     * Lazy creation inside a synchronized method ensures concurrent first callers get the same
     * instance.
     */
    public static synchronized TradeManager getInstance () {
        if (instance == null) {
            instance = new TradeManager();
        }
        return instance;
    }

    /**
     * The broadcast goes out before tradeId is reset, and only when an order had been accepted, so
     * listeners hear about a cart change only when there was one.
     */
    public void clear() {
        if (tradeId > 0) {
            //发送广播，通知购物车数据变化
            context.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.SHOPPING_CART_DATA_CHANGE"));
        }
        tradeId = 0;
        orderingFastFoodResp = null;
        tradeOrderingListener = null;
        dishFunctionData.clear();
        validDishFunctionData.clear();
        orderedItemQuantities.clear();
        tradeItemPlanActivityList = null;
        tradePlanActivityList = null;
        itemApportionList = null;
        tradeUuid = "";
        mSalesPromotionPrivAmount = BigDecimal.ZERO;
        paymentUuid = "";
        paymentItems = null;
        payments = null;
        additionInfo = null;
    }

    /**
     * 此处不从服务端获取。直接使用本地的数据
     * @return
     */
    public BigDecimal getTradeRealityPrice () {
        // Sale amount minus the member privilege sum, promotion total and selected coupons,
        // floored at zero and then scaled. Example: sale 50, privilege sum 5 (negated to -5),
        // promotion 3, coupons 10 gives 50 - 5 - 3 - 10 = 32. With coupons of 60 the result would
        // be -18, which becomes 0.
        BigDecimal tradeRealityPrice = BigDecimal.ZERO;
        BigDecimal totalSaleAmount = SelectedDishManager.getInstance().getSaleAmount();
        //会员优惠金额合计
        BigDecimal privilegeAmountTotal = SelectedDishManager.getInstance().computePrivilegeAmountItemSum();
        BigDecimal couponAmountTotal = CouponManager.getInstance().getSelectedCouponAmount();
        privilegeAmountTotal = privilegeAmountTotal.negate();
        tradeRealityPrice = totalSaleAmount.add(privilegeAmountTotal).subtract(mSalesPromotionPrivAmount)
                .subtract(couponAmountTotal);
        if (tradeRealityPrice.doubleValue() < 0) {
            tradeRealityPrice = BigDecimal.ZERO;
        }
        return Utils.setBigDecimalScale(tradeRealityPrice);
    }

    /**
     * 按含会员价的优惠金额计算实付金额
     * @return
     */
    public BigDecimal getTradeRealityPayResultPrice () {
        // Same formula and zero floor as getTradeRealityPrice. The only difference is that the
        // member privilege comes from computePrivilegeAmountWithMemberPrice.
        BigDecimal privilegeAndActivityAmount = BigDecimal.ZERO;
        BigDecimal totalSaleAmount = SelectedDishManager.getInstance().getSaleAmount();
        //会员优惠金额合计
        BigDecimal privilegeAmountTotal = SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice();
        BigDecimal couponAmountTotal = CouponManager.getInstance().getSelectedCouponAmount();
        privilegeAmountTotal = privilegeAmountTotal.negate();
        privilegeAndActivityAmount
                = totalSaleAmount.add(privilegeAmountTotal).subtract(mSalesPromotionPrivAmount).subtract(couponAmountTotal);
        if (privilegeAndActivityAmount.doubleValue() < 0) {
            privilegeAndActivityAmount = BigDecimal.ZERO;
        }
        return Utils.setBigDecimalScale(privilegeAndActivityAmount);
    }

    private void formatValidDishFunctionData(List<PropertyStringTradeItem> dishFunctionData){
        // Clearing first makes each call a full rebuild. compareTo == 1 keeps strictly positive
        // quantities only, so zero-quantity lines are dropped from printing.
        validDishFunctionData.clear();
        for(PropertyStringTradeItem item : dishFunctionData){
            if(item.getTradeItem().getStatusFlag()==StatusFlag.VALID && item.getTradeItem().getQuantity().compareTo(BigDecimal.ZERO) == 1){
                validDishFunctionData.add(item);
            }
        }
    }
    /**
     * 拼接组
     * @param tradeItems
     * @param tradeItemPropertyList
     * @return List<PropertyStringTradeItem>
     */
    public List<PropertyStringTradeItem> formatItems(List<TradeItem> tradeItems, List<TradeItemProperty> tradeItemPropertyList){
        // Splits EXTRA add-ons from everything else, because add-ons attach to a parent while
        // other items may be roots or combo children.
        List<TradeItem> fatherItems = new ArrayList<TradeItem>();
        List<TradeItem> feeItems = new ArrayList<TradeItem>();
        for(TradeItem item : tradeItems) {
            if (item.getType()== DishType.EXTRA){
                // 加料
                feeItems.add(item);
            }else{
                // 非加料
                fatherItems.add(item);
            }
        }
        List<PropertyStringTradeItem> itemsList = new ArrayList<>();
        for (TradeItem fItem : fatherItems) {
            // Only items without a parent become top-level entries. Items with a parent are picked
            // up again below as combo children of their root.
            if(fItem.getParentUuid() == null){
                PropertyStringTradeItem itemTmp = new PropertyStringTradeItem();
                itemTmp.setIsNewOrder(false);// 用于在编辑的时候区别新旧数据
                itemTmp.setIsSelected(false);
                itemTmp.setTradeItem(fItem);
                itemsList.add(itemTmp);
                //加料
                for (TradeItem feeItem : feeItems) {
                    // Every EXTRA item must carry a parentUuid, because equals is called on it
                    // directly.
                    if (feeItem.getParentUuid().equals(fItem.getUuid())) {
                        itemTmp.getFeeds().add(feeItem);
                        // Quantities are rewritten on the TradeItem objects themselves, which come
                        // from the response, so running this twice over the same list would divide
                        // again. That is why formatDishFunctionData records the raw quantities
                        // first. Add-ons under weighed parents keep their total, and the parent
                        // quantity must be non-zero here.
                        if(BigDecimal.ZERO.compareTo(feeItem.getQuantity())!=0 && fItem.getSaleType().equals(SaleType.UNWEIGHING)){
                            // Scale 2, half up: an add-on quantity of 6 on a parent of 4 gives
                            // 1.50. This line rewrites the add-on quantity in place to a
                            // per-parent-unit figure.
                            feeItem.setQuantity(feeItem.getQuantity().divide(itemTmp.getTradeItem().getQuantity(), 2, RoundingMode.HALF_UP));
                        }
                    }
                }
                //属性
              for (TradeItemProperty propertyItem : tradeItemPropertyList) {
                    // Properties are linked by numeric trade item id rather than uuid. Comparing
                    // longValue avoids comparing Long objects by reference.
                    if (propertyItem.getTradeItemId().longValue() == fItem.getId().longValue()) {
                        // STANDARD properties go to the standards list. All other kinds, MEMO
                        // included, go to itemProperties, where allMemoString separates memos from
                        // preparation options.
                        if (propertyItem.getPropertyType().equals(PropertyKind.STANDARD)) {
                            itemTmp.getHasStandards().add(propertyItem);
                        } else {
                           itemTmp.getItemProperties().add(propertyItem);
                        }
                    }
                }
                // 组合类的商品,获取所有子商品
                List<PropertyStringTradeItem> sonItems = new ArrayList<PropertyStringTradeItem>();
                // Scans the non-add-on items again for direct children of this root, so combos are
                // resolved only one level deep.
                for (TradeItem sFItem : fatherItems) {
                    if (sFItem.getParentUuid() != null && sFItem.getParentUuid().equals(fItem.getUuid())) {
                        PropertyStringTradeItem sonItemTmp = new PropertyStringTradeItem();
                        sonItemTmp.setIsNewOrder(false);// 用于在编辑的时候区别新旧数据
                        sonItemTmp.setIsSelected(false);
                        sonItemTmp.setTradeItem(sFItem);
                        sonItems.add(sonItemTmp);

                        // Turns each child's total into a per-combo figure: a combo quantity of 2
                        // with a child quantity of 4 gives 2.00. The division is skipped when the
                        // combo quantity is zero.
                        if(BigDecimal.ZERO.compareTo(fItem.getQuantity())!=0){
                            sonItemTmp.getTradeItem().setQuantity(sonItemTmp.getTradeItem().getQuantity().divide(fItem.getQuantity(), 2, RoundingMode.HALF_UP));
                        }
                      //组合加料
                        for (TradeItem sFeeItem : feeItems) {
                            if (sFeeItem.getParentUuid().equals(sFItem.getUuid())) {
                                sonItemTmp.getFeeds().add(sFeeItem);
                                if(BigDecimal.ZERO.compareTo(sFeeItem.getQuantity()) != 0){
                                    if(sonItemTmp.getTradeItem().getSaleType().equals(SaleType.UNWEIGHING)){
                                        // For an unweighed child this divides by the child's
                                        // already per-combo quantity and then by the combo
                                        // quantity. Example: combo 2, child 4 rewritten to 2.00,
                                        // add-on 8 gives 8 / 2.00 = 4.00 and then 4.00 / 2 = 2.00.
                                        // The child quantity must be non-zero.
                                        sFeeItem.setQuantity(sFeeItem.getQuantity().divide(sonItemTmp.getTradeItem().getQuantity(), 2, RoundingMode.HALF_UP)
                                                .divide(fItem.getQuantity(), 2, RoundingMode.HALF_UP));
                                    }else{
                                        // Scale 2, half up, so 1 / 3 gives 0.33.
                                        sFeeItem.setQuantity(sFeeItem.getQuantity().divide(fItem.getQuantity(), 2, RoundingMode.HALF_UP));
                                    }
                                }
                            }
                        }
                        for (TradeItemProperty sonPropertyItem : tradeItemPropertyList) {
                            if (sonPropertyItem.getTradeItemId().longValue() == sFItem.getId().longValue()) {
                                if (sonPropertyItem.getPropertyType().equals(PropertyKind.STANDARD)) {
                                    sonItemTmp.getHasStandards().add(sonPropertyItem);
                                } else {
                                    sonItemTmp.getItemProperties().add(sonPropertyItem);
                                }
                            }
                        }
                        // Built only after the child's add-ons and properties are attached. The
                        // child has no sonItems, so it takes the detailed text form.
                        sonItemTmp.setPropertyString(allMemoString(sonItemTmp));
                    }
                }
                itemTmp.setSonItems(sonItems);
                // Must follow setSonItems, because allMemoString uses the presence of children to
                // choose the memo-only form for combos.
                itemTmp.setPropertyString(allMemoString(itemTmp));
            }
        }
        return itemsList;
    }

    //拼接加料，属性，备注信息用于界面显示
    public String allMemoString(PropertyStringTradeItem item) {
        // Sections are joined by a semicolon and two spaces. Combos show only their trade memo;
        // other items show preparation options, then add-ons, then memos.
        StringBuilder memoSb = new StringBuilder();
        if (item.getSonItems() != null && item.getSonItems().size() != 0) {
            //组合的商品只有备注
            if (item.getTradeItem().getTradeMemo().length() > 0) {
                if (memoSb.length() > 0) {
                    memoSb.append(";  ");
                }
                memoSb.append("备注:" + item.getTradeItem().getTradeMemo());
            }
        } else {
            //做法
            List<TradeItemProperty> otherPros = new ArrayList<>();
            //备注
            List<TradeItemProperty> memoPros = new ArrayList<>();
            // Splits MEMO properties from the preparation options so that each can be printed
            // under its own label.
            if (item.getItemProperties().size() > 0) {
                for (TradeItemProperty property : item.getItemProperties()) {
                    if (property.getPropertyType().equals(PropertyKind.MEMO)) {
                        memoPros.add(property);
                    } else {
                        otherPros.add(property);
                    }
                }
                //属性
                if (otherPros.size() > 0) {
                    // Names are joined with a trailing space that deleteCharAt then removes:
                    // options A and B render as the label followed by "A B".
                    memoSb.append("做法:");
                    for (TradeItemProperty property : otherPros) {
                        memoSb.append(property.getPropertyName() + " ");
                    }
                    memoSb.deleteCharAt(memoSb.length() - 1);
                }
            }

            // 加料
            if (item.getFeeds().size() > 0) {
                if (memoSb.length() > 0) {
                    memoSb.append(";  ");
                }
                // Each add-on is printed as name, "x", and intValue of its quantity, so a per-unit
                // 1.50 produced by formatItems shows as 1.
                memoSb.append("加料:");
                for (TradeItem feeItem : item.getFeeds()) {
                    memoSb.append(feeItem.getSkuName() + "x" + feeItem.getQuantity().intValue() + " ");
                }
                memoSb.deleteCharAt(memoSb.length() - 1);
            }
            //备注
            if (memoPros.size() > 0) {
                if (memoSb.length() > 0) {
                    memoSb.append(";  ");
                }
                memoSb.append("备注:");
                for (TradeItemProperty property : memoPros) {
                    memoSb.append(property.getPropertyName() + " ");
                }
                if (!TextUtils.isEmpty(item.getTradeItem().getTradeMemo())) {
                    memoSb.append(item.getTradeItem().getTradeMemo());
                }
            } else {
                //加料和  单品多个备注合并问题  特殊处理
                if (!TextUtils.isEmpty(item.getTradeItem().getTradeMemo())) {
                    if (memoSb.length() > 0) {
                        memoSb.append(";  ");
                    }
                    memoSb.append("备注:" + item.getTradeItem().getTradeMemo() + " ");
                }
            }
        }
        return memoSb.toString();
    }

    /**
     * The listener is stored before the request is built so that both the early failure and the
     * asynchronous callback can reach it. The request is then built in this order: base request,
     * uuid, sku apportions, gifts, plan activities as privileges, coupons as privileges, item plan
     * activities, and tax last so it sees everything before sending.
     */
    public void fastFoodOrdering(boolean before, TradeOrderingListener tradeOrderingListener) {
        this.tradeOrderingListener = tradeOrderingListener;
        OrderingFastFoodReq orderingFastFoodReq;
        try {
            // The before flag and the promotion total go to SelectedDishManager. If it throws
            // IllegalStateException, nothing is sent and the listener gets the server-error text.
            orderingFastFoodReq = SelectedDishManager.getInstance().formatFastFoodOrderingReq(before, mSalesPromotionPrivAmount);
        } catch (IllegalStateException e) {
            // A request that could not be built whole is not sent.
            if (tradeOrderingListener != null) {
                tradeOrderingListener.onFailed(context.getString(R.string.connect_server_error));
            }
            return;
        }
        if (!TextUtils.isEmpty(tradeUuid)) {
            orderingFastFoodReq.setUuid(tradeUuid);
        }
        if (itemApportionList != null && itemApportionList.size() > 0) {
            orderingFastFoodReq.setSkuPrivileges(itemApportionList);
        }
        if (tradeItemGifts != null && tradeItemGifts.size() > 0) {
            orderingFastFoodReq.setTradeItemActivityGifts(tradeItemGifts);
        }
        if (tradePlanActivityList != null && tradePlanActivityList.size() > 0) {
            orderingFastFoodReq.setTradePlanActivitys(tradePlanActivityList);
            // 促销活动生成优惠项
            List<TradePrivilegeReq> privilegeReqs = orderingFastFoodReq.getTradePrivileges();
            if (privilegeReqs == null) {
                privilegeReqs = new ArrayList<>();
            }
            for (CSPTradePlanActivity activity : tradePlanActivityList) {
                TradePrivilegeReq tpr = new TradePrivilegeReq();
                // The offer value is passed through as it is, negative like the values summed in
                // setSalesPromotion. Each call also creates fresh privilege uuids and timestamps.
                tpr.setPrivilegeAmount(activity.getOfferValue());
                tpr.setPrivilegeName(activity.getRuleName());
                tpr.setPrivilegeType(PrivilegeType.COMMODITY);
                tpr.setPromoId(activity.getPlanId());
                tpr.setTradeUuid(tradeUuid);
                tpr.setUuid(SystemUtil.genOnlyIdentifier());
                tpr.setPrivilegeValue(activity.getOfferValue().floatValue());
                tpr.setStatusFlag(StatusFlag.VALID.value());
                tpr.setClientCreateTime(System.currentTimeMillis());
                privilegeReqs.add(tpr);
            }
            orderingFastFoodReq.setTradePrivileges(privilegeReqs);
        }

        /*****   优惠劵    设置优惠项   *****/
        if (couponList != null && couponList.size() > 0) {
            List<TradePrivilegeReq> privilegeReqs = orderingFastFoodReq.getTradePrivileges();
            if (privilegeReqs == null) {
                privilegeReqs = new ArrayList<>();
            }
            for (CouponVo coupon : couponList) {
                TradePrivilegeReq tpr = new TradePrivilegeReq();
                // Coupon amounts are negated to match the sign of the other discounts: a coupon
                // privilege of 10 is sent as -10.
                tpr.setPrivilegeAmount(coupon.getCouponprivilege().getPrivilegeAmount().negate());
                tpr.setPrivilegeName(coupon.getCoupon().getCouponName());
                tpr.setCouponId(coupon.getCouponInfo().getCouponId());
                tpr.setPromoId(coupon.getCouponInfo().getId());
                tpr.setPrivilegeType(PrivilegeType.COUPON);
                tpr.setTradeUuid(tradeUuid);
                tpr.setUuid(SystemUtil.genOnlyIdentifier());
                tpr.setPrivilegeValue(coupon.getCouponprivilege().getPrivilegeValue().floatValue());
                tpr.setStatusFlag(StatusFlag.VALID.value());
                tpr.setClientCreateTime(System.currentTimeMillis());
                privilegeReqs.add(tpr);
            }
            orderingFastFoodReq.setTradePrivileges(privilegeReqs);
        }
        if (tradeItemPlanActivityList != null && tradeItemPlanActivityList.size() > 0) {
            orderingFastFoodReq.setTradeItemPlanActivitys(tradeItemPlanActivityList);
        }

        // 税额信息
        orderingFastFoodReq.setTradeTaxDetails(CalculateTaxHelper.calculate(orderingFastFoodReq));

        startFastFoodOrderingRequest(orderingFastFoodReq);
    }
    /**
     * Convenience overload that always passes before as false.
     */
    public void fastFoodOrdering(TradeOrderingListener tradeOrderingListener) {
        fastFoodOrdering(false, tradeOrderingListener);
    }

    /**
     * Both getters read only the first trade of the stored response; they return -1 or zero before
     * an order succeeds or after clear().
     */
    public long getServerUpdateTime(){
        if(orderingFastFoodResp!=null && orderingFastFoodResp.getTrades()!=null && orderingFastFoodResp.getTrades().size()  >0){
            return orderingFastFoodResp.getTrades().get(0).getServerUpdateTime();
        }
        return -1;
    }
    public BigDecimal getTradeAmount(){
        if(orderingFastFoodResp!=null && orderingFastFoodResp.getTrades()!=null && orderingFastFoodResp.getTrades().size()  >0){
            return orderingFastFoodResp.getTrades().get(0).getTradeAmount();
        }
        return BigDecimal.ZERO;
    }


    /**
     * Every outcome of one ordering request reports through exactly one of these methods, provided
     * a listener was given.
     */
    public interface TradeOrderingListener {
        public void onSuccess();
        public void onDuplicatedOrdering();
        public void onFailed(String msg);
    }

    /**
     * Returns null before a successful order. It takes the first trade and extra, and sets the pay
     * status on the stored Trade object itself from the persisted flag: true gives UNPAID, false
     * gives PAID. The item list is a new list holding the same entries.
     */
    public TradeInfo formatTradeInfo (){
        if(orderingFastFoodResp!=null){
            TradeInfo tradeInfo = new TradeInfo();
            //订单信息
            tradeInfo.trade = orderingFastFoodResp.getTrades().get(0);
            tradeInfo.trade.setTradePayStatus(GlobalFileStorage.getBooleanInfo("notCheckOnKiosk")? TradePayStatus.UNPAID:TradePayStatus.PAID);
            tradeInfo.tradeExtra = orderingFastFoodResp.getTradeExtras().get(0);
            tradeInfo.tradeItems = new ArrayList<PropertyStringTradeItem>(validDishFunctionData);
            tradeInfo.tradePrivileges = orderingFastFoodResp.getTradePrivileges();
            tradeInfo.loginCustomer = CustomerManager.getInstance().getLoginCustomer();
            // 营销 || 赠菜营销数据的获取
            tradeInfo.setTradeItemPlanActivities(orderingFastFoodResp.getTradeItemPlanActivitys());
            tradeInfo.setTradePlanActivities(orderingFastFoodResp.getTradePlanActivitys());
            tradeInfo.payments = payments;
            tradeInfo.paymentItems = paymentItems;
            tradeInfo.additionInfo = additionInfo;
            return tradeInfo;
        }
        return null;
    }

    /**
     * 拼接打印数据
     */
    private void formatDishFunctionData(OrderingFastFoodResp resp){
        // A response without items returns early, leaving the quantity record and both item lists
        // as they were.
        if(resp.getTradeItems() == null){
            Log.d("zjc", "something wrong?");
            return;
        }
        List<TradeItemProperty> tradeItemPropertyList  = resp.getTradeItemProperties();
        if(tradeItemPropertyList == null){
            tradeItemPropertyList = new ArrayList<>();
        }
        // Raw quantities are saved in response order before formatItems rewrites add-on and child
        // quantities in place; cancelOrder reads them back by index.
        orderedItemQuantities.clear();
        for (TradeItem tradeItem : resp.getTradeItems()) {
            orderedItemQuantities.add(tradeItem.getQuantity());
        }
        dishFunctionData.addAll(formatItems(resp.getTradeItems(), tradeItemPropertyList));
        formatValidDishFunctionData(dishFunctionData);
    }

    private void startFastFoodOrderingRequest(OrderingFastFoodReq orderingReq){

        // A new data-access object is built for each request, supplied with the application
        // context held by this singleton.
        DinnerDalImpl dalImpl = new DinnerDalImpl(new IOperates.ImplContext() {
            @Override
            public Context getContext() {
                return context;
            }
        });

        dalImpl.fastFoodOrdering(orderingReq, new OnResponseListener<ResponseObject<OrderingFastFoodResp>>(){
            @Override
            public void onSucceed(int what, Response<ResponseObject<OrderingFastFoodResp>> response) {
                //响应成功，处理逻辑
                if(response != null){//请求返回成功
                    ResponseObject<OrderingFastFoodResp> object = response.get();
                    if (object != null) {
                        // An OK status with at least one trade stores the id and response and
                        // builds the print data. Then, inside the listener check, it records the
                        // order and discounts with SafeControlManager before calling onSuccess.
                        if (ResponseObject.isOk(object)) {
                            OrderingFastFoodResp resp = response.get().getContent();
                            if(resp!=null && resp.getTrades()!=null && resp.getTrades().size()>0){//content不为空
                                tradeId = resp.getTrades().get(0).getId();
                                orderingFastFoodResp = resp;
                                formatDishFunctionData(resp);
                                if (tradeOrderingListener != null) {
                                    SafeControlManager.getInstance().orderAndPay(tradeId, SafeUtil.convertListIds(resp.getTradeItems()));
                                    SafeControlManager.getInstance().discount(tradeId, SafeUtil.getCustomerLoginNumber(CustomerManager.getInstance().getLoginCustomer()), SafeUtil.convertPromotionIds(resp.getTradePrivileges()));
                                    tradeOrderingListener.onSuccess();
                                }

                            }else{//content为空
                                // An OK status with no trade content is reported with the same
                                // generic server-error text as a missing body.
                                if (tradeOrderingListener != null) {
                                    tradeOrderingListener.onFailed(context.getString(R.string.connect_server_error));
                                }
                            }
                        } else if (object.getStatusCode() == 1103) {
                            if (tradeOrderingListener != null) {
                                tradeOrderingListener.onDuplicatedOrdering();
                            }

                        } else {
                            if (tradeOrderingListener != null) {
                                tradeOrderingListener.onFailed(object.getMessage());
                            }
                        }
                        Log.d("zjc", "fast food ordering请求成功");
                    } else {
                        if (tradeOrderingListener != null) {
                            tradeOrderingListener.onFailed(context.getString(R.string.connect_server_error));
                        }
                    }
                }else{//请求返回失败
                    if (tradeOrderingListener != null) {
                        tradeOrderingListener.onFailed(context.getString(R.string.connect_server_error));
                    }
                }
            }
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFailed(int what, Response<ResponseObject<OrderingFastFoodResp>> response) {
                // Transport failure uses the network-error string, which is kept apart from the
                // server-error string used when a response arrives but is unusable.
                if (tradeOrderingListener != null) {
                    tradeOrderingListener.onFailed(context.getString(R.string.connect_network_error));
                }
                Log.d("zjc", "fast food ordering请求失败");
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * Builds the recharge request and sends it with the caller's callback. Building it reads the
     * logged-in customer several times, so a customer must be logged in.
     */
    public void storeVirtualCard(final BigDecimal rechargeAmount, final BigDecimal presentAmount,
                                 final int payModeId, final String authCode,
                                 OnResponseListener<ResponseObject<AnonymousCardStoreResp>> callBack){
        VirtualCardRechargeReq virtualCardRechargeReq = getVirtualCardRechargeReq(rechargeAmount, presentAmount, payModeId, authCode);
        DinnerDalImpl impl = new DinnerDalImpl(new IOperates.ImplContext() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        impl.storeVirtualCard(virtualCardRechargeReq, callBack);
    }

    public void newPay(final Trade trade, final BigDecimal rechargeAmount,
                       final int payModeId, final int payType, final String authCode,
                       OnResponseListener<ResponseObject<PayResp>> callBack){
        NPayReq req = getNPayReq(trade, rechargeAmount, payModeId, payType, authCode);
        DinnerDalImpl impl = new DinnerDalImpl(new IOperates.ImplContext() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        impl.newPay(req, callBack);
    }

    /**
     * Builds a single online payment item where receivable, actual, face and useful amounts all
     * equal the recharge, with no exemption and no change. payType is sent both as a string on the
     * item and as an int in its extra.
     */
    private NPayReq getNPayReq(Trade trade, final BigDecimal rechargeAmount,
                                                         final int payModeId, final int payType, final String authCode){
        NPaymentReq paymentReq = new NPaymentReq();
        paymentReq.setUuid(SystemUtil.genOnlyIdentifier());
        paymentReq.setReceivableAmount(rechargeAmount);
        paymentReq.setActualAmount(rechargeAmount);
        paymentReq.setExemptAmount(BigDecimal.ZERO);
        paymentReq.setPaymentType(PaymentType.MEMBER_RECHARGE.value());
        PaymentItem bean = new PaymentItem();
        bean.setPayModeId((long) payModeId);
        bean.setPayModelGroup(PayModelGroup.ONLINE);
        bean.setPayModeName(getPayModeName(payModeId));
        String temp = authCode;
        // A null auth code becomes the empty string so that trim() below cannot fail. The trimmed
        // code is set only when it is non-blank, and it fills both the auth code and the face
        // token.
        if (temp == null) {
            temp = "";
        }
        if (!TextUtils.isEmpty(temp.trim())) {
            bean.setAuthCode(temp.trim());
            bean.setFaceToken(temp.trim());
        }
        bean.setUsefulAmount(rechargeAmount);
        bean.setFaceAmount(rechargeAmount);
        bean.setChangeAmount(BigDecimal.ZERO);
        bean.setUuid(SystemUtil.genOnlyIdentifier());
        bean.setPaySource(PaySource.KIOSK.toString());
        bean.setPayType(payType + "");
        PaymentItemExtra extra = new PaymentItemExtra();
        extra.setPayType(payType);
        bean.setPaymentItemExtra(extra);
        List<PaymentItem> entries = new ArrayList<>();
        entries.add(bean);
        paymentReq.setPaymentItemList(entries);

        NPayReq req = new NPayReq();
        req.setTradeInfo(trade);
        req.setPayment(paymentReq);
        return req;
    }

    private VirtualCardRechargeReq getVirtualCardRechargeReq(BigDecimal rechargeAmount,
                                                             BigDecimal presentAmount,
                                                             int payModeId, String authCode){
        RechargeTradeInfo tradeInfo = new RechargeTradeInfo();
        // One timestamp is used for every create and update field of both the trade and the
        // payment, so they match exactly.
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
        Date date = new Date();
        String formatDate = sdf.format(date);
        // The trade number is the fixed prefix, then a 15-character timestamp from the pattern
        // down to milliseconds, then the commercial group id.
        String tradeNo = "108" + formatDate + TowerApplication.getInstance().getPadInfo().commercialGroupId;
        tradeInfo.setClientCreateTime(timeStamp);
        tradeInfo.setClientUpdateTime(timeStamp);
        // Creator and updater both come from the logged-in customer's memberId and name.
        tradeInfo.setCreatorId(CustomerManager.getInstance().getLoginCustomer().getMemberId());
        tradeInfo.setCreatorName(CustomerManager.getInstance().getLoginCustomer().getCustomerName());
        tradeInfo.setUpdatorId(CustomerManager.getInstance().getLoginCustomer().getMemberId());
        tradeInfo.setUpdatorName(CustomerManager.getInstance().getLoginCustomer().getCustomerName());
        tradeInfo.setTradeNo(tradeNo);
        tradeInfo.setUuid(SystemUtil.genOnlyIdentifier());
        // The card receives the recharge amount as its value and presentAmount as the extra send
        // value.
        tradeInfo.setTotalValueCard(rechargeAmount);
        tradeInfo.setSendValue(presentAmount);
        tradeInfo.setSource(SourceId.KIOSK.value());

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setClientCreateTime(timeStamp);
        paymentInfo.setClientUpdateTime(timeStamp);
        paymentInfo.setActualAmount(rechargeAmount);
        paymentInfo.setReceivableAmount(rechargeAmount);
        paymentInfo.setExemptAmount(BigDecimal.ZERO);
        paymentInfo.setUuid(SystemUtil.genOnlyIdentifier());
        PaymentItem bean = new PaymentItem();
        bean.setPayModeId((long) payModeId);
        bean.setPayModelGroup(PayModelGroup.ONLINE);
        bean.setPayModeName(getPayModeName(payModeId));
        String temp = authCode;
        if (temp == null) {
            temp = "";
        }
        // Same auth-code handling as getNPayReq, except that no face token is set here.
        if (!TextUtils.isEmpty(temp.trim())) {
            bean.setAuthCode(temp.trim());
        }
        bean.setFaceAmount(rechargeAmount);
        bean.setUsefulAmount(rechargeAmount);
        bean.setChangeAmount(BigDecimal.ZERO);
        bean.setUuid(SystemUtil.genOnlyIdentifier());
        bean.setPaySource(PaySource.KIOSK.toString());
        List<PaymentItem> entries = new ArrayList<>();
        entries.add(bean);
        paymentInfo.setPaymentItems(entries);

        VirtualCardRechargeReq req = new VirtualCardRechargeReq();
        req.setSend(1);
        req.setCustomerId(CustomerManager.getInstance().getLoginCustomer().getCustomerId());
        req.setTradeInfo(tradeInfo);
        req.setOnlinePay(TradePayForm.ONLINE.value());
        req.setPaymentRequest(paymentInfo);

        return req;
    }

    /**
     * Only the two enum constants tested here get a specific label; any other id falls back to the
     * unknown-mode string.
     */
    private String getPayModeName(int payModeId) {
        if (PayModeId.WEIXIN_PAY.value() == payModeId) {
            return TowerApplication.getInstance().getResources().getString(R.string.pay_wx);
        } else if (PayModeId.ALIPAY.value() == payModeId) {
            return TowerApplication.getInstance().getResources().getString(R.string.app_pay_ali_text);
        } else {
            return TowerApplication.getInstance().getResources().getString(R.string.erp_unknow);
        }
    }

    /**
     * 构造自己的买单接口
     * @param payModeId payModeId
     * @param payType payType
     * @param authCode authCode
     * @return PaymentPayReq
     */
    public PaymentPayReq buildBeiSaoPaymentPayReq(final int payModeId, final int payType, final String authCode){
        // The trade id and serverUpdateTime come from the stored order; before one exists they are
        // "0" and -1 and the amount is zero. The payment uuid is the reusable one, while the item
        // uuid is fresh on every call.
        PaymentPayReq req = new PaymentPayReq();
        TradeReq tradeReq = new TradeReq();
        tradeReq.setTradeId(String.valueOf(getTradeId()));
        tradeReq.setServerUpdateTime(getServerUpdateTime());
        req.setTrade(tradeReq);

        Payment payment = new Payment();
        payment.setPaymentType(PaymentType.TRADE_SELL);
        payment.setReceivableAmount(getTradeAmount());
        payment.setExemptAmount(BigDecimal.ZERO);
        payment.setActualAmount(getTradeAmount());
        payment.setUuid(getPaymentUuid());
        payment.setIsPaid(null);
        req.setPayment(payment);

        PaymentItem paymentItem = new PaymentItem();
        paymentItem.setPayModeId((long) payModeId);
        paymentItem.setPayModelGroup(PayModelGroup.ONLINE);

        // Same auth-code handling as the recharge builders: null becomes empty, and the code is
        // trimmed and set only when non-blank.
        String temp = authCode;
        if (temp == null) {
            temp = "";
        }
        if (!TextUtils.isEmpty(temp.trim())) {
            paymentItem.setAuthCode(temp.trim());
        }
        paymentItem.setUuid(SystemUtil.genOnlyIdentifier());
        paymentItem.setPayType("" + payType);

        List<PaymentItem> paymentItemList = new ArrayList<>();
        paymentItemList.add(paymentItem);
        payment.setPaymentItems(paymentItemList);

        // Both payment builders send a fixed operator id and name rather than a logged-in user.
        req.setOperateId("-1");
        req.setOperateName("零售Tower");
        return req;
    }

    /**
     * 构造自己的买单接口 (储值/现金)
     * @param password password
     * @param isVC isVC
     * @param isSilverPay isSilverPay
     * @return PaymentPayReq
     */
    public PaymentPayReq buildPaymentPayReq(final String password, boolean isVC, boolean isSilverPay){
        // Matches buildBeiSaoPaymentPayReq, apart from also setting faceAmount and choosing the
        // pay mode from the flags below.
        PaymentPayReq req = new PaymentPayReq();
        TradeReq tradeReq = new TradeReq();
        tradeReq.setTradeId(String.valueOf(getTradeId()));
        tradeReq.setServerUpdateTime(getServerUpdateTime());
        req.setTrade(tradeReq);

        Payment payment = new Payment();
        payment.setPaymentType(PaymentType.TRADE_SELL);
        payment.setReceivableAmount(getTradeAmount());
        payment.setExemptAmount(BigDecimal.ZERO);
        payment.setActualAmount(getTradeAmount());
        payment.setFaceAmount(getTradeAmount());
        payment.setUuid(getPaymentUuid());
        payment.setIsPaid(null);
        req.setPayment(payment);

        PaymentItem paymentItem = new PaymentItem();
        // Value-card payment needs isVC true and isSilverPay false, so isSilverPay forces the cash
        // branch even when isVC is true. The value-card branch reads the logged-in customer's id,
        // so a customer must be logged in.
        if(isVC && !isSilverPay){//储值卡支付
            paymentItem.setPayModeId(-1L);
            paymentItem.setPasswordType(2);
            paymentItem.setPayModelGroup(PayModelGroup.VALUE_CARD);
            paymentItem.setConsumePassword(password);
            paymentItem.setCustomerId(CustomerManager.getInstance().getLoginCustomer().getCustomerId());
        }else{//现金支付
            paymentItem.setPayModeId(-3L);
            paymentItem.setPayModelGroup(PayModelGroup.CASH);
        }
        paymentItem.setUuid(SystemUtil.genOnlyIdentifier());

        List<PaymentItem> paymentItemList = new ArrayList<>();
        paymentItemList.add(paymentItem);
        payment.setPaymentItems(paymentItemList);

        req.setOperateId("-1");
        req.setOperateName("零售Tower");
        return req;
    }

    //作废订单
    public void cancelOrder(final TradeCancelistener tradeCancelistener){
        CancelOrderReq req =  new CancelOrderReq();
        // Without a stored trade the method returns without building a request, and no callback is
        // ever made.
        if(orderingFastFoodResp!=null && orderingFastFoodResp.getTrades()!=null&& orderingFastFoodResp.getTrades().size()>0){
            Trade trade = orderingFastFoodResp.getTrades().get(0);
            req.setTradeId(trade.getId());
            req.setClientCreateTime(System.currentTimeMillis());
            req.setClientUpdateTime(System.currentTimeMillis());
            req.setReasonContent("零售Tower订单作废");
            req.setReasonId(-1L);
            if(orderingFastFoodResp.getTradeExtras()!=null && orderingFastFoodResp.getTradeExtras().size() >0){
                req.setSerialNumber(orderingFastFoodResp.getTradeExtras().get(0).getSerialNumber());
            }
            req.setActionType(1);
            req.setUpdatorId(-1L);
            req.setUpdatorName("零售Tower");
            req.setReviseStock(true);
            // Status and serverUpdateTime are copied from the stored trade so that the server
            // receives the order's current state.
            req.setTradeStatus(trade.getTradeStatus().value());
            req.setServerUpdateTime(trade.getServerUpdateTime());
            List<CancelOrderReq.InventoryItem> inventoryItemList = new ArrayList<>();
            if(orderingFastFoodResp.getTradeItems()!=null){
                List<TradeItem> respItems = orderingFastFoodResp.getTradeItems();
                for(int i = 0; i < respItems.size(); i++){
                    TradeItem tradeItem = respItems.get(i);
                    // Uses the raw quantity recorded for the same index, because formatItems has
                    // rewritten children and add-ons to per-unit figures. For example, a combo of
                    // 2 whose child became 2.00 still returns 4 to stock. The item's current
                    // quantity is the fallback when no recording exists for that index.
                    BigDecimal quantity = i < orderedItemQuantities.size() ? orderedItemQuantities.get(i) : tradeItem.getQuantity();
                    CancelOrderReq.InventoryItem inventoryItem =  new CancelOrderReq.InventoryItem();
                    inventoryItem.setPrice(tradeItem.getPrice());
                    inventoryItem.setQuantity(quantity);
                    inventoryItem.setReturnQuantity(quantity);
                    inventoryItem.setSkuUuid(tradeItem.getSkuUuid());
                    inventoryItemList.add(inventoryItem);
                }
            }
            req.setReturnInventoryItems(inventoryItemList);
            DinnerDalImpl dalImpl = new DinnerDalImpl(new IOperates.ImplContext() {
                @Override
                public Context getContext() {
                    return context;
                }
            });
            PLog.i(TAG,"info: 订单取消 请求:" + new Gson().toJson(req));
            OnResponseListener<ResponseObject<CancelOrderResp>> onResponseListener = new OnResponseListener<ResponseObject<CancelOrderResp>>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<ResponseObject<CancelOrderResp>> response) {
                    // Success requires a body with an OK status. Both failure paths call onFailed
                    // with null, so listeners receive no message text.
                    if(response!=null && response.get() !=null && ResponseObject.isOk(response.get())){
                        PLog.i(TAG,"info: 订单取消成功 ");
                        if(tradeCancelistener!=null){
                            tradeCancelistener.onSuccess();
                        }
                    }else{
                        if(tradeCancelistener!=null){
                            tradeCancelistener.onFailed(null);
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<ResponseObject<CancelOrderResp>> response) {
                    PLog.i(TAG,"info: 订单取消失败 ");
                    if(tradeCancelistener!=null){
                        tradeCancelistener.onFailed(null);
                    }
                }

                @Override
                public void onFinish(int what) {

                }
            };
            PLog.i(TAG,"info: 取消订单：请求参数" + new Gson().toJson(req));
            dalImpl.cancelOrder(req, onResponseListener);
        }
    }
    /**
     * Outcome callbacks for cancelOrder; onFailed always receives null from this class.
     */
    public interface TradeCancelistener {
        public void onSuccess();
        public void onFailed(String msg);
    }

    /**
     * Set from outside, passed into TradeInfo by formatTradeInfo, and reset to null by clear().
     */
    private AdditionInfo additionInfo;
}
