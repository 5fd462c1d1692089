// Stand-in for Alipay's IoT SDK data-driver API (com.alipay.iot.sdk.datadriver.DataDriverAPI),
// which no registry serves: without the Alipay IoT service no transaction can be reported, so a
// report answers the SDK's "not reported" code.
package com.alipay.iot.sdk.datadriver;

public class DataDriverAPI {
    /** Answered when the report could not be delivered. */
    public static final int RESULT_NOT_REPORTED = -1;

    public enum TransactionDataType {
        TransactionDataTypeTradeId
    }

    public int dataDriverReportTransaction(TransactionDataType type, String data) {
        return RESULT_NOT_REPORTED;
    }
}
