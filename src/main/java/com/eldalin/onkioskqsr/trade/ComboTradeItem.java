/*
 * Represents a combo order line that owns a list of single-item sub lines. recalcPrice adds the
 * sub lines' recalculated amounts to the combo's own price, multiplies by the combo quantity and
 * stores the result as the amount. compare extends the base field check with a one-to-one match of
 * sub lines and their quantities. changeTableData moves the sub lines along with the combo, and
 * deepClone copies the whole object graph through Java serialization.
 */
package com.eldalin.onkioskqsr.trade;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.entity.DishSetmeal;
import com.eldalin.onkioskqsr.common.entity.DishSetmealGroup;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.TradeLabel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐的tradeitem
 */
public class ComboTradeItem extends DishTradeItem {

    /**
     * Sentinel returned by indexOfSubItem when no sub line matches.
     */
    private int notFound = -1;

    public List<DishSetmealGroup> getSetmealGroupList() {
        return setmealGroupList;
    }

    public void setSetmealGroupList(List<DishSetmealGroup> setmealGroupList) {
        this.setmealGroupList = setmealGroupList;
    }

    private List<DishSetmealGroup> setmealGroupList;//套餐的细节

    /**
     * 子项
     */
    private List<SingleTradeItem> subItems = new ArrayList<>();

    /**
     * Scans linearly, comparing each sub line's sku uuid with the dish's uuid, and returns the
     * first matching index.
     */
    private int indexOfSubItem(DishShop dishShop) {
        for (int i = 0; i < subItems.size(); i++) {
            if (subItems.get(i).getSkuUuid().equals(dishShop.getUuid())) {
                return i;
            }
        }
        return notFound;
    }

    /**
     * 判断是否可以加入子项
     */
    public boolean addSubItem(DishShop dishShop, DishSetmeal setmeal, DishSetmealGroup dishSetmealGroup) {
        //如果超出上限，不能添加
        return numberInSetmealGroup(dishSetmealGroup.getId().intValue()) < dishSetmealGroup.getOrderMax().intValue();
    }


    /**
     * Returns 1 for any group, so addSubItem allows a dish only when the group's orderMax is above
     * 1.
     */
    public int numberInSetmealGroup(int groupId) {
        return 1;
    }

    /**
     * Returns true for any input without touching subItems.
     */
    public boolean descSubItem(DishShop dishShop, DishSetmeal setmeal, DishSetmealGroup dishSetmealGroup) {
        return true;
    }

    /**
     * Returns the sub line whose sku uuid equals the dish's uuid, or null.
     */
    public SingleTradeItem findSubItem(DishShop dishShop) {
        int idx = indexOfSubItem(dishShop);
        if (idx != notFound) {
            return subItems.get(idx);
        }
        return null;
    }

    /**
     * Each sub line's recalcPrice also updates that sub line's own amount. Sub amounts 4 and 6,
     * price 10 and quantity 2 give (4 + 6 + 10) * 2 = 40.
     */
    @Override
    public BigDecimal recalcPrice() {
        //子项的价格
        BigDecimal setmealAmount = BigDecimal.ZERO;
        for (SingleTradeItem item : subItems) {
            setmealAmount = setmealAmount.add(item.recalcPrice());
        }
        //金额是自己的金额加上子项的金额
        BigDecimal amount = setmealAmount.add(getPrice()).multiply(getQuantity());
        setAmount(amount);
        return amount;
    }

    /**
     * Only the combo's own memo is shown, after a prefix; sub line memos are left out.
     */
    @Override
    public String allMemoString() {
        StringBuilder builder = new StringBuilder();
        String memo = getTradeMemo();
        if (!TextUtils.isEmpty(memo)) {
            builder.append("备注:" + memo);
        }
        return builder.toString();
    }

    /**
     * Equal when the base fields match, sub item counts match, and each sub item here has an equal
     * sub item with the same quantity there. A matched item there is marked as used.
     */
    @Override
    public boolean compare(Object another) {
        // The base check runs first and already rejects null and anything that is not a
        // DishTradeItem.
        if (!super.compare(another)) {
            return false;
        }
        if (another == null) {
            return false;
        }
        if (!(another instanceof ComboTradeItem)) {
            return false;
        }
        ComboTradeItem combo = (ComboTradeItem) another;
        //判断子项是否一致
        if (subItems.size() != combo.subItems.size()) {
            return false;
        }
        int match = 0;
        // used stops one sub line there from matching two here: [A, A] against [A, B] matches only
        // once and returns false. Because the sizes are equal, match equal to size means a
        // one-to-one pairing.
        boolean[] used = new boolean[combo.subItems.size()];
        for (SingleTradeItem hit : subItems) {
            for (int i = 0; i < combo.subItems.size(); i++) {
                SingleTradeItem other = combo.subItems.get(i);
                if (!used[i] && hit.compare(other)) {
                    if (hit.getQuantity().compareTo(other.getQuantity()) == 0) {
                        used[i] = true;
                        match++;
                        break;
                    }
                }
            }
        }
        return match == subItems.size();
    }

    public List<SingleTradeItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<SingleTradeItem> subItems) {
        this.subItems = subItems;
    }


    /**
     * Sub lines are given the same table and trade ids as the combo.
     */
    @Override
    public void changeTableData(TradeLabel tradeLabel) {
        super.changeTableData(tradeLabel);
        //子项跟着改变
        for (SingleTradeItem item : subItems) {
            item.changeTableData(tradeLabel);
        }
    }

    /**
     * Appends with no group limit check; addSubItem only answers whether adding is allowed.
     */
    public void addSingleTradeItem(SingleTradeItem singleTradeItem) {
        subItems.add(singleTradeItem);
    }

    /**
     * Serialization copies every reachable object, sub lines included, so each must be
     * Serializable or writeObject throws NotSerializableException.
     */
    public Object deepClone() throws Exception {
        //将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        //将流序列化成对象
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return oi.readObject();
    }

}
