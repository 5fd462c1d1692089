package com.eldalin.onkioskqsr.customer;

public class CustomerReq {
	public String customerId ; //会员身份id
	public String brandId ; //商圈id
	public String commercialId ; // 商户id
	public String clientType; //终端平台
}
