/*
 * Callback that receives the trade after a promotion calculation finishes.
 */
package com.jalsatra.calm.salespromotion.sdk.callbacks;

import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;

/**
 * 菜品变更接口
 */
public interface CSPUpdateDishCallback {

    void updateSalesPromotion(CSPTradeEntity trade);
}
