/*
 * Converts trade items, payments, privileges and customers into the plain ids, pay-type codes and
 * strings that SafeControlManager's event methods take. Null or empty inputs give an empty list,
 * null or "" instead of throwing.
 */
package com.eldalin.onkioskqsr.safe;

import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SafeUtil {

    /**
     * Copies ids in list order; a null or empty list yields a new empty list, not null.
     */
    public static List<Long> convertListIds(List<TradeItem> tradeItemList) {
        final List<Long> ids = new ArrayList<>();
        if (Utils.isNotEmpty(tradeItemList)) {
            for (TradeItem tradeItem : tradeItemList) {
                ids.add(tradeItem.getId());
            }
        }
        return ids;
    }

    /**
     * Gives the face type when qrCodeSourceType is 10 and the scan type when it is 3, for
     * WEIXIN_PAY and ALIPAY. Every other pair falls back to code 1: ALIPAY with 10 gives 4, while
     * ALIPAY with 5 gives 1.
     */
    public static Integer convertPayType(int payModeId,int qrCodeSourceType) {

        if (payModeId == PayModeId.WEIXIN_PAY.value() && qrCodeSourceType == 10) {
            return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_WECHAT_FACE;
        }

        if (payModeId == PayModeId.WEIXIN_PAY.value() && qrCodeSourceType == 3) {
            return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_WECHAT_SCAN;
        }

        if (payModeId == PayModeId.ALIPAY.value() && qrCodeSourceType == 10) {
            return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_ALI_FACE;
        }

        if (payModeId == PayModeId.ALIPAY.value() && qrCodeSourceType == 3) {
            return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_ALI_SCAN;
        }

        return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_WECHAT_SCAN;
    }

    /**
     * Returns the id of the first payment only, because the loop returns on its first element. A
     * null or empty list gives null.
     */
    public static Long convertPaymentId(List<Payment> paymentList) {
        if (Utils.isNotEmpty(paymentList)) {
            for (Payment payment : paymentList) {
                return payment.getId();
            }
        }
        return null;
    }

    /**
     * Promo ids are copied in list order; a null or empty list gives an empty list.
     */
    public static List<Long> convertPromotionIds(List<OrderTradePrivilege> orderTradePrivileges) {
        final List<Long> ids = new ArrayList<>();
        if (Utils.isNotEmpty(orderTradePrivileges)) {
            for (OrderTradePrivilege orderTradePrivilege : orderTradePrivileges) {
                ids.add(orderTradePrivilege.getPromoId());
            }
        }
        return ids;
    }

    public static Integer getStorePayType() {
        return SafeRecordKey.SafeRecordPayType.S_RE_PAY_TYPE_STORE;
    }

    /**
     * Returns "" when the customer or its mobile is missing, so the result can be passed on as a
     * phone number without a null check.
     */
    public static String getCustomerLoginNumber(Customer customer){
        if(customer == null ){
            return "";
        }

        if(customer.getMobile() == null){
            return "";
        }
        return customer.getMobile();
    }


}
