/*
 * Extends PRTPaymentItem with a list of key/value DataBean pairs. The constructor stamps the
 * inherited className with TAG.
 */
package com.jalsatra.print.bean.basics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 多关联字段的聚合收款体，一个大的聚合支付方式，对应多个小的网络支付方式对应金额
 */

public class PRTSRDDPaymentItem extends PRTPaymentItem {
    public static final String TAG = "PRTSRDDPaymentItem";

    /**
     * The constructor does not create this list, so it starts null until a caller assigns one.
     */
    public ArrayList<DataBean> dataBeanList;

    public static class DataBean implements Serializable, Cloneable {
        public String key;
        public String value;

        public DataBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public PRTSRDDPaymentItem() {
        className = TAG;
    }
}
