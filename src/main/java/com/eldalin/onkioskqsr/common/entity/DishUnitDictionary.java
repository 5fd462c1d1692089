/*
 * ORMLite entity for dish_unit_dictionary: a unit name, an alias and a source flag, stored and
 * returned as given. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品计量单位
 */
@DatabaseTable(tableName = "dish_unit_dictionary")
public class DishUnitDictionary extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    /**
     * Raw Integer code with no enum mapping; callers interpret it themselves.
     */
    @DatabaseField(columnName = $.sourceFlag)
    private Integer sourceFlag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public Integer getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(Integer sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String aliasName = "alias_name";
        String sourceFlag = "source_flag";
    }
}
