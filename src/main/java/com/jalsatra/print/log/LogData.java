/*
 * Holds one log entry; toString renders it as the "time tag msg" line, ending in a newline, that
 * the writer appends to the file.
 */
package com.jalsatra.print.log;

class LogData {
    public String tag;
    public String msg;
    public String time;
    public int type;

    @Override
    public String toString() {
        return time + " " + tag + " " + msg + "\n";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LogData)) {
            return false;
        }
        // Equality ignores type.
        return this.tag.equals(((LogData) obj).tag) && this.msg.equals(((LogData) obj).msg) && this.time.equals(((LogData) obj).time);
    }
}
