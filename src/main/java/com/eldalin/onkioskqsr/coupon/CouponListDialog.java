/*
 * Dialog that lists the currently usable coupons and closes once one is chosen. show rebuilds the
 * content view and adapter on every call, so each opening reads a fresh list from
 * CouponManager.getUseableCouponVos.
 */
package com.eldalin.onkioskqsr.coupon;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.util.Utils;

public class CouponListDialog extends Dialog {

    public CouponListDialog(Context context) {
        // Applies the main dialog theme, and Utils adjusts the window before any content is set.
        super(context, R.style.mainDialogTheme);
        Utils.setWindowArrtibutes(getWindow());
    }

    @Override
    public void show() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_list, null);
        setContentView(view);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponListDialog.this.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's listener dismisses the dialog after a coupon passes the usability check.
        recyclerView.setAdapter(new CouponListAdapter(getContext(), CouponManager.getInstance().getUseableCouponVos(), new CouponListAdapter.OnCouponItemSelectedListener() {
            @Override
            public void onCouponItemSelected() {
                CouponListDialog.this.dismiss();
            }
        }));

        // Called last, after the content view and adapter are in place.
        super.show();
    }

}
