/*
 * Gathers the gifts found in bundles: their total price as money, and one trade item uuid for each
 * gifted unit, so the same uuid may repeat.
 */
package com.jalsatra.sdk.privilegeshare.calculator.dto;

import com.jalsatra.calm.money.KryMoney;
import com.jalsatra.calm.money.KryMoneyConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 加料限免套餐赠品情况
 */
public class BundlePromoGiftDto {

    /**
     * 赠品对应的总价格
     */
    private KryMoney giftAmount = new KryMoney(BigDecimal.ZERO, KryMoneyConfig.commonConfig());


    /**
     * 赠品对应的总数量（包含全部的赠品，从套餐的视角来看，套餐下不重复的商品全部被赠送了）
     * eg：
     *  套餐1{可选1份A商品，可选1份B商品，C商品1份},
     *  套餐2{可选1份A商品，可选1份D商品, D商品3份}
     *  套餐解析过后，得到的赠品集合：{A商品,B商品,C商品,D商品,D商品,D商品}
     */
    private List<String> giftTradeItemUuids = new ArrayList<>();

    public KryMoney getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(KryMoney giftAmount) {
        this.giftAmount = giftAmount;
    }

    /**
     * Both fields start non-null, as zero money under the common config and as an empty list that
     * callers can append to directly.
     */
    public List<String> getGiftTradeItemUuids() {
        return giftTradeItemUuids;
    }

    public void setGiftTradeItemUuids(List<String> giftTradeItemUuids) {
        this.giftTradeItemUuids = giftTradeItemUuids;
    }
}
