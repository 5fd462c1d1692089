/*
 * Holds the per-item privilege sharing data used when dishes are calculated. It keeps a share type
 * drawn from SharePrivilegeType, the item's total privilege and, for gift dishes, a map from item
 * UUID to count.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.trade;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.util.Map;

/**
 * 菜品计算的时候单品优惠分享数据初始化
 */

public class CSPSkuPrivilegeShare implements Serializable {
    public int shareType;
    public BigDecimal itemTotalPrivilege;
    public Map<String, Integer> giveItemUUidsNum;//赠菜使用
    /**
     * Transient, so Java serialization skips it and a deserialized copy has 0.
     */
    public transient int superimposedCount;//可叠加数量

    public interface SharePrivilegeType {
        /**
         * IntDef has source retention, so it is gone after compilation and only marks fields or
         * parameters that take these constants.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        @interface IntDef{}
        int BUNDLE_GIVE = 1;//搭赠
        int NEXT_PRIVILEGE = 2;//固定优惠

        int SINGLE_GOODS = 3;//单品
        int GIVE_GOODS = 4;//赠品
        int RAISE_PRICE_BUY_GOODS = 5;//加价购
    }

}
