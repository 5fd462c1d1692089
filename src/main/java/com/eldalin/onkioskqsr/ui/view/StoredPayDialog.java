/*
 * Collects a numeric password on a built-in keypad, masks it on screen, and uses it either to
 * unlock a top-up screen or to pay the current trade with a stored-value payment. With
 * isNeedToCharge set, confirm checks the password and opens ChargeMoneyActivity. Otherwise, if a
 * trade already exists, it submits payment directly; if not, it verifies the password, places the
 * order through TradeManager, then submits payment. Payment success is detected by polling the
 * trade status, which closes the dialog, reports to SafeControlManager and opens
 * PaySuccessActivity. A password error count kept in PayManager caps attempts, and one loadDialog
 * field carries progress feedback across these asynchronous steps.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PollingTradeStatusManager;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.beisao.OnlinePayDataInfo;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentPayResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderPayStatusResp;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.safe.SafeUtil;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.ChargeMoneyActivity;
import com.eldalin.onkioskqsr.ui.PaySuccessActivity;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class StoredPayDialog extends Dialog {
    private Activity  context;
    private TextView  inputView;
    private ImageView clearView;
    private TextView  errorTipView;
    private CloseListener closeListener;
    private LoadDialog    loadDialog;

    private RelativeLayout mRlInput;

    /**
     * Selects the confirm-key branch. True means verify the password and go to the top-up screen
     * instead of paying. It must be set before the user presses confirm, because the click handler
     * reads it at that moment.
     */
    private boolean isNeedToCharge = false;

    public void setNeedToCharge(boolean needToCharge) {
        isNeedToCharge = needToCharge;
    }

    /**
     * Inflates the layout and builds the keypad. initView looks views up in the inflated tree, so
     * it runs after setContentView.
     */
    public StoredPayDialog(Activity context) {
        super(context, R.style.mainDialogTheme);

        this.context = context;
        Utils.setWindowArrtibutes(getWindow());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_stored_pay, null);
        setContentView(view);
        initView(view);
        // The back key does not dismiss the dialog. It closes through the close button, a
        // password-error limit, a successful top-up check, or a paid status from polling.
        setCancelable(false);
    }
    /**
     * Holds the four keypad rows added by fillDigitalKeyboard. The text watcher reaches into its
     * last row's last cell, which is the confirm key.
     */
    private LinearLayout container;

    private void initView(View view) {
        inputView = (TextView) view.findViewById(R.id.dialog_input_text);
        clearView = (ImageView) view.findViewById(R.id.clear);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        container = (LinearLayout) view.findViewById(R.id.container);
        mRlInput =  (RelativeLayout) view.findViewById(R.id.layout_phone_input);
        
        // The keypad is filled before the watcher is attached, because the watcher indexes the
        // container's last row and last cell.
        fillDigitalKeyboard();
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputView.getText().toString().trim().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                    // The last row is row 4, and its last child is the cell built for index 11,
                    // the confirm key.
                    ViewGroup layout = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
                    ViewGroup frameLayout = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
                    frameLayout.setBackgroundResource(R.drawable.sel_phone_del);

                    // item_phone_input_btn inflates to a FrameLayout, so this check holds for the
                    // keys built here. Child 0 is the label TextView.
                    if (frameLayout instanceof FrameLayout) {
                        TextView textView = (TextView) frameLayout.getChildAt(0);
                        textView.setTextColor(getContext().getColor(R.color.color_white));
                    }

                } else {
                    clearView.setVisibility(View.GONE);
                    ViewGroup layout = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
                    ViewGroup frameLayout = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
                    frameLayout.setBackgroundResource(R.drawable.sel_phone_input);

                    if (frameLayout instanceof FrameLayout) {
                        TextView textView = (TextView) frameLayout.getChildAt(0);
                        textView.setTextColor(getContext().getColor(R.color.fontBlack));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Displays the text as asterisks of the same length, while the stored text keeps the real
        // digits. The keypad and the confirm handler read those real digits back.
        inputView.setTransformationMethod(new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return new SubCharSequence(source);
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });

        // Clearing the text fires the watcher, which returns the confirm key to its empty-input
        // style.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
            }
        });

        // Dismisses first, then notifies the optional listener.
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }

    /**
     * Builds 4 rows of 3 keys. The index digit = i*3+j runs from 0 to 11: indices 0 to 8 type "1"
     * to "9", index 9 is backspace (showing the icon child), index 10 types "0", and index 11 is
     * confirm. For example, i=3 and j=1 gives index 10, the "0" key, so the grid reads 1 2 3 / 4 5
     * 6 / 7 8 9 / ⌫ 0 confirm.
     */
    private void fillDigitalKeyboard() {
        Resources    res = getContext().getResources();
        LinearLayout row;
        FrameLayout  magin;

        for (int i = 0; i < 4; i++) {
            row = new LinearLayout(getContext());
            // -1 is MATCH_PARENT for both dimensions, and weight 1 splits the height equally among
            // the four rows. Only rows after the first get a top gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.weight = 1;
            if (i != 0) {
                layoutParams.setMargins(0, (int) res.getDimension(R.dimen.px8), 0, 0);
            }
            for (int j = 0; j < 3; j++) {
                final int digit = (i * 3) + j;
                // Each key has a text child at index 0 and an image child at index 1. Each branch
                // below shows one of them and hides the other.
                magin = (FrameLayout) View.inflate(getContext(), R.layout.item_phone_input_btn, null);
                if (digit == 11) {
                    magin.setBackgroundResource(R.drawable.sel_phone_del);
                } else {
                    magin.setBackgroundResource(R.drawable.sel_phone_input);
                }
                if (digit < 9) {
                    magin.getChildAt(0).setVisibility(View.VISIBLE);
                    magin.getChildAt(1).setVisibility(View.GONE);
                    TextView tv = (TextView) magin.getChildAt(0);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px56s));
                    tv.setText(String.valueOf(digit + 1));

                    magin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends digit+1, so index 0 types "1" and index 8 types "9". Any key
                            // press clears the error styling.
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(digit + 1));
                            hideDialogPromptText();
                        }
                    });
                } else if (digit == 9) {
                    magin.getChildAt(0).setVisibility(View.GONE);
                    magin.getChildAt(1).setVisibility(View.VISIBLE);

                    magin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drops the last character and does nothing on empty input. The error
                            // styling is cleared either way.
                            String source = inputView.getText().toString().trim();
                            if (source.length() > 0) {
                                inputView.setText(source.substring(0, source.length() - 1));
                            }
                            hideDialogPromptText();
                        }
                    });
                } else if (digit == 10) {
                    magin.getChildAt(0).setVisibility(View.VISIBLE);
                    magin.getChildAt(1).setVisibility(View.GONE);
                    TextView tv = (TextView) magin.getChildAt(0);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px56s));
                    tv.setText(String.valueOf(0));

                    magin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputView.setText(inputView.getText().toString().trim() + String.valueOf(0));
                            hideDialogPromptText();
                        }
                    });

                } else if (digit == 11) {
                    magin.getChildAt(0).setVisibility(View.VISIBLE);
                    magin.getChildAt(1).setVisibility(View.GONE);
                    TextView tv = (TextView) magin.getChildAt(0);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px48s));
                    tv.setText(getContext().getString(R.string.confirm));

                    magin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fewer than 6 characters only shows a prompt. Once PayManager's error
                            // count exceeds 3, confirm shows a toast and dismisses without any
                            // request. For example, with a count of 3 one more attempt is allowed;
                            // with a count of 4 the dialog closes.
                            final String password = inputView.getText().toString().trim();
                            if (password.length() < 6) {
                                setDialogPromptText(context.getString(R.string.please_password_text));
                            } else if (PayManager.getInstance().getErrorCount() <= 3) {
                                if (isNeedToCharge) {
                                    showLoadDialogWithTip(context.getString(R.string.valid_password_ing));
                                    // Top-up path. A wrong password increments the shared error
                                    // count, and other failures only show a toast with the loading
                                    // dialog closed.
                                    CustomerManager.getInstance().checkPayPassword(CustomerManager.getInstance().getLoginCustomer().getMobile(), password,
                                            new CustomerManager.MemberCheckListener() {
                                                @Override
                                                public void onSuccess() {
                                                    inputView.setText("");
                                                    dismissLoad();
                                                    // Caches the uppercase MD5 of the verified password
                                                    // on the logged-in customer, the same form
                                                    // submitCashPay sends to paymentPay.
                                                    CustomerManager.getInstance().getLoginCustomer().setMd5Pass(Utils.getMD5(password).toUpperCase());
                                                    Intent intent = new Intent(context, ChargeMoneyActivity.class);
                                                    context.startActivity(intent);
                                                    dismiss();
                                                }

                                                @Override
                                                public void onPasswordError() {
                                                    dismissLoad();
                                                    PayManager.getInstance().addErrorCount();
                                                    setDialogPromptText(context.getString(R.string.pwd_error_text4));
                                                }

                                                @Override
                                                public void onFailed(String message) {
                                                    dismissLoad();
                                                    ToastUtils.showToast(message);
                                                }
                                            });
                                } else {
                                    // A positive trade id means an order already exists, so the
                                    // password goes straight to paymentPay, whose response reports
                                    // a wrong password with status code 2. Otherwise the password
                                    // is checked first and the order is placed.
                                    if (TradeManager.getInstance().getTradeId() > 0) {
                                        submitCashPay(password);
                                    } else {
                                        doVerifyPassword(CustomerManager.getInstance().getLoginCustomer().getMobile(), password);
                                    }
                                }
                            } else {
                                ToastUtils.showToast(R.string.pwd_error_text);
                                dismiss();
                            }
                        }
                    });
                }

                LinearLayout.LayoutParams magin_layoutParams = new LinearLayout.LayoutParams(-1, -1);
                magin_layoutParams.weight = 1;
                if (j != 0) {
                    magin_layoutParams.setMargins((int) res.getDimension(R.dimen.px10), 0, 0, 0);
                }
                row.addView(magin, magin_layoutParams);
            }
            container.addView(row, layoutParams);
        }
    }

    /**
     * Chains three asynchronous steps: check the password, then place the order, then
     * submitCashPay. The loading dialog opened here stays visible through ordering, and
     * showLoadDialog later only changes its text to the payment message.
     */
    private void doVerifyPassword(String loginId, final String password) {
        //1.需要先校验用户输入的密码
        showLoadDialogWithTip(context.getString(R.string.valid_password_ing));
        CustomerManager.getInstance().checkPayPassword(loginId, password, new CustomerManager.MemberCheckListener() {
            @Override
            public void onSuccess() {
                //2.密码校验通过，可以下单了,判断是否需要刷新订单
                TradeManager.TradeOrderingListener listener = new TradeManager.TradeOrderingListener() {
                    @Override
                    public void onSuccess() {
                        submitCashPay(password);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        dismissLoad();
                        ToastUtils.showToast(errMsg);
                    }

                    @Override
                    public void onDuplicatedOrdering() {
                        dismissLoad();
                        ToastUtils.showToast("onDuplicatedOrdering");
                    }
                };

                // Per the log text, true means the member price lowers the amount, so the order's
                // member prices and coupons are refreshed. False means ordering proceeds without
                // changing the order. The same flag is passed to fastFoodOrdering.
                boolean isNeedRefresh = MemberPriceLimitManager.getInstance().isNeedRefreshTrade();
                if (isNeedRefresh) {
                    Log.i("cashierTower", "享受会员价格后更加实惠，刷新订单会员价及优惠券信息");
                    CouponManager.getInstance().refreshCoupon();
                } else {
                    Log.i("cashierTower", "享受会员价格后导致应付更高，不用修改订单信息，直接下单");
                }

                TradeManager.getInstance().fastFoodOrdering(isNeedRefresh, listener);
            }

            @Override
            public void onPasswordError() {
                dismissLoad();
                PayManager.getInstance().addErrorCount();
                setDialogPromptText(context.getString(R.string.pwd_error_text4));
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showToast(message);
                dismissLoad();
            }
        });
    }

    /**
     * Sends the uppercase MD5 hash of the password, never the raw digits. Completion is not
     * decided here: the dialog closes and navigates only when polling reports the trade paid.
     */
    private void submitCashPay(String password) {
        String md5Password = Utils.getMD5(password).toUpperCase();

        showLoadDialog();
        PayManager.getInstance().paymentPay(md5Password, true, false, new OnResponseListener<ResponseObject<PaymentPayResp>>() {
            @Override
            public void onStart(int what) {
                // Polling starts as the request starts, so the trade status is watched while the
                // payment response is still pending.
                pollingCheckPayStatus();
            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                if (response != null) {
                    ResponseObject<PaymentPayResp> responseObject = response.get();
                    // For an OK response, payment counts as successful if any item result has
                    // status 1000. errorText keeps the message of the last failing item seen
                    // before a success. For example, items [fail "A", fail "B"] show "B", while
                    // [fail "A", 1000] succeed.
                    if (ResponseObject.isOk(responseObject)) {
                        boolean isStoredPaySuccess = false;
                        String errorText = "";
                        //得到储值支付的结果
                        PayManager.getInstance().setStoredPayment(true);
                        if (responseObject.getContent() != null
                                && responseObject.getContent().getTradeId() != null) {
                            List<OnlinePayDataInfo> result = responseObject.getContent().getPaymentItemResults();
                            if (Utils.isNotEmpty(result)) {
                                for (OnlinePayDataInfo dataInfo : result) {
                                    if (1000 == dataInfo.getResultStatus()) {
                                        isStoredPaySuccess = true;
                                        break;
                                    }
                                    errorText = dataInfo.getResultMsg();
                                }
                            }
                            if (isStoredPaySuccess) {
                                Log.i("txg", "onFailed: 储值支付成功");
                                dismissLoad();
                                // Re-shows the payment loading message and keeps the dialog open.
                                // Polling's onPaied does the dismissal and navigation.
                                showLoadDialog();
                                //保存支付纪录的附加信息
                                if (responseObject.getContent().getPaymentItemResults() != null && responseObject.getContent().getPaymentItemResults().size() > 0) {
                                    // Saves the first item's addition data on the trade.
                                    TradeManager.getInstance().setAdditionInfo(responseObject.getContent().getPaymentItemResults().get(0).getAddition());
                                }
                            } else {
                                setDialogPromptText(errorText);
                            }
                        }
                        // An OK response returns here, so the error-count limit below is checked
                        // only after failed or null responses.
                        return;
                    } else {
                        if (responseObject != null) {
                            if (!TextUtils.isEmpty(responseObject.getMessage())) {
                                setDialogPromptText(responseObject.getMessage());
                            } else {
                                setDialogPromptText(context.getString(R.string.pwd_error_text3));
                            }
                            // Status code 2 means a wrong password, per the existing comment. It
                            // increments the shared count and replaces any server message with the
                            // wrong-password prompt.
                            if (responseObject.getStatusCode() == 2) {//密码错误
                                PayManager.getInstance().addErrorCount();
                                setDialogPromptText(context.getString(R.string.pwd_error_text4));
                            }
                        }
                    }
                }

                //密码错误次数判断
                if (PayManager.getInstance().getErrorCount() > 3) {
                    ToastUtils.showToast(R.string.pwd_error_text);
                    dismiss();
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<PaymentPayResp>> response) {
                Log.i("txg", "onFailed: 储值连接失败");
                setDialogPromptText(context.getString(R.string.connect_exception));
            }

            @Override
            public void onFinish(int what) {
                // Closes the loading dialog when the request finishes, whatever the outcome.
                dismissLoad();
            }
        });
    }

    /**
     * Starts polling for the current trade id, then registers the callback. On paid, the dialog
     * closes, success and payment ids are reported to SafeControlManager, and PaySuccessActivity
     * opens. On failure, a failure with no payment ids is reported and polling state is cleared.
     * On retry, polling state is cleared.
     */
    private void pollingCheckPayStatus() {
        //轮询查询订单状态
        PollingTradeStatusManager.getInstance().startPollingTask(TradeManager.getInstance().getTradeId());
        PollingTradeStatusManager.getInstance().setCallback(new PollingTradeStatusManager.OnTradeStatusPaiedCallback() {
            @Override
            public void onPaied(OrderPayStatusResp entity) {
                dismiss();


                //轮询成功回调通知风控
                SafeControlManager.getInstance().pay(
                        TradeManager.getInstance().getTradeId(),
                        SafeUtil.getCustomerLoginNumber(CustomerManager.getInstance().getLoginCustomer()),
                        SafeUtil.convertPaymentId(entity != null ? entity.getPayments() : null),
                        SafeUtil.getStorePayType(),
                        true
                );

                //等待跳转页面
                gotoPaySuccessActivity();
            }

            @Override
            public void onFailed(int errorCode, String failedMsg) {
                ToastUtils.showToast(failedMsg);
                //轮询失败回调通知风控
                SafeControlManager.getInstance().pay(
                        TradeManager.getInstance().getTradeId(),
                        SafeUtil.getCustomerLoginNumber(CustomerManager.getInstance().getLoginCustomer()),
                        SafeUtil.convertPaymentId(null),
                        SafeUtil.getStorePayType(),
                        false
                );

                PollingTradeStatusManager.getInstance().clear();
            }

            @Override
            public void onRetry(long currentTime) {
                PollingTradeStatusManager.getInstance().clear();
            }
        });
    }

    /**
     * Uses request code 100, so the hosting Activity's onActivityResult receives the result. The
     * paid amount is passed as the "tradeAmount" extra.
     */
    private void gotoPaySuccessActivity() {
        Intent paySuccessIntent = new Intent(context, PaySuccessActivity.class);
        paySuccessIntent.putExtra("tradeAmount", TradeManager.getInstance().getTradeRealityPayResultPrice());
        context.startActivityForResult(paySuccessIntent, 100);
    }

    /**
     * Error styling: shows the tip, turns the input text red, and swaps in the error background.
     * hideDialogPromptText reverses all three, and every key press calls it.
     */
    private void setDialogPromptText(String text) {
        errorTipView.setVisibility(View.VISIBLE);
        errorTipView.setText(text);
        inputView.setTextColor(Color.parseColor("#ff4b4b"));
        mRlInput.setBackgroundResource(R.drawable.shape_edittext_error_bg);
    }

    private void hideDialogPromptText(){
        inputView.setTextColor(Color.parseColor("#333333"));
        errorTipView.setVisibility(View.GONE);
        mRlInput.setBackgroundResource(R.drawable.shape_edittext_bg);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Reports the source's length, but every charAt returns '*', which is what masks the input on
     * screen. subSequence returns the unmasked slice of the source.
     */
    private class SubCharSequence implements CharSequence {
        private CharSequence mSource;

        public SubCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }

    }

    /**
     * Dismisses only a showing dialog and keeps the reference, so showLoadDialog can later decide
     * whether to reuse or replace it.
     */
    private void dismissLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * A dialog that is already showing is only retitled to the payment message, which avoids
     * stacking a second one. Otherwise any stale instance is dismissed and a fresh one is created
     * and shown.
     */
    private void showLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.setText(R.string.please_wait_pay);
        } else {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            loadDialog = new LoadDialog(context);
            loadDialog.setText(R.string.please_wait_pay);
            loadDialog.show();
        }
    }

    /**
     * Always builds a fresh loading dialog and stores it in loadDialog. dismissLoad and
     * showLoadDialog then act on this newest one.
     */
    private void showLoadDialogWithTip(String tip) {
        loadDialog = new LoadDialog(context);
        loadDialog.setText(tip);
        loadDialog.show();
    }

    private void updateLoadDialogText(String tip) {
        if (loadDialog != null) {
            loadDialog.setText(tip);
        }
    }

    /**
     * Called only from the close button, after the dialog has been dismissed.
     */
    public interface CloseListener {
        void close();
    }
}
