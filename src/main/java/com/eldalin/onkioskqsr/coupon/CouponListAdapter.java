/*
 * Binds a list of CouponVo entries into coupon cards. Each card shows the expiry, the selected
 * state, a face-value or discount headline with a threshold line, and which dishes the coupon
 * applies to. Tapping the card or its button runs click, which checks the coupon against the
 * current order with CouponCheckManager. On success it notifies the listener, posts an
 * EventChangeCoupon on the default EventBus and redraws all rows; otherwise it shows a toast. The
 * list is held by reference, and the adapter only reads from it.
 */
package com.eldalin.onkioskqsr.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.coupon.data.ApplyDishType;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.CouponDishBo;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.coupon.data.EventChangeCoupon;
import com.eldalin.onkioskqsr.util.CouponCheckManager;
import com.eldalin.onkioskqsr.util.DateTimeUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponListHolder> {
    private Context mContext;
    private List<CouponVo> mData;
    private LayoutInflater mLayoutInflater;

    private OnCouponItemSelectedListener mListener;

    /**
     * The listener is called on every successful click, so it must not be null.
     */
    public CouponListAdapter(Context context, List<CouponVo> data, OnCouponItemSelectedListener listener) {
        this.mContext = context;
        this.mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    @Override
    public CouponListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponListHolder(mLayoutInflater.inflate(R.layout.adapter_coupon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponListHolder holder, int position) {
        final CouponVo bean = mData.get(position);
        // A null or empty end date means no expiry. Otherwise the date is parsed as a long for
        // DateTimeUtil.formatDate, and a non-numeric string throws NumberFormatException.
        String endDate = bean.getCouponInfo().getValidEndDate();
        if (TextUtils.isEmpty(endDate)) {
            holder.mTvDate.setText("有效期至：无限期");
        } else {
            holder.mTvDate.setText("有效期至：" + DateTimeUtil.formatDate(Long.parseLong(endDate)));
        }
        // Both branches set the background and the text, so a recycled holder never keeps the
        // other state.
        if (bean.isSelected()) {
            holder.mBtnUse.setBackgroundResource(R.drawable.icon_coupon_use);
            holder.mBtnUse.setText(mContext.getString(R.string.tower_coupon_selected_tip));
        } else {
            holder.mBtnUse.setBackgroundResource(R.drawable.sel_confim_btn);
            holder.mBtnUse.setText(mContext.getString(R.string.tower_use_coupon_tip));
        }

        // The headline is reset and the title cleared on each bind. A card whose rules lack the
        // expected entry then shows empty text instead of a recycled row's text.
        SpannableString titleText = new SpannableString("");
        BigDecimal fullVal = bean.getCoupon().getFullValue();
        holder.mTvTitle.setText("");
        switch (bean.getCoupon().getCouponType()) {
            case CASH: //代金券
                holder.mTvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.px68s));
                holder.mTvAmount.setBackgroundResource(R.drawable.icon_coupon_title1);
                // Takes the first rule named faceValue. The break makes later rules ignored.
                if (bean.getCouponRules() != null && !bean.getCouponRules().isEmpty()) {
                    for (CoupRule coupRule : bean.getCouponRules()) {
                        if ("faceValue".equals(coupRule.getRuleName())) { //如果是面值
                            titleText = new SpannableString("￥" + coupRule.getRuleValue().toString());
                            // A null or zero full value means no threshold. Full value 50 with
                            // face value 10 reads 满50元减10元.
                            if (fullVal != null && fullVal.compareTo(BigDecimal.ZERO) != 0) {
                                holder.mTvTitle.setText("满" + fullVal + "元减" + coupRule.getRuleValue() + "元");
                            } else {
                                holder.mTvTitle.setText("无限制");
                            }
                            break;
                        }
                    }
                }
                if (titleText.length() > 0) {
                    // Shrinks only the leading ￥ sign to half size. The guard skips empty text,
                    // where a span over 0..1 would be out of range.
                    titleText.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.mTvAmount.setText(titleText);
                displayApplyDish(holder, bean.getCoupon().getApplyDish(), bean.getCouponRuleDishes());
                break;
            case GIFT: //礼品券
                holder.mTvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.px48s));
                holder.mTvAmount.setBackgroundResource(R.drawable.icon_coupon_title2);
                holder.mTvAmount.setText("礼品券");
                // Gift cards hide the applicable-dish row. The cash and discount branches show it
                // again through displayApplyDish.
                holder.mApplyDishRow.setVisibility(View.GONE);
                if (fullVal != null && fullVal.compareTo(BigDecimal.ZERO) != 0) {
                    holder.mTvTitle.setText("满" + fullVal + "元可用");
                } else {
                    holder.mTvTitle.setText("无限制");
                }
                break;
            case DISCOUNT: //打折券
                holder.mTvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.px68s));
                holder.mTvAmount.setBackgroundResource(R.drawable.icon_coupon_title3);
                if (bean.getCouponRules() != null && !bean.getCouponRules().isEmpty()) {
                    for (CoupRule coupRule : bean.getCouponRules()) {
                        // Takes the first rule named zkValue. A value of 8.5 gives the headline
                        // 8.5折.
                        if ("zkValue".equals(coupRule.getRuleName())) {
                            titleText = new SpannableString(coupRule.getRuleValue().toString() + "折");
                            if (fullVal != null && fullVal.compareTo(BigDecimal.ZERO) != 0) {
                                holder.mTvTitle.setText("满" + fullVal + "元" + coupRule.getRuleValue() + "折");
                            } else {
                                holder.mTvTitle.setText("无限制");
                            }
                            break;
                        }
                    }
                }
                if (titleText.length() > 0) {
                    // Halves the size of the last character, the 折 suffix.
                    titleText.setSpan(new RelativeSizeSpan(0.5f), titleText.length() - 1, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.mTvAmount.setText(titleText);
                displayApplyDish(holder, bean.getCoupon().getApplyDish(), bean.getCouponRuleDishes());
                break;
        }

        // The card and the button share the same handler, so either tap runs the same check.
        holder.itemView.setOnClickListener(new View.OnClickListener() { //单个优惠券点击事件
            @Override
            public void onClick(View v) {
                click(bean);
            }
        });
        holder.mBtnUse.setOnClickListener(new View.OnClickListener() { //使用按钮点击事件
            @Override
            public void onClick(View v) {
                click(bean);
            }
        });
    }

    /**
     * The listener runs before the event is posted and before notifyDataSetChanged. The redraw
     * then re-reads each item's selected flag to restyle the buttons.
     */
    private void click(CouponVo couponVo) {
        if (CouponCheckManager.checkCouponUseful(couponVo)) { //如果当前订单可用这些优惠券
            mListener.onCouponItemSelected();
            EventBus.getDefault().post(new EventChangeCoupon(couponVo));
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast("不满足使用条件");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Always makes the row visible first, because a recycled holder may come from a gift card that
     * hid it; only an unmatched type hides it again. Dish names come from ShoppingCartManager
     * lookups by brand dish id, and dishes not found there are skipped.
     */
    private void displayApplyDish(CouponListHolder holder, ApplyDishType applyDishType, List<CouponDishBo> dishes) {
        holder.mApplyDishRow.setVisibility(View.VISIBLE);
        switch (applyDishType) {
            case ALL:
                holder.mApplyDishHead.setText("适用商品：");
                holder.mApplyDish.setText("全部可用");
                break;
            case NONE:
                holder.mApplyDishHead.setText("适用商品：");
                holder.mApplyDish.setText("全部不可用");
                break;
            case PART:
                holder.mApplyDishHead.setText("适用商品：");
                // Falls back to - when the list is empty or none of its dishes resolve.
                String rightname = "-";
                if (dishes != null && !dishes.isEmpty()) {
                    StringBuilder names = new StringBuilder();
                    for (CouponDishBo item : dishes) {
                        DishShop dishShop = ShoppingCartManager.getDishShopByBrandDishId(item.getDishBrandId());
                        if (dishShop != null) {
                            names.append(dishShop.getName() + ", ");
                        }
                    }
                    if (names.length() > 0) {
                        // Drops the trailing comma and space, so "A, B, " becomes "A, B".
                        rightname = names.substring(0, names.length() - 2);
                    }
                }
                holder.mApplyDish.setText(rightname);
                break;
            case PART_NOT:
                holder.mApplyDishHead.setText("不适用商品：");
                // Reuses the rightname declared in the PART case, since all switch cases share one
                // scope. It is reset to - here.
                rightname = "-";
                if (Utils.isNotEmpty(dishes)) {
                    StringBuilder names = new StringBuilder();
                    for (CouponDishBo item : dishes) {
                        DishShop dishShop = ShoppingCartManager.getDishShopByBrandDishId(item.getDishBrandId());
                        if (dishShop != null) {
                            names.append(dishShop.getName() + ", ");
                        }
                    }
                    // Trims the trailing separator, as in the PART case.
                    if (names.length() > 2) {
                        rightname = names.substring(0, names.length() - 2);
                    }
                }
                holder.mApplyDish.setText(rightname);
                break;
            default:
                // Any other type hides the applicable-dish row.
                holder.mApplyDishRow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up each child view once per inflated card, so binding doesn't repeat findViewById.
     */
    public static class CouponListHolder extends RecyclerView.ViewHolder {
        private TextView mTvAmount;
        private TextView mTvTitle;
        private TextView mTvDate;
        private Button mBtnUse;
        private TextView mApplyDishHead;
        private TextView mApplyDish;
        private RelativeLayout mApplyDishRow;

        public CouponListHolder(View itemView) {
            super(itemView);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mBtnUse = (Button) itemView.findViewById(R.id.btn_use);
            mApplyDishHead = (TextView) itemView.findViewById(R.id.tv_scope);
            mApplyDish = (TextView) itemView.findViewById(R.id.tv_scope_detail);
            mApplyDishRow = (RelativeLayout) itemView.findViewById(R.id.rl_scope);
        }
    }

    /**
     * Called from click only after a coupon passes the check, before the change event is posted.
     */
    public interface OnCouponItemSelectedListener {
        void onCouponItemSelected();
    }
}
