/*
 * Names the six kinds of privilege sharing, from single-item and promotion shares to the
 * whole-order weak, strong, exempt and half-up shares, each with a code string and a Chinese
 * label.
 */
package com.jalsatra.sdk.privilegeshare.calculator.constant;

public class PrivilegeShareEnum {
    public enum PrivilegeShareType {
        SINGLE("SINGLE","单品优惠分摊"),
        PROMO("PROMO","营销活动优惠分摊"),
        WEAK("WEAK","整单折扣折让优惠分摊"),
        STRONG("STRONG","整单其他类型优惠分摊"),
        EXEMPT("EXEMPT","整单抹零优惠分摊"),
        HALF_UP("HALF_UP","整单四舍五入优惠分摊");

        private String type;
        private String typeName;

        public String getType() {
            return type;
        }

        /**
         * The setters change the enum constant itself, so a new value is seen everywhere that
         * constant is used in the JVM.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        PrivilegeShareType(String type, String typeName){
            this.type = type;
            this.typeName = typeName;
        }
    }
}
