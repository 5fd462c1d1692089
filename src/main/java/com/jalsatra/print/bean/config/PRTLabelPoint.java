/*
 * Holds one label printing point's settings: its device, print count, Integer display switches,
 * goods and dispatch-centre filters, ordering devices and per-document label types. Instances come
 * from the no-arg constructor or from Builder.build(), which passes the builder to the constructor
 * that copies each of its nineteen fields one by one. Lists given to the builder are stored by
 * reference, and isSame reports no two points as the same.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.util.List;

/**
 * 标签配置
 */
public class PRTLabelPoint extends AbsPRTBaseBean<PRTLabelPoint> {

    public Long id;

    public String uuid;

    public Integer deliveryType;

    public String name;

    public PRTPrintDevice printDevice;

    /**
     * This count and the switches below it are Integer, so each stays null when the builder never
     * set it.
     */
    public Integer printCount;

    public Integer isPrintSubmenu;

    public Integer isPrintPrice;

    public Integer isShowMark;

    public Integer isShowOrderTime;

    public Integer isShowShopPhone;

    public Integer isShowShopAddress;

    public Integer isShowPageNum;

    /**
     * Unlike the flags above, these two switches are primitive booleans and default to false.
     */
    public boolean isPrintNetworkGoods;
    //是否启用品项筛选
    public boolean isFilterGoods;
    //筛选的品项uuid
    public List<String> selectDishes;

    public List<PRTOrderDevice> orderDevices;

    public List<PRTLabelType> prtLabelTypes;
    //打印的中央调度门店id
    public List<Long> dispatchCenterShops;

    /**
     * Returns false for any argument, including null or this same instance.
     */
    @Override
    public boolean isSame(PRTLabelPoint prtLabelPoint) {
        return false;
    }

    /**
     * Copies references only: the lists and the print device are the objects passed to the
     * builder, so later edits made through them reach this point.
     */
    public PRTLabelPoint(Builder builder) {
        this.id = builder.id;
        this.uuid = builder.uuid;
        this.deliveryType = builder.deliveryType;
        this.name = builder.name;
        this.selectDishes = builder.selectDishes;
        this.printDevice = builder.printDevice;
        this.orderDevices = builder.orderDevices;
        this.printCount = builder.printCount;
        this.isPrintSubmenu = builder.isPrintSubmenu;
        this.isPrintPrice = builder.isPrintPrice;
        this.isShowMark = builder.isShowMark;
        this.isShowOrderTime = builder.isShowOrderTime;
        this.isShowShopPhone = builder.isShowShopPhone;
        this.isShowShopAddress = builder.isShowShopAddress;
        this.isShowPageNum = builder.isShowPageNum;
        this.isPrintNetworkGoods = builder.isPrintNetworkGoods;
        this.isFilterGoods = builder.isFilterGoods;
        this.prtLabelTypes = builder.prtLabelTypes;
        this.dispatchCenterShops = builder.dispatchCenterShops;
    }


    /**
     * Leaves every field null or false; fields can then be set directly, since all of them are
     * public.
     */
    public PRTLabelPoint() {

    }


    /**
     * 建造者模式
     */
    public static class Builder {

        private Long id;

        private String uuid;

        private Integer deliveryType;

        private String name;

        private List<String> selectDishes;

        private PRTPrintDevice printDevice;

        private List<PRTOrderDevice> orderDevices;

        private Integer printCount;

        private Integer isPrintSubmenu;

        private Integer isPrintPrice;

        private Integer isShowMark;

        private Integer isShowOrderTime;

        private Integer isShowShopPhone;

        private Integer isShowShopAddress;

        private Integer isShowPageNum;

        private boolean isPrintNetworkGoods;

        /**
         * Unlike most of its neighbours, this field is public, so it can be assigned directly as
         * well as through isFilterGoods(boolean).
         */
        public boolean isFilterGoods;

        private List<PRTLabelType> prtLabelTypes;

        /**
         * Also public; the built point receives it as dispatchCenterShops.
         */
        public List<Long> dispatchCenterShops;

        public Builder id(Long val) {
            id = val;
            return this;
        }

        public Builder uuid(String val) {
            uuid = val;
            return this;
        }

        public Builder deliveryType(Integer val) {
            deliveryType = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder selectDishes(List<String> val) {
            selectDishes = val;
            return this;
        }

        public Builder printDevice(PRTPrintDevice val) {
            printDevice = val;
            return this;
        }

        public Builder orderDevices(List<PRTOrderDevice> val) {
            orderDevices = val;
            return this;
        }

        public Builder printCount(Integer val) {
            printCount = val;
            return this;
        }

        public Builder isPrintSubmenu(Integer val) {
            isPrintSubmenu = val;
            return this;
        }

        public Builder isPrintPrice(Integer val) {
            isPrintPrice = val;
            return this;
        }

        public Builder isShowMark(Integer val) {
            isShowMark = val;
            return this;
        }

        public Builder isShowOrderTime(Integer val) {
            isShowOrderTime = val;
            return this;
        }

        public Builder isShowShopPhone(Integer val) {
            isShowShopPhone = val;
            return this;
        }

        public Builder isShowShopAddress(Integer val) {
            isShowShopAddress = val;
            return this;
        }

        public Builder isShowPageNum(Integer val) {
            isShowPageNum = val;
            return this;
        }

        public Builder isPrintNetworkGoods(boolean val) {
            isPrintNetworkGoods = val;
            return this;
        }

        public Builder isFilterGoods(boolean val) {
            isFilterGoods = val;
            return this;
        }

        /**
         * The only setter here with a set prefix; it fills prtLabelTypes, which the constructor
         * copies to the point.
         */
        public Builder setPrtLabelTypes(List<PRTLabelType> val) {
            prtLabelTypes = val;
            return this;
        }

        public Builder dispatchCenterShops(List<Long> val) {
            dispatchCenterShops = val;
            return this;
        }

        /**
         * Builds a new point from the builder's current state on each call, so one builder can
         * produce several points that share the same lists.
         */
        public PRTLabelPoint build() {
            return new PRTLabelPoint(this);
        }
    }
}
