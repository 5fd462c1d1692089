package com.jalsatra.onpos.dockmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device seen by the dock's wifi probe module: its MAC address, signal strength (dBm) and
 * when it was seen (ms).
 */
public class WifiProbeData implements Parcelable {
    public String mac;
    public int rssi;
    public long time;

    public WifiProbeData() {
    }

    protected WifiProbeData(Parcel in) {
        mac = in.readString();
        rssi = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeInt(rssi);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiProbeData> CREATOR = new Creator<WifiProbeData>() {
        @Override
        public WifiProbeData createFromParcel(Parcel in) {
            return new WifiProbeData(in);
        }

        @Override
        public WifiProbeData[] newArray(int size) {
            return new WifiProbeData[size];
        }
    };
}
