package com.jalsatra.print.bean.basics;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The member logged in at the till when the order was taken, printed when the order has no
 * customers of its own.
 */
public class PRTMemberLogin implements Serializable {

    public String customerName; // 会员名称
    public String customerPhone; // 会员电话
    public BigDecimal valueCardBalance; // 储值余额
}
