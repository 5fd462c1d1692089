/*
 * Holds one log entry as public fields filled by LogUtils. toString gives the exact text appended
 * to the log file: time, tag and msg separated by spaces and ending in a newline.
 */
package com.jalsatra.calm.salespromotion.sdk.log;

public class LogData {

    public String tag;
    public String msg;
    public String time;
    public int type;

    @Override
    public String toString() {
        StringBuilder mLogBuilder = new StringBuilder();
        mLogBuilder.append(time)
                .append(" ")
                .append(tag)
                .append(" ")
                .append(msg)
                .append("\n");
        return mLogBuilder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LogData)) {
            return false;
        }
        LogData logData = (LogData) obj;
        // Only tag, msg and time are compared, not type; a null field on this object throws
        // NullPointerException.
        if (tag.equals(logData.tag) && msg.equals(logData.msg) && time.equals(logData.time)) {
            return true;
        }
        return false;
    }

}
