package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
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
public class MemberPriceTemplet extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.brandId)
    private Long brandId;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.priceType)
    private Integer priceType;

    @DatabaseField(columnName = $.discount)
    private Float discount;

    @DatabaseField(columnName = $.isEnable)
    private Integer isEnable;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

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

    /**
     * 按 id 取有效的价格方案，没有或查询失败时为 null。
     */
    public static MemberPriceTemplet queryMemberPriceTempletBytempletId(long templetId) {
        Dao<MemberPriceTemplet, ?> dao = DBManager.getBaseClassDao(MemberPriceTemplet.class);
        try {
            return dao.queryBuilder().where().eq("id", templetId).and()
                    .eq("status_flag", com.eldalin.onkioskqsr.common.entity.enums.StatusFlag.VALID.value()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        setBrandIdenty(getBrandId());
        return super.isValid();
    }

    public interface $ extends BasicEntityBase.$ {
        String brandId = "brand_id";
        String name = "name";
        String priceType = "price_type";
        String discount = "discount";
        String isEnable = "is_enable";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
