/*
 * Maps one row of the extra_charge table through ORMLite, holding a surcharge's name, code,
 * calculation way, content, enabled flag, order flag and shop id. The calculation way and enabled
 * flag are stored as Integer codes and exposed as enums through ValueEnums, so callers get and set
 * enums while the column keeps a number. The static getExtraCharges reads the table through a DAO
 * from DBManager, keeps only rows whose status_flag equals StatusFlag.VALID's value, and closes
 * DBManager afterwards. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.ExtraChargeCalcWay;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附加费（如餐盒费）
 */
@DatabaseTable(tableName = "extra_charge")
public class ExtraCharge extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.code)
    private String code;

    /**
     * Raw integer code for the calculation way; read and written only through the enum accessors,
     * never as a number.
     */
    @DatabaseField(columnName = $.calcWay)
    private Integer calcWay;

    @DatabaseField(columnName = $.content)
    private String content;

    /**
     * Raw integer code for the enabled flag, converted to Bool the same way as calcWay.
     */
    @DatabaseField(columnName = $.enabledFlag)
    private Integer enabledFlag;

    @DatabaseField(columnName = $.orderFlag)
    private Integer orderFlag;

    @DatabaseField(columnName = $.shopIdenty)
    private Long shopIdenty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ExtraChargeCalcWay getCalcWay() {
        // Turns the stored code into an ExtraChargeCalcWay through ValueEnums; what a null or
        // unmatched code yields is up to ValueEnums.
        return ValueEnums.toEnum(ExtraChargeCalcWay.class, calcWay);
    }

    public void setCalcWay(ExtraChargeCalcWay calcWay) {
        // Stores the enum's integer value, so the column holds a number and not an enum name.
        this.calcWay = ValueEnums.toValue(calcWay);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bool getEnabledFlag() {
        return ValueEnums.toEnum(Bool.class, enabledFlag);
    }

    public void setEnabledFlag(Bool enabledFlag) {
        this.enabledFlag = ValueEnums.toValue(enabledFlag);
    }

    public Integer getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(Integer orderFlag) {
        this.orderFlag = orderFlag;
    }

    public Long getShopIdenty() {
        return shopIdenty;
    }

    public void setShopIdenty(Long shopIdenty) {
        this.shopIdenty = shopIdenty;
    }

    /**
     * 所有有效的附加费；查询失败时为空列表。
     */
    public static List<ExtraCharge> getExtraCharges() {
        // A DAO is fetched on each call; the finally block below closes DBManager once the query
        // has run or failed.
        Dao<ExtraCharge, ?> dao = DBManager.getBaseClassDao(ExtraCharge.class);
        try {
            // Filters on the literal column name "status_flag" and the VALID value, so rows with
            // any other status are left out of the result.
            return dao.queryBuilder().where().eq("status_flag", com.eldalin.onkioskqsr.common.entity.enums.StatusFlag.VALID.value()).query();
        } catch (SQLException e) {
            // A SQLException is swallowed and becomes an empty list, so callers cannot tell a
            // failed query from a table with no valid rows.
            return new ArrayList<>();
        } finally {
            // Runs after the result list has been built, so the returned list is already fully
            // read.
            DBManager.close();
        }
    }

    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String code = "code";
        String calcWay = "calc_way";
        String content = "content";
        String enabledFlag = "enabled_flag";
        String orderFlag = "order_flag";
        String shopIdenty = "shop_identy";
    }
}
