/*
 * Maps one row of the member_price_templet_v2 table, a member price scheme with brand id, name,
 * price type, discount and enable flag. The static lookup fetches a scheme by id, limited to rows
 * whose status_flag is VALID. The isValid override copies the row's own brandId into the base
 * class's brand identity before the base check runs, so validation uses this table's brand column.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.db.DBManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * 会员价格方案：按折扣或按会员价
 */
@DatabaseTable(tableName = "member_price_templet_v2")
public class MemberPriceTemplet extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Brand column specific to this table; isValid copies it into the inherited brand identity.
     */
    @DatabaseField(columnName = $.brandId)
    private Long brandId;

    @DatabaseField(columnName = $.name)
    private String name;

    /**
     * Raw Integer code for the pricing mode; no enum mapping is applied.
     */
    @DatabaseField(columnName = $.priceType)
    private Integer priceType;

    /**
     * Float holds the discount approximately, so decimal values such as 0.85 are not exact.
     */
    @DatabaseField(columnName = $.discount)
    private Float discount;

    @DatabaseField(columnName = $.isEnable)
    private Integer isEnable;

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Integer getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Integer isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 按 id 取有效的价格方案，没有或查询失败时为 null。
     */
    public static MemberPriceTemplet queryMemberPriceTempletBytempletId(long templetId) {
        Dao<MemberPriceTemplet, ?> dao = DBManager.getBaseClassDao(MemberPriceTemplet.class);
        try {
            // Both conditions must hold, id equal to templetId and status_flag VALID;
            // queryForFirst gives the first match or null when none exists.
            return dao.queryBuilder().where().eq("id", templetId).and()
                    .eq("status_flag", com.eldalin.onkioskqsr.common.entity.enums.StatusFlag.VALID.value()).queryForFirst();
        } catch (SQLException e) {
            // A SQLException also yields null, so callers see a failed query and a missing row the
            // same way and must check for null.
            return null;
        }
    }

    @Override
    public boolean isValid() {
        // Overwrites the inherited brand identity with brandId before validation, so calling
        // isValid changes the object; a null brandId is copied as well.
        setBrandIdenty(getBrandId());
        return super.isValid();
    }

    public interface $ extends BasicEntityBase.$ {
        String brandId = "brand_id";
        String name = "name";
        String priceType = "price_type";
        String discount = "discount";
        String isEnable = "is_enable";
    }
}
