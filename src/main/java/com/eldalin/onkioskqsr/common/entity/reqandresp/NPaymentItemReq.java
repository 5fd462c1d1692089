/*
 * Request type that reuses every PaymentItem field and adds none of its own.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;

public class NPaymentItemReq extends PaymentItem {
}
