/*
 * Declares a static method that takes a trade tax request and returns a BigDecimal.
 */
package com.jalsatra.sdk.fee;

import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.tax.req.TradeTaxReq4Sdk;

import java.math.BigDecimal;

public class AdditionFeeCount {
    public static BigDecimal countAdditionFee(TradeTaxReq4Sdk tradeTaxReq4Sdk) throws SdkException {
        return null;
    }

}
