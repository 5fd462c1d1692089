package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * Settings for one kind of ticket at a print point. Most options are Integer codes, so an option
 * that was never set is null rather than 0. The no-argument constructor leaves all of them that
 * way.
 */
public class PRTTicketDocument extends AbsPRTBaseBean<PRTTicketDocument> {
    /** 单据类型code
     * 0 = 点单单据
     * 1 = 预结单
     * 2 = 开厨单
     * 3 = 退菜单
     * 4 = 收银小票
     * 5 = 催菜单，直接打印收银小票
     * 6 = 厨打催菜，直接打印分厨
     * 7 = 交接班单
     * 8 = 菜品制作更新，直接打印对应分厨打印点下所有单据
     * 9 = 转菜，打印转菜+原分厨对应分厨打印点
     * 10 = 转菜，打印转菜+新分厨对应分厨打印点
     * 16 = 新零售标签
     */
    public Long ticketTypeCode;
    /** 打印份数  */
    public int documentPrintCount;
    /** 是否每份数量一张小票：1=是 0=否 */
    public Integer isSingleDish;
    /** 套餐打印 1、合并 下面的字段有值，且打印 2、分单有值，且打印  3、合并&分单  下面的字段 都有值 */
    public Integer combinePolicy;
    /** 1 不打印 2 打印 */
    public Integer isPrintSubMenu;
    /** 私有模板外卖方式： 0是门店自取； 33是商家配送（闪送）； 34是商家配送（快送）；*/
    public Integer deliveryType;
    /** 1 仅打印选中要出的菜 2 打印全部菜品 */
    public Integer isPrintAllSubdish;
    /** 【可选】打印点文件名称 */
    public String name;
    /** 套餐打印方式 1 完整显示  2 列表显示 */
    public Integer comboShowWay;
    /** 补打类型 true=仅仅打印补打的单； false=正常打印 */
    public boolean onlyReprint;

    /**
     * Copies every builder field. documentPrintCount is 0 and onlyReprint is false when they were
     * never set.
     */
    public PRTTicketDocument(Builder builder) {
        ticketTypeCode = builder.ticketTypeCode;
        documentPrintCount = builder.documentPrintCount;
        isSingleDish = builder.isSingleDish;
        combinePolicy = builder.combinePolicy;
        isPrintSubMenu = builder.isPrintSubMenu;
        deliveryType = builder.deliveryType;
        isPrintAllSubdish = builder.isPrintAllSubdish;
        name = builder.name;
        comboShowWay = builder.comboShowWay;
        onlyReprint = builder.onlyReprint;
    }

    public PRTTicketDocument() {}

    public static class Builder {
        private Long ticketTypeCode;
        private int documentPrintCount;
        private Integer isSingleDish;
        private Integer combinePolicy;
        private Integer isPrintSubMenu;
        private Integer deliveryType;
        private Integer isPrintAllSubdish;
        private String name;
        private Integer comboShowWay;
        /**
         * Public on the builder, so it may be assigned directly as well as through
         * isOnlyReprint().
         */
        public boolean onlyReprint;

        public PRTTicketDocument build() {
            return new PRTTicketDocument(this);
        }

        /** 单据类型code
         * 0 = 点单单据
         * 1 = 预结单
         * 2 = 开厨单
         * 3 = 退菜单
         * 4 = 收银小票
         * 5 = 催菜单，直接打印收银小票
         * 6 = 厨打催菜，直接打印分厨
         * 7 = 交接班单
         * 8 = 菜品制作更新，直接打印对应分厨打印点下所有单据
         * 9 = 转菜，打印转菜+原分厨对应分厨打印点
         * 10 = 转菜，打印转菜+新分厨对应分厨打印点
         * 16 = 新零售标签
         */
        public Builder ticketTypeCode(Long val) { ticketTypeCode = val; return this; }
        /** 套餐打印方式 1 完整显示  2 列表显示 */
        public Builder comboShowWay(Integer val) { comboShowWay = val; return this; }
        /** 单据名称 */
        public Builder name(String val) { name = val; return this; }
        /** 打印份数  */
        public Builder documentPrintCount(Integer integer) {
            // Unboxing into the int field throws NullPointerException when null is passed. Pass a
            // count, for example 2 for two copies.
            documentPrintCount = integer;
            return this;
        }
        /** 是否每份数量一张小票：1=是 0=否 */
        public Builder isSingleDish(Integer val) { isSingleDish = val; return this; }
        /** 套餐打印 1、合并 下面的字段有值，且打印 2、分单有值，且打印  3、合并&分单  下面的字段 都有值 */
        public Builder combinePolicy(Integer val) { combinePolicy = val; return this; }
        /** 1 不打印 2 打印 */
        public Builder isPrintSubMenu(Integer val) { isPrintSubMenu = val; return this; }
        /** 私有模板外卖方式： 0是门店自取； 33是商家配送（闪送）； 34是商家配送（快送）*/
        public Builder deliveryType(Integer val) { deliveryType = val; return this; }
        /** 1 仅打印选中要出的菜 2 打印全部菜品 */
        public Builder isPrintAllSubdish(Integer val) { isPrintAllSubdish = val; return this; }

        public Builder isOnlyReprint(boolean val) { this.onlyReprint = val; return this;}
    }

    @Override
    public boolean isSame(PRTTicketDocument o) {
        return true;
    }
}
