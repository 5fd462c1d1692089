/*
 * A full-width dialog that slides in at the bottom of the screen and shows a list of privilege
 * entries with three amounts under it. Each constructor runs init. init sets up the window before
 * setContentView, binds the views, and attaches an adapter to the RecyclerView. The adapter holds
 * mPrivData, so setPrivData changes that list in place and then notifies the adapter. setAmount
 * writes each amount with two decimals, and the close icon dismisses the dialog.
 */
package com.eldalin.onkioskqsr.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.adapter.ShopCardPrivAdapter;
import com.eldalin.onkioskqsr.common.PrivilegeUIBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 门店卡券
 */

public class PrivilegeDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvClose;
    private TextView mTvTotalAmount;
    private RecyclerView mRvSalespromotions;
    private TextView mTvTotalPrivAmount;
    private TextView mTvActualAmount;
    private ShopCardPrivAdapter mPrivAdapter;
    /**
     * This list instance is handed to the adapter in init and is never reassigned. Updates must
     * mutate it rather than replace it, or the adapter would keep showing the old list.
     */
    private List<PrivilegeUIBean> mPrivData = new ArrayList<>();

    public PrivilegeDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PrivilegeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PrivilegeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        Window window = getWindow();
        // requestFeature has to run before setContentView below, because Android throws if a
        // window feature is requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.DialogBottomInAndOutStyle;
        // With MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity, the dialog spans the
        // screen width and sits at the bottom edge, using the bottom-in/out animation style.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // A transparent window background means only the layout's own drawing is visible, with no
        // default dialog frame around it.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        hideBottomUIMenu();
        setContentView(R.layout.dialog_privilege);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mRvSalespromotions = (RecyclerView) findViewById(R.id.rv_salespromotions);
        mTvTotalPrivAmount = (TextView) findViewById(R.id.tv_totalpriv_amount);
        mTvActualAmount = (TextView) findViewById(R.id.tv_actual_amount);
        mIvClose.setOnClickListener(this);

        if (mPrivAdapter == null) {
            mPrivAdapter = new ShopCardPrivAdapter(context, mPrivData);
        }
        mRvSalespromotions.setLayoutManager(new LinearLayoutManager(context));
        // A vertical LinearLayoutManager lists the entries one per row.
        mRvSalespromotions.setAdapter(mPrivAdapter);
    }

    /**
     * 隐藏Android系统底部虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // HIDE_NAVIGATION with IMMERSIVE keeps the navigation bar hidden until the user swipes
            // from the screen edge. Here the flags are applied through the window attributes
            // rather than on the decor view.
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            params.systemUiVisibility = uiFlags;
            window.setAttributes(params);
        }
    }

    /**
     * The list is cleared first and then refilled, so a null argument throws at addAll after the
     * old entries are already gone. An empty list leaves the dialog with no rows.
     */
    public void setPrivData(List<PrivilegeUIBean> data) {
        mPrivData.clear();
        mPrivData.addAll(data);
        if (null != mPrivAdapter) {
            mPrivAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each amount is rounded half-up to two decimals before formatting, so 12.345 shows as "12.35"
     * and 5 shows as "5.00". A null amount throws. The total and actual amounts share the
     * tower_amount format string.
     */
    public void setAmount(Context context, BigDecimal totalAmount, BigDecimal totalPrivAmount, BigDecimal actualAmount) {
        mTvTotalAmount.setText(String.format(context.getString(R.string.tower_amount), totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        mTvTotalPrivAmount.setText(String.format(context.getString(R.string.tower_priv_amount), totalPrivAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        mTvActualAmount.setText(String.format(context.getString(R.string.tower_amount), actualAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this dialog registered as its listener, so that is the only id
        // handled.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
