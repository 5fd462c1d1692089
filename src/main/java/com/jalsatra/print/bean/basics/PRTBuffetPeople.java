/*
 * Records a buffet head count as a BigDecimal with the menu spec and creator names; isSame returns
 * true for any argument.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTBuffetPeople extends AbsPRTBaseBean<PRTBuffetPeople> {
    public BigDecimal peopleCount; //人数
    public String carteNormsName; //菜单规格名称
    public String creatorName; //创建者名称

    @Override
    public boolean isSame(PRTBuffetPeople prtBuffetPeople) {
        return true;
    }
}
