/*
 * Carries the dock printer's usage counters between processes as a Parcelable, writing and reading
 * them in one fixed order.
 */
package com.jalsatra.onpos.dockmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dock printer's usage counters kept by the MCU (cleared by resetPrinterErpData): paper
 * printed (mm), cuts and print-head heat cycles.
 */
public class PrinterErpData implements Parcelable {
    public long paperLength;
    public int cutterCount;
    public long heatCount;

    public PrinterErpData() {
    }

    protected PrinterErpData(Parcel in) {
        // Reads must match the order and types written by writeToParcel exactly (long, int, long);
        // reordering either side shifts every later field.
        paperLength = in.readLong();
        cutterCount = in.readInt();
        heatCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paperLength);
        dest.writeInt(cutterCount);
        dest.writeLong(heatCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds parceled instances through a public static field named CREATOR, so this
     * field must keep that name and visibility.
     */
    public static final Creator<PrinterErpData> CREATOR = new Creator<PrinterErpData>() {
        @Override
        public PrinterErpData createFromParcel(Parcel in) {
            return new PrinterErpData(in);
        }

        @Override
        public PrinterErpData[] newArray(int size) {
            return new PrinterErpData[size];
        }
    };
}
