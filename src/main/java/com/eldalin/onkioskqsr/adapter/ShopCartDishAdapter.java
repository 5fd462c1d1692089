/*
 * Shows each cart line item as a list row: dish image, name, quantity controls, line total and a
 * unit price picked by member status and by whether member price limiting is on. getView reuses
 * rows through the nested ViewHolder kept in each row's tag, then rebinds every widget from the
 * DishTradeItem at that position. The quantity buttons change the item's quantity in place and
 * then report to the OperateDishQuantityListener with an OperateDishType code and the position.
 * The adapter never removes items itself; a DELETE only calls the listener.
 */
package com.eldalin.onkioskqsr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.ui.bitmapTransform.ImageSizeTransform;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class ShopCartDishAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getItem see the caller's later changes once
     * notifyDataSetChanged is called.
     */
    private List<DishTradeItem> data;
    private Context mContext;
    /**
     * May be null; every click handler checks it before calling.
     */
    private OperateDishQuantityListener listener;

    public ShopCartDishAdapter(Context mContext, List<DishTradeItem> data, OperateDishQuantityListener listener) {
        this.data = data;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when items are added or removed.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // Inflated with a null root, so layout_ attributes on the layout's root element are
            // not applied from a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopcard_dish_item2, null);
            holder = new ViewHolder();
            holder.layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
            holder.iv_dishshop_image = (ImageView) view.findViewById(R.id.iv_dishshop_image);
            holder.tv_dish_name = (TextView) view.findViewById(R.id.tv_dishname);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.iv_member_price = (ImageView) view.findViewById(R.id.iv_member_price);
            holder.iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
            holder.iv_weight = (TextView) view.findViewById(R.id.iv_weight);
            holder.tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            holder.iv_increase = (ImageView) view.findViewById(R.id.iv_increase);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            holder.tvOnlyMemberPrice = (TextView) view.findViewById(R.id.tv_only_store_price);
            holder.tvDishAmount = (TextView) view.findViewById(R.id.tv_dish_amount);
            holder.llOnlyStorePanel = (LinearLayout) view.findViewById(R.id.ll_only_store_pay_panel);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when the row was
            // first inflated.
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listeners made below capture this row's item; the delete listener is
        // replaced on every bind, so a recycled row deletes its new item.
        final DishTradeItem tradeItem = data.get(position);
        // 设置 菜品image
        String url = ShoppingCartManager.getDishShopImageUrl(tradeItem.getBrandDishId());
        // A null or empty URL shows the default icon at once; otherwise Picasso loads the image
        // resized to 168x168 and shows the default icon while loading and on error.
        if (TextUtils.isEmpty(url)) {
            holder.iv_dishshop_image.setImageResource(R.drawable.icon_goods_def);
        } else {
            Picasso.with(mContext)
                    .load(url)
                    .transform(new ImageSizeTransform(168, 168))
                    .placeholder(R.drawable.icon_goods_def)
                    .error(R.drawable.icon_goods_def)
                    .into(holder.iv_dishshop_image);
        }
        //删除
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.operateDishQuantity(OperateDishType.DELETE,tradeItem,position);
                }
            }
        });
        holder.tv_dish_name.setText(tradeItem.getSkuName());
        // Weighed items show a fractional quantity, passed through setBigDecimalScale with 3, plus
        // the unit name; their plus and minus buttons are hidden and their listeners cleared.
        if (tradeItem.getSaleType() == SaleType.WEIGHING) {
            String unitName = tradeItem.getUnitName();
            holder.tv_quantity.setText(Utils.setBigDecimalScale(tradeItem.getQuantity(), 3) + unitName);
            holder.iv_increase.setVisibility(View.INVISIBLE);
            holder.iv_increase.setOnClickListener(null);
            holder.iv_reduce.setVisibility(View.INVISIBLE);
            holder.iv_reduce.setOnClickListener(null);
            holder.iv_weight.setVisibility(View.VISIBLE);
        } else {
            // Counted items show only the integer part; intValue drops any fraction.
            holder.tv_quantity.setText(tradeItem.getQuantity().intValue() + "");
            holder.iv_weight.setVisibility(View.GONE);
            holder.iv_increase.setVisibility(View.VISIBLE);
            holder.iv_reduce.setVisibility(View.VISIBLE);
            // Reduce is offered only above one, so a single item can be removed only through the
            // delete button.
            if (tradeItem.getQuantity().compareTo(BigDecimal.ONE) > 0) {
                holder.iv_reduce.setVisibility(View.VISIBLE);
                holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the quantity at click time, not bind time; for example, 3 becomes
                        // 2 and is reported as REDUCE.
                        BigDecimal reduceQ = tradeItem.getQuantity();
                        tradeItem.setQuantity(reduceQ.subtract(BigDecimal.ONE));
                        holder.tv_quantity.setText(tradeItem.getQuantity().intValue() + "");
                        if(listener!=null){
                           // If the quantity reaches zero, DELETE is sent instead of REDUCE and
                           // the adapter does not refresh itself.
                           if( tradeItem.getQuantity().compareTo(BigDecimal.ZERO) == 0 ){
                               listener.operateDishQuantity(OperateDishType.DELETE,tradeItem,position);
                           }else{
                               listener.operateDishQuantity(OperateDishType.REDUCE, tradeItem, position);
                               // The refresh rebinds the row, so at quantity 1 the reduce button
                               // becomes invisible.
                               notifyDataSetChanged();
                           }
                        }

                    }
                });
            } else {
                holder.iv_reduce.setVisibility(View.INVISIBLE);
            }

            holder.iv_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BigDecimal increaseQ = tradeItem.getQuantity().add(BigDecimal.ONE);
                    // Caps the count at 999: at 999 the new value 1000 is over the limit, so a
                    // toast is shown and the quantity stays unchanged.
                    if(increaseQ.compareTo(new BigDecimal(999)) > 0){
                        ToastUtils.showToast(mContext.getString(R.string.tower_quantity_limit));
                        return;
                    }
                    tradeItem.setQuantity(increaseQ);
                    holder.tv_quantity.setText(tradeItem.getQuantity().intValue() + "");
                    // The list refreshes before the listener is told about the increase.
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.operateDishQuantity(OperateDishType.INCREASE,tradeItem,position);
                    }
                }
            });
        }
        // 设置合计
        holder.tvDishAmount.setText(mContext.getResources().getString(R.string.money_unit) +
                Utils.setBigDecimalScale(tradeItem.getAmount().subtract(tradeItem.getPrivilegeAmount())).toString()
        );

        //分开 限价 与  非现价
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit){
            //限价逻辑
            if(CustomerManager.getInstance().isMember() && tradeItem.getPrivilegeType() == PrivilegeType.MEMBERSHIP){
                // A missing member price is stored on the item as zero, so later reads of it are
                // not null.
                if (tradeItem.getMemberPrice() == null) {
                    tradeItem.setMemberPrice(BigDecimal.ZERO);
                }
                // The extra panel is shown only when a member special exists for this item;
                // otherwise it is hidden.
                MemberSpecial memberSpecial= SelectedDishManager.getInstance().getMemberSpecial(tradeItem);
                if(memberSpecial!=null){
                    BigDecimal currentPrice = SelectedDishManager.getInstance().getPrivilegeStorePriceByLocalItem(memberSpecial,tradeItem);
                    // Per-unit price = price - currentPrice / quantity; for example, 20 - 6 / 2 =
                    // 17. The quantity must be nonzero, and the quotient is rounded to DECIMAL64
                    // precision.
                    BigDecimal newMemberPrice = tradeItem.getPrice().subtract(currentPrice.divide(tradeItem.getQuantity(), MathContext.DECIMAL64));
                    holder.tvOnlyMemberPrice.setText(mContext.getResources().getString(R.string.money_unit) + Utils.setBigDecimalScale(newMemberPrice).toString());
                    holder.llOnlyStorePanel.setVisibility(View.VISIBLE);
                } else {
                    holder.llOnlyStorePanel.setVisibility(View.GONE);
                }
                holder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) +
                        Utils.setBigDecimalScale(tradeItem.getPrice()).toString() +
                        getUnitName(tradeItem));
                holder.iv_member_price.setVisibility(View.GONE);
            }else{
                holder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) +
                        Utils.setBigDecimalScale(tradeItem.getPrice()).toString() +
                        getUnitName(tradeItem));
                holder.iv_member_price.setVisibility(View.GONE);
                holder.llOnlyStorePanel.setVisibility(View.GONE);
            }
        }else {
            // Without limiting the panel is always hidden; members with a MEMBERSHIP privilege see
            // the member price and badge, everyone else sees the regular price.
            holder.llOnlyStorePanel.setVisibility(View.GONE);
            if (CustomerManager.getInstance().isMember() && tradeItem.getPrivilegeType() == PrivilegeType.MEMBERSHIP) {
                // As in the limit branch, a null member price is replaced with zero before
                // setBigDecimalScale formats it.
                if (tradeItem.getMemberPrice() == null) {
                    tradeItem.setMemberPrice(BigDecimal.ZERO);
                }
                holder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) +
                        Utils.setBigDecimalScale(tradeItem.getMemberPrice()).toString() +
                        getUnitName(tradeItem));
                holder.iv_member_price.setVisibility(View.VISIBLE);
            } else {
                holder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) +
                        Utils.setBigDecimalScale(tradeItem.getPrice()).toString() +
                        getUnitName(tradeItem));
                holder.iv_member_price.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Holds the row's child views, looked up once at inflation so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView iv_dishshop_image;
        ImageView iv_delete;
        TextView tv_quantity;
        /**
         * Despite its prefix this is a TextView, shown only for weighed items.
         */
        TextView iv_weight;
        ImageView iv_reduce;
        ImageView iv_increase;
        TextView tv_dish_name;
        TextView tv_price;
        ImageView iv_member_price;
        TextView tvOnlyMemberPrice;
        LinearLayout layout_main;
        LinearLayout llOnlyStorePanel;
        TextView tvDishAmount;
    }

    /**
     * Returns the unit as a price suffix, for example "kg" gives "/kg"; a null item or an empty
     * unit gives "".
     */
    public String getUnitName(DishTradeItem dishTradeItem) {
        if (dishTradeItem == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(dishTradeItem.getUnitName())) {
                return "";
            } else {
                return "/" + dishTradeItem.getUnitName();
            }
        }
    }

    /**
     * Called after the adapter has changed the quantity for REDUCE and INCREASE; for DELETE
     * triggered by the delete button the quantity is left unchanged.
     */
    public interface OperateDishQuantityListener {
        /**
         * Position is the position captured when the row was bound, so it is stale if the list
         * changed without a rebind.
         */
        void operateDishQuantity(@OperateDishType int operateType, DishTradeItem tradeItem, int position);
    }

    /**
     * Source-only retention: the annotation serves only compile-time checks of the int codes
     * REDUCE, INCREASE and DELETE and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateDishType {
        int REDUCE = 1;
        int INCREASE = 2;
        int DELETE = 3;
    }
}
