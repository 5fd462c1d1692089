/*
 * Describes how one document type is printed at a label point: document id, ticket type code, copy
 * count, submenu switch and delivery type, all as nullable wrapper fields. Builder.build() passes
 * the builder to a constructor that copies all five fields, and isSame reports no match.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 标签打印单据配置
 */
public class PRTLabelType extends AbsPRTBaseBean<PRTLabelType> {

    public Long printerDocumentId;

    public Integer ticketTypeCode;

    public Integer documentPrintCount;

    public Integer isPrintSubmenu;

    public Integer deliveryType;

    public PRTLabelType(Builder builder) {
        this.printerDocumentId = builder.printerDocumentId;
        this.ticketTypeCode = builder.ticketTypeCode;
        this.documentPrintCount = builder.documentPrintCount;
        this.isPrintSubmenu = builder.isPrintSubmenu;
        this.deliveryType = builder.deliveryType;
    }


    public PRTLabelType() {

    }

    /**
     * False for every argument, including this instance.
     */
    @Override
    public boolean isSame(PRTLabelType prtLabelType) {
        return false;
    }


    /**
     * 建造者模式
     */

    public static class Builder {
        /**
         * The builder fields are public, so they can be assigned directly instead of through the
         * chaining methods.
         */
        public Long printerDocumentId;
        public Integer ticketTypeCode;
        public Integer documentPrintCount;
        public Integer isPrintSubmenu;
        public Integer deliveryType;

        public Builder printerDocumentId(Long val) {
            printerDocumentId = val;
            return this;
        }

        public Builder ticketTypeCode(Integer val) {
            ticketTypeCode = val;
            return this;
        }

        public Builder documentPrintCount(Integer val) {
            documentPrintCount = val;
            return this;
        }

        public Builder isPrintSubmenu(Integer val) {
            isPrintSubmenu = val;
            return this;
        }

        public Builder deliveryType(Integer val) {
            deliveryType = val;
            return this;
        }

        /**
         * Creates a new label type on each call; unset fields stay null.
         */
        public PRTLabelType build() {
            return new PRTLabelType(this);
        }
    }

}
