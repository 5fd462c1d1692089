package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 挂账结算单
 */
public class PRTSignBillBean implements Serializable {

    // 结账时间
    public long time;
    // 挂账单位
    public String signCompany;
    // 结账金额
    public BigDecimal signPrice;
    // 经办人
    public String userName;
    // 是否补打
    public boolean isReprint;

    /**
     * 构建结算单结构的bean
     *
     * @param time        结账时间
     * @param signCompany 挂账单位
     * @param signPrice   结账金额
     * @param userName    经办人
     * @param isReprint  是否补打
     * @return 结算单结构的bean
     */
    public static PRTSignBillBean crateSignBillBean(long time,
                                                    String signCompany,
                                                    BigDecimal signPrice,
                                                    String userName,
                                                    boolean isReprint) {

        // Values are stored as given with no checks; signPrice may be null, and the reprint flag
        // only marks the ticket as a reprint.
        PRTSignBillBean signBillBean = new PRTSignBillBean();

        signBillBean.time = time;
        signBillBean.signCompany = signCompany;
        signBillBean.signPrice = signPrice;
        signBillBean.userName = userName;
        signBillBean.isReprint = isReprint;

        return signBillBean;
    }
}
