/*
 * Empty response type for order cancellation; it declares no fields.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class CancelOrderResp {
}
