package com.jalsatra.onpos.scannermanager.scannerdecode;

/**
 * Scanner decoding: the serial (HardwareScanCode) and camera (SoftwareScanCode) scanners hand
 * each scanned code to a ScannerValueListener.
 */
public class ScannerDecode {

    public interface ScannerValueListener {
        void onScannerValue(String value);
    }
}
