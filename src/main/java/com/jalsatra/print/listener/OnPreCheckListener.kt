package com.jalsatra.print.listener

import com.jalsatra.print.constant.TicketTypeEnum

/*
 *
 *
 * @description 打印数据中间过滤检测
 *
 */
interface OnPreCheckListener {

    /**
     * 前台打印 预检数据
     * @param sourceObj 原数据
     * @param typeEnum 打印类型
     * @param isCustom 是否自定义
     * @return
     */
    fun onPreFrontCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, isCustom: Boolean): Boolean

    /**
     * 前台打印 预检数据
     * @param sourceObj 原数据
     * @param typeEnum 打印类型
     * @param idList 打印机配置
     * @param isCustom 是否自定义
     * @return
     */
    fun onPreFrontCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, idList: ArrayList<Long>?, isCustom: Boolean): Boolean

    /**
     * 厨房打印 预检数据
     * @param sourceObj 原数据
     * @param typeEnum
     * @param isCustom
     * @return
     */
    fun onPreKitchenCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, isCustom: Boolean): Boolean


    /**
     * 标签打印 预检数据
     * @param sourceObj
     * @return
     */
    fun onPreLabelCheck(sourceObj: Any?): Boolean

    /**
     * 安全食品调查标签 预检数据
     * @param sourceObj
     * @return
     */
    fun onPreSafeFoodLabelCheck(sourceObj: Any?): Boolean

    /**
     * 自定义标签小票 预检数据
     * @param sourceObj
     * @param typeEnum
     * @return
     */
    fun onPreLabelCustomCheck(sourceObj: Any?, typeEnum: TicketTypeEnum): Boolean


    /**
     * 消息中心 后厨单据 预检数据
     * @param sourceObj
     * @param typeEnum
     * @param shopIds
     * @return
     */
    fun onPreDispatchCenterTicketCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, shopIds: ArrayList<Long>): Boolean

    /**
     * 消息中心 后厨标签 预检数据
     * @param sourceObj
     * @param shopIds
     * @param isSafeLabelTicket
     * @return
     */
    fun onPreDispatchCenterLabelCheck(sourceObj: Any?, shopIds: ArrayList<Long>, isSafeLabelTicket: Boolean): Boolean

}
