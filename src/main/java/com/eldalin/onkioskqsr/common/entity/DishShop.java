/*
 * An ORMLite-mapped row of the dish_shop table, plus fields that are never stored and serve the
 * kiosk's menu and order screens. queryAllAndFormatDishShop builds the menu: it loads enabled,
 * valid single and combo dishes in sort/id order, gives each combo the child rows grouped by
 * getAllSetmealWithJoinSQL, and folds dishes that have standards (variants) into the standardList
 * of the first matching dish. formatTradeItem turns one dish into an order line, and in doing so
 * it calls getUnitName, getDisplayName, getDishHasStandardList and isBetweenValidTime, each of
 * which may query the database. Enum-typed getters and setters convert the stored Integer codes
 * through ValueEnums, so the raw column values are never exposed.
 */
package com.eldalin.onkioskqsr.common.entity;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.ClearStatus;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.IssueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.customer.MemberLevelEnum;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.trade.ComboTradeItem;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SingleTradeItem;
import com.eldalin.onkioskqsr.util.ValueEnums;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@DatabaseTable(tableName = "dish_shop")
public class DishShop extends BasicEntityBase implements ICreator, IUpdator, Serializable {

	/**
	 * Key used to find a combo's child rows in the map from getAllSetmealWithJoinSQL, and the
	 * dish_id used to look up standard properties; it is also copied into the trade item as both
	 * skuId and brandDishId.
	 */
	@DatabaseField(columnName = $.brandDishId, canBeNull = false)
	private Long brandDishId;

	@DatabaseField(columnName = $.brandDishUuid, canBeNull = false)
	private String brandDishUuid;

	@DatabaseField(columnName = $.dishTypeId)
	private Long dishTypeId;

	@DatabaseField(columnName = $.dishCode)
	private String dishCode;

	@DatabaseField(columnName = $.aliasName)
	private String aliasName;

	@DatabaseField(columnName = $.barcode)
	private String barcode;

	@DatabaseField(columnName = $.name, canBeNull = false)
	private String name;

	@DatabaseField(columnName = $.dishNameIndex)
	private String dishNameIndex;

	//便于UI显示一些是否有规格等信息 注意本字段不用存放数据库
	private String displayName;

	//便于查询此菜是否有子项 注意本字段不用存放数据库
	private List<DishTradeItem> defaultSetMeals;
	private List<DishShop> defaultDishShop;
	private List<DishSetmeal> mustSetMeals;

	@DatabaseField(columnName = $.dishDesc)
	private String dishDesc;

	@DatabaseField(columnName = $.saleType, canBeNull = false)
	private Integer saleType;

	/**
	 * Becomes the default quantity of a new trade item and the multiplier for its amount;
	 * queryAllAndFormatDishShop forces it to 1 for weighing dishes.
	 */
	@DatabaseField(columnName = $.dishIncreaseUnit, canBeNull = false)
	private BigDecimal dishIncreaseUnit;

	@DatabaseField(columnName = $.minNum, canBeNull = false)
	private BigDecimal minNum;

	@DatabaseField(columnName = $.maxNum, canBeNull = false)
	private BigDecimal maxNum;

	@DatabaseField(columnName = $.marketPrice, canBeNull = false)
	private BigDecimal marketPrice;

	@DatabaseField(columnName = $.unitId)
	private Long unitId;

	//便于UI显示 注意本字段不用存放数据库
	private String unitName;

	@DatabaseField(columnName = $.type, canBeNull = false)
	private Integer type;

	@DatabaseField(columnName = $.shopIdenty, canBeNull = false)
	private Long shopIdenty;

	/**
	 * Copied into the trade item; forced to 1 together with dishIncreaseUnit when a weighing dish
	 * is converted.
	 */
	@DatabaseField(columnName = $.stepNum, canBeNull = false)
	private BigDecimal stepNum;

	@DatabaseField(columnName = $.skuKey)
	private String skuKey;

	/**
	 * Stored as an Integer and read as Bool via getHasStandard; only YES turns on variant merging,
	 * the "(...)" suffix in getDisplayName and the property lookup.
	 */
	@DatabaseField(columnName = $.hasStandard)
	private Integer hasStandard;

	@DatabaseField(columnName = $.isDiscountAll, canBeNull = false)
	private Integer isDiscountAll;

	@DatabaseField(columnName = $.wmType)
	private Byte wmType;

	@DatabaseField(columnName = $.uuid, canBeNull = false)
	private String uuid;

	@DatabaseField(columnName = $.sort, canBeNull = false)
	private Integer sort;

	@DatabaseField(columnName = $.residueTotal, canBeNull = false)
	private BigDecimal residueTotal;

	@DatabaseField(columnName = $.residueTotalWechat, canBeNull = false)
	private BigDecimal residueTotalWechat;

	@DatabaseField(columnName = $.saleTotal, canBeNull = false)
	private BigDecimal saleTotal;

	@DatabaseField(columnName = $.saleTotalWechat, canBeNull = false)
	private BigDecimal saleTotalWechat;

	@DatabaseField(columnName = $.videoUrl)
	private String videoUrl;

	@DatabaseField(columnName = $.enabledFlag)
	private Integer enabledFlag;

	/**
	 * 每天停止售卖的时间
	 */
	@DatabaseField(columnName = $.unvalidTime, canBeNull = false)
	private String unvalidTime;

	/**
	 * 每天开始售卖的时间
	 */
	@DatabaseField(columnName = $.validTime, canBeNull = false)
	private String validTime;

	/**
	 * queryAllAndFormatDishShop skips any dish whose scene string ends with "0", so this value
	 * decides whether a dish reaches the menu.
	 */
	@DatabaseField(columnName = $.scene, canBeNull = false)
	private String scene;

	@DatabaseField(columnName = $.creatorId)
	private Long creatorId;

	@DatabaseField(columnName = $.creatorName)
	private String creatorName;

	@DatabaseField(columnName = $.updatorId)
	private Long updatorId;

	@DatabaseField(columnName = $.updatorName)
	private String updatorName;

	@DatabaseField(columnName = $.isChangePrice)
	private Integer isChangePrice;

	@DatabaseField(columnName = $.clearStatus, canBeNull = false)
	private Integer clearStatus;

	@DatabaseField(columnName = $.isSendOutside, canBeNull = false)
	private Integer isSendOutside;

	/**
	 * Only rows with isSingle YES are loaded by queryAllAndFormatDishShop.
	 */
	@DatabaseField(columnName = $.isSingle, canBeNull = false)
	private Integer isSingle;

	@DatabaseField(columnName = $.dishQty)
	private BigDecimal dishQty;

	/**
	 * Mapped to the box_qty column through the $.bixQty constant.
	 */
	@DatabaseField(columnName = $.bixQty)
	private Integer bixQty;

	//改价 注意不要持久化这个字段
	private BigDecimal changePrice;

	/**
	 * Not persisted; it is only read and written through getIsMulti/setIsMulti.
	 */
	private int isMulti;

	// 菜品所含属性名称 注意不要持久化这个字段
	private String propertyName;

	/**
	 * Starts empty and is filled by queryAllAndFormatDishShop with the other variants of this
	 * dish; the head dish itself is not added to its own list.
	 */
	private List<DishShop> standardList = new ArrayList<DishShop>(0);

	/**
	 * Returns comboType, which starts at 1 and has no setter in this class.
	 */
	public int getComboType() {
		return comboType;
	}

	//套餐的子项类型 注意不要持久化这个字段
	private int comboType = 1;

	//优惠的价格 注意不要持久化这个字段
	private BigDecimal privilegeAmount = BigDecimal.ZERO;

	//菜品数量 注意不要持久化这个字段
	private BigDecimal quantity = BigDecimal.ZERO;

	/**
	 * Public and not persisted; nothing in this class reads or writes it.
	 */
	public boolean mustSelectSaleOut = false;

	public void setPrivilegeAmount(BigDecimal privilegeAmount) {
		this.privilegeAmount = privilegeAmount;
	}

	public BigDecimal getPrivilegeAmount() {
		return privilegeAmount;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	//套餐子项
	private List<String[]> setmealList = new ArrayList<String[]>();

	/**
	 * Rows from getAllSetmealWithJoinSQL, indexed 0 clear_status, 1 scene, 2 name, 3 is_default, 4
	 * is_replace, 5 price, 6 least_cell_num, 7 sale_type, 8 setmeal_dish_id.
	 */
	public List<String[]> getSetmealList() {
		return setmealList;
	}

	public void setSetmealList(List<String[]> setmealList) {
		this.setmealList = setmealList;
	}

	//会员折扣价
	private HashMap<MemberLevelEnum, MemberSpecial> memberSpecialHashMap = new HashMap<MemberLevelEnum, MemberSpecial>();

	/**
	 * The same map instance is handed to every trade item built by formatTradeItem, so changes
	 * made through a trade item show up here.
	 */
	public HashMap<MemberLevelEnum, MemberSpecial> getMemberSpecialHashMap() {
		return memberSpecialHashMap;
	}

	public void setMemberSpecialHashMap(HashMap<MemberLevelEnum, MemberSpecial> memberSpecialHashMap) {
		this.memberSpecialHashMap = memberSpecialHashMap;
	}

	/**
	 * Runs one raw join over dishes, combo entries and combo groups, keeping only valid and
	 * enabled rows, and returns the rows grouped by the combo's dish id (column 8). On
	 * SQLException it prints the trace and returns an empty map, so callers never receive null.
	 */
	public static Map<Long, List<String[]>> getAllSetmealWithJoinSQL() {
		Dao<DishShop, ?> dao = DBManager.getBaseClassDao(DishShop.class);
		try {
			String sql = "SELECT dish_shop.clear_status, dish_shop.scene, dish_shop.name, dish_setmeal.is_default, dish_setmeal.is_replace, "
					+ "dish_setmeal.price, dish_setmeal.least_cell_num, dish_shop.sale_type, dish_setmeal_group.setmeal_dish_id FROM dish_shop "
					+ "INNER JOIN dish_setmeal ON dish_shop.brand_dish_id = dish_setmeal.child_dish_id "
					+ "INNER JOIN dish_setmeal_group ON dish_setmeal.combo_dish_type_id = dish_setmeal_group.id "
					+ "WHERE dish_setmeal_group.status_flag = 1 AND dish_setmeal.status_flag = 1 AND dish_shop.enabled_flag = 1 "
					+ "AND dish_shop.status_flag = 1 ORDER BY dish_setmeal_group.setmeal_dish_id";
			GenericRawResults<String[]> results = null;
			results = dao.queryRaw(sql);
			List<String[]> list = results.getResults();
			for (String[] strings : list) {
				// Column 7 is sale_type and column 6 is least_cell_num; this rewrite happens
				// before grouping, so the grouped rows carry the changed value.
				if ("1".equals(strings[7])) {
					strings[6] = "1";//sale_type 为 1 时, least_cell_num 记为 1
				}
			}
			Map<Long, List<String[]>> setmealMap = new HashMap<Long, List<String[]>>();
			// The grouping relies on the ORDER BY setmeal_dish_id, because it only starts a new
			// list when column 8 changes from the row before. Example: keys 5, 5, 7 give i=1 (same
			// key, row added to the 5 list), then i=2 (key changes, 5 is re-put with two rows, a
			// new list takes the row, and since it is the last row, 7 maps to one row). A single
			// row never enters the loop and is covered by the put just below.
			if (list.size() >= 1) {
				List<String[]> setmealList = new ArrayList<String[]>();
				setmealList.add(list.get(0));
				setmealMap.put(Long.valueOf(list.get(0)[8]), setmealList);
				for (int i = 1; i < list.size(); i++) {
					// Compares the keys as strings, so "05" and "5" would count as different
					// groups even though Long.valueOf maps both to 5.
					if (!list.get(i)[8].equals(list.get(i - 1)[8])) {
						setmealMap.put(Long.valueOf(list.get(i - 1)[8]), setmealList);
						setmealList = new ArrayList<String[]>();
					}
					setmealList.add(list.get(i));
					if (i == list.size() - 1) {
						setmealMap.put(Long.valueOf(list.get(i)[8]), setmealList);
					}
				}
			}
			return setmealMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new HashMap<Long, List<String[]>>();
	}

	/**
	 * Treats a dish as on sale when the current time of day lies strictly between validTime
	 * (start) and unvalidTime (end), both parsed as HH:mm:ss. Each Calendar is pinned to the same
	 * date so that only the time of day is compared.
	 */
	public boolean isBetweenValidTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		Calendar unvalidateTimeCal = Calendar.getInstance();
		Calendar validateTimeCal = Calendar.getInstance();
		try {
			unvalidateTimeCal.setTime(simpleDateFormat.parse(unvalidTime));//结束
			validateTimeCal.setTime(simpleDateFormat.parse(validTime));//开始
			//将每天的日期设成统一默认值
			calendar.set(1970, 1, 1);
			unvalidateTimeCal.set(1970, 1, 1);
			validateTimeCal.set(1970, 1, 1);
			// Calendar.compareTo returns -1, 0 or 1, so this branch covers end equal to or before
			// start (including windows past midnight, such as 22:00:00 to 06:00:00), and all of
			// these are treated as always on sale.
			if (unvalidateTimeCal.compareTo(validateTimeCal) != 1) {//结束时间<=开始
				return true;
			} else {//结束时间>开始
				// The bounds are exclusive. Example: window 10:00:00–14:00:00 gives true at 12:30
				// and false at 15:00, and at exactly 14:00:00.000 before() is false.
				return (calendar.after(validateTimeCal) && calendar.before(unvalidateTimeCal));
			}
		} catch (ParseException e) {
		}
		//时间解析失败时视为可售
		return true;
	}

	/**
	 * 查询所有单品和套餐,并且合并规格信息
	 */
	public static List<DishShop> queryAllAndFormatDishShop() {
		// Result list; its order follows the sort and id ordering below, and each variant group
		// appears once, at the position of its first dish.
		List<DishShop> dishShopList = new ArrayList<DishShop>();
		List<DishShop> tmpDishShopList = null;
		Dao<DishShop, ?> dao = DBManager.getBaseClassDao(DishShop.class);
		QueryBuilder<DishShop, ?> queryBuilder = dao.queryBuilder();
		Where<?, ?> where = queryBuilder.where();

		// Keeps only single, enabled, valid rows of type SINGLE or COMBO.
		try {
			where.eq($.isSingle, Bool.YES.value()).and().eq($.enabledFlag, Bool.YES.value()).and()
					.eq("status_flag", StatusFlag.VALID.value()).and()
					.in($.type, DishType.SINGLE.value(), DishType.COMBO.value());
			// The sort order, then id, decides which variant of a dish is met first and so becomes
			// the group head that the others attach to.
			queryBuilder.orderBy($.sort, true);
			queryBuilder.orderBy("id", true);
			tmpDishShopList = dao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			// Logs under the DishBrandType tag and leaves tmpDishShopList null, so the method
			// returns an empty list.
			Log.i(DishBrandType.class.getSimpleName(), e.getMessage());
		}

		if (tmpDishShopList != null && !tmpDishShopList.isEmpty()) {
			// Loaded once per call and only when there are dishes, then shared by every combo in
			// the loop.
			final Map<Long, List<String[]>> setmealMap = getAllSetmealWithJoinSQL();
			for (DishShop dishShop : tmpDishShopList) {
				// Dishes with no dish type, with the dish code kry_linshicai, or whose scene ends
				// in "0" never reach the menu. Both getScene().endsWith and the dishTypeId
				// equals() below need non-null values.
				if (dishShop.getDishTypeId() == null || "kry_linshicai".equals(dishShop.getDishCode())
						|| dishShop.getScene().endsWith("0")) {
					continue;
				}

				// A combo gets its child rows by brandDishId, or an empty list when the join found
				// none, so getSetmealList is non-null for the combos returned here.
				if (dishShop.getType() == DishType.COMBO) {
					List<String[]> setmealListt = setmealMap.get(dishShop.brandDishId);
					if (setmealListt == null) {
						setmealListt = new ArrayList<String[]>();
					}
					dishShop.setSetmealList(setmealListt);
				}

				// Weighing dishes are sold per piece on the kiosk: they switch to UNWEIGHING with
				// increase and step set to 1, and they are added directly with no variant merging.
				// They keep their hasStandard value, so a later variant with the same name, sale
				// type and type id can still attach to one.
				if (dishShop.getSaleType() == SaleType.WEIGHING) {
					dishShop.setSaleType(SaleType.UNWEIGHING);
					dishShop.setDishIncreaseUnit(BigDecimal.ONE);
					dishShop.setStepNum(BigDecimal.ONE);
					dishShopList.add(dishShop);
					continue;
				}

				// 有规格的菜品，需要合并
				if (dishShop.getHasStandard() != Bool.YES) {
					dishShopList.add(dishShop);
					continue;
				}

				// Looks for an existing group head that has standards and the same name, sale type
				// and dishTypeId. Example: "Latte" large (sort 1) becomes the head, and "Latte"
				// small (sort 2) with the same type is appended to the large one's standardList
				// instead of being listed on its own.
				boolean exists = false;
				for (DishShop dishShop1 : dishShopList) {
					if (dishShop1.getHasStandard() != Bool.YES) {
						continue;
					}
					if (dishShop1.getName().equals(dishShop.getName())
							&& dishShop1.getSaleType() == dishShop.getSaleType()
							&& dishShop1.getDishTypeId().equals(dishShop.getDishTypeId())) {
						exists = true;
						break;
					}
				}

				if (exists) {
					// Repeats the same matching test to find the head again; the first match is
					// always the one used, so only one head receives the variant.
					for (DishShop dishShop1 : dishShopList) {
						if (dishShop1.getHasStandard() != Bool.YES) {
							continue;
						}
						if (dishShop1.getName().equals(dishShop.getName())
								&& dishShop1.getSaleType() == dishShop.getSaleType()
								&& dishShop1.getDishTypeId().equals(dishShop.getDishTypeId())) {
							dishShop1.getStandardList().add(dishShop);
							break;
						}
					}
				} else {
					dishShopList.add(dishShop);
				}
			}

			// Clears the temporary list so it releases its references; the dishes themselves
			// remain in dishShopList or in a head's standardList.
			tmpDishShopList.clear();
			tmpDishShopList = null;
		}

		return dishShopList;
	}

	/**
	 * Builds the name once and caches it in displayName: the plain name, or for dishes with
	 * standards the name followed by the standard property names joined with "x" in brackets.
	 * Example: "Latte" with "Large" and "Hot" gives "Latte(LargexHot)". An empty value set through
	 * setDisplayName is rebuilt on the next call.
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(displayName)) {
			displayName = name;
			if (Bool.YES == getHasStandard()) {
				List<DishProperty> standardDishPropertyList = this.getDishHasStandardList();
				List<String> standardNameList = new ArrayList<String>();
				// getDishHasStandardList returns null when its query fails; in that case the name
				// alone is cached.
				if (standardDishPropertyList != null && standardDishPropertyList.size() > 0) {
					for (DishProperty dishProperty : standardDishPropertyList) {
						if (dishProperty != null && !TextUtils.isEmpty(dishProperty.getName())) {
							standardNameList.add(dishProperty.getName());
						}
					}
				}
				if (standardNameList.size() > 0) {
					StringBuilder standardNameBuDishShops = new StringBuilder();
					for (String cell : standardNameList) {
						standardNameBuDishShops.append(cell + "x");
					}
					// Removes the trailing "x" left by the append loop; this is only reached when
					// at least one name was added, so the builder is never empty here.
					standardNameBuDishShops.deleteCharAt(standardNameBuDishShops.length() - 1);
					displayName = displayName.concat("(" + standardNameBuDishShops.toString() + ")");
				}
			}
		}

		return displayName;
	}

	/**
	 * Finds this dish's STANDARD-kind brand properties ordered by property_type_id, then loads
	 * each DishProperty by id in its own query, skipping missing ones and duplicates (as judged by
	 * DishProperty.equals). Returns an empty list when hasStandard is not YES, and null on
	 * SQLException. DBManager.close() runs after every lookup, including failed ones.
	 */
	public List<DishProperty> getDishHasStandardList() {
		List<DishProperty> dishPropertieList = new ArrayList<DishProperty>();
		if (Bool.YES == getHasStandard()) {
			QueryBuilder<DishBrandProperty, ?> queryBrandBuilder = DBManager.getBaseClassDao(DishBrandProperty.class)
					.queryBuilder().distinct();
			Where<DishBrandProperty, ?> dishBrandWhere = queryBrandBuilder.distinct().orderBy("property_type_id", true)
					.where();
			try {
				dishBrandWhere.eq("dish_id", brandDishId).and().eq("property_kind", PropertyKind.STANDARD.value());
				List<DishBrandProperty> dishBrandPropertyList = dishBrandWhere.query();
				for (DishBrandProperty dishBrandDbandProperty : dishBrandPropertyList) {
					QueryBuilder<DishProperty, ?> queryPropertyBuilder = DBManager
							.getBaseClassDao(DishProperty.class).queryBuilder().distinct();
					Where<DishProperty, ?> dPropertyWere = queryPropertyBuilder.where().eq("id",
							dishBrandDbandProperty.getPropertyId());
					DishProperty dishProperty = dPropertyWere.queryForFirst();
					if (dishProperty != null && !dishPropertieList.contains(dishProperty)) {
						dishPropertieList.add(dishProperty);
					}
				}
			} catch (SQLException e) {
				Log.i(getClass().getSimpleName(), "查询DishProperty 出错");
				return null;
			} finally {
				DBManager.close();
			}
		}
		return dishPropertieList;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Looks up the unit name by unitId on first use and caches it. When no row matches or the
	 * query fails it returns null and caches nothing, so the next call queries again.
	 */
	public String getUnitName() {
		if (TextUtils.isEmpty(unitName)) {
			QueryBuilder<DishUnitDictionary, ?> queryDishSetMealBuilder = DBManager.getBaseClassDao(
					DishUnitDictionary.class).queryBuilder().distinct();
			try {
				Where<DishUnitDictionary, ?> orderByWhere = queryDishSetMealBuilder.where().eq("id", unitId);
				queryDishSetMealBuilder.orderBy("id", true);
				DishUnitDictionary dishUnitDictionary = orderByWhere.queryForFirst();
				if (dishUnitDictionary == null) {
					return null;
				} else {
					unitName = dishUnitDictionary.getName();
				}
			} catch (SQLException e) {
				Log.i(getClass().getSimpleName(), "查询DishSetMeal 出错");
				return null;
			}
		}

		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public List<DishTradeItem> getDefaultSetMeals() {
		return defaultSetMeals;
	}

	public void setDefaultSetMeals(List<DishTradeItem> defaultSetMeals) {
		this.defaultSetMeals = defaultSetMeals;
	}

	public List<DishSetmeal> getMustSetMeals() {
		return mustSetMeals;
	}

	public void setMustSetMeals(List<DishSetmeal> mustSetMeals) {
		this.mustSetMeals = mustSetMeals;
	}

	public List<DishShop> getDefaultDishShop() {
		return defaultDishShop;
	}

	public void setDefaultDishShop(List<DishShop> defaultDishShop) {
		this.defaultDishShop = defaultDishShop;
	}

	/**
	 * Picks the trade item class from the dish type: SINGLE gives SingleTradeItem, COMBO gives
	 * ComboTradeItem, and anything else gives a plain DishTradeItem. It then copies the dish's
	 * fields across and links the item back to this dish.
	 */
	public DishTradeItem formatTradeItem() {
		DishTradeItem dishTradeItem;
		DishType dishType = this.getType();
		if (DishType.SINGLE == dishType) {
			dishTradeItem = new SingleTradeItem();
		} else if (DishType.COMBO == dishType) {
			dishTradeItem = new ComboTradeItem();
		} else {
			dishTradeItem = new DishTradeItem();
		}

		// A new random id with the dashes removed, 32 hex characters, so each call produces a
		// distinct line even for the same dish.
		dishTradeItem.setUuid(UUID.randomUUID().toString().replaceAll("-", ""));
		dishTradeItem.setSkuId(this.getBrandDishId());
		dishTradeItem.setSkuUuid(this.getUuid());
		dishTradeItem.setSkuName(this.getName());
		dishTradeItem.setUnitName(this.getUnitName());
		dishTradeItem.setPrice(this.getMarketPrice());
		dishTradeItem.setQuantity(this.getDishIncreaseUnit());
		if (this.getHasStandard() == Bool.YES) {
			dishTradeItem.setDisplayName(this.getDisplayName());
		} else {
			dishTradeItem.setDisplayName(this.getName());
		}
		dishTradeItem.setType(this.getType());
		dishTradeItem.setSaleType(this.getSaleType());
		// Amount is marketPrice × dishIncreaseUnit. Example: price 12.50 with unit 1 gives 12.50,
		// and with unit 2 gives 25.00.
		dishTradeItem.setAmount(this.getMarketPrice().multiply(this.getDishIncreaseUnit()));
		dishTradeItem.setDishIncreaseUnit(this.getDishIncreaseUnit());
		dishTradeItem.setStepNum(this.getStepNum());
		dishTradeItem.setIssueStatus(IssueStatus.UNDISPOSED);
		dishTradeItem.setIsChangePrice(this.getIsChangePrice());
		dishTradeItem.setEnableWholePrivilege(this.getIsDiscountAll());
		dishTradeItem.setResidueTotal(this.getResidueTotal());
		dishTradeItem.setSaleTotal(this.getSaleTotal());
		dishTradeItem.setBrandDishId(this.getBrandDishId());
		dishTradeItem.setClearStatus(this.getClearStatus());
		// Checked at the moment of conversion; the flag is not refreshed if the item is kept past
		// the end of the sale window.
		dishTradeItem.setBetweenValidTime(this.isBetweenValidTime());
		dishTradeItem.setDishDesc(this.getDishDesc());
		dishTradeItem.setDishTypeId(this.getDishTypeId());
		//会员价
		dishTradeItem.setMemberSpecialHashMap(this.getMemberSpecialHashMap());
		// Only a positive preset quantity replaces the default of dishIncreaseUnit, so the initial
		// ZERO leaves the default in place.
		if (this.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
			dishTradeItem.setQuantity(this.getQuantity());
		}

		//将此菜品的存在规格放入
		if (dishTradeItem instanceof SingleTradeItem) {
			List<DishProperty> standardDishPropertyList = this.getDishHasStandardList();
			if (standardDishPropertyList != null && standardDishPropertyList.size() > 0) {
				SingleTradeItem singleTradeItem = (SingleTradeItem) dishTradeItem;
				for (DishProperty dishProperty : standardDishPropertyList) {
					singleTradeItem.addDishProperty(dishProperty);
				}
			}
		}

		// Back-reference so later steps can reach the source dish from the trade item.
		dishTradeItem.setDishShop(this);

		return dishTradeItem;
	}

	public static interface $ extends BasicEntityBase.$ {

		static final String dishTypeId = "dish_type_id";
		static final String dishCode = "dish_code";
		static final String productId = "product_id";
		static final String aliasName = "alias_name";
		static final String shortName = "short_name";
		static final String aliasShortName = "alias_short_name";
		static final String weight = "weight";
		static final String barcode = "barcode";
		static final String name = "name";
		static final String dishNameIndex = "dish_name_index";
		static final String dishDesc = "dish_desc";
		static final String saleType = "sale_type";
		static final String dishIncreaseUnit = "dish_increase_unit";
		static final String minNum = "min_num";
		static final String maxNum = "max_num";
		static final String marketPrice = "market_price";
		static final String unitId = "unit_id";
		static final String type = "type";
		static final String shopIdenty = "shop_identy";
		static final String stepNum = "step_num";
		static final String skuKey = "sku_key";
		static final String hasStandard = "has_standard";
		static final String isDiscountAll = "is_discount_all";
		static final String wmType = "wm_type";
		static final String uuid = "uuid";
		static final String sort = "sort";
		static final String residueTotal = "residue_total";
		static final String residueTotalWechat = "residue_total_wechat";
		static final String saleTotal = "sale_total";
		static final String saleTotalWechat = "sale_total_wechat";
		static final String videoUrl = "video_url";
		static final String enabledFlag = "enabled_flag";
		static final String unvalidTime = "unvalid_time";
		static final String validTime = "valid_time";
		static final String scene = "scene";
		static final String creatorId = "creator_id";
		static final String creatorName = "creator_name";
		static final String updatorId = "updator_id";
		static final String updatorName = "updator_name";
		static final String dishQty = "dish_qty";
		static final String boxQty = "box_qty";
		static final String bixQty = "box_qty";
		static final String isChangePrice = "is_change_price";
		static final String clearStatus = "clear_status";
		static final String isSendOutside = "is_send_outside";
		static final String isSingle = "is_single";
		static final String brandDishId = "brand_dish_id";
		static final String brandDishUuid = "brand_dish_uuid";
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

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Long getBrandDishId() {
		return brandDishId;
	}

	public void setBrandDishId(Long brandDishId) {
		this.brandDishId = brandDishId;
	}

	public String getBrandDishUuid() {
		return brandDishUuid;
	}

	public void setBrandDishUuid(String brandDishUuid) {
		this.brandDishUuid = brandDishUuid;
	}

	/**
	 * Converts the stored Integer code to ClearStatus through ValueEnums, and the matching setter
	 * converts back; the other enum getters and setters below work the same way.
	 */
	public ClearStatus getClearStatus() {
		return ValueEnums.toEnum(ClearStatus.class, this.clearStatus);
	}

	public void setClearStatus(ClearStatus clearStatus) {
		this.clearStatus = ValueEnums.toValue(clearStatus);
	}

	public String getDishCode() {
		return dishCode;
	}

	public void setDishCode(String dishCode) {
		this.dishCode = dishCode;
	}

	public String getDishDesc() {
		return dishDesc;
	}

	public void setDishDesc(String dishDesc) {
		this.dishDesc = dishDesc;
	}

	public BigDecimal getDishIncreaseUnit() {
		return dishIncreaseUnit;
	}

	public void setDishIncreaseUnit(BigDecimal dishIncreaseUnit) {
		this.dishIncreaseUnit = dishIncreaseUnit;
	}

	public String getDishNameIndex() {
		return dishNameIndex;
	}

	public void setDishNameIndex(String dishNameIndex) {
		this.dishNameIndex = dishNameIndex;
	}

	public Long getDishTypeId() {
		return dishTypeId;
	}

	public void setDishTypeId(Long dishTypeId) {
		this.dishTypeId = dishTypeId;
	}

	public Bool getEnabledFlag() {
		return ValueEnums.toEnum(Bool.class, this.enabledFlag);
	}

	public void setEnabledFlag(Bool enabledFlag) {
		this.enabledFlag = ValueEnums.toValue(enabledFlag);
	}

	public Bool getHasStandard() {
		return ValueEnums.toEnum(Bool.class, this.hasStandard);
	}

	public void setHasStandard(Bool hasStandard) {
		this.hasStandard = ValueEnums.toValue(hasStandard);
	}

	public Bool getIsDiscountAll() {
		return ValueEnums.toEnum(Bool.class, this.isDiscountAll);
	}

	public void setIsDiscountAll(Bool isDiscountAll) {
		this.isDiscountAll = ValueEnums.toValue(isDiscountAll);
	}

	public Bool getIsSendOutside() {
		return ValueEnums.toEnum(Bool.class, this.isSendOutside);
	}

	public void setIsSendOutside(Bool isSendOutside) {
		this.isSendOutside = ValueEnums.toValue(isSendOutside);
	}

	public Bool getIsSingle() {
		return ValueEnums.toEnum(Bool.class, this.isSingle);
	}

	public void setIsSingle(Bool isSingle) {
		this.isSingle = ValueEnums.toValue(isSingle);
	}

	public BigDecimal getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(BigDecimal marketPrice) {
		this.marketPrice = marketPrice;
	}

	public BigDecimal getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(BigDecimal maxNum) {
		this.maxNum = maxNum;
	}

	public BigDecimal getMinNum() {
		return minNum;
	}

	public void setMinNum(BigDecimal minNum) {
		this.minNum = minNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getResidueTotal() {
		return residueTotal;
	}

	public void setResidueTotal(BigDecimal residueTotal) {
		this.residueTotal = residueTotal;
	}

	public BigDecimal getResidueTotalWechat() {
		return residueTotalWechat;
	}

	public void setResidueTotalWechat(BigDecimal residueTotalWechat) {
		this.residueTotalWechat = residueTotalWechat;
	}

	public BigDecimal getSaleTotal() {
		return saleTotal;
	}

	public void setSaleTotal(BigDecimal saleTotal) {
		this.saleTotal = saleTotal;
	}

	public BigDecimal getSaleTotalWechat() {
		return saleTotalWechat;
	}

	public void setSaleTotalWechat(BigDecimal saleTotalWechat) {
		this.saleTotalWechat = saleTotalWechat;
	}

	public SaleType getSaleType() {
		return ValueEnums.toEnum(SaleType.class, this.saleType);
	}

	public void setSaleType(SaleType saleType) {
		this.saleType = ValueEnums.toValue(saleType);
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public Long getShopIdenty() {
		return shopIdenty;
	}

	public void setShopIdenty(Long shopIdenty) {
		this.shopIdenty = shopIdenty;
	}

	public String getSkuKey() {
		return skuKey;
	}

	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public BigDecimal getStepNum() {
		return stepNum;
	}

	public void setStepNum(BigDecimal stepNum) {
		this.stepNum = stepNum;
	}

	public DishType getType() {
		return ValueEnums.toEnum(DishType.class, this.type);
	}

	public void setType(DishType type) {
		this.type = ValueEnums.toValue(type);
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnvalidTime() {
		return unvalidTime;
	}

	public void setUnvalidTime(String unvalidTime) {
		this.unvalidTime = unvalidTime;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Byte getWmType() {
		return wmType;
	}

	public void setWmType(Byte wmType) {
		this.wmType = wmType;
	}

	public BigDecimal getDishQty() {
		return dishQty;
	}

	public void setDishQty(BigDecimal dishQty) {
		this.dishQty = dishQty;
	}

	public Integer getBixQty() {
		return bixQty;
	}

	public void setBixQty(Integer bixQty) {
		this.bixQty = bixQty;
	}

	public BigDecimal getChangePrice() {
		return changePrice;
	}

	public void setChangePrice(BigDecimal changePrice) {
		this.changePrice = changePrice;
	}
	
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * Matches two dishes by uuid; a non-null argument is cast to DishShop, so it must be one, and
	 * this uuid must be non-null. A null argument falls back to super.equals(null).
	 */
	public boolean compare(Object obj) {
		if (obj != null) {
			DishShop temp = (DishShop) obj;
			return this.uuid.equals(temp.uuid);
		}
		return super.equals(obj);
	}

	public int getIsMulti() {
		return isMulti;
	}

	public void setIsMulti(int isMulti) {
		this.isMulti = isMulti;
	}

	public Bool getIsChangePrice() {
		return ValueEnums.toEnum(Bool.class, this.isChangePrice);
	}

	public void setIsChangePrice(Bool isChangePrice) {
		this.isChangePrice = ValueEnums.toValue(isChangePrice);
	}

	/**
	 * Returns the live list, so changes made by callers, including the appends in
	 * queryAllAndFormatDishShop, are shared with this dish.
	 */
	public List<DishShop> getStandardList() {
		return standardList;
	}

	public void setStandardList(List<DishShop> standardList) {
		this.standardList = standardList;
	}
}
