/*
 * Keeps one shared holder for the shop's pay-mode list and for per-payment state, an error counter
 * and a stored-payment flag, and forwards payment calls to the network layer. The check*Enable
 * methods read switches from the cached ShopPayModeResp, which setPayList has to fill first.
 * Pay-mode, QR-code and status queries each go through a new DinnerDalImpl. The two payment calls
 * build a PaymentPayReq through TradeManager and send it with OpsRequest.createRequest under a
 * fixed tag.
 */
package com.eldalin.onkioskqsr.common;

import android.content.Context;
import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayReq;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeResp;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.init.IOperates;
import com.eldalin.onkioskqsr.init.impl.DinnerDalImpl;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.yolanda.nohttp.rest.OnResponseListener;

public class PayManager {

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls share one object.
     */
    private static PayManager instance;
    private ShopPayModeResp mPayList;
    private Context context;
    /**
     * Starts at 1, and clear resets it to 1, not 0: after two addErrorCount calls getErrorCount
     * returns 3.
     */
    private int errorCount = 1; // 错误次数
    private boolean storedPayment = false;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public ShopPayModeResp getPayList() {
        return mPayList;
    }

    public void setPayList(ShopPayModeResp payList) {
        mPayList = payList;
    }

    /**
     * Until setPayList has supplied a list every switch reads as off; only the value 1 means on.
     */
    public boolean checkWeiXinZsEnable() {
        if (mPayList == null) {
            return false;
        }
        return mPayList.getOpenWeixinZsPay() == 1;
    }

    public boolean checkWeiXinBsEnable() {
        if (mPayList == null) {
            return false;
        }
        return mPayList.getOpenWeixinBsPay() == 1;
    }

    /**
     * Unlike the other checks, this ignores the pay-mode list and depends only on the current
     * customer being a member.
     */
    public boolean checkStoredPayEnable() {
        return CustomerManager.getInstance().isMember();
    }

    /**
     * Resets only the per-payment state; the cached pay-mode list is kept.
     */
    public void clear() {
        this.storedPayment = false;
        this.errorCount = 1;
    }

    public boolean checkAliPayZsEnable() {
        if (mPayList == null) {
            return false;
        }
        return mPayList.getOpenAlipayZsPay() == 1;
    }

    public boolean checkAliPayBsEnable() {
        if (mPayList == null) {
            return false;
        }
        return mPayList.getOpenAlipayBsPay() == 1;
    }

    /**
     * 获取支付方式列表
     *
     * @param listener
     */
    public void getPayModeList(OnResponseListener listener) {
        // Defaults to the asynchronous query.
        getPayModeList(listener, false);
    }

    /**
     * 获取支付方式列表
     *
     * @param listener
     */
    public void getPayModeList(OnResponseListener listener, boolean isSync) {
        DinnerDalImpl dinnerDao = new DinnerDalImpl(new IOperates.ImplContext() {//上下文
            @Override
            public Context getContext() {
                return context;
            }
        });
        String shopId = TowerApplication.getInstance().getPadInfo().shopId;
        // Without a shop id no request is made and the listener is never called.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        ShopPayModeReq req = new ShopPayModeReq();
        req.setShopID(shopId);

        // isSync picks payModeListSync over payModeList on the DinnerDalImpl.
        if (isSync) {
            dinnerDao.payModeListSync(req, listener);
        } else {
            dinnerDao.payModeList(req, listener);
        }

    }

    /**
     * 获取支付二维码
     *
     * @param req
     * @param listener
     */
    public void getQRCodeByOrder(GeneratePayUrlReq req, OnResponseListener<ResponseObject<GeneratePayUrlResp>> listener) {
        DinnerDalImpl dinnerDao = new DinnerDalImpl(new IOperates.ImplContext() {//上下文
            @Override
            public Context getContext() {
                return context;
            }
        });
        dinnerDao.payQRByOrder(GlobalConstants.getGeneratePayUrl(), req, listener);
    }

    /**
     * 支付状态接口
     *
     * @param listener
     */
    public void payStatusCheck(long tradeId, OnResponseListener<ResponseObject<OrderPayStatusResp>> listener) {
        DinnerDalImpl dinnerDao = new DinnerDalImpl(new IOperates.ImplContext() {//上下文
            @Override
            public Context getContext() {
                return context;
            }
        });
        // Queries the payment status of one trade; the polling manager calls this on every tick.
        dinnerDao.payStatus(tradeId, listener);
    }

    public void addErrorCount() {
        errorCount++;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public boolean isStoredPayment() {
        return storedPayment;
    }

    public void setStoredPayment(boolean storedPayment) {
        this.storedPayment = storedPayment;
    }

    /**
     * 支付(被扫扫描支付、付款码交易)
     *
     * @param payModeId
     * @param payType
     * @param authCode
     * @param Extend
     * @param listener
     */
    public void paymentPayBeiSao(int payModeId, int payType, String authCode, String Extend, OnResponseListener<ResponseObject<PaymentPayResp>> listener) {
        PaymentPayReq payReq = TradeManager.getInstance().buildBeiSaoPaymentPayReq(payModeId, payType, authCode);
        // The extension text is used only for ALIPAY and only when non-empty. It goes into the
        // first payment item, so the built request must hold at least one item.
        if (payModeId == PayModeId.ALIPAY.value() && !TextUtils.isEmpty(Extend)) {
            payReq.getPayment().getPaymentItems().get(0).terminalParams = Extend;
        }

        // The fixed tag lets OpsRequest.cancelRequest("paymentPayBeiSao") cancel this call, and it
        // also fixes the queue's what code.
        OpsRequest.createRequest("paymentPayBeiSao", GlobalConstants.getPaymentPayURL(), payReq, OpsRequest.getResponseType(PaymentPayResp.class), listener);
    }

    /**
     * 支付
     *
     * @param orderIdStr
     * @param needAutoReduce
     * @param needMemberReduce
     * @param listener
     */
    public void paymentPay(String orderIdStr, boolean needAutoReduce, boolean needMemberReduce, OnResponseListener<ResponseObject<PaymentPayResp>> listener) {
        PaymentPayReq payReq = TradeManager.getInstance().buildPaymentPayReq(orderIdStr, needAutoReduce, needMemberReduce);

        // Uses the same payment URL as the scanned-code payment but a different tag, so the two
        // can be cancelled separately.
        OpsRequest.createRequest("paymentPay", GlobalConstants.getPaymentPayURL(), payReq, OpsRequest.getResponseType(PaymentPayResp.class), listener);
    }

}
