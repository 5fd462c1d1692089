/*
 * Implements OnPreCheckListener by chaining the error queries of a ConfigCheckListener. Each check
 * calls the queries in a fixed order and stops at the first one that returns true, answering
 * false. It returns true only when every query in its chain reported no error. Every query gets an
 * empty string as its error message, and the label and front checks identify this device by
 * PrintConfigManager's mac address.
 */
package com.jalsatra.print.listener

import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.manager.PrintConfigManager

/*
 * @description 打印数据中间过滤检测
 *
 */
class OnPreCheckListenerImpl(checkListener: ConfigCheckListener) : OnPreCheckListener {

    private var mCheckListener: ConfigCheckListener = checkListener

    override fun onPreFrontCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, isCustom: Boolean): Boolean {
         // Delegates with a null idList, so both overloads run the same chain.
         return onPreFrontCheck(sourceObj,typeEnum,null,isCustom)
    }

    override fun onPreFrontCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, idList: ArrayList<Long>?, isCustom: Boolean): Boolean {
        var result = true
        if (mCheckListener.deliverDataError(sourceObj, "")) {
            result = false
        } else if (mCheckListener.queryFrontConfigError(PrintConfigManager.getInstance().macAddress, typeEnum,
                        idList, "")) {
            result = false
        } else if (isCustom && mCheckListener.queryTemplateError(typeEnum, "")) {
            result = false
        }
        return result

    }

    override fun onPreKitchenCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, isCustom: Boolean): Boolean {
        // The kitchen chain runs data, template (custom only), base info, trade data, then kitchen
        // config; a template error stops the chain before base info is queried.
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            false
        } else if (isCustom && mCheckListener.queryTemplateError(typeEnum, "")) {
            false
        } else if (mCheckListener.queryBaseInfoError()) {
            false
        } else if (mCheckListener.queryTradeVoError()) {
            false
        } else if (mCheckListener.queryKitchenConfigError(typeEnum, "")) {
            false
        } else {
            true
        }
    }

    override fun onPreLabelCheck(sourceObj: Any?): Boolean {
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            false
        } else if (mCheckListener.queryLabelConfigError(PrintConfigManager.getInstance().macAddress)) {
            false
        } else {
            true
        }
    }

    override fun onPreSafeFoodLabelCheck(sourceObj: Any?): Boolean {
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            false
        } else if (mCheckListener.querySafeFoodLabelConfigError(PrintConfigManager.getInstance().macAddress)) {
            false
        } else {
            true
        }
    }

    override fun onPreLabelCustomCheck(sourceObj: Any?, typeEnum: TicketTypeEnum): Boolean {
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            // This is the same chain as onPreLabelCheck plus a template check, which here always
            // runs because it has no isCustom condition.
            false
        } else if (mCheckListener.queryLabelConfigError(PrintConfigManager.getInstance().macAddress)) {
            false
        } else if (mCheckListener.queryTemplateError(typeEnum, "")) {
            false
        } else {
            true
        }
    }

    override fun onPreDispatchCenterTicketCheck(sourceObj: Any?, typeEnum: TicketTypeEnum, shopIds: ArrayList<Long>): Boolean {
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            false
        } else if (mCheckListener.queryTradeVoError()) {
            false
        } else if (mCheckListener.queryDispatchCenterTicketConfigError(typeEnum, shopIds)) {
            false
        } else if (mCheckListener.queryTemplateError(typeEnum, "")) {
            false
        } else {
            true
        }
    }

    override fun onPreDispatchCenterLabelCheck(sourceObj: Any?, shopIds: ArrayList<Long>, isSafeLabelTicket: Boolean): Boolean {
        return if (mCheckListener.deliverDataError(sourceObj, "")) {
            false
        } else if (mCheckListener.queryDispatchCenterLabelConfigError(shopIds, isSafeLabelTicket)) {
            // The template check always uses TicketTypeEnum.LABEL_CUSTOM, whatever
            // isSafeLabelTicket is; the flag only reaches queryDispatchCenterLabelConfigError.
            false
        } else if (mCheckListener.queryTemplateError(TicketTypeEnum.LABEL_CUSTOM, "")) {
            false
        } else {
            true
        }
    }
}
