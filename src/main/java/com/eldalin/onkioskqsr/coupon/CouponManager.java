/*
 * Keeps one member's coupons for the current order and picks which one the order uses. getCoupons
 * fetches the logged-in customer's coupons over the network. handleResponse then joins each coupon
 * with locally stored coupon, rule, rule-dish and bo records on an io thread, sorts the result and
 * sorts it into four type buckets on the main thread. updateCoupon and refreshCoupon rebuild the
 * usable list against the order's remaining amount and auto-select the coupon with the largest
 * discount; changeCoupon applies a coupon the caller passes in. Each path stores the chosen coupon
 * in selectedCoupon with a fresh CouponPrivilege, makes it the only entry of TradeManager's
 * couponList, and flags every selected dish item. The buckets stay empty until a fetch has
 * completed, and clear() resets all state.
 */
package com.eldalin.onkioskqsr.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.OpsRequest;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.ReportTransferReq;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.enums.CouponType;
import com.eldalin.onkioskqsr.coupon.data.ApplyDishType;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponBo;
import com.eldalin.onkioskqsr.coupon.data.CouponInfo;
import com.eldalin.onkioskqsr.coupon.data.CouponPrivilege;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.coupon.data.MemberCouponsReq;
import com.eldalin.onkioskqsr.coupon.data.MemberCouponsResp;
import com.eldalin.onkioskqsr.coupon.data.MemberCouponsVoResp;
import com.eldalin.onkioskqsr.coupon.data.dao.CouponBoImpl;
import com.eldalin.onkioskqsr.coupon.data.dao.CouponImpl;
import com.eldalin.onkioskqsr.coupon.data.dao.CouponRuleDishImpl;
import com.eldalin.onkioskqsr.coupon.data.dao.CouponRuleImpl;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.view.LoadDialog;
import com.eldalin.onkioskqsr.util.CouponCheckManager;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 优惠券管理类
 */
public class CouponManager {
    /**
     * Log tag shared by the request listener and the Rx callbacks in handleResponse.
     */
    private static final String TAG = "CouponManager";

    /**
     * Eager singleton created when the class loads; the private constructor below keeps it the
     * only instance.
     */
    private static CouponManager instance = new CouponManager();


    /**
     * 当前选中的券
     */
    private CouponVo selectedCoupon;

    /**
     * 可用的券，这些券都是用户选商品的时候算出来的可用
     */
    private List<CouponVo> useableCouponVos;


    /**
     * 查询到的所有券
     */
    private List<CouponVo> couponVos;


    /**
     * 现金券
     */
    public List<CouponVo> cashCouponVos = new ArrayList<>();

    /**
     * 折扣券
     */
    public List<CouponVo> discountCouponVos = new ArrayList<>();

    /**
     * 指定商品赠送券
     */
    public List<CouponVo> giftGoodsCouponVos = new ArrayList<>();

    /**
     * 非指定商品赠送券
     */
    public List<CouponVo> giftCouponVos = new ArrayList<>();

    /**
     * Holds the dialog shown by the latest getCoupons call. The response callbacks dismiss the
     * dialog they captured, not this field, so overlapping calls each close their own.
     */
    private LoadDialog progressDialog;

    private CouponManager() {
    }


    public List<CouponVo> getCouponVos() {
        return couponVos;
    }
    
    /**
     * handleResponse stores the sorted, joined list here; updateCoupon and refreshCoupon return
     * early while it is null or empty.
     */
    public void setCouponVos(List<CouponVo> couponVos) {
        this.couponVos = couponVos;
    }
    
    public CouponVo getSelectedCoupon() {
        return selectedCoupon;
    }
    
    public void setSelectedCoupon(CouponVo selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }
    
    /**
     * Returns the same list instance that updateCoupon and refreshCoupon clear and refill, so a
     * caller holding it sees each recomputation.
     */
    public List<CouponVo> getUseableCouponVos() {
        return useableCouponVos;
    }
    
    public void setUseableCouponVos(List<CouponVo> useableCouponVos) {
        this.useableCouponVos = useableCouponVos;
    }
    
    
    /**
     * Empties the four buckets and drops the selection, both lists and the order's coupon entry.
     * After this, nothing can be selected until getCoupons runs again.
     */
    public void clear() {
        cashCouponVos.clear();
        discountCouponVos.clear();
        giftGoodsCouponVos.clear();
        giftCouponVos.clear();
        selectedCoupon = null;
        couponVos = null;
        useableCouponVos = null;
        // The trade's coupon list is emptied as well, so the order stops carrying the coupon
        // chosen earlier.
        TradeManager.getInstance().couponList.clear();
    }


    /**
     * Returns zero when nothing is selected, when the selection is a gift coupon with no rule dish
     * (an any-gift coupon), or when no privilege has been attached yet. Otherwise returns the
     * privilege amount passed through Utils.setBigDecimalScale.
     */
    public BigDecimal getSelectedCouponAmount() {
        if (selectedCoupon != null) {
            // Gift coupons without a rule dish add no amount to the order total here, even though
            // updateCoupon records a gift price times number for them.
            if (selectedCoupon.getCoupon().getCouponType() == CouponType.GIFT && selectedCoupon.getCouponDish() == null) {
                return BigDecimal.ZERO;
            }
            CouponPrivilege couponPrivilege = selectedCoupon.getCouponprivilege();
            if (couponPrivilege != null) {
                return Utils.setBigDecimalScale(couponPrivilege.getPrivilegeAmount());
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Returns the eagerly created instance, so every caller shares one selection and one set of
     * buckets.
     */
    public static CouponManager getInstance() {
        return instance;
    }



    /**
     * Starts the member-coupon request and reports through callback once handleResponse has
     * processed the reply. Nothing is sent and neither callback method runs when the callback or
     * activity is missing, the activity is destroyed, no customer is logged in, or the customer id
     * is 0.
     */
    public void getCoupons(Activity activity, final CouponListener callback) {
        if (callback == null || activity == null || activity.isDestroyed()) {
            return;
        }

        if (!CustomerManager.getInstance().isLogin()) {
            return;
        }
        // An id of 0 counts as no customer, and the method returns without a request or callback.
        long customerId = CustomerManager.getInstance().getLoginCustomer().getCustomerId();
        if (customerId == 0) {
            return;
        }


        // Both response callbacks dismiss the dialog this call showed. The field holds the latest
        // one.
        final LoadDialog dialog = new LoadDialog(activity);
        progressDialog = dialog;
        progressDialog.setText(R.string.please_wait);
        progressDialog.show();
        // Asks for page 1 with a page size of Integer.MAX_VALUE, so every coupon of the customer
        // arrives in a single page.
        MemberCouponsReq memberCouponsReq = new MemberCouponsReq();
        memberCouponsReq.setClientType("pos");
        RespPadInfo padInfo = TowerApplication.getInstance().getPadInfo();
        // The pad's group and shop ids are held as strings and parsed to long here. A non-numeric
        // id throws NumberFormatException before any request is made.
        memberCouponsReq.setBrandId(Long.parseLong(padInfo.commercialGroupId));
        memberCouponsReq.setCommercialId(Long.parseLong(padInfo.shopId));
        memberCouponsReq.setCustomerId(customerId);
        memberCouponsReq.setCurrentPage(1);
        memberCouponsReq.setPageSize(Integer.MAX_VALUE);


        // The coupon query is wrapped in a transfer request that names the endpoint and the POST
        // method and is sent to the loyalty transfer URL. The same endpoint name is passed as the
        // request key to createRequest below.
        String url = GlobalConstants.getLoyaltyTransfer_URL();
        ReportTransferReq<MemberCouponsReq> transferReq = new ReportTransferReq<>();
        transferReq.setUrl("v2_member_getCustomerCoups");
        transferReq.setMethod("POST");
        transferReq.setPostData(memberCouponsReq);
        // onStart and onFinish do nothing, so all work happens in onSucceed and onFailed.
        OnResponseListener<ResponseObject<MemberCouponsVoResp>> listener = new OnResponseListener<ResponseObject<MemberCouponsVoResp>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<MemberCouponsVoResp>> response) {
                Log.d(TAG, "getCoupons onSucceed");
                // The dialog closes before parsing. handleResponse may then finish on another
                // thread and report later.
                dialog.dismiss();
                handleResponse(response, callback);
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<MemberCouponsVoResp>> response) {
                Log.d(TAG, "getCoupons onFailed");
                // A transport failure reports the network-error string; a reply that arrives but
                // is not OK is reported as a server error by handleResponse.
                callback.onFailed(TowerApplication.getInstance().getString(R.string.network_error));
                dialog.dismiss();
            }

            @Override
            public void onFinish(int what) {
            }
        };

        // The response type is built from MemberCouponsVoResp, so response.get() in the listener
        // yields the ResponseObject wrapping it.
        OpsRequest.createRequest("v2_member_getCustomerCoups", url, transferReq,
                OpsRequest.getResponseType(MemberCouponsVoResp.class), listener);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. If
     * content, result or items is null or empty, onSuccess(null) is called at once. Otherwise the
     * list is built asynchronously and delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    private void handleResponse(Response<ResponseObject<MemberCouponsVoResp>> response, final CouponListener callback) {
        // Both a null response and a reply that ResponseObject.isOk rejects end in onFailed with
        // the server-error string.
        if (response != null && ResponseObject.isOk(response.get())) {
            MemberCouponsVoResp respData = response.get().getContent();
            if (respData == null) {
                callback.onSuccess(null);
                return;
            }
            MemberCouponsResp respItemContent = respData.getResult();
            if (respItemContent == null) {
                callback.onSuccess(null);
                return;
            }
            final List<CouponInfo> items = respItemContent.getItems();
            if (items == null || items.size() == 0) {
                callback.onSuccess(null);
                return;
            }

            // The supplier gives each subscription a fresh ArrayList. The accumulator runs on the
            // io scheduler because it does database queries, and the result is observed on the
            // Android main thread.
            Observable.fromIterable(items).collect(new Callable<List<CouponVo>>() {
                @Override
                public List<CouponVo> call() throws Exception {
                    return new ArrayList<>();
                }
            }, new BiConsumer<List<CouponVo>, CouponInfo>() {
                @Override
                public void accept(List<CouponVo> couponVos, CouponInfo couponInfo) throws Exception {
                    Log.d(TAG, "collect线程名字" + Thread.currentThread().getName());
                    CouponVo vo = new CouponVo();

                    // An item whose coupon id has no local Coupon record is skipped. The result
                    // can therefore have fewer entries than items, or none.
                    Coupon coupon = new CouponImpl().query(couponInfo.getCouponId());
                    if (coupon == null) {
                        return;
                    }
                    CouponRuleDish couponRuleDish = new CouponRuleDishImpl().query(couponInfo.getCouponId());
                    List<CoupRule> couponRules = new CouponRuleImpl().query(couponInfo.getCouponId());
                    // All CouponBo rows are loaded and mapped by id again for every item. The bo
                    // whose id equals the coupon id is attached, or null when none matches.
                    List<CouponBo> couponBos = new CouponBoImpl().query();
                    Map<Long, CouponBo> map = new HashMap<>();
                    if (Utils.isNotEmpty(couponBos)) {
                        for (CouponBo couponBo1 : couponBos) {
                            map.put(couponBo1.getId(), couponBo1);
                        }
                    }
                    CouponBo couponBo = map.get(couponInfo.getCouponId());
                    vo.setCouponBo(couponBo);
                    ApplyDishType applyDishType = coupon.getApplyDish();
                    // Rule dishes come from the bo only for PART and PART_NOT apply types, and
                    // only when a bo was found. In every other case couponRuleDishes is left
                    // unset.
                    if ((applyDishType == ApplyDishType.PART || applyDishType == ApplyDishType.PART_NOT) && couponBo != null) {
                        vo.setCouponRuleDishes(couponBo.getDishBos());
                    }

                    vo.setCoupon(coupon);
                    vo.setCouponDish(couponRuleDish);
                    vo.setCouponRules(couponRules);
                    vo.setCouponInfo(couponInfo);
                    couponVos.add(vo);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CouponVo>>() {
                        @Override
                        public void accept(List<CouponVo> couponVos) throws Exception {
                            Log.d(TAG, "subscribe线程名字" + Thread.currentThread().getName());
                            // When every item was skipped, the stored list and the buckets stay as
                            // they were, but the callback still receives the empty list.
                            if (couponVos != null && couponVos.size() > 0) {
                                // Sorting uses CouponVo's own ordering before bucketing, so each
                                // bucket keeps that order. Because the selection loops below
                                // replace the best coupon only on a strictly larger amount, the
                                // earlier coupon in this order wins ties.
                                Collections.sort(couponVos);
                                setCouponVos(couponVos);
                                for (CouponVo couponVo : couponVos) {
                                    if (couponVo.getCoupon() != null) {
                                        // Sorts by numeric type value: 4 goes to cash, 2 to
                                        // discount and 3 to gift. Other values stay in couponVos
                                        // but enter no bucket. The buckets are appended to here,
                                        // and only clear() empties them.
                                        switch (couponVo.getCoupon().getCouponType().value()) {
                                            case 4:
                                                cashCouponVos.add(couponVo);
                                                break;
                                            case 2:
                                                discountCouponVos.add(couponVo);
                                                break;
                                            case 3:
                                                // A gift coupon with a rule dish whose dishBrandId
                                                // is non-null and non-zero names a specific dish.
                                                // Any other gift coupon goes to the any-gift bucket.
                                                if (couponVo.getCouponDish() != null && couponVo.getCouponDish().getDishBrandId() != null
                                                        && couponVo.getCouponDish().getDishBrandId() != 0L) {
                                                    giftGoodsCouponVos.add(couponVo);
                                                } else {
                                                    giftCouponVos.add(couponVo);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                            }
                            // The callback gets the list even when it is empty; only the early
                            // exits above pass null.
                            callback.onSuccess(couponVos);
                        }
                    });
        } else {
            // Reached when the response is null or ResponseObject.isOk rejects it.
            callback.onFailed(TowerApplication.getInstance().getString(R.string.server_error));
        }
    }



    /**
     * Receives the coupon chosen by updateCoupon or changeCoupon. updateCoupon passes null when
     * nothing was chosen.
     */
    public interface OnUpdateCouponListener {
        void onUpdateCoupon(CouponVo couponVo);
    }

    /**
     * onSuccess may receive null (no content, result or items) or a possibly empty list; onFailed
     * receives a localized message.
     */
    public interface CouponListener {
        void onSuccess(List<CouponVo> couponVos);

        void onFailed(String message);
    }


    /**
     * 重新计算可用券并自动选中优惠最大的券
     */
    public void updateCoupon(OnUpdateCouponListener listener) {
        // The trade's coupon list and the selection are cleared first, so an early return below
        // leaves the order with no coupon applied, and the listener hears null.
        TradeManager.getInstance().couponList.clear();
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(false);
            selectedCoupon = null;
        }
        // With nothing fetched, the listener is told null and useableCouponVos keeps whatever it
        // held before.
        if (couponVos == null || couponVos.size() == 0) {
            listener.onUpdateCoupon(null);
            return;
        }

        // The existing list instance is reused and cleared rather than replaced, so outside
        // references to it stay current.
        if (useableCouponVos == null) {
            useableCouponVos = new ArrayList<>();
        }

        useableCouponVos.clear();


        //改价和促销的总金额
        BigDecimal itemPrivilegeSum = SelectedDishManager.getInstance().computePrivilegeAmountItemSum().setScale(2, RoundingMode.HALF_UP);
        //订单促销的总优惠金额
        BigDecimal mSalesPromotionprivAmount = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        //可以使用优惠券的商品金额
        BigDecimal remian = SelectedDishManager.getInstance().getSaleAmount().subtract(itemPrivilegeSum).subtract(mSalesPromotionprivAmount);
        //优惠金额
        BigDecimal privAmount = BigDecimal.ZERO;
        //优惠值
        BigDecimal privilegeValue = BigDecimal.ZERO;
        //现金券
        for (CouponVo cash : cashCouponVos) {
            // Cash coupons without rules are ignored entirely. A coupon is listed as usable when
            // the amount eligible for coupons reaches its full value. For example, an amount of 50
            // against a full value of 60 skips the coupon.
            if (cash.getCouponRules() != null && !cash.getCouponRules().isEmpty()) {

                //校验限额度
                if (remian.compareTo(cash.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(cash);
                } else {
                    continue;
                }

                //优惠券校验
                if (!CouponCheckManager.checkCouponUseful(cash)) {
                    // A coupon failing this check has already been added to the usable list. It is
                    // only kept out of auto-selection.
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                // The first faceValue rule gives the discount. If there is none, the discount
                // stays 0 and the coupon can never be chosen.
                for (CoupRule rule : cash.getCouponRules()) {
                    if ("faceValue".equals(rule.getRuleName())) {
                        temp = new BigDecimal(rule.getRuleValue());
                        break;
                    }
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    // privAmount starts at zero and carries across all loops. A later coupon of
                    // any type wins only with a strictly larger amount, so between two face values
                    // of 10 the first in sorted order stays selected. For cash, the privilege
                    // value equals the face value.
                    selectedCoupon = cash;
                    privAmount = temp;
                    privilegeValue = temp;
                }
            }
        }

        //折扣券
        for (CouponVo discount : discountCouponVos) {
            // Uses the same rules gate, full-value threshold and useful check as the cash loop.
            if (discount.getCouponRules() != null && !discount.getCouponRules().isEmpty()) {

                if (remian.compareTo(discount.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(discount);

                } else {
                    continue;
                }

                //优惠券校验
                if (!CouponCheckManager.checkCouponUseful(discount)) {
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal tempValue = BigDecimal.ZERO;
                for (CoupRule rule : discount.getCouponRules()) {
                    if ("zkValue".equals(rule.getRuleName())) {
                        // The discount is the scope amount times (10 − zkValue)/10. For example, a
                        // scope of 100 and a zkValue of 8 give 100 × 0.2 = 20. Dividing by ten
                        // always terminates, so divide without a MathContext cannot throw here.
                        // The privilege value records the rate, 8, not the amount.
                        temp = CouponCheckManager.getDiscountScopeTotalAmount(discount, remian).multiply(BigDecimal.TEN.subtract(new BigDecimal(rule.getRuleValue())).divide(BigDecimal.TEN));
                        tempValue = new BigDecimal(rule.getRuleValue());
                        break;
                    }
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = discount;
                    privAmount = temp;
                    privilegeValue = tempValue;
                }
            }
        }

        //指定商品赠送(给定商品赠送)
        for (CouponVo giftGoods : giftGoodsCouponVos) {
            // A gift coupon for a named dish also needs its rule dish. The checks below skip the
            // coupon before the usable list is touched, so such a coupon is not listed as usable
            // at all.
            if (giftGoods.getCouponRules() != null && !giftGoods.getCouponRules().isEmpty() && giftGoods.getCouponDish() != null) {

                //获取指定商品id
                Long dishBrandId = giftGoods.getCouponDish().getDishBrandId();
                //获取商品信息
                DishTradeItem dishTradeItem = SelectedDishManager.getInstance().getDishTradeItemByDishId(dishBrandId);
                // Skipped when the named dish is not in the order or carries a member price.
                if (dishTradeItem == null || SelectedDishManager.getInstance().hasMemberPrice(dishTradeItem)) {
                    continue;
                }
                //订单商品自身的特价折扣和限时促销优惠
                if (TradeManager.getInstance().isExistSalePromotion(dishTradeItem)) {
                    // Skipped when the named dish already has its own sale promotion.
                    continue;
                }


                //校验限额度
                if (remian.compareTo(giftGoods.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(giftGoods);
                } else {
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal giftPrice = null;
                BigDecimal giftNumber = null;
                for (CoupRule rule : giftGoods.getCouponRules()) {
                    // The amount is giftPrice × giftNumber, for example 9.5 × 2 = 19. If either
                    // rule is missing the amount stays 0, and the coupon is listed as usable but
                    // never chosen. The last matching rule of each name wins.
                    if ("giftNumber".equals(rule.getRuleName())) {
                        giftNumber = new BigDecimal(rule.getRuleValue());
                    }
                    if ("giftPrice".equals(rule.getRuleName())) {
                        giftPrice = new BigDecimal(rule.getRuleValue());
                    }
                }
                if (giftPrice != null && giftNumber != null) {
                    temp = giftPrice.multiply(giftNumber);
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = giftGoods;
                    privAmount = temp;
                }
            }
        }

        //优惠金额不超过可以使用优惠券的商品金额
        if (remian.compareTo(privAmount) < 0) {
            // The cash, discount and gift-goods winner is capped at the eligible amount; for
            // example, an amount of 15 against a face value of 20 gives 15. The any-gift loop runs
            // after the cap, so its amounts are not capped.
            privAmount = remian;
        }

        //用户任选赠送券在选择券之后再校验
        for (CouponVo gift : giftCouponVos) {
            // Any-gift coupons are listed as usable on the same threshold. Whether they can be
            // chosen depends on privAmount below.
            if (gift.getCouponRules() != null && !gift.getCouponRules().isEmpty()) {

                //校验限额度
                if (remian.compareTo(gift.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(gift);
                } else {
                    continue;
                }
                //仅在前面未选到券时，选择任选赠送券作为选中券.
                if (privAmount.compareTo(BigDecimal.ZERO) != 0) {
                    // privAmount is zero when nothing was chosen earlier, or when the cap above
                    // brought it to zero. Once one any-gift coupon sets a positive amount, later
                    // ones skip here. In effect the first any-gift coupon with a positive price ×
                    // number is chosen, not the largest.
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal giftPrice = null;
                BigDecimal giftNumber = null;
                for (CoupRule rule : gift.getCouponRules()) {
                    if ("giftPrice".equals(rule.getRuleName())) {
                        giftPrice = new BigDecimal(rule.getRuleValue());
                    }
                    if ("giftNumber".equals(rule.getRuleName())) {
                        giftNumber = new BigDecimal(rule.getRuleValue());
                    }
                }
                if (giftPrice != null && giftNumber != null) {
                    temp = giftPrice.multiply(giftNumber);
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = gift;
                    privAmount = temp;
                }
            }
        }
        // The winner gets the selected flag and a new privilege holding the amount and value, and
        // becomes the trade's only coupon.
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(true);
            CouponPrivilege couponPrivilege = new CouponPrivilege();
            couponPrivilege.setPrivilegeAmount(privAmount);
            couponPrivilege.setPrivilegeValue(privilegeValue);
            selectedCoupon.setCouponprivilege(couponPrivilege);
            TradeManager.getInstance().couponList.clear();
            TradeManager.getInstance().couponList.add(selectedCoupon);
        }
        Long dishBrandId = null;
        CouponVo couponVo = selectedCoupon;
        if (couponVo != null && couponVo.getCouponDish() != null) {
            dishBrandId = selectedCoupon.getCouponDish().getDishBrandId();
        }
        // Every selected item gets the coupon flag when the chosen coupon has a rule dish with a
        // non-null dishBrandId, even items other than that dish. With no such dish, every item is
        // reset to false.
        List<DishTradeItem> selectedItems = SelectedDishManager.getInstance().getSelectedItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (DishTradeItem dishTradeItem : selectedItems) {
                if (dishBrandId != null) {
                    dishTradeItem.setCoupon(true);
                } else {
                    dishTradeItem.setCoupon(false);
                }
            }
        }

        // Reached on every path, with null when nothing was chosen. The listener must not be null.
        listener.onUpdateCoupon(selectedCoupon);
    }



    /**
     * 刷新优惠券列表
     */
    public void refreshCoupon() {
        // Repeats updateCoupon's selection with two differences. The discounted base uses
        // computePrivilegeAmountWithMemberPrice instead of computePrivilegeAmountItemSum, and no
        // checkCouponUseful step is applied, so any cash or discount coupon meeting its threshold
        // can be auto-selected. Nothing is notified.
        TradeManager.getInstance().couponList.clear();
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(false);
            selectedCoupon = null;
        }
        if (couponVos == null || couponVos.size() == 0) {
            // Returns silently with the selection and the trade's coupon list already cleared.
            return;
        }

        if (useableCouponVos == null) {
            useableCouponVos = new ArrayList<>();
        }

        useableCouponVos.clear();


        // This base accounts for member prices, so the eligible amount can differ from the one
        // updateCoupon and changeCoupon compute for the same order.
        BigDecimal itemPrivilegeSum = SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice().setScale(2, RoundingMode.HALF_UP);
        //订单促销的总优惠金额
        BigDecimal mSalesPromotionprivAmount = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        //可以使用优惠券的商品金额
        BigDecimal remian = SelectedDishManager.getInstance().getSaleAmount().subtract(itemPrivilegeSum).subtract(mSalesPromotionprivAmount);

        BigDecimal privAmount = BigDecimal.ZERO;
        BigDecimal privilegeValue = BigDecimal.ZERO;
        //现金券
        for (CouponVo cash : cashCouponVos) {
            if (cash.getCouponRules() != null && !cash.getCouponRules().isEmpty()) {

                //校验限额度
                if (remian.compareTo(cash.getCoupon().getFullValue()) >= 0) {
                    // Same full-value gate as in updateCoupon, without the usefulness check that
                    // follows it there.
                    useableCouponVos.add(cash);
                } else {
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                for (CoupRule rule : cash.getCouponRules()) {
                    if ("faceValue".equals(rule.getRuleName())) {
                        temp = new BigDecimal(rule.getRuleValue());
                        break;
                    }
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    // A strictly larger amount is needed to replace the current pick, so the first
                    // coupon wins ties here too.
                    selectedCoupon = cash;
                    privAmount = temp;
                    privilegeValue = temp;
                }
            }
        }

        //折扣券
        for (CouponVo discount : discountCouponVos) {
            if (discount.getCouponRules() != null && !discount.getCouponRules().isEmpty()) {
                //校验限额度
                if (remian.compareTo(discount.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(discount);

                } else {
                    continue;
                }
                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal tempValue = BigDecimal.ZERO;
                for (CoupRule rule : discount.getCouponRules()) {
                    if ("zkValue".equals(rule.getRuleName())) {
                        // Same rate formula as in updateCoupon, applied to the scope amount that
                        // CouponCheckManager derives from the eligible amount.
                        temp = CouponCheckManager.getDiscountScopeTotalAmount(discount, remian).multiply(BigDecimal.TEN.subtract(new BigDecimal(rule.getRuleValue())).divide(BigDecimal.TEN));
                        tempValue = new BigDecimal(rule.getRuleValue());
                        break;
                    }
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = discount;
                    privAmount = temp;
                    privilegeValue = tempValue;
                }
            }
        }

        //指定商品赠送
        for (CouponVo giftGoods : giftGoodsCouponVos) {
            if (giftGoods.getCouponRules() != null && !giftGoods.getCouponRules().isEmpty() && giftGoods.getCouponDish() != null) {

                //获取指定商品id
                Long dishBrandId = giftGoods.getCouponDish().getDishBrandId();
                //获取商品信息
                DishTradeItem dishTradeItem = SelectedDishManager.getInstance().getDishTradeItemByDishId(dishBrandId);
                // Named-dish gift coupons are dropped before the usable list, exactly as in
                // updateCoupon.
                if (dishTradeItem == null || SelectedDishManager.getInstance().hasMemberPrice(dishTradeItem)) {
                    continue;
                }
                //订单商品自身的特价折扣和限时促销优惠
                if (TradeManager.getInstance().isExistSalePromotion(dishTradeItem)) {
                    continue;
                }

                //校验限额度
                if (remian.compareTo(giftGoods.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(giftGoods);
                } else {
                    continue;
                }
                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal giftPrice = null;
                BigDecimal giftNumber = null;
                for (CoupRule rule : giftGoods.getCouponRules()) {
                    if ("giftNumber".equals(rule.getRuleName())) {
                        giftNumber = new BigDecimal(rule.getRuleValue());
                    }
                    if ("giftPrice".equals(rule.getRuleName())) {
                        giftPrice = new BigDecimal(rule.getRuleValue());
                    }
                }
                if (giftPrice != null && giftNumber != null) {
                    temp = giftPrice.multiply(giftNumber);
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = giftGoods;
                    privAmount = temp;
                }
            }
        }

        //优惠金额不超过可以使用优惠券的商品金额
        if (remian.compareTo(privAmount) < 0) {
            // Capped before the any-gift loop, as in updateCoupon.
            privAmount = remian;
        }

        //用户任选赠送券在选择券之后再校验
        for (CouponVo gift : giftCouponVos) {
            if (gift.getCouponRules() != null && !gift.getCouponRules().isEmpty()) {

                //校验限额度
                if (remian.compareTo(gift.getCoupon().getFullValue()) >= 0) {
                    useableCouponVos.add(gift);
                } else {
                    continue;
                }
                //仅在前面未选到券时，选择任选赠送券作为选中券.
                if (privAmount.compareTo(BigDecimal.ZERO) != 0) {
                    // Any-gift coupons can be chosen only while privAmount is zero, so the first
                    // one with a positive price × number is taken.
                    continue;
                }

                BigDecimal temp = BigDecimal.ZERO;
                BigDecimal giftPrice = null;
                BigDecimal giftNumber = null;
                for (CoupRule rule : gift.getCouponRules()) {
                    if ("giftPrice".equals(rule.getRuleName())) {
                        giftPrice = new BigDecimal(rule.getRuleValue());
                    }
                    if ("giftNumber".equals(rule.getRuleName())) {
                        giftNumber = new BigDecimal(rule.getRuleValue());
                    }
                }
                if (giftPrice != null && giftNumber != null) {
                    temp = giftPrice.multiply(giftNumber);
                }
                //寻找优惠最大的券
                if (privAmount.compareTo(temp) < 0) {
                    selectedCoupon = gift;
                    privAmount = temp;
                }
            }
        }
        // Stores the result on the winner and in the trade's coupon list, as updateCoupon does.
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(true);
            CouponPrivilege couponPrivilege = new CouponPrivilege();
            couponPrivilege.setPrivilegeAmount(privAmount);
            couponPrivilege.setPrivilegeValue(privilegeValue);
            selectedCoupon.setCouponprivilege(couponPrivilege);
            TradeManager.getInstance().couponList.clear();
            TradeManager.getInstance().couponList.add(selectedCoupon);
        }

        Long dishBrandId = null;
        if (selectedCoupon != null && selectedCoupon.getCouponDish() != null) {
            dishBrandId = selectedCoupon.getCouponDish().getDishBrandId();
        }
        List<DishTradeItem> selectedItems = SelectedDishManager.getInstance().getSelectedItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (DishTradeItem dishTradeItem : selectedItems) {
                // Sets the flag on all selected items from whether the chosen coupon names a dish.
                if (dishBrandId != null) {
                    dishTradeItem.setCoupon(true);
                } else {
                    dishTradeItem.setCoupon(false);
                }
            }
        }
    }


    /**
     * 切换选中的券并重新计算优惠金额
     */
    public void changeCoupon(CouponVo couponVo, OnUpdateCouponListener listener) {
        // couponVo must be non-null, because the next lines call setSelected on it. The previous
        // selection loses its flag first.
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(false);
        }
        selectedCoupon = couponVo;
        selectedCoupon.setSelected(true);

        // Uses the same eligible-amount base as updateCoupon. There is no full-value or usefulness
        // check here, so the coupon passed in is applied as given.
        BigDecimal itemPrivilegeSum = SelectedDishManager.getInstance().computePrivilegeAmountItemSum().setScale(2, RoundingMode.HALF_UP);
        //订单促销的总优惠金额
        BigDecimal mSalesPromotionprivAmount = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        //可以使用优惠券的商品金额
        BigDecimal remian = SelectedDishManager.getInstance().getSaleAmount().subtract(itemPrivilegeSum).subtract(mSalesPromotionprivAmount);

        BigDecimal privAmount = BigDecimal.ZERO;
        BigDecimal privilegeValue = BigDecimal.ZERO;

        if (selectedCoupon != null && selectedCoupon.getCoupon() != null) {
            // Switches on the enum type. The couponVo's rules list must be non-null for the cash,
            // discount and gift branches, which iterate it directly.
            switch (selectedCoupon.getCoupon().getCouponType()) {
                // Both gift kinds take giftPrice × giftNumber with no cap. The privilege value
                // stays 0.
                case GIFT:
                    BigDecimal giftPrice = null;
                    BigDecimal giftNumber = null;
                    for (CoupRule rule : couponVo.getCouponRules()) {
                        if ("giftPrice".equals(rule.getRuleName())) {
                            giftPrice = new BigDecimal(rule.getRuleValue());
                        }
                        if ("giftNumber".equals(rule.getRuleName())) {
                            giftNumber = new BigDecimal(rule.getRuleValue());
                        }
                    }
                    if (giftPrice != null && giftNumber != null) {
                        privAmount = giftPrice.multiply(giftNumber);
                    }
                    break;
                // The face value is the amount and the value, capped at the eligible amount; for
                // example, a face value of 20 against 12 gives 12.
                case CASH:
                    for (CoupRule rule : couponVo.getCouponRules()) {
                        if ("faceValue".equals(rule.getRuleName())) {
                            privAmount = new BigDecimal(rule.getRuleValue());
                            privilegeValue = privAmount;
                            break;
                        }
                    }
                    if (remian.compareTo(privAmount) < 0) {
                        privAmount = remian;
                    }
                    break;
                // Unlike the auto-selection paths, the rate applies to the whole eligible amount
                // rather than a scope amount. For example, 80 with zkValue 9 gives 80 × 0.1 = 8,
                // then the cap applies.
                case DISCOUNT:
                    for (CoupRule rule : couponVo.getCouponRules()) {
                        if ("zkValue".equals(rule.getRuleName())) {
                            privAmount = remian.multiply(BigDecimal.TEN.subtract(new BigDecimal(rule.getRuleValue())).divide(BigDecimal.TEN));
                            privilegeValue = new BigDecimal(rule.getRuleValue());
                            break;
                        }
                    }
                    if (remian.compareTo(privAmount) < 0) {
                        privAmount = remian;
                    }
                    break;
                // Any other type keeps a zero amount and value but is still stored as the
                // selection.
                default:
                    break;
            }
        }

        // The selection was assigned above, so the privilege and the trade's coupon list are
        // always replaced here.
        if (selectedCoupon != null) {
            selectedCoupon.setSelected(true);
            CouponPrivilege couponPrivilege = new CouponPrivilege();
            couponPrivilege.setPrivilegeAmount(privAmount);
            couponPrivilege.setPrivilegeValue(privilegeValue);
            selectedCoupon.setCouponprivilege(couponPrivilege);
            TradeManager.getInstance().couponList.clear();
            TradeManager.getInstance().couponList.add(selectedCoupon);
        }
        Long dishBrandId = null;
        CouponVo coupon = selectedCoupon;
        if (coupon != null && coupon.getCouponDish() != null) {
            dishBrandId = selectedCoupon.getCouponDish().getDishBrandId();
        }

        // Same item flagging as in updateCoupon: all items are set from whether the chosen coupon
        // names a dish.
        List<DishTradeItem> selectedItems = SelectedDishManager.getInstance().getSelectedItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (DishTradeItem dishTradeItem : selectedItems) {
                if (dishBrandId != null) {
                    dishTradeItem.setCoupon(true);
                } else {
                    dishTradeItem.setCoupon(false);
                }
            }
        }

        // Unlike updateCoupon, the listener here always receives the coupon that was passed in.
        listener.onUpdateCoupon(selectedCoupon);
    }
}
