/*
 * Holds the settings for an advertisement on a printed ticket: an image URL, an on/off flag, an
 * inclusive start/end window and two text descriptors, plus three integer codes (1 to 3). The
 * outer isValid checks only the URL, the flag and the window, and each PRTADDescriptor checks its
 * own text separately, so callers must test both levels.
 */
package com.jalsatra.print.bean.config;

import android.text.TextUtils;

import com.jalsatra.print.util.DateTimeUtil;

/**
 * AD打印内容
 */
public class PRTADPrintInfo {
    /**
     * 结账详情单据类型
     */

    /**
     * 非E/2E/美团
     */
    public static final int CHECK_OUT_DETAIL_TYPE_OTHER = 1;
    /**
     * E/2E
     */
    public static final int CHECK_OUT_DETAIL_TYPE_E_LE_ME = 2;
    /**
     * 美团
     */
    public static final int CHECK_OUT_DETAIL_TYPE_MEI_TUAN = 3;

    /**
     * 单据类型
     */
    public int ticketType;
    /**
     * 广告图片的URL地址
     */
    public String url;
    /**
     * 广告语开始时间
     * <p>开始时间<= 当时时间<=结束时间</p>
     */
    public Long startTime;
    /**
     * 广告语结束时间
     * <p>开始时间<= 当时时间<=结束时间</p>
     */
    public Long endTime;
    /**
     * 广告信息ID
     */
    public Long adInfoId;
    /**
     * 广告语： 1 开关打开，0开关关闭
     */
    public int statusFlag;
    /**
     * 广告项１
     */
    public PRTADDescriptor topContent;
    /**
     * 广告项２
     */
    public PRTADDescriptor bottomContent;
    /**
     * 结账详情单据类型
     */
    public int detailTicketType;

    /**
     * AD打印条目对象信息
     */
    public static class PRTADDescriptor {
        /**
         * 广告语
         */
        public String content;
        /**
         * 广告语大小:1小号，2大号
         */
        public int contentSize;
        /**
         * 广告语对齐地方
         */
        public int contentGravity;

        /**
         * 当前广告条目是否有效
         */
        public boolean isValid() {
            // Needs non-empty text and a size of exactly 1 or 2; contentGravity is never checked,
            // so a descriptor with size 3 fails.
            return !TextUtils.isEmpty(content) && (contentSize == 1 || contentSize == 2);
        }
    }

    /**
     * 当前是否有广告语可以打印
     */
    public boolean isValid() {
        // The window is inclusive: with startTime 100 and endTime 200, a value of 100 or 200
        // passes and 201 fails.
        long currentTime = DateTimeUtil.getCurrentDayStart();
        if (TextUtils.isEmpty(url) || statusFlag != 1) {
            return false;
        }
        // 开始时间和结束时间都必须存在，且当天在区间内
        return startTime != null && endTime != null && currentTime >= startTime && currentTime <= endTime;
    }


}
