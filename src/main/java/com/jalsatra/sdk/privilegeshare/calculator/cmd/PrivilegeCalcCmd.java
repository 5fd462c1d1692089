/*
 * One share-calculation step: calc reads the request and updates the shared PrivilegeShareContext,
 * and getCalcCmdName gives the key under which the base command files that step's results.
 */
package com.jalsatra.sdk.privilegeshare.calculator.cmd;

import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.context.PrivilegeShareContext;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;

public interface PrivilegeCalcCmd {


    /**
     * 具体执行计算的方法入口
     *
     * @param privilegeShareContext
     */
    void calc(TradePrivilegeShareSdkReq tradePrivilegeShareSdkReq, PrivilegeShareContext privilegeShareContext);


    /**
     * 获得本计算命令的名称
     *
     * @return
     */
    public PrivilegeShareEnum.PrivilegeShareType getCalcCmdName();

}
