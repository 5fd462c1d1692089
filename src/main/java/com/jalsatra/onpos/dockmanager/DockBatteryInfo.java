package com.jalsatra.onpos.dockmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dock battery as the dock service reports it: status, capacity (percent) and voltage (mV),
 * the three values of the dock battery nodes.
 */
public class DockBatteryInfo implements Parcelable {
    public int status;
    public int capacity;
    public int voltage;

    public DockBatteryInfo() {
    }

    protected DockBatteryInfo(Parcel in) {
        status = in.readInt();
        capacity = in.readInt();
        voltage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(capacity);
        dest.writeInt(voltage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DockBatteryInfo> CREATOR = new Creator<DockBatteryInfo>() {
        @Override
        public DockBatteryInfo createFromParcel(Parcel in) {
            return new DockBatteryInfo(in);
        }

        @Override
        public DockBatteryInfo[] newArray(int size) {
            return new DockBatteryInfo[size];
        }
    };
}
