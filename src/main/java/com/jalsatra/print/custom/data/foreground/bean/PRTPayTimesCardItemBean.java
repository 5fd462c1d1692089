/*
 * Describes a times-card payment and how each product on it was used, for printing. The card's
 * cardType picks the column headings: type 3 uses the total and remaining size labels, and any
 * other type uses the before and after consumption labels. The nested product bean renders each
 * row, and its own cardType decides whether the product name appears. getTimesCardGoodsSource
 * hands the product list to the printer as the row source.
 */
package com.jalsatra.print.custom.data.foreground.bean;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 次卡支付信息
 */
public class PRTPayTimesCardItemBean extends PRTBaseBean {

    //次卡名称
    public String timesCardName;
    //次卡类型（类型 3 显示总次数/剩余次数）
    public Integer cardType;
    // 次卡对应商品支付信息
    public ArrayList<PRTPayTimesCardProductBean> payTimesCardProductBeanList;

    public String getTimesCardNameText() {
        return timesCardName;
    }

    public String getTimesCardConsumeBeforeText() {
        // cardType is an Integer compared with an int, so it is unboxed here and must not be null.
        if (cardType != 3) {
            return PRTUtil.getString(R.string.times_card_consume_before);
        } else {
            return PRTUtil.getString(R.string.card_total_size);
        }
    }

    public String getTimesCardConsumeAfterText() {
        if (cardType != 3) {
            return PRTUtil.getString(R.string.times_card_consume_after);
        } else {
            return PRTUtil.getString(R.string.card_remainder_size);
        }
    }

    public List getTimesCardGoodsSource() {
        return payTimesCardProductBeanList;
    }


    public static class PRTPayTimesCardProductBean extends PRTBaseBean {
        //次卡商品名称
        public String productName;
        //次卡剩余前次数
        public BigDecimal productTimesBefore;
        //次卡剩余后次数
        public BigDecimal productTimesAfter;
        //次卡类型（类型 3 只显示次数）
        public Integer cardType;

        public String getTimesCardGoodsBeforeText() {
            // For types other than 3 a row is the name, an asterisk and the count from
            // formatQuantity. For type 3 it is only the count followed by the times label.
            if (cardType != 3) {
                return productName + "*" + PRTUtil.formatQuantity(productTimesBefore);
            } else {
                return PRTUtil.formatQuantity(productTimesBefore)
                        + PRTUtil.getString(R.string.times);
            }
        }

        public String getTimesCardGoodsAfterText() {
            if (cardType != 3) {
                return productName + "*" + PRTUtil.formatQuantity(productTimesAfter);
            } else {
                return PRTUtil.formatQuantity(productTimesAfter)
                        + PRTUtil.getString(R.string.times);
            }
        }
    }
}
