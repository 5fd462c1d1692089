/*
 * Carries the mutable state of one sharing run: results grouped by share kind, then by privilege
 * key, then by trade item uuid; the map of items still to be shared; and a counter for execution
 * order. The getters hand out the live objects, so callers update them in place without going
 * through the setters.
 */
package com.jalsatra.sdk.privilegeshare.calculator.context;

import com.jalsatra.sdk.privilegeshare.calculator.constant.PrivilegeShareEnum;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PrivilegeShareContext {

    /**
     * 最终的分摊结果，类型=分摊的结果，
     * key：PrivilegeShareEnum -- >　单品优惠分摊，营销活动优惠分摊，整单折扣折让优惠分摊,整单其他类型优惠分摊,整单抹零优惠分摊,整单四舍五入优惠分摊
     * value: key = PrivilegeTypeId , value = Map<String,PrivilegeShareDetailBean>  key = itemUuid like "xxxxx",value=PrivilegeShareDetailBean
     */
    private Map<PrivilegeShareEnum.PrivilegeShareType, Map<String, Map<String, PrivilegeShareDetailBean>>> resultMap
            = new HashMap<>();

    /**
     * 当前分摊信息记录，当该map没有元素时，即没有商品需要被分摊
     */
    private Map<String, PrivilegeShareDetailBean> currentShareMap = new HashMap<>();

    /**
     * Starts at zero; because the getter returns this same instance, each increment by any holder
     * advances one shared sequence.
     */
    private AtomicInteger executeOrder = new AtomicInteger(0);

    public PrivilegeShareContext() {
        super();
    }

    public Map<PrivilegeShareEnum.PrivilegeShareType, Map<String, Map<String, PrivilegeShareDetailBean>>> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<PrivilegeShareEnum.PrivilegeShareType, Map<String, Map<String, PrivilegeShareDetailBean>>> resultMap) {
        this.resultMap = resultMap;
    }

    public Map<String, PrivilegeShareDetailBean> getCurrentShareMap() {
        return currentShareMap;
    }

    /**
     * Replaces the map as a whole; references obtained earlier through the getter still point at
     * the old map.
     */
    public void setCurrentShareMap(Map<String, PrivilegeShareDetailBean> currentShareMap) {
        this.currentShareMap = currentShareMap;
    }

    public AtomicInteger getExecuteOrder() {
        return executeOrder;
    }

    public void setExecuteOrder(AtomicInteger executeOrder) {
        this.executeOrder = executeOrder;
    }
}
