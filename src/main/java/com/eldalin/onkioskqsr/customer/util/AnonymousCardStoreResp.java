/*
 * Plain holder with public fields grouping a Trade, a Payment and a list of PaymentItem, with no
 * behaviour or checks.
 */
package com.eldalin.onkioskqsr.customer.util;

import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;

import java.util.List;

public class AnonymousCardStoreResp {
    public Trade trade;
    public Payment payment;
    public List<PaymentItem> paymentItems;
}
