/*
 * Shows a full-width, bottom-anchored scan-to-pay screen that reads a customer's payment code from
 * a scanner typing into an EditText, and turns that code into either an order payment or a
 * stored-value top-up. When a newline appears in the text, ScanHelper is signalled; its callback
 * strips the newline and routes the code. For Alipay on a device with facial-payment support and
 * an activated IoT SDK, the code is first signed on a background thread. Order payments go through
 * OnlinePayManager and open PaySuccessActivity on success. Top-ups create a virtual-card trade,
 * pay it, and learn the outcome by polling the shared PollingTradeStatusManager singleton, which
 * each exit path clears.
 */
package com.eldalin.onkioskqsr.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.sdk.APIManager;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.CountdownTimerDialogManager;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.PayResp;
import com.eldalin.onkioskqsr.customer.util.AnonymousCardStoreResp;
import com.eldalin.onkioskqsr.pay.OnlinePayManager;
import com.eldalin.onkioskqsr.scan.ScanHelper;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.view.ChargeMoneyDialogFragment;
import com.eldalin.onkioskqsr.ui.view.TimeOutRelativeLayout;
import com.eldalin.onkioskqsr.util.AndroidUtil;
import com.eldalin.onkioskqsr.util.DeviceUtil;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;

/**
 * 被扫支付：扫描用户付款码
 */
public class UserBeiSaoActivity extends FullScreenActivity {

    /**
     * Intent extra keys read in init and written by the goTo launchers; the money extras use the
     * literal keys "fullMoney" and "sendMoney" instead.
     */
    public static final String PAY_TYPE = "PAY_TYPE";
    public static final String CHARGE_MONEY = "isChargeMoney";
    public static final String PAYMODE_ID = "PAY_MODEID";

    private Dialog mConfirmPayDialog;
    private BigDecimal tradeAmount;
    private TextView mTvPayNumber;
    private AnimationDrawable animPay;
    private EditText mEtScancode;
    private ScanHelper mScanHelper;
    private int payModeId;                                                      //支付方式ID
    private int payType;                                                        //支付类型
    private boolean isChargeMoney;                                              //是否是充值
    /**
     * Top-up amount and bonus amount as strings; charge and newPay parse them with new BigDecimal,
     * so in top-up mode they must be numeric strings, or the parse throws.
     */
    private String fullMoney = "";
    private String sendMoney = "";
    /**
     * Request code for PaySuccessActivity; onActivityResult answers it by calling back(true) on
     * the scan helper.
     */
    public static final int REQUEST_CODE = 8227;
    private PayResp.LoyaltyStore mRemainValueAmount = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_beisao);
        // -1 is MATCH_PARENT, so the window spans the full width and height.
        getWindow().setLayout(-1, -1);
        getWindow().setGravity(Gravity.BOTTOM);

        init();
        initSaoMaTip();
        AndroidUtil.hiddenSoftKeyboard(mEtScancode);
    }

    private void init() {
        // 0 is the default when the extra is absent, so a launch without a pay mode shows a retry
        // toast and closes.
        payModeId = getIntent().getIntExtra(PAYMODE_ID, 0);
        payType = getIntent().getIntExtra(PAY_TYPE, 0);
        isChargeMoney = getIntent().getBooleanExtra(CHARGE_MONEY, false);
        fullMoney = getIntent().getStringExtra("fullMoney");
        sendMoney = getIntent().getStringExtra("sendMoney");
        if (payModeId == 0) {
            ToastUtils.showShort(getApplicationContext(), getString(R.string.str_repay));
            finish();
            return;
        }

        TimeOutRelativeLayout rootView = (TimeOutRelativeLayout) findViewById(R.id.rootView);

        TextView price = (TextView) findViewById(R.id.tvPrice);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.GONE);
        mTvPayNumber = (TextView) findViewById(R.id.tv_pay_number);
        ImageView mIvAnim = (ImageView) findViewById(R.id.iv_pay_anim);
        // The ImageView's drawable must be an animation-list in the layout, otherwise this cast
        // throws.
        animPay = (AnimationDrawable) mIvAnim.getDrawable();
        animPay.start();

        mEtScancode = (EditText) findViewById(R.id.et_scancode);

        mScanHelper = new ScanHelper(this, rootView, new ScanHelper.ScanCodeListener() {
            @Override
            public void onScanCodeComplete() {
                // Scanners end their input with a newline, which is removed before the code is
                // sent anywhere.
                final String data = mEtScancode.getText().toString().replace("\n", "");
                if (!TextUtils.isEmpty(data)) {
                    // Only Alipay on a device that supports facial recognition and has an
                    // activated SDK gets a signed extra string; every other case pays with a null
                    // extra.
                    if (DeviceUtil.supportAlipayFacialRecognition() && PayModeId.ALIPAY.value() == payModeId && APIManager.getInstance().getIsActivated()) {
                        // 签名需在后台线程完成，结果回到主线程发起支付
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Signing runs off the main thread; the result is handed back
                                // through runOnUiThread because the pay calls touch views and
                                // dialogs.
                                final String additionStr = APIManager.getInstance().getPaymentAPI().signWithPaymentQrcode(data);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isChargeMoney) {
                                            // In top-up mode the signature is not passed on; only
                                            // the raw code goes to charge.
                                            charge(payModeId, payType, data);
                                        } else {
                                            requestPay(data, payModeId, payType, additionStr);
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        if (isChargeMoney) {//充值订单
                            charge(payModeId, payType, data);
                        } else {
                            requestPay(data, payModeId, payType, null);
                        }
                    }
                }
                // Cleared after every completion, including empty input, so the next scan starts
                // from an empty field.
                mEtScancode.setText("");
            }
        }, new CountdownTimerDialogManager.CountdownTimerListener() {
            @Override
            public void onFinishWhenCountDown(Dialog countDownDialog) {
                // When the countdown expires, the countdown dialog is cancelled only while the
                // activity is alive, but back(false) still runs in every case.
                if (!isFinishing()) {
                    countDownDialog.cancel();
                }
                mScanHelper.back(false);
            }
        });

        mEtScancode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("smarhit", "扫码内容长度=" + s.length());
                // This fires after every character the scanner types; only the trailing newline
                // marks the code as complete, so partial codes are never sent.
                if (s.toString().contains("\n")) {
                    LogUtil.d("smarhit", "扫码操作识别完成");
                    mScanHelper.sendEmptyMessage();
                }
            }
        });
        // Computed in both modes, but shown only for orders; top-up mode displays fullMoney
        // instead.
        tradeAmount = Utils.setBigDecimalScale(TradeManager.getInstance().getTradeAmount());
        if (isChargeMoney) {
            price.setText(fullMoney);
            mTvPayNumber.setText(getString(R.string.show_pay_text));
        } else {
            price.setText(tradeAmount.toPlainString());
            mTvPayNumber.setText(getString(R.string.show_pay_number, "" + SelectedDishManager.getInstance().totalNumOfCart()));
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TowerApplication.sendUmengEventData("BeiSaoYeHuiDaoZhiFuYe");
                // Closing stops any running status poll before returning RESULT_CANCELED, so no
                // callback fires into a finished screen.
                PollingTradeStatusManager.getInstance().clear();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Creates a top-up trade for fullMoney plus sendMoney as a bonus. On an OK response with
     * content, that trade is paid through newPay, with the scanned code as its last argument. A
     * non-OK response or a network failure shows a toast and calls back(false). A null response or
     * null content does nothing, so the screen stays as it is.
     */
    private void charge(final int payModeId, final int payType, String authCode) {
        OnResponseListener<ResponseObject<AnonymousCardStoreResp>> listener = new OnResponseListener<ResponseObject<AnonymousCardStoreResp>>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                if (response != null) {
                    ResponseObject<AnonymousCardStoreResp> re = response.get();
                    if (ResponseObject.isOk(re)) {
                        AnonymousCardStoreResp sr = re.getContent();
                        if (sr != null) {
                            newPay(sr.trade, payModeId, payType, authCode);
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.tower_pay_failed));
                        mScanHelper.back(false);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                ToastUtils.showToast(getString(R.string.tower_pay_failed));
                mScanHelper.back(false);
            }

            @Override
            public void onFinish(int what) {
            }
        };
        TradeManager.getInstance().storeVirtualCard(new BigDecimal(fullMoney), new BigDecimal(sendMoney), payModeId, authCode, listener);
    }


    /**
     * Starts polling the trade by id, then registers the callback on the shared manager. A paid
     * result shows the top-up success dialog with the first member value card, or null if the list
     * is missing or empty.
     */
    private void pollingCheckPayStatus(final Trade trade, final int payModeId, final int payType) {
        PollingTradeStatusManager.getInstance().startPollingTask(trade.getId());
        PollingTradeStatusManager.getInstance().setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {
            @Override
            public void onPaied(OrderPayStatusResp response) {
                OnlinePayManager.getInstance().dismissLoadDialog();
                Log.i("cashierTower", "轮询充值订单成功,进入充值成功界面");
                OrderPayStatusResp.MemberValuecard valuecard = null;
                if (response != null && response.getMemberValuecard() != null && response.getMemberValuecard().size() > 0) {
                    valuecard = response.getMemberValuecard().get(0);
                }
                ChargeMoneyDialogFragment.newInstance(fullMoney, sendMoney, valuecard)
                        .show(getSupportFragmentManager(), "ChargeMoneyDialogFragment");
            }

            @Override
            public void onRetry(long leftTime) {
                // On retry the poll is stopped and the user chooses between waiting again, which
                // restarts polling, and giving up.
                PollingTradeStatusManager.getInstance().clear();
                showConfirmPayDialog(trade, payModeId, payType);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // The failure message is shown as is, and polling stops without calling back on
                // the scan helper.
                OnlinePayManager.getInstance().dismissLoadDialog();
                ToastUtils.showToast(errorMsg);
                PollingTradeStatusManager.getInstance().clear();
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must press one of its two buttons.
     * "Continue waiting" restarts polling for the same trade. "Repay" only dismisses the dialog
     * and the loading dialog and leaves polling stopped.
     */
    public void showConfirmPayDialog(final Trade trade, final int payModeId, final int payType) {
        View views = LayoutInflater.from(this).inflate(R.layout.dialog_two_buttons, null);
        mConfirmPayDialog = new Dialog(this, R.style.mainDialogTheme);
        mConfirmPayDialog.setCancelable(false);
        Utils.setWindowArrtibutes(mConfirmPayDialog.getWindow());
        mConfirmPayDialog.setContentView(views);

        views.findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView confirm = (TextView) views.findViewById(R.id.dialog_confirm);
        TextView cancel = (TextView) views.findViewById(R.id.dialog_cancel);
        ((TextView) views.findViewById(R.id.dialog_content)).setText(getString(R.string.tower_confirm_pay_result));
        cancel.setText(getString(R.string.tower_repay));
        confirm.setText(getString(R.string.tower_continue_waiting));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pollingCheckPayStatus(trade, payModeId, payType);
                if (mConfirmPayDialog != null && mConfirmPayDialog.isShowing()) {
                    mConfirmPayDialog.dismiss();
                    mConfirmPayDialog = null;
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmPayDialog.dismiss();
                mConfirmPayDialog = null;
                OnlinePayManager.getInstance().dismissLoadDialog();
            }
        });

        // Showing a dialog on a finishing or destroyed activity would throw a window error, so the
        // dialog is built but only shown while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            mConfirmPayDialog.show();
        }
    }


    /**
     * Shows the loading dialog and pays the top-up trade for fullMoney. The outcome is decided by
     * polling, not by this response: polling starts in onStart, as soon as the request begins.
     * onSucceed only records loyaltyStore, and onFailed only shows a toast. The loading dialog is
     * dismissed by the polling callbacks or the confirm dialog's cancel button.
     */
    private void newPay(final Trade trade, final int payModeId, final int payType, final String addtionStr) {
        OnlinePayManager.getInstance().showLoadDialog(this);
        OnResponseListener<ResponseObject<PayResp>> listener = new OnResponseListener<ResponseObject<PayResp>>() {
            @Override
            public void onStart(int what) {
                pollingCheckPayStatus(trade, payModeId, payType);
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PayResp>> response) {
                if (response != null) {
                    ResponseObject<PayResp> re = response.get();
                    if (ResponseObject.isOk(re)) {
                        PayResp payResp = re.getContent();
                        if (payResp != null) {
                            mRemainValueAmount = payResp.loyaltyStore;
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PayResp>> response) {
                ToastUtils.showToast(getString(R.string.tower_pay_failed));
            }

            @Override
            public void onFinish(int what) {

            }
        };
        TradeManager.getInstance().newPay(trade, new BigDecimal(fullMoney), payModeId, payType, addtionStr, listener);
    }


    /**
     * OnlinePayManager runs the order payment with the scanned code. Success opens
     * PaySuccessActivity with tradeAmount and waits for its result. Failure shows the server
     * message, or a generic one when it is empty, then calls back(false).
     */
    private void requestPay(final String code, final int payModeId, final int payType, String addtionStr) {
        OnlinePayManager.getInstance().paymentPayForBeiSao(this, code, payModeId, payType, addtionStr, new OnlinePayManager.PayCallBack() {

            @Override
            public void paySuccess() {
                Intent intent = new Intent(UserBeiSaoActivity.this, PaySuccessActivity.class);
                // tradeAmount is a BigDecimal, so it travels as a Serializable extra.
                intent.putExtra("tradeAmount", tradeAmount);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void payFail(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(getString(R.string.tower_pay_failed));
                } else {
                    ToastUtils.showToast(msg);
                }
                mScanHelper.back(false);
            }
        });
    }


    /**
     * Launcher for a normal order payment; top-up mode stays false and the money extras stay
     * unset.
     */
    public static void goTo(Activity act, PayModeId payModeId, int payType, int requestCode) {
        Intent intent = new Intent(act, UserBeiSaoActivity.class);
        intent.putExtra(PAYMODE_ID, payModeId.value());
        intent.putExtra(PAY_TYPE, payType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Launcher for a top-up. fullMoney and sendMoney are stored as strings and parsed later, so
     * callers must pass numeric text.
     */
    public static void goTo(Activity act, PayModeId payModeId, int payType, boolean isChargeMoney, String fullMoney, String sendMoney, int requestCode) {
        Intent intent = new Intent(act, UserBeiSaoActivity.class);
        intent.putExtra(PAYMODE_ID, payModeId.value());
        intent.putExtra(PAY_TYPE, payType);
        intent.putExtra(CHARGE_MONEY, isChargeMoney);
        intent.putExtra("fullMoney", fullMoney);
        intent.putExtra("sendMoney", sendMoney);
        act.startActivityForResult(intent, requestCode);
    }

    private void initSaoMaTip() {
        TextView tipsTextView = (TextView) findViewById(R.id.saoma_tip);
        // WeChat gets green, and every other mode, including Alipay, gets blue. The mode name is
        // placed in the tip by the format string.
        int color = Color.parseColor(PayModeId.WEIXIN_PAY.value().equals(payModeId) ? "#11C53F" : "#2E9EF8");
        String payMode = PayModeId.WEIXIN_PAY.value().equals(payModeId) ? getString(R.string.weixin) : getString(R.string.zhifubao);
        String html = String.format(getString(R.string.saoma_tip), payMode);
        SpannableStringBuilder style = new SpannableStringBuilder(html);
        // Only the first occurrence of the mode name in the tip is coloured; indexOf finds it
        // because the format just inserted it.
        style.setSpan(new ForegroundColorSpan(color), html.indexOf(payMode), html.indexOf(payMode) + payMode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView.setText(style);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the activity, the scan helper is told the
        // payment did not complete.
        super.onBackPressed();
        mScanHelper.back(false);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared poller first so a late callback cannot show dialogs for this screen.
        // The scan helper is released and nulled, and the animation is stopped, before the
        // superclass tears down.
        PollingTradeStatusManager.getInstance().clear();
        if (null != mScanHelper) {
            mScanHelper.onDestory();
            mScanHelper = null;
        }
        if (animPay != null && animPay.isRunning()) {
            animPay.stop();
        }
        super.onDestroy();
    }

    public void gotoLogo() {
        Intent intent = new Intent(this, LogoActivity.class);
        // CLEAR_TOP brings an existing LogoActivity forward and finishes every activity above it,
        // including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mScanHelper.back(true);
                }
                break;
            // For request code 100, an OK result also empties the cart and returns to the logo
            // screen. The trade and pay managers are cleared and this screen finishes whatever the
            // result.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    SelectedDishManager.getInstance().clear();
                    gotoLogo();
                }
                TradeManager.getInstance().clear();
                PayManager.getInstance().clear();
                finish();
                break;
        }
    }
}
