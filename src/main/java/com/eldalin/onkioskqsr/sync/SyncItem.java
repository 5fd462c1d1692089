/*
 * Holds one table's sync payload as a plain mutable bean, a marker string plus a generic list of
 * rows; toString prints the marker and only the row count, or 0 when the list is null.
 */
package com.eldalin.onkioskqsr.sync;

import java.util.List;

/**
 * 一张表的同步内容：请求时带上次的同步标记，返回时带本次的数据和新标记。
 */
public class SyncItem<T> {

    private String lastSyncMarker;
    private List<T> datas;

    public String getLastSyncMarker() {
        return lastSyncMarker;
    }

    public void setLastSyncMarker(String lastSyncMarker) {
        this.lastSyncMarker = lastSyncMarker;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "SyncItem{lastSyncMarker=" + lastSyncMarker + ", datas=" + (datas == null ? 0 : datas.size()) + '}';
    }
}
