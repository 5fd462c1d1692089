package com.jalsatra.sdk.tax.req;

import com.jalsatra.sdk.tax.dto.TaxTemplateDto;

/**
 * 按税收编码汇总税额的请求行：税收编码、税率、描述与税额
 */
public class TradeSaleTaxReq4Code extends TaxTemplateDto {
}
