/*
 * A local ORMLite row that records the last sync marker for one synced table. SyncDatabaseOps
 * reads every row before building a request and creates or updates rows by uuid after saving data.
 */
package com.eldalin.onkioskqsr.sync;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.LocalEntityBase;

/**
 * 同步标记。
 *
 */
@DatabaseTable(tableName = "sync_mark")
public class SyncMark extends LocalEntityBase {
    private static final long serialVersionUID = 1L;
    /**
     * 最后同步标记
     */
    @DatabaseField(columnName = $.lastSyncMarker, canBeNull = false)
    private String lastSyncMarker;
    @DatabaseField(columnName = $.lastId)
    private Long lastId;

    public String getLastSyncMarker() {
        return lastSyncMarker;
    }

    public void setLastSyncMarker(String lastSyncMarker) {
        this.lastSyncMarker = lastSyncMarker;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    /**
     * Column-name constants used by the annotations above. Extending LocalEntityBase.$ also makes
     * the inherited column names reachable through SyncMark.$.
     */
    public interface $ extends LocalEntityBase.$ {
        String lastSyncMarker = "last_sync_marker";
        String lastId = "last_id";
    }

}
