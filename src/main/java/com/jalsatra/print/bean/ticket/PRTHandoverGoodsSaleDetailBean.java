package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The handover ticket's goods sales: the period and operator, and the goods sold per brand type,
 * each goods with its child goods.
 */
public class PRTHandoverGoodsSaleDetailBean implements Serializable {

    private String startDate;
    private String endDate;
    private String operator;
    private List<GoodsSaleDetailItem> goodsSaleDetailItems;
    /** Whether each goods prints under its group's total (set by the queue). */
    public boolean isShowGoodsDetail;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getOperator() {
        return operator;
    }

    public List<GoodsSaleDetailItem> getGoodsSaleDetailItems() {
        return goodsSaleDetailItems;
    }

    public static class GoodsSaleDetailItem implements Serializable {
        private String brandTypeName;
        private List<GoodsInfo> goodsInfos;

        public String getBrandTypeName() {
            return brandTypeName;
        }

        public List<GoodsInfo> getGoodsInfos() {
            return goodsInfos;
        }
    }

    public static class GoodsInfo implements Serializable {
        private String name;
        private BigDecimal quantity;
        private BigDecimal amount;
        private List<GoodsInfo> childGoodsInfos;

        public String getName() {
            return name;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public List<GoodsInfo> getChildGoodsInfos() {
            return childGoodsInfos;
        }
    }
}
