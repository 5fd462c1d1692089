/*
 * Serializable record for a deposit ticket, where a customer leaves items with the store and later
 * takes some or all of them out. Each of the two static factories fills a new instance, one for a
 * deposit (PUT) and one for a take-out (TAKE), and sets operateType to match, so operateType tells
 * a reader which group of fields was filled. Counts and amounts travel as preformatted strings.
 * registerTime and modifyTime are long values.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * 赊账寄存-台位&电话号码寄存
 */
public class PRTRegisterBean implements Serializable {

    // 寄存人
    public String depositorName;
    // 寄存人电话
    public String depositorPhone;
    // 寄存时间
    public long registerTime;
    // 备注
    public String remarks;
    // 寄存物品名称
    public String productName;
    // 寄存次数
    public String productTotalNumber;
    // 寄存物品单位
    public String productUnitName;
    // 到期时间
    public String expireTime;
    // 领取操作时间
    public long modifyTime;
    // 操作人
    public String operatorName;
    // 上次剩余
    public String productPreLeaveAmount;
    // 取出
    public String productTakeAmount;
    // 剩余
    public String productLeaveAmount;
    // 是否是补打
    public boolean isReprint;
    // 标识是存入还是取出操作
    public OperateType operateType;

    /**
     * operateType is null on a bean made with the default constructor; only the two factories set
     * it.
     */
    public enum OperateType {
        // 存入
        PUT,
        // 取出
        TAKE
    }

    /**
     * 构造存入类型bean
     *
     * @param depositorName      寄存人
     * @param depositorPhone     寄存人电话
     * @param registerTime       寄存时间
     * @param remarks            备注
     * @param productName        寄存物品名称
     * @param productTotalNumber 寄存次数
     * @param productUnitName    寄存物品单位
     * @return 构造存入类型bean
     */
    public static PRTRegisterBean createPutRegister(String depositorName,
                                                    String depositorPhone,
                                                    long registerTime,
                                                    String remarks,
                                                    String productName,
                                                    String productTotalNumber,
                                                    String productUnitName,
                                                    String expireTime,
                                                    long modifyTime,
                                                    String operatorName,
                                                    boolean isReprint) {
        // Builds a fresh bean on each call, so the caller owns the result and tickets share no
        // state.
        PRTRegisterBean putRegisterBean = new PRTRegisterBean();

        // Every argument is assigned straight to the matching field with no null checks, so null
        // strings pass through unchanged.
        putRegisterBean.depositorName = depositorName;
        putRegisterBean.depositorPhone = depositorPhone;
        putRegisterBean.registerTime = registerTime;
        putRegisterBean.remarks = remarks;
        putRegisterBean.productName = productName;
        // productTotalNumber is set only on deposits; the take-out factory leaves it null.
        putRegisterBean.productTotalNumber = productTotalNumber;
        putRegisterBean.productUnitName = productUnitName;
        // expireTime and modifyTime are copied as given; no formatting or validation happens here.
        putRegisterBean.expireTime = expireTime;
        putRegisterBean.modifyTime = modifyTime;
        putRegisterBean.operatorName = operatorName;
        putRegisterBean.isReprint = isReprint;
        // Marks the bean as a deposit. The three take-out amount fields stay null on this path.
        putRegisterBean.operateType = OperateType.PUT;

        return putRegisterBean;
    }

    /**
     * 构造取出类型bean
     *
     * @param depositorName           寄存人
     * @param depositorPhone          寄存人电话
     * @param registerTime            寄存时间
     * @param remarks                 备注
     * @param productName             寄存物品名称
     * @param productUnitName         寄存物品单位
     * @param productPreLeaveAmount   上次剩余(剩余(次数+金额))
     * @param productTakeAmount       取出(取出(次数+金额))
     * @param productLeaveAmount      剩余(剩余(次数+金额))
     * @param expireTime              过期时间
     * @param modifyTime              修改时间
     * @param operatorName            操作人
     * @param isReprint              是否是补打
     * @return 设置取出类型相关结构的bean构造器
     */
    public static PRTRegisterBean createTakeRegister(String depositorName,
                                                     String depositorPhone,
                                                     long registerTime,
                                                     String remarks,
                                                     String productName,
                                                     String productUnitName,
                                                     String productPreLeaveAmount,
                                                     String productTakeAmount,
                                                     String productLeaveAmount,
                                                     String expireTime,
                                                     long modifyTime,
                                                     String operatorName,
                                                     boolean isReprint) {
        // Mirrors createPutRegister, but fills the previous, taken and remaining amounts instead
        // of productTotalNumber.
        PRTRegisterBean getRegisterBean = new PRTRegisterBean();

        getRegisterBean.depositorName = depositorName;
        getRegisterBean.depositorPhone = depositorPhone;
        getRegisterBean.registerTime = registerTime;
        getRegisterBean.remarks = remarks;
        getRegisterBean.productName = productName;
        getRegisterBean.productUnitName = productUnitName;
        getRegisterBean.expireTime = expireTime;
        // The three amount strings are stored without checking that the previous amount minus the
        // taken amount equals the remainder. For example, '10', '3' and '7' are kept exactly as
        // passed, and so are values that do not add up.
        getRegisterBean.productPreLeaveAmount = productPreLeaveAmount;
        getRegisterBean.productTakeAmount = productTakeAmount;
        getRegisterBean.productLeaveAmount = productLeaveAmount;
        // modifyTime holds the time of this take-out, while registerTime keeps the original
        // deposit time.
        getRegisterBean.modifyTime = modifyTime;
        getRegisterBean.operatorName = operatorName;
        getRegisterBean.isReprint = isReprint;
        // Marks the bean as a take-out. productTotalNumber stays null on this path.
        getRegisterBean.operateType = OperateType.TAKE;

        return getRegisterBean;
    }

}
