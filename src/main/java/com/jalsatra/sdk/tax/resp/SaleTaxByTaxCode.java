package com.jalsatra.sdk.tax.resp;

import com.jalsatra.sdk.tax.dto.TaxTemplateDto;

/**
 * 按税收编码汇总的税额：税收编码、税率、描述与税额
 */
public class SaleTaxByTaxCode extends TaxTemplateDto {
}
