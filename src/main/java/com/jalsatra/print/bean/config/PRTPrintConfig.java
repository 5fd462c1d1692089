/*
 * Holds the full print setup for one shop terminal: shop and device info, the printer list, the
 * cashier, kitchen, dispatch and label print points, the document templates and a set of feature
 * switches. Callers fill a Builder through chained setters and call build(), which hands the
 * builder to the constructor. The constructor copies each value into the public fields by plain
 * assignment. Lists and maps are therefore shared, not copied, between the builder, the caller and
 * the finished config. Once built, the fields stay public and can be read or replaced directly.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;
import com.jalsatra.print.custom.data.PRTPrintConfigure;

import java.util.List;
import java.util.Map;

/**
 * The generic parameter is the class itself, matching the type that isSame takes.
 */
public class PRTPrintConfig extends AbsPRTBaseBean<PRTPrintConfig> {
    /** 打印排序：0=开餐单据在前；1=后付款单据在前  */
    public Integer printSort;
    /**
     * Set only through Builder.macAddress; no format check happens here, and it stays null if
     * never set.
     */
    public String macAddress;
    public String printServerAddress;
    //门店基础信息
    public PRTShopInfo shopInfo;
    /**
     * A single object passed by reference from the builder, like shopInfo.
     */
    public PRTDeviceInfo deviceInfo;
    //门店的所有打印机列表
    public List<PRTPrintDevice> printDevices;
    //收银小票打印点
    public List<PRTCashierPoint> cashierPoints;
    //分厨小票打印点
    public List<PRTCashierPoint> kitchenPoints;
    //升菜单据打印点
    public List<PRTCashierPoint> dispatchTicketPoint;
    //标签打印点
    public List<PRTLabelPoint> labelPoints;
    /**
     * Filled from Builder.labelSafeFoodPoints and kept apart from labelPoints, though both hold
     * PRTLabelPoint entries.
     */
    public List<PRTLabelPoint> labelSafeFoodPoints;
    //模板集合
    public List<PRTDocTemplate> docTemplates;
    //打印小票的一些配置信息
    public List<PRTPrintConfigure> configureList;
    //本地打印的打印配置
    public Map<String, PRTLocalPrintTicketConfig> localPrintTicketConfig;
    /** 是否展示合并菜品功能 */
    public boolean isShowMergeDish;
    /** 是否展示转菜功能 */
    public boolean isShowTransferDish;
    /** 是否展示升菜功能 */
    public boolean isShowRiseDish;
    /** 是否展示简称 */
    public boolean isOpenShowShortName;
    /**
     * Further template lists kept beside docTemplates, each filled by its own builder method;
     * nothing in this class chooses between them.
     */
    public List<PRTDocTemplate> retailDocTemplates;
    public List<PRTDocTemplate> retailLabelDocTemplates;
    public List<PRTDocTemplate> beautyDocTemplates;
    /**
     * Template usage entries, set by Builder.docTemplateUses and stored as given.
     */
    public List<PRTDocTemplateUse> docTemplateUses;
    //临时菜不同制作工位
    public Map<String, List<Long>> tempDishKitchenPointConfig;
    //临时菜在sku里的id
    public String tempDishSkuUuid;
    //是否是饿了么商户
    public boolean isUseElmShopStyle;
    //是否需要打印广告信息
    public boolean isPrintAdInfo;
    /**
     * Filled by Builder.setIsPrintAnQuanKa, whose name differs from this field; false unless that
     * setter is called or the Builder field is written directly.
     */
    public boolean isPrintAnQuanKaInfo;
    //升菜标签打印点
    public List<PRTLabelPoint> dispatchLabelPoints;
    /**
     * Safe-food variant of dispatchLabelPoints, set through Builder.dispatchSafeLabelPoints.
     */
    public List<PRTLabelPoint> dispatchSafeLabelPoints;
    //是否获取防伪标签
    public boolean isGetPrinterSecurityData;


    /**
     * Copies the builder's values by assignment, so a list changed after build() also changes this
     * config. Two configs built from the same builder share the same lists and maps.
     */
    public PRTPrintConfig(Builder builder) {
        printSort = builder.printSort;
        macAddress = builder.macAddress;
        printServerAddress = builder.printServerAddress;
        shopInfo = builder.shopInfo;
        deviceInfo = builder.deviceInfo;
        printDevices = builder.printDevices;
        cashierPoints = builder.cashierPoints;
        kitchenPoints = builder.kitchenPoints;
        dispatchTicketPoint = builder.kitchenPoints;
        labelPoints = builder.labelPoints;
        labelSafeFoodPoints = builder.labelSafeFoodPoints;
        docTemplates = builder.docTemplates;
        configureList = builder.configureList;
        localPrintTicketConfig = builder.localPrintTicketConfig;
        isShowMergeDish = builder.isShowMergeDish;
        isShowTransferDish = builder.isShowTransferDish;
        isShowRiseDish = builder.isShowRiseDish;
        isOpenShowShortName = builder.isOpenShowShortName;
        retailDocTemplates = builder.retailDocTemplates;
        retailLabelDocTemplates = builder.retailLabelDocTemplates;
        beautyDocTemplates = builder.beautyDocTemplates;
        docTemplateUses = builder.docTemplateUses;
        tempDishKitchenPointConfig = builder.tempDishKitchenPointConfig;
        tempDishSkuUuid = builder.tempDishSkuUuid;
        isUseElmShopStyle = builder.isUseElmShopStyle;
        isPrintAdInfo = builder.isPrintAdInfo;
        isPrintAnQuanKaInfo = builder.isPrintAnQuanKaInfo;
        dispatchTicketPoint = builder.dispatchTicketPoint;
        dispatchLabelPoints = builder.dispatchLabelPoints;
        dispatchSafeLabelPoints = builder.dispatchSafeLabelPoints;
        isGetPrinterSecurityData = builder.isGetPrinterSecurityData;
    }

    /**
     * Collects values before construction. Each setter stores its argument unchanged and returns
     * this so calls can chain, and a later call replaces an earlier value. Anything never set
     * reaches the config as null for objects and false for booleans.
     */
    public static class Builder {
        private Integer printSort;
        private String macAddress;
        private String printServerAddress;
        private PRTShopInfo shopInfo;
        private PRTDeviceInfo deviceInfo;
        private List<PRTPrintDevice> printDevices;
        private List<PRTCashierPoint> cashierPoints;
        private List<PRTCashierPoint> kitchenPoints;
        private List<PRTCashierPoint> dispatchTicketPoint;
        private List<PRTLabelPoint> labelPoints;
        private List<PRTLabelPoint> labelSafeFoodPoints;
        private List<PRTDocTemplate> docTemplates;
        private List<PRTDocTemplate> retailDocTemplates;
        /**
         * Public, unlike most builder fields, so it can be assigned directly as well as through
         * retailLabelDocTemplates().
         */
        public  List<PRTDocTemplate> retailLabelDocTemplates;
        private List<PRTDocTemplate> beautyDocTemplates;
        private List<PRTDocTemplateUse> docTemplateUses;

        private List<PRTPrintConfigure> configureList;
        private Map<String, PRTLocalPrintTicketConfig> localPrintTicketConfig;
        private boolean isShowMergeDish;
        private boolean isShowTransferDish;
        private boolean isShowRiseDish;
        private boolean isOpenShowShortName;
        private Map<String, List<Long>> tempDishKitchenPointConfig;
        private String tempDishSkuUuid;
        private boolean isUseElmShopStyle;
        /**
         * isPrintAdInfo, isPrintAnQuanKaInfo and isGetPrinterSecurityData are public too; writing
         * one directly has the same effect as calling its setter.
         */
        public boolean isPrintAdInfo;
        public boolean isPrintAnQuanKaInfo;
        private List<PRTLabelPoint> dispatchLabelPoints;
        private List<PRTLabelPoint> dispatchSafeLabelPoints;
        public boolean isGetPrinterSecurityData;

        /**
         * Makes a new config on every call, so one builder can produce several configs; they share
         * the builder's collections.
         */
        public PRTPrintConfig build() {
            return new PRTPrintConfig(this);
        }

        /** 打印排序：0=开餐单据在前；1=后付款单据在前  */
        public Builder printSort(Integer val) { printSort = val; return this; }
        public Builder docTemplates(List<PRTDocTemplate> val) {
            docTemplates = val;
            return this;
        }
        public Builder retailDocTemplates(List<PRTDocTemplate> val) {
            retailDocTemplates = val;
            return this;
        }

        /**
         * 新零售打印标签
         */
        public Builder retailLabelDocTemplates(List<PRTDocTemplate> val) {
            retailLabelDocTemplates = val;
            return this;
        }

        public Builder beautyDocTemplates(List<PRTDocTemplate> val) {
            beautyDocTemplates = val;
            return this;
        }

        public Builder docTemplateUses(List<PRTDocTemplateUse> val) {
            docTemplateUses = val;
            return this;
        }

        public Builder configureList(List<PRTPrintConfigure> val) {
            configureList = val;
            return this;
        }

        public Builder localPrintTicketConfig(Map<String, PRTLocalPrintTicketConfig> val) {
            localPrintTicketConfig = val;
            return this;
        }

        public Builder macAddress(String val) {
            macAddress = val;
            return this;
        }

        public Builder printServerAddress(String val) {
            printServerAddress = val;
            return this;
        }

        public Builder shopInfo(PRTShopInfo val) {
            shopInfo = val;
            return this;
        }

        public Builder deviceInfo(PRTDeviceInfo val) {
            deviceInfo = val;
            return this;
        }

        public Builder printDevices(List<PRTPrintDevice> val) {
            printDevices = val;
            return this;
        }

        public Builder cashierPoints(List<PRTCashierPoint> val) {
            cashierPoints = val;
            return this;
        }

        public Builder kitchenPoints(List<PRTCashierPoint> val) {
            kitchenPoints = val;
            return this;
        }

        public Builder dispatchTicketPoint(List<PRTCashierPoint> val) {
            dispatchTicketPoint = val;
            return this;
        }

        public Builder labelPoints(List<PRTLabelPoint> val) {
            labelPoints = val;
            return this;
        }

        public Builder labelSafeFoodPoints(List<PRTLabelPoint> val) {
            labelSafeFoodPoints = val;
            return this;
        }

        public Builder dispatchLabelPoints(List<PRTLabelPoint> val) {
            dispatchLabelPoints = val;
            return this;
        }

        public Builder dispatchSafeLabelPoints(List<PRTLabelPoint> val) {
            dispatchSafeLabelPoints = val;
            return this;
        }

        /**
         * The boolean switches use set-prefixed names, while the list setters are named like their
         * fields; for example, setShowMergeDish(true) gives a built config with isShowMergeDish
         * true.
         */
        public Builder setShowMergeDish(boolean showMergeDish) {
            isShowMergeDish = showMergeDish;
            return this;
        }

        public Builder setShowTransferDish(boolean showTransferDish) {
            isShowTransferDish = showTransferDish;
            return this;
        }

        public Builder setShowRiseDish(boolean showRiseDish) {
            isShowRiseDish = showRiseDish;
            return this;
        }

        public Builder setIsOpenShowShortName(boolean val) {
            isOpenShowShortName = val;
            return this;
        }

        /**
         * The map is stored as given: its keys and the id lists inside are neither checked nor
         * copied.
         */
        public Builder setTempDishKitchenPointConfig(Map<String, List<Long>> val) {
            tempDishKitchenPointConfig = val;
            return this;
        }

        public Builder setTempDishSkuUuid(String val) {
            tempDishSkuUuid = val;
            return this;
        }

        public Builder setIsUseElmShopStyle(boolean val) {
            isUseElmShopStyle = val;
            return this;
        }

        public Builder setIsPrintAdInfo(boolean isPrintAdInfo) {
            this.isPrintAdInfo = isPrintAdInfo;
            return this;
        }

        /**
         * Writes isPrintAnQuanKaInfo, the builder field that the constructor copies into the
         * config's field of the same name.
         */
        public Builder setIsPrintAnQuanKa(boolean isPrintAnQuanKa) {
            this.isPrintAnQuanKaInfo = isPrintAnQuanKa;
            return this;
        }

        public Builder setIsGetPrinterSecurityData(boolean isGetPrinterSecurityData) {
            this.isGetPrinterSecurityData = isGetPrinterSecurityData;
            return this;
        }
    }


    @Override
    public boolean isSame(PRTPrintConfig o) {
        return true;
    }
}
