/*
 * Maps one row of customer_level to an ORMLite entity that describes a brand's customer level: its
 * name, rank, required growth value, enabled flag and logical-delete status. isValid turns the
 * row's own status into the inherited status flag and sets the brand identity before the base
 * check runs. The static query reads the local database through DBManager for one enabled, valid
 * level by id. The nested $ interface holds the column names that queries use.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.DBManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/***
 * 顾客级别实体类
 *
 */
@DatabaseTable(tableName = "customer_level")
public class CustomerLevel extends BasicEntityBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 品牌id
     */
    @DatabaseField(columnName = "brandId")
    private Long brandId;

    /**
     * 商户id
     */
    @DatabaseField(columnName = "commercialId")
    private Long commercialId;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = "createDateTime")
    private Long createDateTime;

    /**
     * 是否启用
     */
    @DatabaseField(columnName = "isEnable")
    private int isEnable;

    /**
     * 是否是最新级别 0 是 -1 否 (默认-1）
     */
    @DatabaseField(columnName = "isNew")
    private int isNew;

    /**
     * 顾客等级
     */
    @DatabaseField(columnName = "level")
    private int level;

    /**
     * 修改时间
     */
    @DatabaseField(columnName = "modifyDateTime")
    private Long modifyDateTime;

    /**
     * 顾客级别名
     */
    @DatabaseField(columnName = "name")
    private String name;

    /**
     * 需要成长值
     */
    @DatabaseField(columnName = "needGrownValue")
    private int needGrownValue;

    /**
     * 状态 1已逻辑删除 0未删除
     */
    @DatabaseField(columnName = "status")
    private int status;

    /**
     * brandId is a boxed Long here, unlike the primitive long in CrmCustomerLevelRights, so it may
     * be null until set.
     */
    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public Long getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(Long commercialId) {
        this.commercialId = commercialId;
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Long getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(Long modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedGrownValue() {
        return needGrownValue;
    }

    public void setNeedGrownValue(int needGrownValue) {
        this.needGrownValue = needGrownValue;
    }


    /**
     * status keeps the raw value from the row; isValid maps it onto the inherited status flag.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints only the fields declared here; inherited fields are left out because super.toString
     * is not called.
     */
    @Override
    public String toString() {
        return "CustomerLevel{" +
                "brandId=" + brandId +
                ", commercialId=" + commercialId +
                ", createDateTime=" + createDateTime +
                ", isEnable=" + isEnable +
                ", isNew=" + isNew +
                ", level=" + level +
                ", modifyDateTime=" + modifyDateTime +
                ", name='" + name + '\'' +
                ", needGrownValue=" + needGrownValue +
                ", status=" + status + '}';
    }

    /**
     * Derives the inherited status flag from status before delegating: 0 gives VALID, and any
     * other value, such as 1 for a logically deleted level, gives INVALID. query matches only rows
     * whose status_flag holds the VALID value.
     */
    @Override
    public boolean isValid() {
        this.setStatusFlag(status == 0 ? StatusFlag.VALID : StatusFlag.INVALID);
        // Brand identity is taken from brandId, in the same way as CrmCustomerLevelRights.isValid.
        this.setBrandIdenty(this.getBrandId());
        return super.isValid();
    }

    /**
     * Returns the level with the given id only when its status_flag is VALID and isEnable equals
     * 0; otherwise it returns null. For example, id 12 stored with isEnable 1 gives null. An
     * SQLException is printed and reported as null, the same as no match.
     */
    public static CustomerLevel query(long id) {
        // query in db
        QueryBuilder builder = DBManager.getBaseClassDao(CustomerLevel.class).queryBuilder().distinct();
        try {
            // Ordering by id and taking the first element keeps the result fixed even if more than
            // one row matches.
            builder.orderBy("id", true).where().eq("status_flag", StatusFlag.VALID.value()).and().eq($.isEnable, 0).and().eq("id", id);
            List<CustomerLevel> models = builder.query();
            if (models == null || models.size() <= 0) return null;
            return models.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Column-name constants that match the DatabaseField columnName values; extending
     * BasicEntityBase.$ makes the base column names reachable through the same type. query takes
     * isEnable from here but spells id and status_flag as literals.
     */
    public static interface $ extends BasicEntityBase.$ {

        /**
         * 品牌id
         */
        public static final String brandId = "brandId";

        /**
         * 商户id
         */
        public static final String commercialId = "commercialId";

        /**
         * 创建时间
         */
        public static final String createDateTime = "createDateTime";

        /**
         * 是否启用
         */
        public static final String isEnable = "isEnable";

        /**
         * 是否是最新级别 0 是 -1 否 (默认-1）
         */
        public static final String isNew = "isNew";

        /**
         * 顾客等级
         */
        public static final String level = "level";

        /**
         * 修改时间
         */
        public static final String modifyDateTime = "modifyDateTime";

        /**
         * 顾客级别名
         */
        public static final String name = "name";

        /**
         * 需要成长值
         */
        public static final String needGrownValue = "needGrownValue";

        /**
         * 状态 1已逻辑删除 0未删除
         */
        public static final String status = "status";
    }
}
