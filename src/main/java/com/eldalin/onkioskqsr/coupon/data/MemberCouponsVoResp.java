/*
 * Specialises LoyaltyTransferResp to a MemberCouponsResp payload and adds no members.
 */
package com.eldalin.onkioskqsr.coupon.data;

public class MemberCouponsVoResp extends LoyaltyTransferResp<MemberCouponsResp> {
}
