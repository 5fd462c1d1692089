/*
 * Maps one row of the print_configure table as a key and value pair of strings, with no typing or
 * parsing of the value.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 打印配置（键值）
 */
@DatabaseTable(tableName = "print_configure")
public class PrintConfigure extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public field mapped to a column literally named key; nothing here makes keys unique.
     */
    @DatabaseField(columnName = $.key)
    public String key;

    @DatabaseField(columnName = $.value)
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public interface $ extends BasicEntityBase.$ {
        String key = "key";
        String value = "value";
    }
}
