/*
 * Wraps one boxed type code given to the constructor, which accepts null; isSame returns true for
 * any argument.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

public class PRTPackageOperationType extends AbsPRTBaseBean<PRTPackageOperationType> {

    public Integer type;

    public PRTPackageOperationType(Integer type) {
        this.type = type;
    }


    @Override
    public boolean isSame(PRTPackageOperationType prtPackageOperatorType) {
        return true;
    }
}
