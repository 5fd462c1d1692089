/*
 * Holds an operation type code and its reason text. isSame treats any two reasons as the same.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

public class PRTReason extends AbsPRTBaseBean<PRTReason> {
    public Integer operateType;
    public String  reasonContent;
    
    @Override
    public boolean isSame(PRTReason o) {
        return true;
    }
}
