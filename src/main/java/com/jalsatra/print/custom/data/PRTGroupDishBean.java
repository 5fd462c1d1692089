/*
 * A dish row that also holds sub-categories, each with its own dishes. setDishBeanList and
 * getDishBeanList read and write categoryBeanList.
 */
package com.jalsatra.print.custom.data;

import java.util.List;

/**
 * 有些商品种类是有二级结构的，如一个商品类别下面有若干子类别，子类别下面有商品,用这个bean来给业务进行进一步的分装
 */

public class PRTGroupDishBean extends PRTDishBean{
    public List<PRTMiddleCategoryBean> categoryBeanList;	//子类别集合

    public void setDishBeanList(List<PRTMiddleCategoryBean> dishBeanList) {
        this.categoryBeanList = dishBeanList;
    }

    public List<PRTMiddleCategoryBean> getDishBeanList() {
        return categoryBeanList;
    }

}
