package com.eldalin.onkioskqsr.coupon.data;

/**
 * 查询会员优惠券请求
 */
public class MemberCouponsReq {
    private String clientType;
    private Long brandId;
    private Long commercialId;
    private Long customerId;
    private Integer currentPage;
    private Integer pageSize;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCommercialId(Long commercialId) {
        this.commercialId = commercialId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
