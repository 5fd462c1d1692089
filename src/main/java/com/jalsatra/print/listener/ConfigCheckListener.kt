package com.jalsatra.print.listener

import com.jalsatra.print.constant.TicketTypeEnum

/**
 *
 * @description 配置检测 监听
 *
 */
interface ConfigCheckListener {

    /**
     * 供数据准备失败回调
     * @param data 数据对象
     * @param convertErrorString 转换异常时字符串
     * @return true 转换异常 false 未发生异常
     */
    fun deliverDataError(data: Any?, convertErrorString: String?): Boolean

    /**
     * 查询基础信息报错
     * @return true 报错 false 未发生异常
     */
    fun queryBaseInfoError(): Boolean

    /**
     * 查询交易数据失败
     * @return true 报错 false 未发生异常
     */
    fun queryTradeVoError(): Boolean


    /**
     * 检测  打印配置
     * @param  ticketTypeEnum 小票类型
     */
    fun checkPRTConfig(ticketTypeEnum: TicketTypeEnum)


    /**
     * 查询前台客户端配置 报错
     * @param macAddress 客户端标识
     * @param typeEnum       小票类型
     * @param errorMessage   描述
     * @return true 报错 false 未发生异常
     */
    fun queryFrontConfigError(macAddress: String, typeEnum: TicketTypeEnum,
                              idList: ArrayList<Long>?, errorMessage: String?): Boolean

    /**
     * 查询消息中心 小票配置报错
     * @param ticketTypeEnum
     * @param shopIds
     * @return false 成功 true 报错
     */
    fun queryDispatchCenterTicketConfigError(ticketTypeEnum: TicketTypeEnum, shopIds: ArrayList<Long>): Boolean = true

    /**
     * 查询后台标签配置 报错
     * @param macAddress 客户端标识
     * @return true 报错 false 未发生异常
     */
    fun queryLabelConfigError(macAddress: String): Boolean = true


    /**
     * 查询消息中心 标签配置 报错
     * @param shopIds
     * @return false 成功 true 报错
     */
    fun queryDispatchCenterLabelConfigError(shopIds: ArrayList<Long>, isSafeLabel: Boolean): Boolean = true

    /**
     * 查询安全食品检查标签配置 报错
     * @param macAddress 客户端标识
     * @return true 报错 false 未发生异常
     */

    fun querySafeFoodLabelConfigError(macAddress: String): Boolean = true

    /**
     * 查询后台厨打配置 报错
     * @param typeEnum 厨打类型
     * @param errorMessage   描述
     * @return true 报错 false 未发生异常
     */
    fun queryKitchenConfigError(typeEnum: TicketTypeEnum, errorMessage: String?): Boolean


    /**
     * 查询后台模板 报错
     * @param ticketTypeEnum
     * @param errorMessage
     * @return true 报错 false 未发生异常
     */
    fun queryTemplateError(ticketTypeEnum: TicketTypeEnum, errorMessage: String?): Boolean

}
