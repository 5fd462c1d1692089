/*
 * Maps one row of crm_customer_level_rights to an ORMLite entity that carries a customer level's
 * discount, points and card exchange settings, along with creator and updater data exposed through
 * ICreator and IUpdator. isValid copies this row's brandId into the inherited brand identity
 * before the base check runs. Two static lookups read the local database through DBManager and
 * return the lowest-id valid row for a level. They return null when no row matches or the query
 * throws. The nested $ interface supplies the column names, and the lookups filter with its
 * customerLevelId entry.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.DBManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * 顾客级别权益实体类
 *
 */
@DatabaseTable(tableName = "crm_customer_level_rights")
public class CrmCustomerLevelRights extends BasicEntityBase implements ICreator, IUpdator, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 品牌ID
	 */
	@DatabaseField(columnName = "brandId")
	private long brandId;
	/**
	 * 节点值(微信卡券或者通用卡)进位规则 0上舍，1下舍，2四舍五入

	 */
	@DatabaseField(columnName = "carryBitRule")
	private int carryBitRule;
	/**
	 * 每消费指定金额（点菜价格）获得X成交易积分
	 */
	@DatabaseField(columnName = "consumeGainValue")
	private int consumeGainValue;
	/**
	 * 消费金额
	 */
	@DatabaseField(columnName = "consumeValue")
	private int consumeValue;

	/**
	 * 创建人id
	 */
	@DatabaseField(columnName = "creatorId")
	private Long creatorId;

	/**
	 * 创建人名字
	 */
	@DatabaseField(columnName = "creatorName")
	private String creatorName;

	/**
	 * 顾客级别id
	 */
	@DatabaseField(columnName = "customerLevelId")
	private long customerLevelId;

	/**
	 * 会员享受折扣（10-100）
	 */
	@DatabaseField(columnName = "discount")
	private float discount;

	/**
	 * 节点值（微信卡券）换算比例（人民币）
	 */
	@DatabaseField(columnName = "exchangeCashValue")
	private int exchangeCashValue;

	/**
	 * 节点值（微信卡券）换算比例（积分）
	 */
	@DatabaseField(columnName = "exchangeIntegralValue")
	private int exchangeIntegralValue;

	/**
	 * 是否享受商品折扣（0享受，1拒绝）
	 */
	@DatabaseField(columnName = "isDiscount")
	private int isDiscount;

	/**
	 * 是否支持所有商品折扣
	 */
	@DatabaseField(columnName = "isDiscountAll")
	private int isDiscountAll;

	/**
	 * 是否享受微信卡券转人民币换算（0享受，1拒绝）
	 */
	@DatabaseField(columnName = "isExchangeCash")
	private int isExchangeCash;

	/**
	 * 是否支持获取所有会员价的积分
	 */
	@DatabaseField(columnName = "isGainAll")
	private int isGainAll;

	/**
	 * 是否享受会员成长值获取积分（0享受，1拒绝）
	 */
	@DatabaseField(columnName = "isIntegral")
	private int isIntegral;

	/**
	 * 是否享受门店不支持消费积分
	 */
	@DatabaseField(columnName = "isStoreConsumeIntegral")
	private int isStoreConsumeIntegral;

	/**
	 * 商品是否限制获得积分
	 */
	@DatabaseField(columnName = "limitIntegral")
	private int limitIntegral;

	/**
	 * 节点值(微信卡券或者通用卡)支付到账设置
	 */
	@DatabaseField(columnName = "limitType")
	private int limitType;

	/**
	 * 价格模板ID
	 */
	@DatabaseField(columnName = "priceTempletId")
	private long priceTempletId;

	/**
	 * 更新人Id
	 */
	@DatabaseField(columnName = "updatorId")
	private Long updatorId;

	/**
	 * 更新人名字
	 */
	@DatabaseField(columnName = "updatorName")
	private String updatorName;

	/**
	 * The getters and setters below pass values straight through with no range checks, so a
	 * discount outside 10 to 100 or a flag other than 0 or 1 is stored as given.
	 */
	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public int getCarryBitRule() {
		return carryBitRule;
	}

	public void setCarryBitRule(int carryBitRule) {
		this.carryBitRule = carryBitRule;
	}

	public int getConsumeGainValue() {
		return consumeGainValue;
	}

	public void setConsumeGainValue(int consumeGainValue) {
		this.consumeGainValue = consumeGainValue;
	}

	public int getConsumeValue() {
		return consumeValue;
	}

	public void setConsumeValue(int consumeValue) {
		this.consumeValue = consumeValue;
	}

	/**
	 * customerLevelId is the key that both static lookups filter on.
	 */
	public long getCustomerLevelId() {
		return customerLevelId;
	}

	public void setCustomerLevelId(long customerLevelId) {
		this.customerLevelId = customerLevelId;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public int getExchangeCashValue() {
		return exchangeCashValue;
	}

	public void setExchangeCashValue(int exchangeCashValue) {
		this.exchangeCashValue = exchangeCashValue;
	}

	public int getExchangeIntegralValue() {
		return exchangeIntegralValue;
	}

	public void setExchangeIntegralValue(int exchangeIntegralValue) {
		this.exchangeIntegralValue = exchangeIntegralValue;
	}

	public int getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(int isDiscount) {
		this.isDiscount = isDiscount;
	}

	public int getIsDiscountAll() {
		return isDiscountAll;
	}

	public void setIsDiscountAll(int isDiscountAll) {
		this.isDiscountAll = isDiscountAll;
	}

	public int getIsExchangeCash() {
		return isExchangeCash;
	}

	public void setIsExchangeCash(int isExchangeCash) {
		this.isExchangeCash = isExchangeCash;
	}

	public int getIsGainAll() {
		return isGainAll;
	}

	public void setIsGainAll(int isGainAll) {
		this.isGainAll = isGainAll;
	}

	public int getIsIntegral() {
		return isIntegral;
	}

	public void setIsIntegral(int isIntegral) {
		this.isIntegral = isIntegral;
	}

	public int getIsStoreConsumeIntegral() {
		return isStoreConsumeIntegral;
	}

	public void setIsStoreConsumeIntegral(int isStoreConsumeIntegral) {
		this.isStoreConsumeIntegral = isStoreConsumeIntegral;
	}

	public int getLimitIntegral() {
		return limitIntegral;
	}

	public void setLimitIntegral(int limitIntegral) {
		this.limitIntegral = limitIntegral;
	}

	public int getLimitType() {
		return limitType;
	}

	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}

	public long getPriceTempletId() {
		return priceTempletId;
	}

	public void setPriceTempletId(long priceTempletId) {
		this.priceTempletId = priceTempletId;
	}

	
	/**
	 * The creator and updater accessors implement ICreator and IUpdator; their ids are boxed Long,
	 * so unlike brandId they can be null while unset.
	 */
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
	 * Lists only the fields declared in this class; inherited fields of BasicEntityBase do not
	 * appear because super.toString is not called.
	 */
	@Override
	public String toString() {
		return "CrmCustomerLevelRights{" +
				"brandId=" + brandId +
				", carryBitRule=" + carryBitRule +
				", consumeGainValue=" + consumeGainValue +
				", consumeValue=" + consumeValue +
				", creatorId=" + creatorId +
				", creatorName='" + creatorName + '\'' +
				", customerLevelId=" + customerLevelId +
				", discount=" + discount +
				", exchangeCashValue=" + exchangeCashValue +
				", exchangeIntegralValue=" + exchangeIntegralValue +
				", isDiscount=" + isDiscount +
				", isDiscountAll=" + isDiscountAll +
				", isExchangeCash=" + isExchangeCash +
				", isGainAll=" + isGainAll +
				", isIntegral=" + isIntegral +
				", isStoreConsumeIntegral=" + isStoreConsumeIntegral +
				", limitIntegral=" + limitIntegral +
				", limitType=" + limitType +
				", priceTempletId=" + priceTempletId +
				", updatorId=" + updatorId +
				", updatorName='" + updatorName + '\'' +
				'}';
	}

	/**
	 * Sets the brand identity from brandId before delegating, so the base check runs with the
	 * identity taken from this row rather than whatever was there before.
	 */
	@Override
	public boolean isValid() {
		//本身没有存储commercialId
		//需要追加品牌身份
		this.setBrandIdenty(this.getBrandId());
		return super.isValid();
	}

	/**
	 * Returns the valid rights row for a customer level with the lowest id, or null. All matches
	 * are loaded into a list and the first is kept; for example, valid rows with ids 3 and 7 for
	 * level 5 give the row with id 3. An SQLException is printed and turned into null, so callers
	 * cannot tell a failed query from a level that has no rights row.
	 */
	public static CrmCustomerLevelRights query(long customerLevelId) {
		// query in db
		QueryBuilder builder = DBManager.getBaseClassDao(CrmCustomerLevelRights.class).queryBuilder().distinct();
		try {
			// The status filter names the column status_flag as a literal, while the level filter
			// uses the $ constant; ascending id order makes the first element deterministic.
			builder.orderBy("id", true).where().eq("status_flag", StatusFlag.VALID.value()).and().eq($.customerLevelId, customerLevelId);
			List<CrmCustomerLevelRights> models = builder.query();
			// A null or empty result means no valid row exists for this level.
			if (models == null || models.size() <= 0) return null;
			return models.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Uses the same filter and ordering as query, but queryForFirst asks ORMLite for the first row
	 * only instead of building the whole list. The cast is needed because the builder is declared
	 * with a raw type.
	 */
	public static CrmCustomerLevelRights queryByLevelId(long customerLevelId) {
		// query in db
		QueryBuilder builder = DBManager.getBaseClassDao(CrmCustomerLevelRights.class).queryBuilder().distinct();
		try {
			builder.orderBy("id", true).where().eq("status_flag", StatusFlag.VALID.value()).and().eq($.customerLevelId, customerLevelId);
			return (CrmCustomerLevelRights)builder.queryForFirst();
		} catch (SQLException e) {
			// The failure is printed and reported as null, the same value as no match.
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Column-name constants for this table; each string equals the columnName in the matching
	 * DatabaseField annotation. Extending BasicEntityBase.$ makes the inherited column names
	 * reachable through the same type. Renaming a column means changing both the annotation and
	 * the constant, otherwise the lookups filter on a column that does not exist.
	 */
	public static interface $ extends BasicEntityBase.$ {
		/**
		 * 品牌ID
		 */
		public static final String brandId = "brandId";

		/**
		 * 节点值(微信卡券或者通用卡)进位规则 0上舍，1下舍，2四舍五入
		 */
		public static final String carryBitRule = "carryBitRule";

		/**
		 * 每消费指定金额（点菜价格）获得X成交易积分
		 */
		public static final String consumeGainValue = "consumeGainValue";

		/**
		 * 消费金额
		 */
		public static final String consumeValue = "consumeValue";

		/**
		 * 创建人id
		 */
		public static final String creatorId = "creatorId";

		/**
		 * 创建人名字
		 */
		public static final String creatorName = "creatorName";

		/**
		 * 顾客级别id
		 */
		public static final String customerLevelId = "customerLevelId";

		/**
		 * 会员享受折扣（10-100）
		 */
		public static final String discount = "discount";

		/**
		 * 节点值（微信卡券）换算比例（人民币）
		 */
		public static final String exchangeCashValue = "exchangeCashValue";

		/**
		 * 节点值（微信卡券）换算比例（积分）
		 */
		public static final String exchangeIntegralValue = "exchangeIntegralValue";

		/**
		 * 是否享受商品折扣（0享受，1拒绝）
		 */
		public static final String isDiscount = "isDiscount";

		/**
		 * 是否支持所有商品折扣
		 */
		public static final String isDiscountAll = "isDiscountAll";

		/**
		 * 是否享受微信卡券转人民币换算（0享受，1拒绝）
		 */
		public static final String isExchangeCash = "isExchangeCash";

		/**
		 * 是否支持获取所有会员价的积分
		 */
		public static final String isGainAll = "isGainAll";

		/**
		 * 是否享受会员成长值获取积分（0享受，1拒绝）
		 */
		public static final String isIntegral = "isIntegral";

		/**
		 * 是否享受门店不支持消费积分
		 */
		public static final String isStoreConsumeIntegral = "isStoreConsumeIntegral";

		/**
		 * 商品是否限制获得积分
		 */
		public static final String limitIntegral = "limitIntegral";

		/**
		 * 节点值(微信卡券或者通用卡)支付到账设置
		 */
		public static final String limitType = "limitType";

		/**
		 * 价格模板ID
		 */
		public static final String priceTempletId = "priceTempletId";

		/**
		 * 更新人Id
		 */
		public static final String updatorId = "updatorId";

		/**
		 * 更新人名字
		 */
		public static final String updatorName = "updatorName";

	}
}
