/*
 * Kiosk ordering and payment calls, each sending one request to a server endpoint with a typed
 * response listener. Most methods delegate to OpsRequest.createRequest with a string tag, a URL, a
 * request body, the response type and the listener, so results arrive through the listener rather
 * than as return values. Endpoint URLs come from GlobalConstants, except in payQR and
 * payQRByOrder, where the caller supplies the URL. payStatus is the one method that builds its
 * NoHttp request by hand and adds it straight to the shared request queue.
 */
package com.eldalin.onkioskqsr.init.impl;

import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.JavaBeanRequest;
import com.eldalin.onkioskqsr.common.MyNoHttp;
import com.eldalin.onkioskqsr.common.OpsRequest;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CancelOrderResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GetWechatPayUrlReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GetWechatPayUrlResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.NPayReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.PayResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeResp;
import com.eldalin.onkioskqsr.customer.util.AnonymousCardStoreResp;
import com.eldalin.onkioskqsr.customer.util.VirtualCardRechargeReq;
import com.eldalin.onkioskqsr.init.IOperates;
import com.eldalin.onkioskqsr.init.dal.DinnerDal;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;

/**
 * 数据操作实现类
 */
public class DinnerDalImpl extends AbstractOpeartesImpl implements DinnerDal {

    /**
     * The context wrapper is handed to AbstractOpeartesImpl unchanged; OperatesFactory is the
     * caller shown here that builds one.
     */
    public DinnerDalImpl(IOperates.ImplContext implContext) {
        super(implContext);
    }

    /**
     * 快餐下单
     * @param request
     * @param listener
     * @return
     */
    public String fastFoodOrdering(OrderingFastFoodReq request, OnResponseListener<ResponseObject<OrderingFastFoodResp>> listener){
        // Submits the fast-food order; the outcome, typed as OrderingFastFoodResp, reaches the
        // listener wrapped in ResponseObject.
        OpsRequest.createRequest(
                "fastFoodOrdering",
                GlobalConstants.getFASTFOOD_ORDERING_URL(),
                request,
                OpsRequest.getResponseType(OrderingFastFoodResp.class),
                listener
        );
        // Returns the tag string passed to createRequest, not any server result.
        return "fastFoodOrdering";
    }

    /**
     * 开启虚拟会员
     * @param req
     * @param listener
     * @return
     */
    public String storeVirtualCard(VirtualCardRechargeReq req,OnResponseListener<ResponseObject<AnonymousCardStoreResp>> listener) {
        // Uses the virtual card store URL and parses the reply as AnonymousCardStoreResp.
        OpsRequest.createRequest(
                "storeVirtualCard",
                GlobalConstants.getVirtualcardCardStoreUrl(),
                req,
                OpsRequest.getResponseType(AnonymousCardStoreResp.class),
                listener
        );
        return "storeVirtualCard";
    }

    /**
     * 新支付
     *
     * @param request
     * @param listener
     */
    public String newPay(NPayReq request,OnResponseListener<ResponseObject<PayResp>> listener) {
        // Posts the payment request to the newPayUrl endpoint and parses the reply as PayResp.
        OpsRequest.createRequest(
                "newPay",
                GlobalConstants.newPayUrl(),
                request,
                OpsRequest.getResponseType(PayResp.class),
                listener
        );
        return "newPay";
    }


    /**
     * 获取异步的店铺支持的支付方式列表
     *
     * @param listener
     */
    public void payModeList(ShopPayModeReq request,OnResponseListener<ResponseObject<ShopPayModeResp>> listener) {
        // Queues the pay-mode lookup through the regular createRequest path under the
        // "payModeList" tag, and returns nothing to the caller.
        OpsRequest.createRequest(
                "payModeList",
                GlobalConstants.GET_PAYMODE(),
                request,
                OpsRequest.getResponseType(ShopPayModeResp.class),
                listener
        );
    }

    /**
     * 获取同步的店铺支持的支付方式列表
     *
     * @param listener
     */
    public void payModeListSync(ShopPayModeReq request,OnResponseListener<ResponseObject<ShopPayModeResp>> listener) {
        // Same endpoint, body and response type as payModeList, but goes through
        // createSyncRequest, which takes no tag argument.
        OpsRequest.createSyncRequest(
                GlobalConstants.GET_PAYMODE(),
                request,
                OpsRequest.getResponseType(ShopPayModeResp.class),
                listener
        );
    }


    /**
     * 获取付款二维码信息
     *
     * @param payUrl   付款地址
     * @param data
     * @param listener
     */
    public void payQR(String payUrl, GetWechatPayUrlReq data, OnResponseListener<ResponseObject<GetWechatPayUrlResp>> listener) {
        // The QR target URL is whatever the caller passes in, so this method does not choose the
        // payment endpoint itself.
        OpsRequest.createRequest(
                "payQR",
                payUrl,
                data,
                OpsRequest.getResponseType(GetWechatPayUrlResp.class),
                listener
        );
    }

    /**
     * 根据订单获取付款二维码信息
     *
     * @param payUrl   付款地址
     * @param data
     * @param listener
     */
    public void payQRByOrder(String payUrl, GeneratePayUrlReq data, OnResponseListener<ResponseObject<GeneratePayUrlResp>> listener) {
        // Like payQR, but sends an order-based GeneratePayUrlReq body and parses
        // GeneratePayUrlResp.
        OpsRequest.createRequest(
                "payQRByOrder",
                payUrl,
                data,
                OpsRequest.getResponseType(GeneratePayUrlResp.class),
                listener
        );
    }

    /**
     * 查询实体订单支付状态
     *
     * @param orderId   订单id
     * @param listener
     */
    public void payStatus(long orderId, OnResponseListener<ResponseObject<OrderPayStatusResp>> listener) {
        // Built directly rather than through OpsRequest, as a POST to the order-status URL that
        // deserializes into OrderPayStatusResp.
        JavaBeanRequest<OrderPayStatusResp> request = JavaBeanRequest.createRequest(GlobalConstants.getOrderStatus(),
                RequestMethod.POST, OrderPayStatusResp.class);
        // The body is only the order id, serialized as JSON, rather than a request object.
        request.setBodyJson(orderId);
        request.setIsCommonJson(true);
        // Both read and connect timeouts are 4000 ms, so a slow status check fails within seconds.
        request.setReadTimeout(4000);
        request.setConnectTimeout(4000);
        // In NoHttp's queue, the first argument is the what code passed back to the listener
        // callbacks; here it is 0.
        MyNoHttp.getRequestQueue().add(0, request, listener);
    }

    /**
     * 取消订单
     *
     * @param request
     * @param listener
     */
    public String cancelOrder(CancelOrderReq request, OnResponseListener<ResponseObject<CancelOrderResp>> listener) {
        // Sends the cancellation to the cancel-order URL and returns the "cancelOrder" tag.
        OpsRequest.createRequest(
                "cancelOrder",
                GlobalConstants.getCancelOrderURL(),
                request,
                OpsRequest.getResponseType(CancelOrderResp.class),
                listener
        );
        return "cancelOrder";
    }
}
