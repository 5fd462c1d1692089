/*
 * A sub-category node with a name, an order sort, a total price and its dishes. All three name
 * getters return name as it is.
 */
package com.jalsatra.print.custom.data;

import android.text.TextUtils;

import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品产类别，因为有些商品在依次分类之下有二级结构，所以把二级结构的 名称 价格 和List<PRTGroupDishBean> dishes 包含在这个
 */

public class PRTMiddleCategoryBean extends PRTBaseBean {
    public String name;
    public Integer sort;              //分类的点菜顺序
    public BigDecimal totalPrice;
    public List<PRTGroupDishBean> dishes;	//对于商品可能有二级分类这一说，所以用这个表述，没有的话类别单独存

    public String getName(){
        return name;
    }

    public String getMealGroupCategoryNewText(){
        return name;
    }
    public String getNameText(){
        return name;
    }
    public String getMiddleNameText() {
        // An empty name gives "" whatever the total is. If the total formats to "0.00", only the
        // name prints; otherwise a total formatted as 12.50 gives "Drinks(12.50)".
        String money = PRTUtil.formatAmount(totalPrice);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if ("0.00".equals(money)) {
            return name;
        }
        return name + "(" + money + ")";
    }

    public List<PRTGroupDishBean> getDish() {
        return dishes;
    }
}
