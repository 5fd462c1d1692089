/*
 * Runs a stored-value recharge-and-pay flow in a full-screen dialog. The factory packs the
 * recharge amount, the bonus amount and an optional value-card summary into arguments, onCreate
 * reads them back, and initViews shows them before payment starts. On a first view creation it
 * places the fast-food order through TradeManager, and only when ordering succeeds does it submit
 * a stored-value payment with the logged-in customer's hashed password. The payment outcome comes
 * from polling the current trade id through the shared PollingTradeStatusManager singleton, which
 * this dialog starts, hands a callback to and clears; a paid status dismisses the dialog and opens
 * the pay-success screen.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.PaySuccessActivity;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * Full-screen dialog that shows the recharge, bonus and resulting balance, then places the order
 * and pays from stored value as soon as its view is first created.
 */
public class ChargeMoneyDialogFragment extends DialogFragment {

    /**
     * Recharge and bonus amounts as text, "" when the argument is absent; they are shown and
     * parsed as BigDecimal only when memberValuecard is null.
     */
    private String fullMoney;
    private String sendMoney;
    /**
     * When present, its real, bonus and end values are displayed instead of the two strings above.
     */
    private OrderPayStatusResp.MemberValuecard memberValuecard;
    private TextView tvUser;
    private TextView tvPayAmount;
    private TextView tvHandselValue;
    private TextView tvAmount;

    /**
     * A null memberValuecard leaves its key out of the bundle, so onCreate reads null back and the
     * string amounts are used.
     */
    public static ChargeMoneyDialogFragment newInstance(String full, String send,
                                                        OrderPayStatusResp.MemberValuecard memberValuecard) {
        Bundle args = new Bundle();
        args.putString("fullMoney", full);
        args.putString("sendMoney", send);
        if(memberValuecard != null){
            args.putSerializable("memberValuecard", memberValuecard);
        }

        ChargeMoneyDialogFragment fragment = new ChargeMoneyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the DialogFragment's internal shown state via reflection and adds it
     * allowing state loss, so it can be shown again without a prior dismiss.
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // These are private support-library fields looked up by name; if either lookup fails
            // the exception is only printed and the add below still runs.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The transaction is committed even after the host has saved its state, and it is queued,
        // so the dialog appears once the pending transaction executes.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances built by newInstance; any other
        // construction fails here.
        fullMoney = getArguments().getString("fullMoney", "");
        sendMoney = getArguments().getString("sendMoney", "");
        memberValuecard = (OrderPayStatusResp.MemberValuecard) getArguments().getSerializable("memberValuecard");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is set here because the dialog's window exists by onStart; together with
            // the transparent background set in onCreateView this makes the layout fill the
            // screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        // The pay-status polling this dialog started ends with it; a recreated dialog polls again.
        PollingTradeStatusManager.getInstance().clear();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before the window's content is set, which is why it is
        // called during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_transparent)));
        // Inflating without a parent drops the root's own layout params, leaving the window sizing
        // in onStart to decide the size.
        return inflater.inflate(R.layout.dialog_charge_money, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    private void initViews(View view, Bundle savedInstanceState) {
        Customer customer = CustomerManager.getInstance().getLoginCustomer();
        String formatString = CustomerManager.getInstance().formatMemberNameString(customer);
        tvUser = ((TextView) view.findViewById(R.id.tv_user));
        tvUser.setText(formatString);
        tvPayAmount = ((TextView) view.findViewById(R.id.tv_pay_amount));
        tvHandselValue = ((TextView) view.findViewById(R.id.tv_handsel_value));
        tvAmount = ((TextView) view.findViewById(R.id.tv_amount));

        if(memberValuecard != null){
            tvPayAmount.setText(memberValuecard.currentRealValue.toString() + getResources().getString(R.string.rmb));
            tvHandselValue.setText(memberValuecard.currentSendValue.toString() + getResources().getString(R.string.rmb));
            tvAmount.setText(getResources().getString(R.string.money_unit2) + memberValuecard.endValue.toString());
        }else{
            tvPayAmount.setText(fullMoney + getResources().getString(R.string.rmb));
            tvHandselValue.setText(sendMoney + getResources().getString(R.string.rmb));
            // Both strings must parse as numbers here. Example: remaining value 50.00, fullMoney
            // "100", sendMoney "20" shows 50.00 + 100 + 20 = 170.00 after the currency prefix.
            tvAmount.setText(getResources().getString(R.string.money_unit2) + CustomerManager.getInstance().getLoginCustomer().getRemainValue().add(new BigDecimal(fullMoney)).add(new BigDecimal(sendMoney)).toString());
        }

        // The order is placed and paid once; a view recreated from saved state only polls that
        // trade's pay status again.
        if (savedInstanceState == null) {
            gotoOrderAndPay();
        } else {
            pollingCheckPayStatus();
        }
    }

    private void gotoOrderAndPay() {
        // Only onSuccess continues to payment; a failure shows the server message and a duplicated
        // order shows a fixed text, and in both cases no payment is sent.
        TradeManager.TradeOrderingListener tradeOrderingListener = new TradeManager.TradeOrderingListener() {
            @Override
            public void onSuccess() {
                submitCashPay();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onDuplicatedOrdering() {
                ToastUtils.showToast("onDuplicatedOrdering");
            }

        };
        // The branch decides whether coupons are refreshed first and which flag fastFoodOrdering
        // receives; both paths share the listener above, so payment follows either one.
        if (MemberPriceLimitManager.getInstance().isNeedRefreshTrade()) {
            Log.i("cashierTower", "享受会员价格后更加实惠，刷新订单会员价及优惠券信息");
            CouponManager.getInstance().refreshCoupon();
            TradeManager.getInstance().fastFoodOrdering(true, tradeOrderingListener);
        } else {
            Log.i("cashierTower", "享受会员价格后导致应付更高，不用修改订单信息，直接下单");
            // 下单下来，直接请求支付接口
            TradeManager.getInstance().fastFoodOrdering(false, tradeOrderingListener);
        }
    }


    private void submitCashPay() {

        // Requires a logged-in customer; the stored hashed password authorises the stored-value
        // payment.
        String md5Pass = CustomerManager.getInstance().getLoginCustomer().getMd5Pass();

        PayManager.getInstance().paymentPay(md5Pass, true, false, new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {
                // Polling starts when the request starts rather than after its reply, so the
                // dialog learns of a completed payment from the trade status, not from onSucceed.
                pollingCheckPayStatus();
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                // A successful reply only records the stored-payment flag and addition info;
                // dismissing and navigation are left to the polling callback.
                if (response != null) {
                    ResponseObject<PaymentPayResp> result = response.get();
                    if (ResponseObject.isOk(result)) {
                        PayManager.getInstance().setStoredPayment(true);
                        // Each link is checked for null and the list for emptiness; only the first
                        // payment item's addition is kept.
                        if (result.getContent() != null &&
                                result.getContent().getTradeId() != null &&
                                result.getContent().getPaymentItemResults() != null &&
                                result.getContent().getPaymentItemResults().size() > 0) {
                            TradeManager.getInstance().setAdditionInfo(
                                    result.getContent().getPaymentItemResults().get(0).getAddition());
                        }
                        Log.i("cashierTower", "储值支付成功");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                // A failure is only logged and the dialog stays open.
                Log.i("cashierTower", "储值支付失败");
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private void pollingCheckPayStatus() {
        // The trade id is whatever TradeManager holds now, which is the order placed by
        // gotoOrderAndPay, or the earlier order when resuming from saved state.
        PollingTradeStatusManager.getInstance().startPollingTask(TradeManager.getInstance().getTradeId());
        // A dialog whose screen was recreated leaves the answer to the dialog that replaced it.
        if (!isAdded()) {
            return;
        }
        // onFailed and onRetry both clear the polling, so only onPaied leads anywhere; a retry
        // ends polling without another pay request.
        PollingTradeStatusManager.getInstance().setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {
            @Override
            public void onPaied(OrderPayStatusResp resp) {
                // The dialog is dismissed before the activity starts; getActivity() is still
                // usable here because the callback is set only while the fragment is added.
                dismiss();
                gotoPaySuccessActivity();
            }

            @Override
            public void onFailed(int failCode, String message) {
                ToastUtils.showToast(message);
                PollingTradeStatusManager.getInstance().clear();
            }

            @Override
            public void onRetry(long timeLeft) {
                PollingTradeStatusManager.getInstance().clear();
            }
        });
    }

    private void gotoPaySuccessActivity() {
        Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
        intent.putExtra("tradeAmount", TradeManager.getInstance().getTradeRealityPayResultPrice());
        // The request code is sent through the host activity, so the result reaches the activity's
        // onActivityResult, not this fragment.
        getActivity().startActivityForResult(intent, 100);
    }

}
