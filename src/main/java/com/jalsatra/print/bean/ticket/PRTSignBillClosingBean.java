/*
 * Serializable data for a charge-account settlement ticket: time, account unit, principal,
 * discount, total received, the person handling it, payment items and a reprint flag. The static
 * factory copies each argument into a new bean and does not compute total from capital and
 * privilege, so callers supply all three amounts.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.basics.PRTPaymentItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 挂账结算单
 */
public class PRTSignBillClosingBean implements Serializable {

    // 结账时间
    public long time;
    // 单位
    public String signCompany;
    // 本金
    public BigDecimal capital;
    // 优惠金额
    public BigDecimal privilege;
    // 实收合计
    public BigDecimal total;
    // 经办人
    public String userName;
    // 支付方式列表
    public List<PRTPaymentItem> paymentItems;
    // 是否补打
    public boolean isReprint;

    /**
     * 构建挂账结算单数据结构bean
     *
     * @param time         结账时间
     * @param signCompany  结账单位
     * @param capital      本金
     * @param privilege    优惠金额
     * @param total        实收合计
     * @param userName     经办人
     * @param paymentItems 支付方式列表
     * @param isReprint   是否补打
     * @return 挂账结算单数据结构bean
     */
    public static PRTSignBillClosingBean crateSignBillClosingBean(long time,
                                                                  String signCompany,
                                                                  BigDecimal capital,
                                                                  BigDecimal privilege,
                                                                  BigDecimal total,
                                                                  String userName,
                                                                  List<PRTPaymentItem> paymentItems,
                                                                  boolean isReprint) {
        // Each call returns a new instance with no defaulted fields, so nulls passed in stay null.
        PRTSignBillClosingBean signBillClosingBean = new PRTSignBillClosingBean();

        signBillClosingBean.time = time;
        signBillClosingBean.signCompany = signCompany;
        signBillClosingBean.capital = capital;
        signBillClosingBean.privilege = privilege;
        // total is stored as given; capital 100, privilege 10 and total 90 are kept exactly as
        // passed, with no check that they agree.
        signBillClosingBean.total = total;
        signBillClosingBean.userName = userName;
        // The list reference itself is stored, so later changes to the caller's list show in the
        // bean.
        signBillClosingBean.paymentItems = paymentItems;
        signBillClosingBean.isReprint = isReprint;

        return signBillClosingBean;
    }
}
