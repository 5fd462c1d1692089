/*
 * Shows privilege rows in a RecyclerView, each with a name, a two-decimal amount and an icon
 * chosen by privilege type. Coupon rows also get an arrow and open a coupon list dialog when
 * tapped, while membership and promotion rows are not clickable. Two lookups return the index of
 * the first coupon row or the first membership row in the same list the adapter renders.
 */
package com.eldalin.onkioskqsr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.PrivilegeUIBean;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.coupon.CouponListDialog;

import java.math.BigDecimal;
import java.util.List;

public class ShopCardPrivAdapter extends RecyclerView.Adapter<ShopCardPrivAdapter.PrivViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so changes made by the caller show up after a refresh; getItemCount
     * treats null as an empty list.
     */
    private List<PrivilegeUIBean> mData;
    private PrivilegeItemOnClickListener mPrivilegeItemOnClickListener;

    public ShopCardPrivAdapter(Context mContext, List<PrivilegeUIBean> data) {
        this.mContext = mContext;
        this.mData = data;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PrivViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivViewHolder(mLayoutInflater.inflate(R.layout.layout_priv_item, parent, false));
    }

    public void setOnPrivilegeItemOnClickListener(PrivilegeItemOnClickListener l) {
        this.mPrivilegeItemOnClickListener = l;
    }

    @Override
    public void onBindViewHolder(PrivViewHolder holder, int position) {
        PrivilegeUIBean bean = mData.get(position);
        holder.mTvPrivName.setText(bean.getPrivilegeName());
        // The amount must not be null, or setScale throws NullPointerException. HALF_UP rounds
        // 2.345 to "2.35" and turns 1.5 into "1.50" before it fills the format string.
        holder.mTvPrivAmount.setText(String.format(mContext.getString(R.string.tower_priv_amount),
                bean.getPrivilegeAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        // Holders are recycled, so the arrow and the click listener are cleared first. Without
        // this, a row that once showed a coupon would keep its arrow and still open the dialog.
        holder.mIvArrowRight.setVisibility(View.GONE);
        holder.mLayoutMain.setOnClickListener(null);
        if (bean.getPrivilegeType() == PrivilegeType.COUPON) {
            // compareTo ignores scale, so both 0 and 0.00 replace the amount text with a fixed
            // no-coupon message.
            if (bean.getPrivilegeAmount().compareTo(BigDecimal.ZERO) == 0) {
                holder.mTvPrivAmount.setText("无可用优惠券");
            }
            holder.mIvPrivIcon.setImageResource(R.drawable.icon_coupon);
            holder.mIvArrowRight.setVisibility(View.VISIBLE);
            // Each tap creates and shows a new dialog, and the coupon row stays tappable even when
            // no coupon is available.
            holder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择优惠券
                    new CouponListDialog(mContext).show();
                }
            });
        } else if (bean.getPrivilegeType() == PrivilegeType.MEMBERSHIP) {
            holder.mIvPrivIcon.setImageResource(R.drawable.ic_vip);
        } else if (bean.getPrivilegeType() == PrivilegeType.SALESPROMOTION) {
            holder.mIvPrivIcon.setImageResource(R.drawable.icon_activity);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the index of the first COUPON row, or -1 for a null or empty list or when there is
     * no match; for MEMBERSHIP, COUPON, COUPON it returns 1.
     */
    public int getCouponItemPosition() {
        int position = -1;
        if (mData != null && !mData.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                PrivilegeUIBean bean = mData.get(i);
                if (bean.getPrivilegeType() == PrivilegeType.COUPON) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Same scan as getCouponItemPosition but for the first MEMBERSHIP row, giving -1 when there is
     * none.
     */
    public int getMemberItemPosition() {
        int position = -1;
        if (mData != null && !mData.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                PrivilegeUIBean bean = mData.get(i);
                if (bean.getPrivilegeType() == PrivilegeType.MEMBERSHIP) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the layout again.
     */
    public static class PrivViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayoutMain;
        private ImageView mIvPrivIcon;
        private ImageView mIvArrowRight;
        private TextView mTvPrivName;
        private TextView mTvPrivAmount;

        public PrivViewHolder(View itemView) {
            super(itemView);
            mLayoutMain = itemView.findViewById(R.id.layout_main);
            mIvPrivIcon = itemView.findViewById(R.id.iv_priv_icon);
            mTvPrivName = itemView.findViewById(R.id.tv_priv_name);
            mTvPrivAmount = itemView.findViewById(R.id.tv_priv_amount);
            mIvArrowRight = itemView.findViewById(R.id.iv_arrow_right);
        }
    }

    /**
     * Callback that receives the row position and its bean, registered through
     * setOnPrivilegeItemOnClickListener.
     */
    public interface PrivilegeItemOnClickListener {
        void itemOnClickListener(int position, PrivilegeUIBean bean);
    }
}
