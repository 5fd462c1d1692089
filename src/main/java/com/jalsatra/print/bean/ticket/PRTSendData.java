/*
 * Serializable record of one print job, with ticket and print type codes, content, order and batch
 * numbers, time and a reprint flag. Identity rests on uuid alone: equals and hashCode compare only
 * uuid, so two jobs with the same uuid count as one element in a HashSet or as one HashMap key,
 * and two jobs with null uuids are equal.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PRTSendData implements Serializable {

    public Integer ticketType;
    public Integer printType;
    public Integer checkoutTicketDetail;
    // 含有信息
    public String content;
    public String uuid;
    //订单号
    public String tradeNo;
    //出单时间
    public long time;
    //补打参数 添加null的可以。
    public Integer isReprint;
    public String dishMapContent;
    public Long adInfoId;

    //出单份数
    public Integer ticketCount;
    //出单批次
    public String batchNo;


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null uuid hashes to 0, so the result is 31 for a null uuid and 31 plus the uuid's hash
        // otherwise.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PRTSendData other = (PRTSendData) obj;
        if (uuid == null) {
            if (other.uuid != null) return false;
        } else if (!uuid.equals(other.uuid)) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uuid = ").append(uuid).append(", ");
        stringBuilder.append("tradeNo = ").append(tradeNo).append(", ");
        stringBuilder.append("batchNo = ").append(batchNo).append(", ");
        // time is read as epoch milliseconds and formatted in the default locale and time zone; a
        // new formatter is built on each call.
        stringBuilder.append("saveTime = ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time)));
        return stringBuilder.toString();
    }
}
