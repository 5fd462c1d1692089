package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品计量单位
 */
@DatabaseTable(tableName = "dish_unit_dictionary")
public class DishUnitDictionary extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    @DatabaseField(columnName = $.sourceFlag)
    private Integer sourceFlag;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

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

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    @Override
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public Long getUpdatorId() {
        return updatorId;
    }

    @Override
    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    @Override
    public String getUpdatorName() {
        return updatorName;
    }

    @Override
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String aliasName = "alias_name";
        String sourceFlag = "source_flag";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
