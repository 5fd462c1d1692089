/*
 * Shows the result of a finished payment. The amount paid arrives as a BigDecimal extra named
 * tradeAmount; the sale total, discount and item count come from TradeManager's formatted trade,
 * and the member name from the logged-in customer. When a printer is usable, the activity binds
 * PrintService and, once connected, sends the trade to print, which may show how many tickets to
 * take and lengthen the countdown. A one-second Handler loop counts down from COUNT_DOWN_SECONDS
 * and finishes with RESULT_OK at zero, or sooner when the button is tapped. onDestroy unbinds the
 * service and calls clear on the CustomerManager.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.print.ticket.PrintService;
import com.eldalin.onkioskqsr.print.ticket.TradeInfo;
import com.eldalin.onkioskqsr.trade.PropertyStringTradeItem;
import com.eldalin.onkioskqsr.trade.TradeManager;

import java.math.BigDecimal;
import java.util.List;

public class PaySuccessActivity extends FullScreenActivity {

    /**
     * Extra seconds added for each ticket after the first; see updatePrintCaption.
     */
    private static final int ONE_TICKET_PRINT_SECONDS = 2;// 1张小票额外增加秒数
    /**
     * Starting value of countDown, in seconds.
     */
    private static final int COUNT_DOWN_SECONDS = 5;// 回退计数倒计时秒数
    private static final int TICKETING_PROMPT_DISPLAY_DURATION_MILLISECONDS = 3000;// 出票提示显示时长
    private LinearLayout mLlMember;
    private TextView mTvMemberName;
    private TextView mTvTotalAmount;
    private TextView mTvPreAmount;
    private TextView mTvTradeAmount;
    private TextView mTvTotalQuantity;
    private BigDecimal tradeAmount;
    private TextView ticketCaption;

    /**
     * A value of 0 or below means no printer, and 1 needs a connected USB device. Any other value
     * counts as ready; see isPrinterAvailable.
     */
    private int printerType;
    private PrintService.ServiceBinder printBinder;
    private ServiceConnection printConnection;

    /**
     * Seconds left before the screen closes. The countdown runnable lowers it and
     * updatePrintCaption raises it; both run on the main thread, where the Handler was created and
     * where service connection callbacks arrive.
     */
    private int countDown;
    private TextView backBeginBtn;
    private Handler handler;
    private RelativeLayout mRlPrv;
    private TextView mTvPrintPrompt;
    private TradeInfo tradeInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Without a valid amount the screen closes at once, before any view is filled, the service
        // is bound or the countdown starts.
        if (initData()) {
            init();
            bindPrintService();
            startFinishActivityCountDown();
        } else {
            finish();
        }
    }

    private boolean initData() {
        printerType = GlobalFileStorage.getPrinterType(this);
        handler = new Handler();
        countDown = COUNT_DOWN_SECONDS;

        try {
            // A missing extra gives null, and a value of another type throws ClassCastException;
            // in both cases initData returns false.
            tradeAmount = (BigDecimal) getIntent().getSerializableExtra("tradeAmount");
        } catch (ClassCastException e) {
            return false;
        }

        return tradeAmount != null;
    }

    private void init() {
        mLlMember = (LinearLayout) findViewById(R.id.layout_memberinfo);
        mRlPrv = (RelativeLayout) findViewById(R.id.rl_prv);
        mTvPrintPrompt = (TextView) findViewById(R.id.tv_print_prompt);
        ticketCaption = (TextView) findViewById(R.id.tv_ticket_caption);

        mTvMemberName = (TextView) findViewById(R.id.tv_member_name);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mTvPreAmount = (TextView) findViewById(R.id.tv_prv_amount);
        mTvTotalQuantity = (TextView) findViewById(R.id.tv_total_quantity);
        mTvTradeAmount = (TextView) findViewById(R.id.tv_trade_amount);
        backBeginBtn = (TextView) findViewById(R.id.back_begin_button);

        //实收金额
        mTvTradeAmount.setText(getString(R.string.money_unit) + tradeAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        //打印机
        if (!isPrinterAvailable()) {
            // With no usable printer, the prompt asks for one to be set up and stays visible.
            mTvPrintPrompt.setText(R.string.setting_printer_need);
        } else {
            mTvPrintPrompt.setText(R.string.ticketing);
            // With a printer, the ticketing prompt hides after 3 s. handler is non-null here
            // because initData created it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvPrintPrompt.setVisibility(View.INVISIBLE);
                }
            }, TICKETING_PROMPT_DISPLAY_DURATION_MILLISECONDS);
        }

        Customer customer = CustomerManager.getInstance().getLoginCustomer();

        if (customer != null) {
            mLlMember.setVisibility(View.VISIBLE);
            mTvMemberName.setText(CustomerManager.getInstance().formatMemberNameString(customer));
        } else {
            mLlMember.setVisibility(View.INVISIBLE);
        }
        // If the trade info or its trade is null, the total, discount and quantity views keep
        // their layout values.
        tradeInfo = TradeManager.getInstance().formatTradeInfo();
        if (tradeInfo != null) {
            if (tradeInfo.trade != null) {

                // Rounds to two places, half up: a sale amount of 12.345 shows as 12.35.
                mTvTotalAmount.setText(getString(R.string.money_unit) + tradeInfo.trade.getSaleAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                //如果优惠金额为0，则隐藏优惠信息
                BigDecimal privilegeAmount = tradeInfo.trade.getPrivilegeAmount();
                // compareTo ignores scale, so 0.00 also counts as zero and hides the row; equals
                // would treat 0.00 and 0 as different.
                if (BigDecimal.ZERO.compareTo(privilegeAmount) == 0) {
                    mRlPrv.setVisibility(View.GONE);
                } else {
                    mRlPrv.setVisibility(View.VISIBLE);
                    mTvPreAmount.setText(getString(R.string.money_unit) + privilegeAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                }

                //商品数量
                List<PropertyStringTradeItem> propertyStringTradeItems = tradeInfo.tradeItems;
                // Quantities are summed as BigDecimal, for example 1.5 + 2 = 3.5, and intValue
                // below drops the fraction, so 3 is shown. A null or empty list shows 0.
                BigDecimal tradeQuantity = BigDecimal.ZERO;
                if (propertyStringTradeItems != null && propertyStringTradeItems.size() > 0) {
                    for (int i = 0; i < propertyStringTradeItems.size(); i++) {
                        tradeQuantity = tradeQuantity.add(propertyStringTradeItems.get(i).getTradeItem().getQuantity());
                    }
                }
                mTvTotalQuantity.setText(String.format(getString(R.string.tower_total_quantity), tradeQuantity.intValue() + ""));
            }
        }
        mTvTradeAmount.setText(getString(R.string.money_unit) + tradeAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // Shows the starting count; the first tick comes one second later.
        backBeginBtn.setText(String.format(getString(R.string.back_to_begin), String.valueOf(countDown)));
        backBeginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    /**
     * Also lengthens the countdown by ONE_TICKET_PRINT_SECONDS for each ticket after the first.
     * Three tickets add (3 - 1) * 2 = 4 s, so a fresh count of 5 becomes 9, and one ticket adds
     * nothing. The addition applies to whatever count remains when the service connects.
     */
    private void updatePrintCaption(final int ticketCount) {
        // The caption is built in three parts so that only the middle part, which holds the ticket
        // count, is coloured.
        StringBuilder captionBuilder = new StringBuilder(getString(R.string.take_multi_ticket_caption_1));

        // 包含小票张数的部分
        String ticketCountPart = String.format(getString(R.string.take_multi_ticket_caption_2), String.valueOf(ticketCount));

        // 高亮部分
        final int startIndex = captionBuilder.length();
        captionBuilder.append(ticketCountPart);
        final int endIndex = captionBuilder.length();
        captionBuilder.append(getString(R.string.take_multi_ticket_caption_3));

        SpannableString spannable = new SpannableString(captionBuilder);
        // The span runs from startIndex to endIndex, the offsets taken just before and after the
        // ticket count part was appended.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4b4b")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ticketCaption.setText(spannable);

        // 重新计算倒计时时间;
        countDown += (ticketCount - 1) * ONE_TICKET_PRINT_SECONDS;
    }

    private void finishActivity() {
        // Both the button and the end of the countdown close the screen through here with
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void startFinishActivityCountDown() {
        // Once onDestroy sets handler to null, this stops posting and the countdown chain ends.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Decrements before showing, so the button reads 4 after the first second.
                    // With no extra tickets the screen closes 5 s after it starts.
                    --countDown;
                    backBeginBtn.setText(String.format(getString(R.string.back_to_begin), String.valueOf(countDown)));
                    if (countDown > 0) {
                        startFinishActivityCountDown();
                    } else {
                        finishActivity();
                    }
                }
            }, 1000);
        }
    }


    private boolean isPrinterAvailable() {
        if (printerType <= 0) {
            return false;
        }
        // USB打印机需要已连接
        if (printerType == 1) {
            return UsbDeviceManager.getInstance().isDeviceConnected();
        }
        return true;
    }

    private void bindPrintService() {
        // Binds only if a printer is usable at this moment; otherwise printConnection stays null
        // and onDestroy skips the unbind.
        if (isPrinterAvailable()) {
            printConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Printing starts here rather than in onCreate, because the binder only exists
                    // once the connection is made.
                    printBinder = (PrintService.ServiceBinder) service;
                    useConnectedPrinterPrint();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent startIntent = new Intent(this, PrintService.class);
            bindService(startIntent, printConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void useConnectedPrinterPrint() {
        if (printBinder != null) {
            // A fresh copy from TradeManager is used both for the ticket count and for the print
            // request.
            TradeInfo tradeInfo = TradeManager.getInstance().formatTradeInfo();

            // 更新出票提示;
            if (GlobalFileStorage.getDishGroupPrintSwitch()) {
                int ticketCount = printBinder.getPrintTicketCount(tradeInfo);
                updatePrintCaption(ticketCount);
            }

            printBinder.addPrintRequest(tradeInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing handler stops startFinishActivityCountDown from posting again.
        handler = null;
        printBinder = null;
        if (printConnection != null) {
            unbindService(printConnection);
            printConnection = null;
        }
        // Runs on every destroy, including the early finish when initData fails.
        CustomerManager.getInstance().clear();
    }

}
