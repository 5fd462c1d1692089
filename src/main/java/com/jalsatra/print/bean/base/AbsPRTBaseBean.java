package com.jalsatra.print.bean.base;

import com.jalsatra.print.util.PRTUtil;

import java.io.Serializable;
import java.util.List;

public abstract class AbsPRTBaseBean<T> implements Cloneable, Serializable {
    //对象是否是相同的
    public abstract boolean isSame(T t);

    //克隆
    @Override
    public T clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so lists and beans stay shared with the original
        // unless a subclass replaces them, as PRTPayment does.
        return (T)super.clone();
    }




    /**
     * @return true if exactly one of the two lists is empty
     */
    protected boolean eitherNull(List list1, List list2) {
        // Both empty or both filled gives false; only a one-sided difference counts.
        return (PRTUtil.isNotEmpty(list1) && PRTUtil.isEmpty(list2))
                || (PRTUtil.isEmpty(list1) && PRTUtil.isNotEmpty(list2));
    }

    /**
     * @return true if exactly one of the two objects is null
     */
    protected boolean eitherNull(Object object1, Object object2) {
        return (object1 != null && object2 == null)
                || (object1 == null && object2 != null);
    }
}
