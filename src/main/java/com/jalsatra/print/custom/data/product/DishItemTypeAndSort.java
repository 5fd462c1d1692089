/*
 * Pairs a dish item's type label with a sort position.
 */
package com.jalsatra.print.custom.data.product;

import com.jalsatra.print.R;
import com.jalsatra.print.util.PRTUtil;

import java.io.Serializable;

/**
 * 品项第三方来源和顺序
 */
public class DishItemTypeAndSort implements Serializable {
    public String itemType;
    public Integer itemSort;

    public DishItemTypeAndSort() {
    }

    /**
     * Takes the sort first and the type second, the reverse of the field order.
     */
    public DishItemTypeAndSort(Integer itemSort, String itemType) {
        this.itemType = itemType;
        this.itemSort = itemSort;
    }

    /**
     * Ignores this instance and returns a new entry with the third-party-sources label and
     * Integer.MAX_VALUE, so it ranks after any smaller itemSort in an ascending sort.
     */
    public DishItemTypeAndSort defaultSort() {
        DishItemTypeAndSort item = new DishItemTypeAndSort();
        item.itemType = PRTUtil.getString(R.string.print_third_party_sources);
        item.itemSort = Integer.MAX_VALUE;
        return item;
    }
}
