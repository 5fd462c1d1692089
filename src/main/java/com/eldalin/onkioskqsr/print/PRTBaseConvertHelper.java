/*
 * Translates the enums and codes of a Trade and its items into the integer codes used on print
 * tickets, builds the invoice QR link, and decides whether an invoice ticket should be printed.
 * Each mapping method returns -999 when its input is null or has no listed case (getOrderSex
 * returns -1), so a ticket field always gets a number. The invoice link joins the trade's
 * identifiers, a freshly generated identifier and the domain type as a query string after the
 * invoice base URL from GlobalConstants. An invoice ticket is printed only when isPaid holds and
 * checkDishIncludeInvoice finds that the checked valid single and combo items all have entries in
 * DishCache's tax holder.
 */
package com.eldalin.onkioskqsr.print;

import android.support.annotation.NonNull;

import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.eldalin.onkioskqsr.cache.DishCache;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.DomainType;
import com.eldalin.onkioskqsr.common.entity.enums.InvalidType;
import com.eldalin.onkioskqsr.common.entity.enums.IssueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.enums.Sex;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeType;
import com.eldalin.onkioskqsr.print.ticket.TradeInfo;
import com.eldalin.onkioskqsr.trade.PropertyStringTradeItem;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PRTBaseConvertHelper {

    //订单业务类型
    public static Integer getOrderBusinessType(Trade trade) {
        // -999 is the fallback for a null business type and for any type other than SNACK (1) or
        // DINNER (2).
        Integer businessType = -999;
        if (trade.getBusinessType() == null) {
            return businessType;
        }
        switch (trade.getBusinessType()) {
            case SNACK:
                businessType = 1;
                break;
            case DINNER:
                businessType = 2;
                break;
            default:
                break;
        }
        return businessType;
    }

    //订单配送方式
    public static Integer getOrderDeliveryType(Trade trade) {
        // Fallback for null or unlisted delivery types. HERE, SEND, TAKE and CARRY map to 1
        // through 4 in that order.
        Integer type = -999;
        if (trade.getDeliveryType() == null) {
            return type;
        }
        switch (trade.getDeliveryType()) {
            case HERE:
                type = 1;
                break;
            case SEND:
                type = 2;
                break;
            case TAKE:
                type = 3;
                break;
            case CARRY:
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }

    //订单来源
    public static Integer getOrderSource(Trade trade) {
        // Listed source codes pass through unchanged, so 7 returns 7. Null and unlisted values
        // such as 1, 2 or 12 all return -999.
        if (trade.getSource() != null) {
            switch (trade.getSource()) {
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 5;
                case 6:
                    return 6;
                case 7:
                    return 7;
                case 8:
                    return 8;
                case 9:
                    return 9;
                case 10:
                    return 10;
                case 11:
                    return 11;
                case 14:
                    return 14;
                case 19:
                    return 19;
                default:
                    break;
            }
        }
        return -999;
    }

    //订单子来源
    public static Integer getOrderSourceChild(Trade trade) {
        Integer sourceChild = -999;
        if (trade.getSourceChild() == null) {
            return sourceChild;
        }
        // Each listed child source maps to a fixed code of one to three digits. Any child source
        // not listed keeps -999.
        switch (trade.getSourceChild()) {
            case ANDROID:
                sourceChild = 1;
                break;
            case IPAD_SELF:
                sourceChild = 2;
                break;
            case IPAD:
                sourceChild = 3;
                break;
            case JALSATRA_WEIXIN:
                sourceChild = 31;
                break;
            case MERCHANT_WEIXIN:
                sourceChild = 32;
                break;
            case BAIDU_TAKEOUT:
                sourceChild = 41;
                break;
            case BAIDU_DIRECT_NUMBER:
                sourceChild = 51;
                break;
            case BAIDU_RICE:
                sourceChild = 61;
                break;
            case BAIDU_MAP:
                sourceChild = 71;
                break;
            case CALL_CENTER:
                sourceChild = 81;
                break;
            case MERCHANT_HOME:
                sourceChild = 111;
                break;
            case ON_MOBILE:
                sourceChild = 141;
                break;
            case KIOSK_ANDROID:
                sourceChild = 191;
                break;
            default:
                break;
        }
        return sourceChild;
    }

    //订单状态
    public static Integer getOrderStatus(Trade trade) {
        Integer status = -999;
        if (trade.getTradeStatus() == null) {
            return status;
        }
        // Only FINISH, RETURNED and INVALID get codes (4, 5, 6). Any other status, such as
        // CONFIRMED, returns -999.
        switch (trade.getTradeStatus()) {
            case FINISH:
                status = 4;
                break;
            case RETURNED:
                status = 5;
                break;
            case INVALID:
                status = 6;
                break;
            default:
                break;
        }
        return status;
    }

    //打印订单支付状态
    public static Integer getPayStatus(Trade trade) {
        Integer tradePayStatus = -999;
        if (trade.getTradePayStatus() == null) {
            return tradePayStatus;
        }
        // The codes do not follow case order: PAID_FAIL is 9 while PAID_ERROR is 11. When adding a
        // state, keep each case's number exactly as written.
        switch (trade.getTradePayStatus()) {
            case UNPAID:
                tradePayStatus = 1;
                break;
            case PAID:
                tradePayStatus = 3;
                break;
            case PAID_ERROR:
                tradePayStatus = 11;
                break;
            case PAID_FAIL:
                tradePayStatus = 9;
                break;
            case REFUNDED:
                tradePayStatus = 5;
                break;
            case REPEAT_PAID:
                tradePayStatus = 10;
                break;
            default:
                break;
        }
        return tradePayStatus;
    }

    //订单类型
    public static Integer getOrderType(Trade trade) {
        Integer type = -999;
        if (trade.getTradeType() == null) {
            return type;
        }
        // Only SPLIT (3) and SELL_FOR_REPEAT (4) have codes, so a plain SELL trade returns -999.
        switch (trade.getTradeType()) {
            case SPLIT:
                type = 3;
                break;
            case SELL_FOR_REPEAT:
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }

    //订单性别
    public static Integer getOrderSex(Sex sex) {
        // Unlike the other mappings, the fallback here is -1. FEMALE maps to 0, so 0 is a real
        // value and does not mean unknown.
        Integer orderSex = -1;
        if (sex == null) {
            return orderSex;
        }
        switch (sex) {
            case MALE:
                orderSex = 1;
                break;
            case FEMALE:
                orderSex = 0;
                break;
            default:
                break;
        }
        return orderSex;
    }

    //订单活动类型
    public static Integer getOrderPrivilegeType(OrderTradePrivilege orderTradePrivilege) {
        Integer type = -999;
        // orderTradePrivilege itself must be non-null, because only its privilege type is
        // null-checked.
        if (orderTradePrivilege.getPrivilegeType() == null) {
            return type;
        }
        switch (orderTradePrivilege.getPrivilegeType()) {
            case DISCOUNT:
                type = 1;
                break;
            case REBATE:
                type = 2;
                break;
            case FREE:
                type = 3;
                break;
            case COUPON:
                type = 4;
                break;
            case INTEGRAL:
                type = 5;
                break;
            case AUTO_DISCOUNT:
                type = 6;
                break;
            case PLATFORM_DISCOUNT:
                type = 7;
                break;
            case MERCHANT_DISCOUNT:
                type = 8;
                break;
            case TRANSPORT_DISCOUNT:
                type = 9;
                break;
            case AGENT_DISCOUNT:
                type = 10;
                break;
            case MEMBERSHIP:
                type = 11;
                break;
            case EXTRA_CHARGE:
                type = 12;
                break;
            case COMMODITY:
                type = 13;
                break;
            case VIP_DISCOUNT:
                type = 14;
                break;
            case WECHAT_COUPON:
                type = 15;
                break;
            case BANQUET:
                type = 16;
                break;
            case PROBLEM:
                type = 17;
                break;
            case GIVE:
                type = 18;
                break;
            case CARD_SERVICE:
                type = 19;
                break;
            // SECKILL is 21 and COLLAGE is 20, so the codes do not follow case order here either.
            case SECKILL:
                type = 21;
                break;
            case COLLAGE:
                type = 20;
                break;
            // BARGAIN has no break and falls into default, which only breaks, so the value 22 is
            // kept.
            case BARGAIN:
                type = 22;
            default:
                break;
        }
        return type;
    }

    //商品类型
    public static Integer getProductType(DishType dishType) {
        Integer type = -999;
        if (dishType == null) {
            return type;
        }
        // SINGLE, COMBO and EXTRA map to 0, 1 and 2. Here 0 is a valid code, not a fallback.
        switch (dishType) {
            case SINGLE:
                type = 0;
                break;
            case COMBO:
                type = 1;
                break;
            case EXTRA:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    //商品销售方式
    public static Integer getProductSaleType(SaleType saleType) {
        Integer type = -999;
        if (saleType == null) {
            return type;
        }
        switch (saleType) {
            case WEIGHING:
                type = 1;
                break;
            case UNWEIGHING:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    //商品退菜类型
    public static Integer getProductInvalidType(InvalidType itemInvalidType) {
        Integer type = -999;
        if (itemInvalidType == null) {
            return type;
        }
        // RETURN_QTY maps to 1 and DELETE maps to 3. No case produces 2.
        switch (itemInvalidType) {
            case RETURN_QTY:
                type = 1;
                break;
            case DELETE:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    //商品弹出状态
    public static Integer getProductIssueStatus(IssueStatus issueStatus) {
        Integer type = -999;
        if (issueStatus == null) {
            return type;
        }
        // Only PAUSE (1) and ONMOBILE (6) have codes. Every other issue status returns -999.
        switch (issueStatus) {
            case PAUSE:
                type = 1;
                break;
            case ONMOBILE:
                type = 6;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 开票二维码链接
     */
    public static String getQrOpenInvoiceValue(Trade trade, PRTCashierCashOrder ticket) {
        // An empty string means no invoice QR. For example, a trade with an id and a realPayAmount
        // of 0 returns "", while a realPayAmount of 12.50 produces the full URL.
        String jumpTo = "";
        if (trade.getId() != null && ticket.getPayInfo() != null) {
            if (ticket.getPayInfo().getRealPayAmount() != null &&
                    ticket.getPayInfo().getRealPayAmount().compareTo(BigDecimal.ZERO) > 0) {
                jumpTo = getInvoiceOpenUrl(trade);
            }
        }
        return jumpTo;
    }


    /**
     * 开票的跳转链接
     */
    public static String getInvoiceOpenUrl(@NonNull Trade trade) {

        // HashMap iteration order is not defined, so the order of the b, s, u, o and t pairs in
        // the query string can differ between calls.
        Map<String, Object> params = new HashMap<>();
        params.put("b", trade.getBrandIdenty());
        params.put("s", trade.getShopIdenty());
        // A new identifier is generated on each call, so two calls for the same trade give
        // different URLs.
        String u = SystemUtil.genOnlyIdentifier();
        params.put("u", u);
        if (trade.getId() != null) {
            params.put("o", trade.getId());
        }
        // t is "1" for RESTAURANT and "3" for RETAIL. Any other domain type leaves t out of the
        // query.
        if (trade.getDomainType() == DomainType.RESTAURANT) {
            params.put("t", "1");
        } else if (trade.getDomainType() == DomainType.RETAIL) {
            params.put("t", "3");
        }
        String paramStr = buildGetParamStr(params);
        StringBuilder builder = new StringBuilder();
        builder.append(GlobalConstants.getInvoiceUrl());
        builder.append(paramStr);
        return builder.toString();
    }


    /**
     * Joins the entries as key=value pairs separated by & and puts ? in front only when the map is
     * non-empty. For example, {b=1, s=2} gives "?b=1&s=2", in iteration order. Values are written
     * with toString, so each value must be non-null.
     */
    private static String buildGetParamStr(@NonNull Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (!params.isEmpty()) {
            builder.append("?");
        }
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entity = iterator.next();
            String key = entity.getKey();
            Object value = entity.getValue();
            builder.append(key);
            builder.append("=");
            builder.append(value.toString());
            // hasNext is checked after the current entry has been taken, so an & goes only between
            // pairs and never after the last one.
            if (iterator.hasNext()) {
                builder.append("&");
            }
        }
        return builder.toString();
    }


    /**
     * printInterface must be non-null because isPaid reads its trade field. The && skips the item
     * scan entirely when the trade is not paid.
     */
    public static boolean isPrintInvoiceTicket(TradeInfo printInterface) {
        return isPaid(printInterface) && checkDishIncludeInvoice(printInterface);
    }


    /**
     * 检测订单中的商品是否包含发票包含的商品信息
     */
    public static boolean checkDishIncludeInvoice(TradeInfo printInterface) {
        // Both flags must end up true. isIncludeDish records that at least one valid single or
        // combo item exists, and isIncludeInvoice records that the items checked so far had a tax
        // entry.
        boolean isIncludeInvoice = false;
        boolean isIncludeDish = false;
        if (printInterface == null) {
            return false;
        }
        List<PropertyStringTradeItem> tradeItems = printInterface.tradeItems;
        if (Utils.isNotEmpty(tradeItems)) {
            for (PropertyStringTradeItem item : tradeItems) {
                // This uses the same item test as the block below. The flag is set once, on the
                // first qualifying item, and is never cleared.
                if (!isIncludeDish &&
                        item.getTradeItem().getStatusFlag().equals(StatusFlag.VALID) &&
                        (DishType.SINGLE == item.getTradeItem().getType() || DishType.COMBO == item.getTradeItem().getType())) {
                    isIncludeDish = true;
                }
                // Items that are not VALID and EXTRA items are skipped, so they never change the
                // result.
                if (item.getTradeItem().getStatusFlag() == StatusFlag.VALID &&
                        (DishType.SINGLE == item.getTradeItem().getType() || DishType.COMBO == item.getTradeItem().getType())) {

                    // Looks up the item's brand dish id, via its SKU uuid, in the tax holder. The
                    // first qualifying item without an entry forces false and ends the loop. For
                    // example, item A with an entry followed by B without one gives false, and so
                    // does B followed by A.
                    if (DishCache.getDishTaxRetailHolder()
                            .get(ShoppingCartManager.getDishShopByUuid(item.getTradeItem().getSkuUuid()).getBrandDishId()) == null) {
                        isIncludeInvoice = false;
                        break;
                    } else {
                        isIncludeInvoice = true;
                    }
                }
            }
        }
        // An order with no items, or with only extras or invalid items, returns false because
        // isIncludeDish stays false.
        return isIncludeDish && isIncludeInvoice;
    }

    /**
     * 订单已支付
     */
    public static boolean isPaid(TradeInfo printInterface) {
        Trade trade = printInterface.trade;
        if (trade != null) {
            TradeStatus tradeStatus = trade.getTradeStatus();
            TradeType tradeType = trade.getTradeType();
            TradePayStatus payStatus = trade.getTradePayStatus();
            // Paid means all three of these hold: the trade type is SELL, SELL_FOR_REPEAT or
            // SPLIT; the pay status is PAID; and the status is CONFIRMED or FINISH. For example, a
            // PAID SELL trade in RETURNED status returns false.
            if ((tradeType == TradeType.SELL || tradeType == TradeType.SELL_FOR_REPEAT || tradeType == TradeType.SPLIT) &&
                    payStatus == TradePayStatus.PAID &&
                    (tradeStatus == TradeStatus.CONFIRMED || tradeStatus == TradeStatus.FINISH)) {
                return true;
            }
        }
        return false;
    }

}
