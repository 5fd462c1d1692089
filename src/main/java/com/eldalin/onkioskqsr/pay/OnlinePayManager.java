/*
 * Runs a payment-code payment for the current kiosk trade and turns its outcome into PayCallBack
 * calls. paymentPayForBeiSao checks the code, shows a blocking load dialog and sends the request
 * through PayManager; once the request starts, pollingCheckPayStatus polls the trade held by
 * TradeManager and reports success or failure to the callback and to SafeControlManager. The
 * direct response ends the payment early only when its first item reports status 1003. The single
 * shared instance holds the load dialog and the retry dialog. On a retry request the customer can
 * keep waiting, which restarts polling, or give up, which fails the payment.
 */
package com.eldalin.onkioskqsr.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItemExtra;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.pay.facepay.ali.AliSmilePayManager;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.safe.SafeUtil;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.PaySuccessActivity;
import com.eldalin.onkioskqsr.ui.view.LoadDialog;
import com.eldalin.onkioskqsr.util.DataUtils;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.List;

/**
 * 在线支付管理类
 */
public class OnlinePayManager {
    private static final String TAG = OnlinePayManager.class.getSimpleName();

    /**
     * Created lazily by getInstance, so every caller shares the same dialog fields below.
     */
    private static OnlinePayManager mInstance   = null;
    /**
     * At most one load dialog is tracked; showLoadDialog closes the previous one before making a
     * new one, and dismissLoadDialog clears the field.
     */
    private LoadDialog              mLoadDialog = null;
    /**
     * Holds the latest retry dialog so its button handlers can close it; each retry request
     * replaces it with a new dialog.
     */
    private Dialog mConfirmPayDialog;

    private OnlinePayManager() {

    }

    /**
     * Synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized OnlinePayManager getInstance() {
        if (mInstance == null) {
            mInstance = new OnlinePayManager();
        }
        return mInstance;
    }


    /**
     * Exactly one of these is called per finished payment attempt, either from the poller or from
     * a 1003 status in the pay response.
     */
    public interface PayCallBack{
        /**
         * 支付成功
         */
        void paySuccess();
        /**
         * 支付失败
         * @param errorCode 支付返回错误码
         * @param errorMessage 支付返回错误消息说明
         */
        void payFail(int errorCode, String errorMessage);
    }

    /**
     * 后台支付接口
     * @param activity 当前activity
     * @param payCode 支付码
     * @param selectPayModeId 支付方式
     * @param scene 支付场景
     * @param previousPayCode 之前输入过的支付码
     * @param payCallBack callBack 支付结果回调
     */
    public void paymentPayForBeiSao(final Activity activity,final String payCode, final int selectPayModeId,
                                    final int scene, final String previousPayCode,
                                    final PayCallBack payCallBack) {
        // A null or empty code only shows a toast: no dialog, no request, no polling and no
        // callback.
        if (payCode == null || TextUtils.isEmpty(payCode)) {
            ToastUtils.showToast(R.string.beisao_format_error);
            return;
        }
        showLoadDialog(activity);
        // The scene is passed to AliSmilePayManager before the request is sent.
        AliSmilePayManager.getInstance().refreshAliPayScene(scene);
        // Polling is started in onStart, when the request begins rather than when it answers, so
        // the poller runs alongside the request; onFailed and onFinish only log.
        PayManager.getInstance().paymentPayBeiSao(selectPayModeId, scene, payCode, previousPayCode, new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {
                //在这里启动支付状态的轮训器
                pollingCheckPayStatus(activity,selectPayModeId,scene,payCallBack);
                LogUtil.d(TAG, "【支付接口开始】开启支付结果轮训器.....");
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                LogUtil.d(TAG, "【支付成功】。。。。。onSucceed（）");
                // A missing or not-OK response returns without calling the callback or clearing
                // polling, so the result then comes only from the poller's callbacks.
                if (response == null ||!ResponseObject.isOk(response.get())) {
                    LogUtil.d(TAG, "【支付成功】。。。。。response is null");
                    return;
                }
                final PaymentPayResp paymentPayResp = response.get().getContent();
                if (paymentPayResp == null || TextUtils.isEmpty(paymentPayResp.getTradeId())) { //支付结果比较简单 ，里面主要就是几个重要单号
                    LogUtil.d(TAG, "【支付成功】。。。。。PaymentPayResp is null");
                    return;
                }
                // Only the first payment item result is checked below; an empty list is treated
                // like a missing response.
                if(paymentPayResp.getPaymentItemResults() == null ||  paymentPayResp.getPaymentItemResults().size()<=0){
                    LogUtil.d(TAG, "【支付成功】。。。。。paymentPayResp.getPaymentItemResults() is null");
                    return;
                }
                LogUtil.d(TAG, "【支付成功】。。。。。ResultStatus="+paymentPayResp.getPaymentItemResults().get(0).getResultStatus());
                // Any status other than 1000 closes the load dialog, but only 1003 ends the
                // payment here; with any other status, polling is not cleared and no callback is
                // called.
                if(paymentPayResp.getPaymentItemResults().get(0).getResultStatus()!= 1000){
                    dismissLoadDialog();
                    // Example: status 1003 with scene 10 and Alipay mode shows the warning dialog,
                    // clears polling and calls payFail(1003, message); the same status with WeChat
                    // mode skips the dialog but still clears polling and fails.
                    if(paymentPayResp.getPaymentItemResults().get(0).getResultStatus()== 1003){
                        //无效的支付码或当日扣款金额超限
                        if(scene == 10 && PayModeId.WEIXIN_PAY.value().intValue()!=selectPayModeId)//非微信的刷脸支付
                        {
                            showPayErrorWarmDialog(activity);
                        }
                        LogUtil.d(TAG, "【支付成功】"
                                +"调用pay接口，resultStatus==1003。" +
                                "1003表示无效的支付码或者人脸付款，当日扣款金额超限;" +
                                "支付失败，关闭轮训 tradeId="+paymentPayResp.getTradeId());
                        // Polling is cleared before payFail so the poller cannot report again for
                        // this trade after the failure.
                        PollingTradeStatusManager.getInstance().clear();
                        payCallBack.payFail(paymentPayResp.getPaymentItemResults().get(0).getResultStatus(),paymentPayResp.getPaymentItemResults().get(0).getResultMsg());
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                // A failed request is only logged; the poller started in onStart is left running.
                LogUtil.d(TAG, "【支付失败】调用pay接口返回失败。。。。。执行onFailed（）");
            }

            @Override
            public void onFinish(int what) {
                LogUtil.d(TAG, "【支付接口结束】支付请求结束。。。。执行onFinish（）");
            }
        });
    }

    /**
     * 支付结果轮训器
     */
    public void pollingCheckPayStatus(final Activity activity, final int selectPayModeId, final int scene, final PayCallBack payCallBack){
        // With no callback there is nobody to notify, so polling is not started at all.
        if(payCallBack == null){
            return;
        }
        // Polls the trade id held by TradeManager, not the trade id in the pay response.
        PollingTradeStatusManager.getInstance().startPollingTask(TradeManager.getInstance().getTradeId());
        // Registering the callback again replaces the earlier one, so a restart from the retry
        // dialog keeps a single listener.
        PollingTradeStatusManager.getInstance().setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {

            @Override
            public void onPaied(OrderPayStatusResp orderPayStatusResp) {
                // The customer is told of success before the Alipay report and the
                // SafeControlManager record, so a problem in those steps comes after paySuccess.
                dismissLoadDialog();
                payCallBack.paySuccess();
                if (AliSmilePayManager.getInstance().isEnableAliFacePay()){
                    //支付宝刷脸需要数据上报
                    if (PayModeId.ALIPAY.value().intValue() == selectPayModeId &&null != orderPayStatusResp  && DataUtils.isNotEmpty(orderPayStatusResp.getPaymentItemExtras())) {
                        // Reports only when Alipay face pay is enabled, the selected mode is
                        // Alipay and the status carries payment item extras.
                        asynReportOrder(orderPayStatusResp);
                    }
                }

                // Records the successful payment with the payment ids from the status; a null
                // status passes null to convertPaymentId.
                SafeControlManager.getInstance().pay(TradeManager.getInstance().getTradeId(),
                        "",
                        SafeUtil.convertPaymentId(null!=orderPayStatusResp?orderPayStatusResp.getPayments():null),
                        SafeUtil.convertPayType(selectPayModeId,scene),
                        true
                );

            }

            @Override
            public void onFailed(int errorCode, String message) {
                dismissLoadDialog();
                // Failure is recorded with the same pay type but no payment ids and a false flag,
                // then passed on to the callback.
                SafeControlManager.getInstance().pay(TradeManager.getInstance().getTradeId(),
                        "",
                        SafeUtil.convertPaymentId(null),
                        SafeUtil.convertPayType(selectPayModeId,scene),
                        false
                );
                payCallBack.payFail(errorCode,message);
            }

            @Override
            public void onRetry(long time) {
                // The poller asks whether to keep waiting; the load dialog stays up behind the
                // confirmation dialog.
                showConfirmPayDialog(activity,selectPayModeId,scene,payCallBack);
            }
        });

    }


    /**
     * For each paid Alipay item, finds the first extra whose payment item id equals the item id
     * and reports its channel and trade number; items without a matching extra are skipped.
     */
    private void asynReportOrder(OrderPayStatusResp orderPayStatusResp){
        for (PaymentItem paymentItem : orderPayStatusResp.getPaymentItems()){
            if (TradePayStatus.PAID.value().intValue() == paymentItem.getPayStatus()){
                List<PaymentItemExtra> extraList = orderPayStatusResp.getPaymentItemExtras();
                // Paid items of other pay modes are skipped.
                if (extraList == null ||PayModeId.ALIPAY.value().intValue() != paymentItem.getPayModeId().intValue()){
                    continue;
                }
                PaymentItemExtra extra = null;
                for (PaymentItemExtra extra1 : extraList){
                    if (paymentItem.getId().equals(extra1.getPaymentItemId())){
                        extra = extra1;
                        break;
                    }
                }
                if (null != extra) {
                    AliSmilePayManager.getInstance().dataDriverReportTransaction(extra.getPayChannel(),extra.getPayTranNo());
                }
            }
        }
    }

    /**
     * 微单支付成功
     */
    private void onPaymentPayBeiSaoSuccess(Activity activity, BigDecimal paidAmount) {
        dismissLoadDialog();
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("tradeAmount", paidAmount);
        activity.startActivityForResult(intent, 8227);
    }


    /**
     * 微单支付失败
     *
     * @param result  错误码
     */
    private void onPaymentPayBeiSaoFailed(final int result) {
        dismissLoadDialog();
        switch (result) {
            case 0://网络问题
                ToastUtils.showToast(R.string.network_error);
                break;
            case 1://支付失败
                ToastUtils.showToast(R.string.beisao_pay_falied);
                break;
            default:

                break;
        }

    }


    // ===============================================================================================
    //                                        LoadDialog方法封装
    // ===============================================================================================

    public void showLoadDialog(Activity activity) {
        // A finishing or destroyed activity gets no dialog, and any old one is left as it is.
        try{
            if(activity.isFinishing()|| activity.isDestroyed()){
              return;
            }
            // The old dialog is closed first so it is not left on screen when the field is
            // overwritten.
            dismissLoadDialog();
            mLoadDialog = new LoadDialog(activity);
            mLoadDialog.setText(R.string.beisao_pay_wait);
            mLoadDialog.setCancelable(false);
            mLoadDialog.show();
        }catch (IllegalArgumentException error){
            error.printStackTrace();
        }



    }

    /**
     * The field is cleared only if the dialog is showing; a dialog that is not showing stays
     * referenced.
     */
    public void dismissLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }
    /**
     * 支付扣款错误超限提示
     * */
    public void showPayErrorWarmDialog(final Activity activity){
        // This dialog is not kept in a field; both the confirm text and the close icon only
        // dismiss it.
        final View view = LayoutInflater.from(activity).inflate( R.layout.layout_dialog_pay_warm, null);
        final Dialog dialog = new Dialog(activity, R.style.mainDialogTheme);
        dialog.setContentView(view);
        Utils.setWindowArrtibutes(dialog.getWindow());
        ((TextView)view.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_close).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only the finishing state is checked here, unlike the other dialogs, which also check for
        // a destroyed activity.
        if(!activity.isFinishing()){
            dialog.show();
        }
    }

    /**
     * Offers two choices after a polling timeout: keep waiting or pay again.
     */
    private void showConfirmPayDialog(final Activity activity,final int selectPayModeId,final int scene,final PayCallBack payCallBack)  {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_two_buttons, null);
        mConfirmPayDialog = new Dialog(activity, R.style.mainDialogTheme);
        // Not cancelable and with the close icon hidden, so the customer must pick one of the two
        // buttons.
        mConfirmPayDialog.setCancelable(false);
        Utils.setWindowArrtibutes(mConfirmPayDialog.getWindow());
        mConfirmPayDialog.setContentView(v);

        v.findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView confirm = (TextView) v.findViewById(R.id.dialog_confirm);
        TextView cancel = (TextView) v.findViewById(R.id.dialog_cancel);
        TextView confirmContent = (TextView) v.findViewById(R.id.dialog_content);
        confirmContent.setText(activity.getString(R.string.tower_confirm_pay_result));
        cancel.setText(activity.getString(R.string.tower_repay));
        confirm.setText(activity.getString(R.string.tower_continue_waiting));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polling is restarted before the dialog closes, with the same mode, scene and
                // callback as the first attempt.
                pollingCheckPayStatus(activity,selectPayModeId,scene,payCallBack);
                if (null != mConfirmPayDialog && mConfirmPayDialog.isShowing()){
                    mConfirmPayDialog.dismiss();
                    mConfirmPayDialog = null;
                }
            }
        });

        // Choosing to pay again ends this attempt with error code 0 and the repay text as the
        // message, then closes both dialogs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payCallBack!=null){
                    payCallBack.payFail(0,activity.getString(R.string.tower_repay));
                }
                mConfirmPayDialog.dismiss();
                mConfirmPayDialog=null;
                dismissLoadDialog();
            }
        });
        // If the activity is already gone, the dialog is built and stored but never shown.
        if(!activity.isFinishing()&&!activity.isDestroyed()){
            mConfirmPayDialog.show();
        }

    }

}
