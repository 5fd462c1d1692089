package com.jalsatra.sdk.tax.dto;

/**
 * 服务费的税率配置：与附加费一样，有uuid、金额、税收编码和税率
 */
public class TipTaxDto extends AdditionTaxDto {
}
