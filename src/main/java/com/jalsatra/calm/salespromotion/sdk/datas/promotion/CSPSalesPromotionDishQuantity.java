/*
 * Mutable tally, with public fields, for one brand dish across cart lines.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;

import java.math.BigDecimal;

/**
 * 购物车中同一商品（按brandDishId）的数量统计
 */
public class CSPSalesPromotionDishQuantity {

    public Long brandDishId;

    public Long dishTypeId;

    /**
     * Starts at ZERO so quantities can be added without a null check.
     */
    public BigDecimal singleQty = BigDecimal.ZERO; // 同一商品的总数量

    public BigDecimal price; // 第一次出现的购物车项的单价

    public CSPShopcartItem shopcartItem; // 第一次出现的购物车项
}
