/*
 * Tracks a sync marker for each table and writes downloaded sync data into the local database.
 * querySyncContent reads every SyncMark row once, keyed by table name, and builds a SyncContent
 * whose items carry each table's stored marker, or "0" when a table has none. save takes a
 * SyncResponse and writes inside one transaction. It uses a helper borrowed from TowerDBManager
 * and stores each table's rows, then its new marker through saveSyncMark, so the next query
 * continues from that marker. Each TowerDBManager.getHelper call here is paired with releaseHelper
 * in a finally block, and the class is a singleton reached through getInstance.
 */
package com.eldalin.onkioskqsr.sync;

import com.j256.ormlite.dao.Dao;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleActivityDish;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMruleMarketRule;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePlan;
import com.jalsatra.calm.salespromotion.sdk.datas.db.CSPLoytMrulePolicyDish;
import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerLevelRights;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerRightsConfig;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRule;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRuleDetail;
import com.eldalin.onkioskqsr.common.entity.CustomerLevel;
import com.eldalin.onkioskqsr.common.entity.DishBarcode;
import com.eldalin.onkioskqsr.common.entity.DishBrandMedia;
import com.eldalin.onkioskqsr.common.entity.DishBrandProperty;
import com.eldalin.onkioskqsr.common.entity.DishBrandTax;
import com.eldalin.onkioskqsr.common.entity.DishBrandType;
import com.eldalin.onkioskqsr.common.entity.DishProperty;
import com.eldalin.onkioskqsr.common.entity.DishPropertyType;
import com.eldalin.onkioskqsr.common.entity.DishSetmeal;
import com.eldalin.onkioskqsr.common.entity.DishSetmealGroup;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.DishUnitDictionary;
import com.eldalin.onkioskqsr.common.entity.ExtraCharge;
import com.eldalin.onkioskqsr.common.entity.LoytMruleActivityDish;
import com.eldalin.onkioskqsr.common.entity.LoytMruleMarketRule;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePlan;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePolicyDish;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTemplet;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTempletDetail;
import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.common.entity.NewDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.PrintConfigure;
import com.eldalin.onkioskqsr.common.entity.ProductTaxCatalog;
import com.eldalin.onkioskqsr.common.entity.RetailDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.base.IEntity;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.coupon.data.CoupDish;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.db.CalmDatabaseHelper;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;
import com.eldalin.onkioskqsr.util.Beans;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 数据保存。
 */
class SyncDatabaseOps {
	/**
	 * Created eagerly when the class loads. The constructor is private, so getInstance is the only
	 * way to reach this object.
	 */
	private static final SyncDatabaseOps instance = new SyncDatabaseOps();

	/**
	 * Always returns the same instance.
	 */
	static SyncDatabaseOps getInstance() {
		return instance;
	}

	/**
	 * 店铺表
	 */
	public SyncItem<DishShop> dishShop;
	/**
	 * 条码
	 */
	public SyncItem<DishBarcode> dishBarcode;
	/**
	 * 菜品图片
	 */
	public SyncItem<DishBrandMedia> dishBrandMedia;

	/**
	 * 品牌下的菜系
	 */
	public SyncItem<DishBrandType> dishBrandType;
	/**
	 * 分类计量单位
	 */
	public SyncItem<DishUnitDictionary> dishUnitDictionary;
	/**
	 * 菜品做法需要搜索的 dish_property 信息
	 */
	public SyncItem<DishProperty> dishProperty;
	/**
	 * 菜品做法需要搜索的 dish_propertyType 信息
	 */
	public SyncItem<DishPropertyType> dishPropertyType;

	/**
	 * 套餐基础信息
	 */
	public SyncItem<DishSetmeal> dishSetmeal;
	/**
	 * 套餐组信息
	 */
	public SyncItem<DishSetmealGroup> dishSetmealGroup;
	/**
	 * 菜品属性表
	 */
	public SyncItem<DishBrandProperty> dishBrandProperty;
	/**
	 * 附加收费
	 */
	public SyncItem<ExtraCharge> extraCharge;
	/**
	 * 客户等级权益表数据
	 */
	public SyncItem<CrmCustomerLevelRights> crmCustomerLevelRights;
	/**
	 * 定制非优惠券活动基础信息
	 */
	public SyncItem<CoupDish> coupDish;
	/**
	 * 定制非优惠券活动关联信息
	 */
	public SyncItem<CouponRuleDish> couponRuleDish;

	/**
	 * 定制非优惠券活动RULE表
	 */
	public SyncItem<CoupRule> coupRule;

	/**
	 * 定制非优惠券活动 coupon表
	 */
	public SyncItem<Coupon> coupon;

	/**
	 * crm线上会员权益
	 */
	public SyncItem<CrmCustomerRightsConfig> crmCustomerRightsConfig;

	/**
	 * 会员卡模板
	 */
	public SyncItem<MemberPriceTemplet> memberPriceTempletV2;
	/**
	 * 会员卡模板 - 详情
	 */
	public SyncItem<MemberPriceTempletDetail> memberPriceTempletDetailV2;
	/**
	 * 会员卡等级
	 */
	public SyncItem<CustomerLevel> customerLevel;
	/**
	 * 新单据打印模板
	 */
	public SyncItem<NewDocumentTemplate> newDocumentTemplate;
	/**
	 * 零售订单模板
	 */
	public SyncItem<RetailDocumentTemplate> retailDocumentTemplate;
	/**
	 * 打印机配置
	 */
	public SyncItem<PrintConfigure> printConfigure;

	/**
	 * 营销计划信息表
	 */
	public SyncItem<CSPLoytMrulePlan> loytMrulePlan;
	/**
	 * 营销计划可参与活动的菜品信息表
	 */
	public SyncItem<CSPLoytMruleActivityDish> loytMruleActivityDish;
	/**
	 * 营销计划的市场执行规则
	 */
	public SyncItem<CSPLoytMruleMarketRule> loytMruleMarketRule;
	/**
	 * 营销计划的营销满足条件菜品
	 */
	public SyncItem<CSPLoytMrulePolicyDish> loytMrulePolicyDish;

	public SyncItem<MultyFileSetting> multyFileSetting;
	/** 设置 || 云端配置 **/
	public SyncItem<CalmSettingConfig> cloudConfig;
	/** 会员权益关联的门店列表 **/
	public SyncItem<CrmLevelStoreRule> crmLevelStoreRule;
	/** 会员权益关联的门店列表-门店列表 **/
	public SyncItem<CrmLevelStoreRuleDetail> crmLevelStoreRuleDetail;

	private SyncDatabaseOps() {

	}

	/**
	 * Builds the request side of a sync: one SyncItem per table, holding only that table's stored
	 * marker. With a null uuids list every item is filled. Otherwise, items whose key is not in
	 * the list stay null in the returned content. Fails with SQLException when getSyncMarkMap
	 * cannot read the marker table.
	 */
	public SyncContent querySyncContent(List<String> uuids) throws Exception {
		SyncContent content = new SyncContent();

		// Markers are read once up front, so each createSyncItem call below is a map lookup and
		// not a separate query.
		Map<String, SyncMark> markMap = getSyncMarkMap();
		// Each setter receives either null, when the table is filtered out, or an item that
		// carries just a marker and no data rows.
		content.setDishShop(createSyncItem(DishShop.class, markMap, uuids));
		content.setDishBarcode(createSyncItem(DishBarcode.class, markMap, uuids));
		content.setDishBrandMedia(createSyncItem(DishBrandMedia.class, markMap, uuids));
		content.setDishBrandType(createSyncItem(DishBrandType.class, markMap, uuids));
		content.setDishUnitDictionary(createSyncItem(DishUnitDictionary.class, markMap, uuids));
		content.setDishProperty(createSyncItem(DishProperty.class, markMap, uuids));
		content.setDishPropertyType(createSyncItem(DishPropertyType.class, markMap, uuids));
		content.setDishSetmeal(createSyncItem(DishSetmeal.class, markMap, uuids));
		content.setDishSetmealGroup(createSyncItem(DishSetmealGroup.class, markMap, uuids));
		content.setDishBrandProperty(createSyncItem(DishBrandProperty.class, markMap, uuids));
		content.setExtraCharge(createSyncItem(ExtraCharge.class, markMap, uuids));
		content.setCrmCustomerLevelRights(createSyncItem(CrmCustomerLevelRights.class, markMap, uuids));
		// v2 会员卡模板
		content.setMemberPriceTemplet(createSyncItem(MemberPriceTemplet.class, markMap, uuids));
		content.setMemberPriceTempletDetail(createSyncItem(MemberPriceTempletDetail.class, markMap, uuids));
		content.setCustomerLevel(createSyncItem(CustomerLevel.class, markMap, uuids));
		content.setNewDocumentTemplate(createSyncItem(NewDocumentTemplate.class, markMap, uuids));
		content.setRetailDocumentTemplate(createSyncItem(RetailDocumentTemplate.class, markMap, uuids));
		// 查询打印机配置表
		content.setPrintConfigure(createSyncItem(PrintConfigure.class, markMap, uuids));
		// 查询CoupDish
		content.setCoupDish(createSyncItem(CoupDish.class, markMap, uuids));
		// 查询CouponRuleDish关联表
		content.setCouponRuleDish(createSyncItem(CouponRuleDish.class, markMap, uuids));
		// 查询CoupRule
		content.setCoupRule(createSyncItem(CoupRule.class, markMap, uuids));
		// 查询coupon
		content.setCoupon(createSyncItem(Coupon.class, markMap, uuids));
		// 查询crmCustomerRightsConfig
		content.setCrmCustomerRightsConfig(createSyncItem(CrmCustomerRightsConfig.class, markMap, uuids));

		// 营销计划信息表
		content.setLoytMrulePlan(createSyncItem(LoytMrulePlan.class, markMap, uuids));
		// 营销计划可参与活动的菜品信息表
		content.setLoytMruleActivityDish(createSyncItem(LoytMruleActivityDish.class, markMap, uuids));
		// 营销计划的市场执行规则
		content.setLoytMruleMarketRule(createSyncItem(LoytMruleMarketRule.class, markMap, uuids));
		// 营销计划的营销满足条件菜品
		content.setLoytMrulePolicyDish(createSyncItem(LoytMrulePolicyDish.class, markMap, uuids));

		// These tables are filled the same way. Each call only reads markMap, so the order of
		// these lines does not change the result.
		content.setMultyFileSetting(createSyncItem(MultyFileSetting.class, markMap, uuids));
		content.setCloudConfig(createSyncItem(CalmSettingConfig.class, markMap, uuids));
		content.setCrmLevelStoreRule(createSyncItem(CrmLevelStoreRule.class, markMap, uuids));
		content.setCrmLevelStoreRuleDetail(createSyncItem(CrmLevelStoreRuleDetail.class, markMap, uuids));
		content.setDishBrandTax(createSyncItem(DishBrandTax.class, markMap, uuids));
		content.setProductTaxCatalog(createSyncItem(ProductTaxCatalog.class, markMap, uuids));
		return content;
	}

	/**
	 * The filter key is the class's simple name passed through Beans.uncapitalize. The marker
	 * lookup instead uses the table name from DBHelper.getTableName, which is the same key that
	 * saveSyncMark writes, so markers written after a save are found here on the next query.
	 */
	private <T extends IEntity<?>> SyncItem<T> createSyncItem(Class<T> cls, Map<String, SyncMark> markMap,
			List<String> uuids) {
		String uuid = Beans.uncapitalize(cls.getSimpleName());
		// A null list means no filtering. An empty list excludes every table, so every item in the
		// content comes back null.
		if (uuids != null && !uuids.contains(uuid)) {
			return null;
		}
		SyncItem<T> syncItem = new SyncItem<T>();
		SyncMark syncMark = markMap.get(DBHelper.getTableName(cls));
		// A table without a marker row starts from "0". For example, with an empty sync_mark table
		// every item in the content carries "0".
		syncItem.setLastSyncMarker((syncMark == null) ? "0" : syncMark.getLastSyncMarker());
		return syncItem;
	}

	/**
	 * 获取 同步标记.
	 */
	private static Map<String, SyncMark> getSyncMarkMap() throws SQLException {
		// Keyed by the uuid column, which is the SyncMark id, so each table name appears at most
		// once.
		Map<String, SyncMark> map = new HashMap<String, SyncMark>();
		// The borrowed helper must go back through releaseHelper. The finally block does this even
		// when the query or getDao throws.
		CalmDatabaseHelper helper = TowerDBManager.getHelper();
		try {
			Dao<SyncMark, String> dao = helper.getDao(SyncMark.class);
			for (SyncMark syncMark : dao.queryForAll()) {
				map.put(syncMark.getUuid(), syncMark);
			}
		} catch (Exception e) {
			// Any failure, including a non-SQL exception, is rethrown as SQLException with the
			// original as its cause, which keeps to the declared throws clause.
			throw new SQLException(e);
		} finally {
			TowerDBManager.releaseHelper();
		}

		return map;
	}

	/**
	 * The init flag picks initData for a full load and syncData otherwise. A response with null
	 * content returns before a helper is taken, so no rows or markers change. Errors are printed
	 * and rethrown, and the helper is released in finally before the exception leaves the method.
	 */
	void save(SyncResponse response, boolean init) throws Exception {
		SyncContent syncContent = response.getContent();
		if (syncContent == null) {
			return;
		}
		// The helper stays held for the whole transaction and is released only after initData or
		// syncData returns or throws.
		final CalmDatabaseHelper helper = TowerDBManager.getHelper();
		try {
			if (init) {
				initData(helper, syncContent);
			} else {
				syncData(helper, syncContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			TowerDBManager.releaseHelper();
		}
	}

	/**
	 * Writes every table of a full download through one helper.callInTransaction call, so the rows
	 * and markers are grouped in a single transaction. If any doInit throws, the exception leaves
	 * call at once and the tables after it are not written in this run.
	 */
	private void initData(final DatabaseHelper helper, final SyncContent syncContent) throws Exception {
		helper.callInTransaction(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Tables are written in the order of these calls, each table's rows followed by
				// its marker.
				doInit(helper, DishShop.class, syncContent.getDishShop());
				doInit(helper, DishBarcode.class, syncContent.getDishBarcode());
				doInit(helper, DishBrandMedia.class, syncContent.getDishBrandMedia());
				doInit(helper, DishBrandType.class, syncContent.getDishBrandType());
				doInit(helper, DishUnitDictionary.class, syncContent.getDishUnitDictionary());
				doInit(helper, DishProperty.class, syncContent.getDishProperty());
				doInit(helper, DishPropertyType.class, syncContent.getDishPropertyType());
				doInit(helper, DishSetmeal.class, syncContent.getDishSetmeal());
				doInit(helper, DishSetmealGroup.class, syncContent.getDishSetmealGroup());
				doInit(helper, DishBrandProperty.class, syncContent.getDishBrandProperty());
				doInit(helper, ExtraCharge.class, syncContent.getExtraCharge());
				doInit(helper, CrmCustomerLevelRights.class, syncContent.getCrmCustomerLevelRights());
				doInit(helper, CrmCustomerRightsConfig.class, syncContent.getCrmCustomerRightsConfig());
				doInit(helper, MemberPriceTemplet.class, syncContent.getMemberPriceTemplet());
				doInit(helper, MemberPriceTempletDetail.class, syncContent.getMemberPriceTempletDetail());
				doInit(helper, CustomerLevel.class, syncContent.getCustomerLevel());
				doInit(helper, NewDocumentTemplate.class, syncContent.getNewDocumentTemplate());
				doInit(helper, RetailDocumentTemplate.class, syncContent.getRetailDocumentTemplate());
				doInit(helper, PrintConfigure.class, syncContent.getPrintConfigure());
				doInit(helper, LoytMrulePlan.class, syncContent.getLoytMrulePlan());
				doInit(helper, LoytMruleActivityDish.class, syncContent.getLoytMruleActivityDish());
				doInit(helper, LoytMruleMarketRule.class, syncContent.getLoytMruleMarketRule());
				doInit(helper, LoytMrulePolicyDish.class, syncContent.getLoytMrulePolicyDish());
				doInit(helper, Coupon.class, syncContent.getCoupon());
				doInit(helper, CoupRule.class, syncContent.getCoupRule());
				doInit(helper, CoupDish.class, syncContent.getCoupDish());
				doInit(helper, CouponRuleDish.class, syncContent.getCouponRuleDish());
				doInit(helper, MultyFileSetting.class, syncContent.getMultyFileSetting());
				doInit(helper, CalmSettingConfig.class, syncContent.getCloudConfig());
				doInit(helper, CrmLevelStoreRule.class, syncContent.getCrmLevelStoreRule());
				doInit(helper, CrmLevelStoreRuleDetail.class, syncContent.getCrmLevelStoreRuleDetail());
				doInit(helper, DishBrandTax.class, syncContent.getDishBrandTax());
				doInit(helper, ProductTaxCatalog.class, syncContent.getProductTaxCatalog());
				// Returning null satisfies Callable<Void>, and the result of callInTransaction is
				// not used.
				return null;
			}

		});
	}

	/**
	 * Incremental counterpart of initData, also inside one transaction. Most tables go through
	 * doSync. The coupon tables, CrmCustomerRightsConfig, CrmLevelStoreRule and its detail,
	 * DishBrandTax and ProductTaxCatalog go through doInit instead. As in initData, an exception
	 * from any table stops the tables after it.
	 */
	private void syncData(final DatabaseHelper helper, final SyncContent syncContent) throws Exception {
		helper.callInTransaction(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				doSync(helper, DishShop.class, syncContent.getDishShop());
				doSync(helper, DishBarcode.class, syncContent.getDishBarcode());
				doSync(helper, DishBrandMedia.class, syncContent.getDishBrandMedia());
				doSync(helper, DishBrandType.class, syncContent.getDishBrandType());
				doSync(helper, DishUnitDictionary.class, syncContent.getDishUnitDictionary());
				doSync(helper, DishProperty.class, syncContent.getDishProperty());
				doSync(helper, DishPropertyType.class, syncContent.getDishPropertyType());
				doSync(helper, DishSetmeal.class, syncContent.getDishSetmeal());
				doSync(helper, DishSetmealGroup.class, syncContent.getDishSetmealGroup());
				doSync(helper, DishBrandProperty.class, syncContent.getDishBrandProperty());
				doSync(helper, ExtraCharge.class, syncContent.getExtraCharge());
				doSync(helper, CrmCustomerLevelRights.class, syncContent.getCrmCustomerLevelRights());
				// v2 会员卡模版
				doSync(helper, MemberPriceTemplet.class, syncContent.getMemberPriceTemplet());
				doSync(helper, MemberPriceTempletDetail.class, syncContent.getMemberPriceTempletDetail());
				doSync(helper, CustomerLevel.class, syncContent.getCustomerLevel());
				doSync(helper, NewDocumentTemplate.class, syncContent.getNewDocumentTemplate());
				doSync(helper, RetailDocumentTemplate.class, syncContent.getRetailDocumentTemplate());
				doSync(helper, PrintConfigure.class, syncContent.getPrintConfigure());
				doSync(helper, LoytMrulePlan.class, syncContent.getLoytMrulePlan());
				doSync(helper, LoytMruleActivityDish.class, syncContent.getLoytMruleActivityDish());
				doSync(helper, LoytMruleMarketRule.class, syncContent.getLoytMruleMarketRule());
				doSync(helper, LoytMrulePolicyDish.class, syncContent.getLoytMrulePolicyDish());
				// coupon相关
				doInit(helper, Coupon.class, syncContent.getCoupon());
				doInit(helper, CoupRule.class, syncContent.getCoupRule());
				doInit(helper, CoupDish.class, syncContent.getCoupDish());
				doInit(helper, CouponRuleDish.class, syncContent.getCouponRuleDish());
				doInit(helper, CrmCustomerRightsConfig.class, syncContent.getCrmCustomerRightsConfig());

				doSync(helper, MultyFileSetting.class, syncContent.getMultyFileSetting());
				doSync(helper, CalmSettingConfig.class, syncContent.getCloudConfig());
				doInit(helper, CrmLevelStoreRule.class, syncContent.getCrmLevelStoreRule());
				doInit(helper, CrmLevelStoreRuleDetail.class, syncContent.getCrmLevelStoreRuleDetail());
				doInit(helper, DishBrandTax.class, syncContent.getDishBrandTax());
				doInit(helper, ProductTaxCatalog.class, syncContent.getProductTaxCatalog());
				return null;
			}

		});
	}

	/**
	 * Saves the item's rows, then records its lastSyncMarker under the table name. Nothing happens
	 * when the item is null or its datas is null or empty. Such a table keeps its previous marker,
	 * so the next querySyncContent sends the same value again.
	 */
	private <T extends IEntity<?>> void doInit(DatabaseHelper helper, Class<T> cls, SyncItem<T> syncItem)
			throws Exception {
		if (isNotEmpty(syncItem)) {
			if (syncItem.getDatas() != null && !syncItem.getDatas().isEmpty()) {
				// The helper passed in is the one the enclosing callInTransaction was started on.
				TowerDBManager.saveEntities(helper, cls, syncItem.getDatas());
			}
			saveSyncMark(helper, DBHelper.getTableName(cls), syncItem.getLastSyncMarker());
		}
	}

	/**
	 * Same guard as doInit. The rows are written with TowerDBManager.saveEntities and then the
	 * item's marker is stored, both only when the item holds at least one row.
	 */
	private <T extends IEntity<?>> void doSync(DatabaseHelper helper, Class<T> cls, SyncItem<T> syncItem)
			throws Exception {
		if (isNotEmpty(syncItem)) {
			TowerDBManager.saveEntities(helper, cls, syncItem.getDatas());
			saveSyncMark(helper, DBHelper.getTableName(cls), syncItem.getLastSyncMarker());
		}
	}

	/**
	 * True only for a non-null item whose datas list is non-null and holds at least one element.
	 * An item that carries a new marker but zero rows therefore counts as empty, and its marker is
	 * not stored.
	 */
	private boolean isNotEmpty(SyncItem<?> syncItem) {
		return syncItem != null && syncItem.getDatas() != null && !syncItem.getDatas().isEmpty();
	}

	/**
	 * 保存同步标记.
	 */
	private static void saveSyncMark(DatabaseHelper helper, String uuid, String marker) throws Exception {
		// Looks up the row by primary key, then creates or updates it. The uuid argument is the
		// table name passed in by doInit and doSync.
		Dao<SyncMark, String> dao = helper.getDao(SyncMark.class);
		SyncMark syncMark = dao.queryForId(uuid);
		if (syncMark == null) {
			// A new row gets its creation time and VALID status from createSyncMark. The marker
			// must be set before create because the last_sync_marker column is declared non-null.
			syncMark = createSyncMark(uuid);
			syncMark.setLastSyncMarker(marker);
			dao.create(syncMark);
		} else {
			syncMark.setLastSyncMarker(marker);
			// Only an existing row gets a client update time; a newly created row has none set
			// here.
			syncMark.setClientUpdateTime(System.currentTimeMillis());
			dao.update(syncMark);
		}
	}

	/**
	 * Builds an unsaved mark holding the uuid, the client creation time in epoch milliseconds and
	 * VALID status. The caller still has to set the marker and persist the row.
	 */
	private static SyncMark createSyncMark(String uuid) {
		SyncMark syncMark = new SyncMark();
		syncMark.setUuid(uuid);
		syncMark.setClientCreateTime(System.currentTimeMillis());
		syncMark.setStatusFlag(StatusFlag.VALID);
		return syncMark;
	}

}
