/*
 * Drives the kiosk checkout screen. It shows the amount due and reveals the pay buttons that the
 * cached or freshly loaded pay-mode settings allow. It places the order when a payment needs one,
 * then hands the payment to a scanning screen, a face-payment flow, a stored-value dialog or a
 * zero-amount payment. Three timers share the screen state: an idle countdown that abandons the
 * order when nobody touches the screen, a five-minute QR code countdown, and a status poll whose
 * executor thread posts to a main-thread Handler. A boolean from the launching bundle switches the
 * screen into charge mode, which tops up a card with fullMoney and sendMoney instead of paying for
 * dishes. cleanPayFinish is the shared teardown: it stops all three timers, clears the trade, dish
 * and pay managers, and returns to LogoActivity.
 */
package com.eldalin.onkioskqsr.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.iot.sdk.APIManager;
import com.jalsatra.calm.salespromotion.sdk.log.LogUtils;
import com.jalsatra.print.log.PLog;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.adapter.TextWatcherAdapter;
import com.eldalin.onkioskqsr.common.EncodingHandler;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.GeneratePayUrlResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.PayResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.ShopPayModeResp;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.customer.util.AnonymousCardStoreResp;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.pay.OnlinePayManager;
import com.eldalin.onkioskqsr.pay.facepay.ali.AliSmilePayManager;
import com.eldalin.onkioskqsr.pay.facepay.ali.interfaces.IAliSmilePayCallBack;
import com.eldalin.onkioskqsr.permission.PermissionCallback;
import com.eldalin.onkioskqsr.permission.PermissionCompact;
import com.eldalin.onkioskqsr.permission.PermissionHelper;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.safe.SafeUtil;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.fragment.AlipayFaceProtocolDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.CommonDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.InvalidDialogFragment;
import com.eldalin.onkioskqsr.ui.fragment.ProtocolWebDetailDialogFragment;
import com.eldalin.onkioskqsr.ui.view.ChargeMoneyDialogFragment;
import com.eldalin.onkioskqsr.ui.view.LoadDialog;
import com.eldalin.onkioskqsr.ui.view.PayDialog;
import com.eldalin.onkioskqsr.ui.view.StoredPayDialog;
import com.eldalin.onkioskqsr.ui.view.TimeoutProgressView;
import com.eldalin.onkioskqsr.util.DeviceUtil;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description
 * 支付界面
 */
public class PayActivity extends FullScreenActivity implements View.OnClickListener {
    private static final String TAG = "PayActivity";

    /**
     * Request code for PaySuccessActivity. onActivityResult clears the trade and pay managers and
     * finishes this screen for any result code under this request.
     */
    public static final int REQUEST_CODE_PAY_SUCCESS = 100;
    /**
     * Request code for UserBeiSaoActivity. A RESULT_OK resets everything and leaves the screen;
     * any other result keeps the screen and restarts the idle countdown.
     */
    public static final int REQUEST_BEISAO = 101;
    private TextView mTvAmountTitle;//金额汇总
    private EditText mEtScancode;//条码
    protected Button mBtnPayCancel;//取消支付按钮
    private LinearLayout mLlWX;// 微信按钮
    private LinearLayout mLlZFB;// 支付宝按钮
    private LinearLayout mLlZFBFacepay;// 支付宝刷脸付 按钮
    private FrameLayout mLlStoredPay;// 储值付按钮
    private TextView mPriceView;
    private ProgressBar mLoadIngBar;
    private TextView mAgoPriceView;
    private Dialog mBackDialog;// 点击返回时候的dialog
    private TextView tvPayTimeOut;
    private TextView tvStoreAvailAmount;//会员余额数
    private TextView mTvStoreLessPay;//会员节省金额数
    private TextView mTvGotoStorePay;//会员跳转充值

    private PayDialog payDialog;
    private Dialog mConfirmPayDialog;
    private LoadDialog progressDialog;

    private long mTradeId;
    private String sendMoney;// 充值赠送金额
    /**
     * Top-up amount read from the launching bundle, defaulting to an empty string. When it is
     * non-empty, showPrice displays it instead of the trade price. charge and newPay pass it to
     * new BigDecimal, so in charge mode it must be a numeric string or the constructor throws
     * NumberFormatException.
     */
    private String fullMoney;// 充值余额
    /**
     * When true, showPayButton hides stored pay, pay() skips ordering, and a successful face scan
     * goes to charge instead of a consumption payment.
     */
    private boolean isChargeMoney;
    /**
     * Created by startTimer and set back to null by cleanPollingTask. A null value means no status
     * poll is scheduled, and that is the test startTimer uses before creating a new one.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Delay in seconds before the first status poll, with the period between polls below it. A
     * poll started at time 0 queries at 2, 7, 12 seconds and so on until cleanPollingTask runs.
     */
    private final int STATETIME = 2;// 轮询开始时间
    private final int INTERVALTIME = 5;// 轮询间隔时间

    /**
     * Rounded trade price set by showPrice. It stays ZERO in charge mode because showPrice then
     * shows fullMoney instead. It is sent to PaySuccessActivity, and tradeAmount minus saveAmount
     * is the sum the member's balance is checked against.
     */
    private BigDecimal tradeAmount = BigDecimal.ZERO;
    /**
     * Read on the executor thread by TimerTaskTest. cleanPollingTask clears it first, so a run
     * that is already due posts nothing once polling is stopping.
     */
    public boolean isRun = false;//是否在运行

    private Dialog mTouchDialog;
    /**
     * Idle countdown built once by startTouchTimer and restarted on touches, dialog closes and
     * failed payments.
     */
    private CountDownTimer mTouchEventTimer;

    private CountDownTimer mQrCodeTimer;

    /**
     * True from startQrCodeTimer until the PayDialog close callback. While it is set, onTouchEvent
     * does not restart the idle countdown, because the QR countdown is in charge of timing out.
     */
    private boolean mQrCodeTasking = false;//二维码轮询中

    /**
     * Member-price saving. formatMemberLessValueString overwrites it when the member price limit
     * is on; changeMemberInfo and doNewOrderAndQRCode subtract it from tradeAmount before the
     * balance check.
     */
    private BigDecimal saveAmount = BigDecimal.ZERO;

    /**
     * Loyalty store details taken from a successful newPay response.
     */
    private PayResp.LoyaltyStore mRemainValueAmount = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payinfo);
        // initView must run before initEvent, which attaches listeners to the views it finds.
        // process comes last because it writes prices and visibility into those views.
        initView();
        initEvent();
        process();

    }

    //支付宝刷脸支付 显示或隐藏
    public void isShowAliSmilePayButton() {
        // The face-pay button follows the manager's current flag only; getFacePayEnable calls this
        // again once the flag may have changed.
        if (AliSmilePayManager.getInstance().isEnableAliFacePay()) {
            mLlZFBFacepay.setVisibility(View.VISIBLE);
        } else {
            mLlZFBFacepay.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTvAmountTitle = (TextView) findViewById(R.id.tv_amount_title);
        mEtScancode = (EditText) findViewById(R.id.et_scancode);
        mBtnPayCancel = (Button) findViewById(R.id.btn_pay_cancel);
        mLlWX = (LinearLayout) findViewById(R.id.ll_wx);
        mLlZFB = (LinearLayout) findViewById(R.id.ll_zfb);
        mLlZFBFacepay = (LinearLayout) findViewById(R.id.ll_zfb_facepay);
        mLlStoredPay = (FrameLayout) findViewById(R.id.ll_StoredPay);
        mPriceView = (TextView) findViewById(R.id.tvPrice);
        mLoadIngBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        mAgoPriceView = (TextView) findViewById(R.id.tvAgoPrice);
        tvPayTimeOut = (TextView) findViewById(R.id.tv_pay_time_out);
        tvStoreAvailAmount = (TextView) findViewById(R.id.tv_storepay_availamount);
        mTvStoreLessPay = (TextView) findViewById(R.id.tv_store_less_pay);
        mTvGotoStorePay = (TextView) findViewById(R.id.tv_goto_store_pay);

        // A barcode scanner typing into the field ends its input with a newline. That toast tells
        // the customer to pick a pay mode first, because nothing here acts on the scanned code.
        mEtScancode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains("\n")) {
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.select_pay_mode));
                }
            }
        });
    }

    private void initEvent() {
        mLlWX.setOnClickListener(this);
        mLlZFB.setOnClickListener(this);
        mLlZFBFacepay.setOnClickListener(this);
        mLlStoredPay.setOnClickListener(this);
        mBtnPayCancel.setOnClickListener(this);
    }

    private void process() {
        // Without device info nothing is initialised, including progressDialog and the idle
        // countdown. onResume then offers to re-initialise through LoaderActivity.
        if (TowerApplication.getInstance().getPadInfo() == null) {
            return;
        }
        initData();
        loadPayConfig();
        // The face-pay button is considered only on supporting devices. If the manager has not
        // enabled it yet, an asynchronous check runs and the button is shown only when that check
        // succeeds.
        if (DeviceUtil.supportAlipayFacialRecognition()) {
            isShowAliSmilePayButton();
            if (!AliSmilePayManager.getInstance().isEnableAliFacePay()) {
                getFacePayEnable();
            }
        }
        // This shows buttons from whatever pay list is cached at this moment. loadPayConfig calls
        // showPayButton again when its request answers, so the buttons can change after the screen
        // opens.
        showPayButton();
        changeMemberInfo();
        // Shared by pay() and doNewOrderAndQRCode while fastFoodOrdering places the order.
        progressDialog = new LoadDialog(context);
        progressDialog.setText(R.string.please_wait);

        // Starts the idle countdown as soon as the screen is ready. If nothing restarts it, the
        // timeout dialog appears 135 seconds later.
        startTouchTimer();
    }

    public void getFacePayEnable() {
        // The check's success callback only re-evaluates visibility. Its failure callback does
        // nothing, so the button stays hidden.
        AliSmilePayManager.getInstance().getFacePayEnableAndRetryTwo(context, new IAliSmilePayCallBack() {
            @Override
            public void onPaySuccess(String faceToken, String userId, String cardNo) {
                isShowAliSmilePayButton();
            }

            @Override
            public void onPayFail(int status, String msg) {

            }

        });
    }

    private void initData() {
        // The three values are read from a nested Bundle under the key "bundle". Both amounts
        // default to empty strings, which keeps showPrice on the trade price.
        if (getIntent().getExtras() != null) {
            isChargeMoney = getIntent().getBundleExtra("bundle").getBoolean("isChargeMoney", false);
            fullMoney = getIntent().getBundleExtra("bundle").getString("fullMoney", "") ;
            sendMoney = getIntent().getBundleExtra("bundle").getString("sendMoney", "");
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The QR code size is based on a third of the screen width. For example, a 1080-pixel-wide
        // display gives 360.
        barcodeWH = dm.widthPixels / 3;
        showPrice();
    }

    /**
     * 加载支付方式列表
     */
    private void loadPayConfig() {
        // A pay list cached in PayManager skips the network request entirely. Only the first visit
        // after PayManager.clear() fetches the list again.
        if (PayManager.getInstance().getPayList() != null) {
            mLoadIngBar.setVisibility(View.GONE);
            showPayButton();
            return;
        }

        OnResponseListener<ResponseObject<ShopPayModeResp>> listener = new OnResponseListener<ResponseObject<ShopPayModeResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
                if (response != null && ResponseObject.isOk(response.get())) {
                    final ShopPayModeResp data = response.get().getContent();
                    // An OK response without content is treated as missing pay settings. The
                    // method writes false under GROUP_SWITCH and returns without calling
                    // showPayButton, so the buttons stay as process left them.
                    if (null == data) {
                        ToastUtils.showToast(R.string.pay_settings);
                        GlobalFileStorage.putBoolean("GROUP_SWITCH", false);
                        return;
                    }

                    PayManager.getInstance().setPayList(data);
                    showPayButton();

                } else {
                    // A missing or non-OK response reuses the failure handler with a null
                    // response, so both cases show the same toast and the same button refresh.
                    onFailed(what, null);
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<ShopPayModeResp>> response) {
                ToastUtils.showToast(R.string.order_get_pay_mode);
                showPayButton();
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after either the success or the failure path, so the spinner is
                // hidden in both cases.
                mLoadIngBar.setVisibility(View.GONE);
            }
        };

        PayManager.getInstance().getPayModeList(listener);
    }

    /**
     * 显示支付按钮
     */
    private void showPayButton() {
        // Each button follows its PayManager check. Stored pay has two extra rules: it is hidden
        // in charge mode, and when it is shown, the balance label also appears for a logged-in
        // member.
        if (PayManager.getInstance().checkAliPayZsEnable()) {
            mLlZFB.setVisibility(View.VISIBLE);
        } else {
            mLlZFB.setVisibility(View.GONE);
        }
        if (PayManager.getInstance().checkWeiXinZsEnable()) {
            mLlWX.setVisibility(View.VISIBLE);
        } else {
            mLlWX.setVisibility(View.GONE);
        }
        if (PayManager.getInstance().checkStoredPayEnable()) {
            if(isChargeMoney) {
                mLlStoredPay.setVisibility(View.GONE);
            } else {
                mLlStoredPay.setVisibility(View.VISIBLE);
                if (CustomerManager.getInstance().isLogin() && CustomerManager.getInstance().isMember()) {
                    tvStoreAvailAmount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mLlStoredPay.setVisibility(View.GONE);
        }
    }

    /**
     * Description 显示价格
     */
    private void showPrice() {
        // In charge mode the top-up text is shown as it is and tradeAmount keeps its ZERO default.
        // Otherwise tradeAmount comes from the trade's reality price.
        if(!TextUtils.isEmpty(fullMoney)) {
            mPriceView.setText(fullMoney);
        } else {
            // 成交价
            BigDecimal tradeRealityPrice = TradeManager.getInstance().getTradeRealityPrice();
            // Both prices go through Utils.setBigDecimalScale before they are compared, so the
            // comparison uses the same scale the customer sees.
            tradeRealityPrice = Utils.setBigDecimalScale(tradeRealityPrice);
            mPriceView.setText(tradeRealityPrice.toPlainString());
            tradeAmount = tradeRealityPrice;
            // 成交前价
            BigDecimal saleAmount = SelectedDishManager.getInstance().getSaleAmount();
            saleAmount = Utils.setBigDecimalScale(saleAmount);
            // compareTo ignores scale, so for example 30.0 and 30.00 count as equal. The
            // struck-through former price appears only when the dish sale amount really differs
            // from the price charged.
            if (saleAmount.compareTo(tradeRealityPrice) != 0) {
                mAgoPriceView.setVisibility(View.VISIBLE);
                mAgoPriceView.setText(String.format(context.getString(R.string.ago_tradeprice_text), saleAmount.toPlainString()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lifted anywhere restarts the 150-second idle countdown, except while a QR code
        // countdown is running.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(!mQrCodeTasking) {
                startTouchTimer();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Description 微信扫码
     */
    public void startWxQr() {
        if (PayManager.getInstance().checkWeiXinZsEnable()) {
            // Without a placed order there is no trade id to request a pay URL for, so nothing
            // happens.
            if (mTradeId > 0) {
                generateCheckoutPayUrl(-5);
            }
        } else {
            ToastUtils.showToast(R.string.pay_settings);
        }
    }

    /**
     * Description 支付宝扫码
     */
    public void startZfbQr() {
        if (PayManager.getInstance().checkAliPayZsEnable()) {
            if (mTradeId > 0) {
                generateCheckoutPayUrl(-6);
            }
        } else {
            ToastUtils.showToast(R.string.pay_settings);
        }
    }

    /** 第三方二维码 */
    public void generateCheckoutPayUrl(int paymodeId) {
        // The request combines the device MAC address, the current trade id and the given pay mode
        // id.
        GeneratePayUrlReq request = new GeneratePayUrlReq();
        request.setDeviceIdenty(SystemUtil.getMacAddress());
        request.setExemptAmount("0");
        request.setPayModeId(paymodeId + "");
        request.setTradeId(mTradeId + "");
        request.setUpdatorId("-1");
        request.setUpdatorName("零售Tower");
        // The amount is whatever mPriceView shows, so in charge mode it is the fullMoney text
        // rather than the trade price.
        request.setUsefulAmount(mPriceView.getText().toString());

        OnResponseListener<ResponseObject<GeneratePayUrlResp>> listener = new OnResponseListener<ResponseObject<GeneratePayUrlResp>>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<GeneratePayUrlResp>> response) {
                // The response is dropped when the PayDialog was closed before it arrived, so no
                // QR code or timer starts for a dialog nobody sees.
                if (response != null && payDialog != null && payDialog.isShowing()) {
                    ResponseObject<GeneratePayUrlResp> data = response.get();
                    if (ResponseObject.isOk(data)) {
                        GeneratePayUrlResp scanResponse = data.getContent();
                        if (scanResponse != null) {
                            generateWechatQRCode(scanResponse.getQrCode());
                            // The trade number returned with the QR code is kept in outOrderNo.
                            outOrderNo = scanResponse.getTradeNumber();
                        }
                    } else {
                        if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                            ToastUtils.showToast(data.getMessage());
                        }
                        errorQrCode();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<GeneratePayUrlResp>> response) {
                errorQrCode();
            }

            @Override
            public void onFinish(int what) {

            }
        };

        PayManager.getInstance().getQRCodeByOrder(request, listener);

    }

    /** 二维码生成失败 */
    private void errorQrCode() {
        // Writes into the QR views that dialogPriceAndImgView took from the open PayDialog, so it
        // must run only after PayDialog has called retView.
        mQrCodeTextView.setVisibility(View.GONE);
        tvQrCodeText1.setVisibility(View.VISIBLE);
        tvQrCodeText2.setVisibility(View.GONE);
        mIvQrCode.setImageResource(R.drawable.error_qrcode);
        tvQrCodeText1.setText(R.string.error_qrcode);
    }

    /**
     * Edge length in pixels for generated QR codes, set in initData and also passed to PayDialog.
     */
    private int barcodeWH;

    /**
     * Description 生成二维码方法
     *
     * @param url 二维码内容
     */
    public void generateWechatQRCode(String url) {

        Bitmap bmp = null;
        try {
            // Wide screens get half size. A 1920-pixel width gives 640, which is over 500, so the
            // code is 320 pixels; a 1080-pixel width gives 360, which is used unchanged.
            if (barcodeWH > 500) {
                bmp = EncodingHandler.createQRCode(url, barcodeWH / 2);
            } else {
                bmp = EncodingHandler.createQRCode(url, barcodeWH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorQrCode();
            return;
        }
        // When a QR code is drawn, the idle countdown is swapped for the status poll and the
        // five-minute QR countdown. A failed encode or a null bitmap shows the error image
        // instead.
        if (bmp != null) {
            drawNewBitmap(bmp);
            cleanTouchTimer();
            startTimer();
            mQrCodeTextView.setVisibility(View.VISIBLE);
            tvQrCodeText1.setVisibility(View.VISIBLE);
            tvQrCodeText2.setVisibility(View.VISIBLE);
            tvQrCodeText1.setText(R.string.qrcode_time_text1);
            tvQrCodeText2.setText(R.string.qrcode_time_text2);
            startQrCodeTimer();
        } else {
            errorQrCode();
        }
    }

    /**
     * Description 清除定时器
     */
    public void cleanTouchTimer() {
        if (mTouchEventTimer != null) {
            mTouchEventTimer.cancel();
        }
    }


    /**
     * 启动定时器
     */
    private void startTouchTimer() {
        // The countdown is cancelled and then rebuilt only if it has never existed. Calling
        // start() on the same instance restarts it from the full 150 seconds, so repeated calls
        // never stack timers.
        cleanTouchTimer();
        if(mTouchEventTimer == null) {
            mTouchEventTimer = new CountDownTimer(2 * 60 * 1000 + 30 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    long second = l / 1000;
                    tvPayTimeOut.setText(second + "s");
                    // Ticks are whole seconds of l/1000. When 15 seconds remain, the timeout
                    // dialog opens, and that dialog's own 15-second countdown does the abandoning;
                    // this timer's onFinish does nothing.
                    if(second == 15) {
                        if (!isFinishing()) {
                            showCountDownDialog();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            };
        }
        mTouchEventTimer.start();
    }

    /**
     * Description 清除定时器
     */
    private void cleanQrCodeTime() {
        // Clears the countdown label before cancelling, so a stopped QR code does not keep showing
        // a stale time.
        if (mQrCodeTextView != null) {
            mQrCodeTextView.setText("");
        }
        if(mQrCodeTimer != null) {
            mQrCodeTimer.cancel();
        }
    }

    /** 设置二维码多长时间 */
    private void startQrCodeTimer() {
        cleanQrCodeTime();
        if(mQrCodeTimer == null) {
            // Counts down five minutes and shows minutes and seconds. For 125000 ms left,
            // second=125, s=5 and m=2, giving "2分5秒"; at exactly 120 seconds the seconds part is
            // dropped, giving "2分".
            mQrCodeTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    long second = l / 1000;
                    long s = second % 60;
                    int m = (int) (second / 60);
                    String text;
                    if (s == 0) {
                        text = m + "分";
                    } else {
                        text = m + "分" + (int)s + "秒";
                    }
                    mQrCodeTextView.setText(text);
                }

                @Override
                public void onFinish() {
                    if(payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    // 二维码生成后，5分钟没有完成支付状态，返回首页
                    TowerApplication.sendUmengEventData("Chaoshizidongfanhui_shengchengdingdanhou");
                    // An unpaid QR code after five minutes abandons the whole order through the
                    // shared teardown.
                    cleanPayFinish();
                }
            };
        }
        mQrCodeTimer.start();
        // Set after start so that onTouchEvent stops restarting the idle countdown while the QR
        // code is on screen.
        mQrCodeTasking = true;
    }



    /** ++++++++第三方支付二维码展示+++++++ */
    private ImageView mIvQrCode;
    /**
     * These QR-related views belong to the open PayDialog, not to this activity's layout; they are
     * assigned in dialogPriceAndImgView.
     */
    private TextView mQrCodeTextView;// 二维码倒计时
    private String outOrderNo;
    private TextView tvQrCodeText1;//二维码文字描述------扫我二维码
    private TextView tvQrCodeText2;//二维码文字描述------支付

    /**
     * Description 绘制新的bitmap
     *
     * @param bitmap 二维码图片
     */
    private void drawNewBitmap(Bitmap bitmap) {
        int picw = bitmap.getWidth();
        int pich = bitmap.getHeight();

        // Copies the encoded QR bitmap into a new ARGB_8888 bitmap of the same size, with
        // dithering and filtering on.
        Bitmap bitmapQR = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapQR);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, picw, pich);
        canvas.drawBitmap(bitmap, src, dst, paint);
        Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textpaint.setTextSize(SystemUtil.sp2px(context, 25));
        textpaint.setTypeface(Typeface.DEFAULT);
        textpaint.setColor(Color.parseColor("#30baff"));
        canvas.save();
        canvas.restore();
        // The source bitmap is recycled once it has been copied; only bitmapQR is handed to the
        // ImageView.
        bitmap.recycle();
        mIvQrCode.setImageBitmap(bitmapQR);
    }

    /**
     * Description 启动定时器
     */
    public void startTimer() {
        // Any earlier executor is shut down first. Because cleanPollingTask sets the field to
        // null, a new single-thread scheduler is always created here.
        cleanPollingTask();
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(
                    new TimerTaskTest(), STATETIME, INTERVALTIME, TimeUnit.SECONDS);
            isRun = true;
        }
    }

    /** 轮询停止 */
    public void cleanPollingTask() {
        // isRun is cleared before shutdown, so a TimerTaskTest run that is already executing does
        // not post one more status query.
        isRun = false;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            try {
                // Pauses 200 ms after shutdown before dropping the reference; an interrupted sleep
                // is only logged.
                Thread.sleep(200);
            } catch (Exception e) {
                Log.i(getClass().getSimpleName(), e.getMessage());
            }
            scheduledExecutorService = null;
        }
    }

    /**
     * Description 轮询消息发送器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getCheckoutPayStatus();
        }
    };

    /**
     * Description 轮询方法
     */
    private class TimerTaskTest implements Runnable {
        @Override
        public void run() {
            // Posts an empty message so that getCheckoutPayStatus runs on the Handler's thread
            // instead of the scheduler thread.
            if (mHandler != null && isRun) {
                Message message = Message.obtain();
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two scan buttons go through pay() with type 3 and stored pay goes through
        // doNewOrderAndQRCode with tag -200. Face pay first shows the protocol dialog.
        // Utils.restrictClick is applied after each pay call.
        switch (v.getId()) {
            case R.id.btn_pay_cancel://取消支付
                TowerApplication.sendUmengEventData("Zhifuyehuidaodiandanye");
                clickBack();
                break;
            case R.id.ll_wx://微信扫码
                TowerApplication.sendUmengEventData("WeixinBeiSao");
                pay(PayModeId.WEIXIN_PAY, 3);
                Utils.restrictClick(mLlWX);
                break;
            case R.id.ll_zfb://支付宝扫码
                TowerApplication.sendUmengEventData("ZhifubaoBeiSao");
                pay(PayModeId.ALIPAY, 3);
                Utils.restrictClick(mLlZFB);
                break;
            case R.id.ll_StoredPay: {//储值付
                TowerApplication.sendUmengEventData("Chuzhizhifu");
                doNewOrderAndQRCode(-200);
                Utils.restrictClick(mLlStoredPay);
            }
            break;
            case R.id.ll_zfb_facepay:
                showFacePayPromtDialog();
                break;
        }
    }

    // 支付宝刷脸
    private void aliMeilePay(final PayModeId payModeId, final int payType) {
        // A face token obtained here pays either a top-up (charge) or the current order. Either
        // failure path restarts the idle countdown that pay() stopped.
        AliSmilePayManager.getInstance().getAliFaceToke(this, new IAliSmilePayCallBack() {
            @Override
            public void onPaySuccess(final String authCode, String userId, String cardNo) {
                if (isChargeMoney) {   // 充值
                    charge(payModeId, payType, authCode);
                } else {    //消费
                    // The signature is computed only when the device supports face recognition and
                    // the SDK's APIManager reports activation; otherwise null is passed on.
                    final String additionStr = DeviceUtil.supportAlipayFacialRecognition()
                            && APIManager.getInstance().getIsActivated()
                            ? APIManager.getInstance().getPaymentAPI().signWithFaceToken(authCode) : null;
                    // The payment call is moved onto the UI thread because it opens dialogs
                    // through OnlinePayManager.
                    PayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OnlinePayManager.getInstance().paymentPayForBeiSao(PayActivity.this, authCode, PayModeId.ALIPAY.value(), 10, additionStr, new OnlinePayManager.PayCallBack() {
                                @Override
                                public void paySuccess() {
                                    gotoPaySuccessActivity();
                                }

                                @Override
                                public void payFail(int status, String msg) {
                                    LogUtils.d(TAG, "status=" + status + ",message=" + msg);
                                    // A failed payment clears the status poll that
                                    // OnlinePayManager may have started, then gives the customer
                                    // the full idle countdown again.
                                    PollingTradeStatusManager.getInstance().clear();
                                    startTouchTimer();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onPayFail(int status, String msg) {
                ToastUtils.showShort(getApplicationContext(), status + "," + msg);
                startTouchTimer();
            }
        }, true);
    }

    /**
     * 判断储值付的密码错误次数
     */
    private void clickStoredPay() {
        // Stored pay is allowed up to a password error count of 3; a count of 4 or more only shows
        // a toast. The dialog is built once and reused, and each close clears the QR countdown and
        // restarts the idle countdown.
        if (PayManager.getInstance().getErrorCount() <= 3) {
            if (mStoredPayDialog == null) {
                mStoredPayDialog = new StoredPayDialog(PayActivity.this);
                mStoredPayDialog.setCloseListener(new StoredPayDialog.CloseListener() {
                    @Override
                    public void close() {
                        if (!isFinishing()) {
                            cleanQrCodeTime();
                            startTouchTimer();
                        }
                    }
                });
            }
            // The same dialog instance is shared with doNewOrderAndQRCode, which sets this flag to
            // true, so it must be reset before each plain stored-value payment.
            mStoredPayDialog.setNeedToCharge(false);
            if (!PayActivity.this.isFinishing())
                mStoredPayDialog.show();
        } else {
            ToastUtils.showToast(R.string.pwd_error_text);
        }
    }

    /**
     * 充值
     */
    private void charge(final PayModeId payModeId, final int payType, final String authCode) {
        // The first step of a top-up: a virtual card store request returns a Trade, and newPay
        // then pays that Trade with the face token.
        OnResponseListener<ResponseObject<AnonymousCardStoreResp>> onResponseListener = new OnResponseListener<ResponseObject<AnonymousCardStoreResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                if (response != null) {
                    ResponseObject<AnonymousCardStoreResp> responseObject = response.get();
                    if (ResponseObject.isOk(responseObject)) {
                        final AnonymousCardStoreResp storeResp = responseObject.getContent();
                        if (storeResp != null) {
                            newPay(storeResp.trade, payModeId.value(), payType, authCode);
                            return;
                        }
                    }
                }
                // A missing response, a non-OK response or missing content all fall through to the
                // failure toast and restart the idle countdown.
                onFailed(what, response);
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<AnonymousCardStoreResp>> response) {
                ToastUtils.showToast(getString(R.string.tower_pay_failed));
                startTouchTimer();
            }

            @Override
            public void onFinish(int what) {

            }
        };
        // fullMoney and sendMoney must parse as decimal strings, or this constructor throws before
        // any request is sent.
        TradeManager.getInstance().storeVirtualCard(new BigDecimal(fullMoney),
                new BigDecimal(sendMoney), payModeId.value(), authCode, onResponseListener);
    }

    /**
     * 新的支付
     */
    private void newPay(final Trade trade, final int payModeId, final int payType, final String authCode) {
        // The loading dialog stays up until the polling callbacks or the confirm dialog dismiss
        // it; the pay response itself never hides it.
        OnlinePayManager.getInstance().showLoadDialog(PayActivity.this);
        OnResponseListener<ResponseObject<PayResp>> onResponseListener = new OnResponseListener<ResponseObject<PayResp>>() {
            @Override
            public void onStart(int what) {
                // Polling for the charge trade starts when the request starts, not when it
                // answers, so the result can be detected even if the pay response is slow or
                // fails.
                pollingCheckPayStatus(trade, payModeId, payType);
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PayResp>> response) {
                if(response != null) {
                    ResponseObject<PayResp> responseObject = response.get();
                    if(ResponseObject.isOk(responseObject)) {
                        PayResp payResp = responseObject.getContent();
                        if(payResp != null) {
                            // Only the loyalty store details are kept from a successful response;
                            // whether the top-up succeeded is decided by the polling callback.
                            PayActivity.this.mRemainValueAmount = payResp.loyaltyStore;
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
        TradeManager.getInstance().newPay(trade, new BigDecimal(fullMoney), payModeId, payType, authCode, onResponseListener);
    }

    private void pollingCheckPayStatus(final Trade trade, final int payModeId, final int payType) {
        // The poll starts before the callback is set, and the callback reports the result for this
        // trade. Calling this method again from the confirm dialog restarts the poll for the same
        // trade.
        PollingTradeStatusManager.getInstance().startPollingTask(trade.getId());
        PollingTradeStatusManager.getInstance().setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {
            @Override
            public void onPaied(final OrderPayStatusResp orderPayStatusResp) {
                OnlinePayManager.getInstance().dismissLoadDialog();
                Log.i("cashierTower", "轮询充值订单成功,进入充值成功界面");
                OrderPayStatusResp.MemberValuecard memberValuecard = null;
                // Only the first member value card is passed to the success dialog; an empty or
                // missing list passes null.
                if(orderPayStatusResp != null && orderPayStatusResp.getMemberValuecard() != null && orderPayStatusResp.getMemberValuecard().size() > 0) {
                    memberValuecard = orderPayStatusResp.getMemberValuecard().get(0);
                }
                // After showing the success dialog, the top-up is reported to SafeControlManager
                // with the customer's mobile number, the converted payment ids and the pay type.
                // The failure path reports the same call with null payments and false.
                ChargeMoneyDialogFragment.newInstance(fullMoney, sendMoney, memberValuecard).show(getSupportFragmentManager(), "ChargeMoneyDialogFragment");

                // 充值
                SafeControlManager.getInstance().charge(trade.getId(), CustomerManager.getInstance().getLoginCustomer().getMobile(), SafeUtil.convertPaymentId(orderPayStatusResp != null ? orderPayStatusResp.getPayments() : null), SafeUtil.convertPayType(payModeId, payType), true);
            }

            @Override
            public void onFailed(int status, String message) {
                OnlinePayManager.getInstance().dismissLoadDialog();
                ToastUtils.showToast(message);
                // The poll is cleared so that no late callback arrives after the failure toast.
                PollingTradeStatusManager.getInstance().clear();
                // 充值失败
                SafeControlManager.getInstance().charge(trade.getId(), CustomerManager.getInstance().getLoginCustomer().getMobile(), null, SafeUtil.convertPayType(payModeId, payType), false);
            }

            @Override
            public void onRetry(long leaveRetryCount) {
                // When the manager's retries run out, polling stops and the customer chooses
                // between waiting longer and paying again.
                PollingTradeStatusManager.getInstance().clear();
                showConfirmPayDialog(trade, payModeId, payType);
            }
        });
    }


    public void showConfirmPayDialog(final Trade trade, final int payModeId, final int payType) {
        View v = LayoutInflater.from(PayActivity.this).inflate(R.layout.dialog_two_buttons, null);
        mConfirmPayDialog = new Dialog(PayActivity.this, R.style.mainDialogTheme);
        // The dialog cannot be cancelled, so the customer must choose a button and the loading
        // dialog behind it is always settled.
        mConfirmPayDialog.setCancelable(false);
        Utils.setWindowArrtibutes(mConfirmPayDialog.getWindow());
        mConfirmPayDialog.setContentView(v);
        v.findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView confirm = (TextView) v.findViewById(R.id.dialog_confirm);
        TextView cancel = (TextView) v.findViewById(R.id.dialog_cancel);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        content.setText(getString(R.string.tower_confirm_pay_result));
        cancel.setText(getString(R.string.tower_repay));
        confirm.setText(getString(R.string.tower_continue_waiting));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 继续轮询支付状态
                pollingCheckPayStatus(trade, payModeId, payType);
                // "Continue waiting" starts polling again for the same trade; the loading dialog
                // stays open.
                if (mConfirmPayDialog != null && mConfirmPayDialog.isShowing()) {
                    mConfirmPayDialog.dismiss();
                    mConfirmPayDialog = null;
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmPayDialog.dismiss();
                mConfirmPayDialog = null;
                OnlinePayManager.getInstance().dismissLoadDialog();
            }
        });

        // Shown only while the activity is alive, because the poll callback can fire after the
        // screen has closed.
        if (!PayActivity.this.isFinishing() && !PayActivity.this.isDestroyed()) {
            mConfirmPayDialog.show();
        }
    }

    /**
     * 支付操作
     *
     * @param payModeId
     * @param payType
     */
    private void pay(final PayModeId payModeId, final int payType) {
        // The idle countdown stops for the whole payment. The success path leaves for another
        // screen, and the failure paths restart the countdown themselves.
        cleanTouchTimer();
        if (mTradeId > 0) {
            realPay(payModeId, payType, TradeManager.getInstance().formatTradeInfo().trade);
        } else {
            // A top-up has no dish order to place, so it goes straight to realPay with a null
            // trade. A consumption payment without a trade id first places the order and then pays
            // the freshly formatted trade.
            if(isChargeMoney) {
                realPay(payModeId, payType, null);
                return;
            }
            // 支付之前先下订单，然后根据下单成功之后的订单Id进行支付操作
            TradeManager.TradeOrderingListener orderingListener = new TradeManager.TradeOrderingListener() {
                @Override
                public void onSuccess() {
                    if (!PayActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                        // The trade id is stored as soon as the order is placed, so a retry after
                        // a failed payment reuses this order instead of ordering again.
                        mTradeId = TradeManager.getInstance().getTradeId();
                        Trade trade = TradeManager.getInstance().formatTradeInfo().trade;
                        realPay(payModeId, payType, trade);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onDuplicatedOrdering() {
                    progressDialog.dismiss();
                    ToastUtils.showToast("onDuplicatedOrdering");
                }
            };
            if (!PayActivity.this.isFinishing()) {
                progressDialog.show();
                TradeManager.getInstance().fastFoodOrdering(orderingListener);
            }
        }

    }

    private void realPay(final PayModeId payModeId, final int payType, Trade trade) {
        // A placed order worth exactly zero skips the payment UI and is settled through
        // cashZeroPay without stored card; a null trade in charge mode never takes this branch.
        if(trade != null && trade.getTradeAmount().compareTo(BigDecimal.ZERO) == 0) {
            cashZeroPay(false);
        } else {
            // Type 10 is the face-pay path and only ALIPAY acts on it; every other type opens
            // UserBeiSaoActivity and reports back through REQUEST_BEISAO.
            if(payType == 10) {
                if(PayModeId.ALIPAY == payModeId) {
                    aliMeilePay(payModeId, payType);
                }
            } else {
                //跳转到用户被扫界面
                UserBeiSaoActivity.goTo(PayActivity.this, payModeId, payType, isChargeMoney, fullMoney, sendMoney, REQUEST_BEISAO);
            }
        }
    }

    private void doNewOrderAndQRCode(int tag) {
        // Stops the idle countdown and any status poll. If the balance does not cover tradeAmount
        // minus saveAmount, the method opens the stored-value dialog in charge mode and returns.
        // For example, a 30.00 trade with a 2.50 member saving checks the balance against 27.50.
        cleanTouchTimer();
        cleanPollingTask();
        // 余额是否需要充值
        if (CustomerManager.getInstance().isNeedToCharge(tradeAmount.subtract(saveAmount))) {
            // 余额不足，充值
            if (PayManager.getInstance().getErrorCount() <= 3) {
                // Charging also needs the error count to be 3 or less; above that only a toast is
                // shown and nothing is ordered.
                if (mStoredPayDialog == null) {
                    mStoredPayDialog = new StoredPayDialog(PayActivity.this);
                    mStoredPayDialog.setNeedToCharge(true);
                    mStoredPayDialog.setCloseListener(new StoredPayDialog.CloseListener() {
                        @Override
                        public void close() {
                            if (!isFinishing()) {
                                cleanQrCodeTime();
                                startTouchTimer();
                            }
                        }
                    });
                }
                mStoredPayDialog.setNeedToCharge(true);
                if (!PayActivity.this.isFinishing())
                    mStoredPayDialog.show();
            } else {
                ToastUtils.showToast(R.string.pwd_error_text);
            }
            return;
        }
        // With the member price limit on, stored pay opens its dialog right away, without placing
        // an order or taking the zero-amount shortcut.
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit && -200 == tag) {//判断会员比价
            openPayDialog(tag);
            return;
        }

        if (mTradeId > 0) {// 订单不为null
            // A zero-value placed order is settled with cashZeroPay, and the stored card flag is
            // true only for the -200 tag; any other amount opens the pay dialog for the tag.
            if(TradeManager.getInstance().formatTradeInfo().trade.getTradeAmount().compareTo(BigDecimal.ZERO) == 0) {
                if (-200 == tag) {
                    cashZeroPay(true);
                    return;
                }
                else {
                    cashZeroPay(false);
                    return;
                }
            } else {
                openPayDialog(tag);
            }
        } else {// 订单为null，还没下单
            // 支付之前先下订单，然后根据下单成功之后的订单Id进行支付操作
            TradeManager.TradeOrderingListener orderingListener = new TradeManager.TradeOrderingListener() {
                @Override
                public void onSuccess() {
                    if (!PayActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                        mTradeId = TradeManager.getInstance().getTradeId();
                        // The same zero-amount split as for an existing order, applied once the
                        // new order has been placed and its trade id stored.
                        if(TradeManager.getInstance().formatTradeInfo().trade.getTradeAmount().compareTo(BigDecimal.ZERO) == 0) {
                            if (-200 == tag) {
                                cashZeroPay(true);
                                return;
                            }
                            else {
                                cashZeroPay(false);
                                return;
                            }
                        } else {
                            openPayDialog(tag);
                        }
                    }
                }

                @Override
                public void onFailed(String msg) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onDuplicatedOrdering() {
                    progressDialog.dismiss();
                    ToastUtils.showToast("onDuplicatedOrdering");
                }
            };
            if (!PayActivity.this.isFinishing()) {
                progressDialog.show();
                TradeManager.getInstance().fastFoodOrdering(orderingListener);
            }
        }
    }

    private void openPayDialog(int tag) {
        // The -200 tag leads to the stored-value dialog. Other tags build a PayDialog whose
        // retView callback wires the dialog views into this activity and then requests a QR code
        // for -5 or -6.
        if (-200 == tag) { // 会员扫码
            clickStoredPay();
        } else {
            payDialog = new PayDialog(context, tag, new PayDialog.CallBack() {
                @Override
                public void retView(TextView pirceView, ImageView qrcodeView, TextView mQrCodeTextView, TextView tvQrCodeText1, TextView tvQrCodeText2) {
                    // The labels are reset and a "generating" text shown before the request,
                    // because errorQrCode or generateWechatQRCode later overwrite these same
                    // views.
                    mQrCodeTextView.setText("");
                    tvQrCodeText1.setText(R.string.qrcode_ing);
                    tvQrCodeText2.setText("");
                    dialogPriceAndImgView(pirceView, qrcodeView, mQrCodeTextView, tvQrCodeText1, tvQrCodeText2);
                    if (-5 == tag) {
                        startWxQr();
                    } else if (-6 == tag) {
                        startZfbQr();
                    }
                }

                @Override
                public void retClose() {
                    // Closing the QR dialog clears the QR flag and countdown and restarts the idle
                    // countdown, but it does not stop a status poll already scheduled by
                    // startTimer.
                    mQrCodeTasking = false;
                    cleanQrCodeTime();
                    startTouchTimer();
                }
            },barcodeWH);
            payDialog.show();
        }
    }

    /**
     * Description 点击取消按钮
     */
    private void clickBack() {
        // Each call inflates a new confirm dialog. Confirming cancels a placed order on the server
        // first and resets only when that cancel succeeds; without an order the reset is
        // immediate. Both resets also clear the customer and coupon managers.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_two_buttons, null);
        mBackDialog = new Dialog(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(mBackDialog.getWindow());
        mBackDialog.setContentView(v);
        v.findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView confirm = (TextView) v.findViewById(R.id.dialog_confirm);
        TextView cancel = (TextView) v.findViewById(R.id.dialog_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackDialog != null && mBackDialog.isShowing()) {
                    mBackDialog.dismiss();
                }
                // A placed order that fails to cancel shows a toast and keeps the customer on this
                // screen with the order still open.
                if (mTradeId > 0) {
                    PLog.i(TAG, "info: 手动关闭订单 " + "已下单订单关闭 ");
                    TradeManager.getInstance().cancelOrder(new TradeManager.TradeCancelistener() {
                        @Override
                        public void onSuccess() {
                            cleanPayFinish();
                            CustomerManager.getInstance().clear();
                            CouponManager.getInstance().clear();
                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastUtils.showToast(R.string.operate_fail);
                        }
                    });
                } else {
                    PLog.i(TAG, "info: 手动关闭订单 " + "目前该订单没有下单关闭 ");
                    cleanPayFinish();
                    CustomerManager.getInstance().clear();
                    CouponManager.getInstance().clear();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackDialog.dismiss();
            }
        });
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        content.setText(R.string.confim_order_clear);
        mBackDialog.show();
    }


    /**
     * Description 对话框中价格、二维码信息
     *
     * @param priceView      显示金额textview
     * @param qrImageView    显示二维码的imageview
     * @param qrCodeTextView 显示倒计时的textview
     */
    private void dialogPriceAndImgView(TextView priceView, ImageView qrImageView, TextView qrCodeTextView,
                                       TextView tvQrCodeText1,TextView tvQrCodeText2) {
        // Points the activity's QR fields at the dialog's views, so later callbacks (QR drawing,
        // errors, countdown) update the dialog. The price is copied from mPriceView with a yuan
        // sign.
        priceView.setText("￥" + mPriceView.getText().toString());
        mIvQrCode = qrImageView;
        mQrCodeTextView = qrCodeTextView;
        this.tvQrCodeText1 = tvQrCodeText1;
        this.tvQrCodeText2 = tvQrCodeText2;
    }

    /**
     * 获取订单的支付状态  当支付成功时直接跳转到支付成功界面
     */
    private void getCheckoutPayStatus() {
        OnResponseListener<ResponseObject<OrderPayStatusResp>> onResponseListener = new OnResponseListener<ResponseObject<OrderPayStatusResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<OrderPayStatusResp>> response) {
                // A response that arrives after the activity started finishing stops the poll and
                // the QR countdown and does nothing else.
                if (PayActivity.this.isFinishing()) {
                    cleanPollingTask();
                    cleanQrCodeTime();
                    return;
                }
                if (response != null) {
                    ResponseObject data = response.get();
                    if (ResponseObject.isOk(data)) {
                        // Only a first trade pay status of 3 counts as paid. Then the payment
                        // items and payments are stored on TradeManager, polling stops, the QR
                        // dialog is dismissed and PaySuccessActivity opens; any other status waits
                        // for the next poll.
                        if (3 == ((OrderPayStatusResp) data.getContent()).getTradePayStatus().get(0)) {
                            Log.i("txg", "支付成功");
                            TradeManager.getInstance().setPaymentItems(((OrderPayStatusResp) data.getContent()).getPaymentItems());
                            TradeManager.getInstance().setPayments(((OrderPayStatusResp) data.getContent()).getPayments());
                            cleanPollingTask();
                            if(payDialog != null) {
                                payDialog.dismiss();
                            }
                            gotoPaySuccessActivity();
                        }
                    } else if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                        ToastUtils.showToast(data.getMessage());
                    }
                }
            }

            // Network failures are ignored; the next scheduled poll simply asks again.
            @Override
            public void onFailed(int what, Response<ResponseObject<OrderPayStatusResp>> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        };
        PayManager.getInstance().payStatusCheck(mTradeId, onResponseListener);
    }

    /**
     * 更改会员卡  剩余储值余额和会员价的总金额
     */
    private void changeMemberInfo() {
        // Non-members only have the balance label hidden; the saving and top-up labels keep their
        // layout default.
        Customer customer = CustomerManager.getInstance().getLoginCustomer();
        if (CustomerManager.getInstance().isLogin() && CustomerManager.getInstance().isMember()) {
            tvStoreAvailAmount.setVisibility(View.VISIBLE);
            tvStoreAvailAmount.setText(formatMemberRemainValueString(customer));
            // formatMemberLessValueString also refreshes saveAmount, so it must run before the
            // top-up check on the next lines, which subtracts that saving from tradeAmount.
            String lessPayStr = formatMemberLessValueString();
            mTvStoreLessPay.setVisibility(TextUtils.isEmpty(lessPayStr) ? View.GONE : View.VISIBLE);
            mTvStoreLessPay.setText(lessPayStr);
            mTvGotoStorePay.setVisibility(CustomerManager.getInstance().isNeedToCharge(tradeAmount.subtract(saveAmount)) ? View.VISIBLE : View.GONE);
        } else {
            tvStoreAvailAmount.setVisibility(View.GONE);
        }
    }

    private String formatMemberRemainValueString(Customer customer) {
        if (customer != null && customer.getRemainValue() != null) {
            return String.format(getString(R.string.member_avail_remain_value), Utils.setBigDecimalScale2(customer.getRemainValue()));
        } else {
            return "";
        }
    }

    private String formatMemberLessValueString() {
        // The saving is recomputed only while the limit is on. The text is shown only for a
        // positive saving, so zero, negative or null savings give an empty string and hide the
        // label.
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit) {
            saveAmount = MemberPriceLimitManager.getInstance().compareMemberPrice();
        }
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit && saveAmount != null && saveAmount.compareTo(BigDecimal.ZERO) > 0) {
            return String.format(getString(R.string.member_avail_store_less_value), Utils.setBigDecimalScale2(saveAmount));
        } else {
            return "";
        }
    }

    /**
     * Description 跳转到支付成功界面
     */
    private void gotoPaySuccessActivity() {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        // In charge mode this is ZERO, because tradeAmount is never set from fullMoney.
        intent.putExtra("tradeAmount", tradeAmount);
        startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After PaySuccessActivity, only RESULT_OK clears the dishes and returns to LogoActivity;
        // for every result the trade and pay managers are cleared and this screen finishes.
        if(requestCode == REQUEST_CODE_PAY_SUCCESS) {
            if (resultCode == RESULT_OK) {
                SelectedDishManager.getInstance().clear();
                goLogo();
            }
            TradeManager.getInstance().clear();
            PayManager.getInstance().clear();
            finish();
        } else if(requestCode == REQUEST_BEISAO) {
            if (resultCode == RESULT_OK) {
                SelectedDishManager.getInstance().clear();
                TradeManager.getInstance().clear();
                PayManager.getInstance().clear();
                goLogo();
                finish();
            } else {
                startTouchTimer();
            }
        }

        // Once an order exists under the member price limit, the stored pay button is hidden when
        // the customer comes back from another screen.
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit) {
            if (TradeManager.getInstance().getTradeId() != 0) {
                mLlStoredPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description 显示倒计时dialog
     */
    private void showCountDownDialog() {
        final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_no_button, null);
        mTouchDialog = new Dialog(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(mTouchDialog.getWindow());
        mTouchDialog.setContentView(customView);
        final TimeoutProgressView progressView = (TimeoutProgressView) customView.findViewById(R.id.progressView);
        final TextView secondView = (TextView) customView.findViewById(R.id.secondView);
        // The dialog counts 15 seconds through the view tag, and the progress view is started with
        // 16. Each second the tag drops by one: at 14 the label shows 14, and at 0 the order is
        // cancelled without waiting for the result, and the screen resets.
        progressView.start(16);
        customView.setTag(15);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Integer tag = (Integer) customView.getTag();
                tag--;
                customView.setTag(tag);
                if (tag <= 0) {
                    // The back-confirm dialog is closed too, so no dialog is left attached to a
                    // finishing activity.
                    if (mTouchDialog != null && !isFinishing()) {
                        mTouchDialog.cancel();
                    }

                    if (mBackDialog != null && mBackDialog.isShowing()) {
                        mBackDialog.dismiss();
                    }
                    PLog.i(TAG, "info: 支付等待超时 订单 id" + mTradeId);
                    if (mTradeId > 0) {
                        TradeManager.getInstance().cancelOrder(null);
                    }
                    TowerApplication.sendUmengEventData("Chaoshizidongfanhui_gouwuche");
                    cleanPayFinish();
                    CustomerManager.getInstance().clear();
                    CouponManager.getInstance().clear();
                } else {
                    secondView.setText(String.format(getString(R.string.timeout_tip3), tag));
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // Any cancel, whether a tap on the dialog or the final timeout, stops the progress view
        // and the pending ticks and restarts the idle countdown.
        mTouchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressView.end();
                handler.removeCallbacksAndMessages(null);
                startTouchTimer();
            }
        });
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTouchDialog.cancel();
            }
        });
        if (!isFinishing()) {
            mTouchDialog.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key opens the same confirm dialog as the cancel button, so leaving
        // always goes through order cancellation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // 结束下单流程
    private void cleanPayFinish() {
        // The timers are stopped before the managers are cleared and the activity finishes, so no
        // poll or countdown callback runs against cleared state.
        cleanPollingTask();
        cleanQrCodeTime();
        cleanTouchTimer();
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        PayManager.getInstance().clear();
        goLogo();
        finish();
    }

    /** 跳转首页 */
    public void goLogo() {
        Intent intent = new Intent(this, LogoActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing LogoActivity come to the front and removes the
        // activities above it from the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        cleanPollingTask();
        cleanQrCodeTime();
        cleanTouchTimer();
        // When the stored-value dialog was never created, the null reference throws; the catch
        // turns that, like any dismiss failure, into a log line.
        try {
            mStoredPayDialog.dismiss();
        } catch (Exception e) {
            PLog.e(TAG, "mStoredPayDialog 取消失败！");
        }
        super.onDestroy();
    }

    StoredPayDialog mStoredPayDialog;
    /**成交价为0下单支付*/
    private void cashZeroPay(final boolean isStoreCardPay) {
        // Pays a zero-value order. A successful response checks the status once at once, and a
        // paid status opens PaySuccessActivity. For stored-card payments the result is reported to
        // SafeControlManager as success or failure.
        PayManager.getInstance().paymentPay(null, isStoreCardPay, true, new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                if (response != null && ResponseObject.isOk(response.get())) {
                    getCheckoutPayStatus();
                    if(isStoreCardPay) {
                        SafeControlManager.getInstance().pay(TradeManager.getInstance().getTradeId(), SafeUtil.getCustomerLoginNumber(CustomerManager.getInstance().getLoginCustomer()), SafeUtil.convertPaymentId(null), SafeUtil.getStorePayType(), true);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                // The server message is shown only when the failure carries a body.
                if (response != null && response.get() != null)
                    ToastUtils.showShort(PayActivity.this, response.get().getMessage());
                if(isStoreCardPay) {
                    SafeControlManager.getInstance().pay(TradeManager.getInstance().getTradeId(), SafeUtil.getCustomerLoginNumber(CustomerManager.getInstance().getLoginCustomer()), SafeUtil.convertPaymentId(null), SafeUtil.getStorePayType(), false);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void showFacePayPromtDialog() {
        AlipayFaceProtocolDialogFragment.show(getSupportFragmentManager(), new AlipayFaceProtocolDialogFragment.Callback() {
            @Override
            public void onAgree(boolean agreed, final String protocolUrl) {
                // Agreeing checks the camera permission before face pay with type 10; declining
                // opens the protocol page at protocolUrl instead.
                if (agreed) {
                    PermissionHelper.verifyCameraPermission(getSupportFragmentManager(), new PermissionCallback() {
                        @Override
                        public void onPermissionAppUserRefused(final String[] requestingPermissions) {
                            CommonDialogFragment.show(getSupportFragmentManager(), R.string.confirm_camera_persion_title, R.string.dialog_messgae_agress_camera_permission, R.string.btn_text_disallow,
                                    R.string.btn_text_allow, new CommonDialogFragment.Callback() {
                                        @Override
                                        public void onAgree() {
                                            PermissionCompact.requestAppPermission(requestingPermissions);
                                            TowerApplication.sendUmengEventData("ZhifubaoFalce");
                                            pay(PayModeId.ALIPAY, 10);
                                            Utils.restrictClick(mLlZFBFacepay);
                                        }

                                        @Override
                                        public void onUnAgree() {

                                        }
                                    });
                        }

                        @Override
                        public void onPermissionGranted() {
                            TowerApplication.sendUmengEventData("ZhifubaoFalce");
                            pay(PayModeId.ALIPAY, 10);
                            Utils.restrictClick(mLlZFBFacepay);
                        }

                        @Override
                        public void onPermissionSystemUserRefused(final String[] requestingPermissions) {
                            CommonDialogFragment.show(getSupportFragmentManager(), R.string.confirm_camera_persion_title, R.string.dialog_messgae_agress_camera_permission, R.string.btn_text_disallow,
                                    R.string.btn_text_allow, new CommonDialogFragment.Callback() {
                                        @Override
                                        public void onAgree() {
                                            if (!PermissionCompact.requestSystemPermission(requestingPermissions)) {
                                                ToastUtils.showShort(TowerApplication.getInstance(), R.string.permission_app_start_settings_failed);
                                            }
                                        }

                                        @Override
                                        public void onUnAgree() {

                                        }
                                    });
                        }
                    });
                } else {
                    ProtocolWebDetailDialogFragment.show(getSupportFragmentManager(), protocolUrl, "ProtocolWebDetailDialogFragment");
                }
            }

            @Override
            public void onUnAgree() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device info can disappear while the screen is in the background. The dialog then stops
        // all timers, clears the shared managers and restarts from LoaderActivity.
        if(TowerApplication.getInstance().getPadInfo() == null) {
            InvalidDialogFragment.show(getSupportFragmentManager(), R.string.dialog_title_hint, R.string.user_data_invalid_reinit, R.string.ok, new InvalidDialogFragment.Callback() {
                @Override
                public void onAgree() {
                    cleanPollingTask();
                    cleanQrCodeTime();
                    cleanTouchTimer();
                    SelectedDishManager.getInstance().clear();
                    TradeManager.getInstance().clear();
                    PayManager.getInstance().clear();
                    changeView(LoaderActivity.class, null, true);
                    finish();
                }

                @Override
                public void onUnAgree() {

                }
            });
        }
    }
}
