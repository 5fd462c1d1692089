/*
 * Holds the user who created a trade. isSame matches two users only when userId, userName, type
 * and userType all agree.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 创建交易的用户
 */
public class PRTTradeUser extends AbsPRTBaseBean<PRTTradeUser> {
    public Long      userId;
    public String    userName;
    public int       type;
    public int       userType;

    @Override
    public boolean isSame(PRTTradeUser o) {
        // Long is compared with equals, so two separate 1000L objects match; two null ids also
        // match.
        if (o.userId == null ? userId != null : !o.userId.equals(userId)) {
            return false;
        }
        // A null userName matches only another null userName.
        if (o.userName == null ? userName != null : !o.userName.equals(userName)) {
            return false;
        }
        if (o.type != type) {
            return false;
        }
        if (o.userType != userType) {
            return false;
        }

        return true;
    }
}
