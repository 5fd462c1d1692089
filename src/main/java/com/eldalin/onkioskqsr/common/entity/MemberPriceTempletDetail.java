/*
 * Maps member_price_templet_detail, where each row gives the member price and discount of one
 * brand dish under one price template, with creator and updater audit fields. Two static queries
 * read only rows whose status_flag equals StatusFlag.VALID.value(). One returns every valid row of
 * a template; the other returns the first valid row for a template and dish. isValid fills the
 * base brand identity from brandId before delegating to the base check. The unannotated dishShop
 * field lets callers attach the dish object in memory without storing it.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.DBManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "member_price_templet_detail")
public class MemberPriceTempletDetail extends BasicEntityBase implements ICreator, IUpdator, Serializable{
	
	@DatabaseField(columnName = $.brandDishId)
	private Long brandDishId;//品牌菜品id
	
	@DatabaseField(columnName = $.brandId)
	private Long brandId;//品牌id
	
	@DatabaseField(columnName = $.creatorId)
	private Long creatorId;//创建人id
	
	@DatabaseField(columnName = $.creatorName)
	private String creatorName;//创建人名称
	
	/**
	 * Stored as float like memberPrice, so a value such as 0.9 is kept only to single precision.
	 */
	@DatabaseField(columnName = $.discount)
	private float discount;//折扣
	
	@DatabaseField(columnName = $.memberPrice)
	private float memberPrice;//会员价
	
	@DatabaseField(columnName = $.priceTempletId)
	private Long priceTempletId;//价格模板id
	
	@DatabaseField(columnName = $.updatorId)
	private Long updatorId;//修改人
	
	@DatabaseField(columnName = $.updatorName)
	private String updatorName;//修改人名称
	
	//菜品附加
	private DishShop dishShop;
	
	public Long getBrandDishId() {
		return brandDishId;
	}

	public void setBrandDishId(Long brandDishId) {
		this.brandDishId = brandDishId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(float memberPrice) {
		this.memberPrice = memberPrice;
	}

	public Long getPriceTempletId() {
		return priceTempletId;
	}

	public void setPriceTempletId(Long priceTempletId) {
		this.priceTempletId = priceTempletId;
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

	public DishShop getDishShop() {
		return dishShop;
	}

	public void setDishShop(DishShop dishShop) {
		this.dishShop = dishShop;
	}

	@Override
	public String toString() {
		return "MemberPriceTempletDetail{brandDishId=" + brandDishId + ", brandId=" + brandId + ", creatorId="
				+ creatorId + ", creatorName='" + creatorName + "', discount=" + discount + ", memberPrice="
				+ memberPrice + ", priceTempletId=" + priceTempletId + ", updatorId=" + updatorId + ", updatorName='"
				+ updatorName + "'}";
	}
	
	/**
	 * Copies brandId into the base brand identity before the base check runs, so that check sees
	 * this row's brand. Calling isValid therefore changes the entity, and a null brandId is passed
	 * along as is.
	 */
	@Override
	public boolean isValid() {
		setBrandIdenty(getBrandId());
		return super.isValid();
	}

	
	/**
	 * Returns the valid rows of one template in ascending id order. It returns an empty list when
	 * there are none and null when the query throws SQLException.
	 */
	public static List<MemberPriceTempletDetail> query(long priceTempletId) {
		Dao<MemberPriceTempletDetail, ?> dao = DBManager.getBaseClassDao(MemberPriceTempletDetail.class);
		QueryBuilder<MemberPriceTempletDetail, ?> queryBuilder = dao.queryBuilder().distinct();
		try {
			// The ordering is set on the builder before where() is taken, so the same builder
			// carries both the sort and the filter. The status_flag column is given as a literal,
			// while the template column comes from $.
			Where<MemberPriceTempletDetail, ?> where = queryBuilder
					.orderBy("id", true).where();
			 
			where.eq("status_flag", StatusFlag.VALID.value())
					.and()
					.eq($.priceTempletId, priceTempletId);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Adds brandDishId to the same filter and returns the lowest-id match. For example, valid rows
	 * with ids 30 and 41 for template 5 and dish 12 give row 30. Returns null when nothing matches
	 * or the query throws.
	 */
	public static MemberPriceTempletDetail queryByDishId(long priceTempletId,long dishId) {
		Dao<MemberPriceTempletDetail, ?> dao = DBManager.getBaseClassDao(MemberPriceTempletDetail.class);
		QueryBuilder<MemberPriceTempletDetail, ?> queryBuilder = dao.queryBuilder().distinct();
		try {
			Where<MemberPriceTempletDetail, ?> where = queryBuilder
					.orderBy("id", true).where();
			
			where.eq("status_flag", StatusFlag.VALID.value())
					.and()
					.eq($.priceTempletId, priceTempletId)
					.and()
					.eq($.brandDishId, dishId);
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * These column names equal the Java field names in camelCase, so both the annotations and the
	 * where clauses address columns named, for example, priceTempletId and brandDishId.
	 */
	public interface $ extends BasicEntityBase.$ {
		String brandDishId = "brandDishId";
		String brandId = "brandId";
		String creatorId = "creatorId";
		String creatorName = "creatorName";
		String discount = "discount";
		String memberPrice = "memberPrice";
		String priceTempletId = "priceTempletId";
		String updatorId = "updatorId";
		String updatorName = "updatorName";
	}

}
