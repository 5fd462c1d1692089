package com.eldalin.onkioskqsr.printerticket;

import java.io.Serializable;
import java.util.List;

/**
 * 打印小票配置：小票名称、是否按商品出票及出票的商品
 */
public class PrinterTicket implements Serializable {
    /**
     * 小票名称
     */
    private String name;
    /**
     * 是否按商品出票(1是)
     */
    private int isGoods;
    /**
     * 本小票打印的商品
     */
    private List<PrinterDish> dishs;

    public String getName() {
        return name;
    }

    public int getIsGoods() {
        return isGoods;
    }

    public List<PrinterDish> getDishs() {
        return dishs;
    }
}
