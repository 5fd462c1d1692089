/*
 * Carries one SyncItem per synced table: menu, pricing, member, coupon, template, print, config
 * and tax data. The fields are public and also have getter/setter pairs, so code can fill them
 * directly or through the accessors. getSyncModules builds the list of module names separately
 * from the fields, by deriving each name from an entity class name. isEmpty finds the fields by
 * reflection, so any field added here is checked without further edits. toString, by contrast,
 * lists its fields by hand.
 */
package com.eldalin.onkioskqsr.sync;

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
import com.eldalin.onkioskqsr.coupon.data.CoupDish;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.util.Beans;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Sync数据内容
 *
 */
public class SyncContent {
    /* 菜单的基本信息 */
    public SyncItem<DishShop> dishShop;
    /* 菜品的条形码信息*/
    public SyncItem<DishBarcode> dishBarcode;
    /* 菜品的多媒体信息 */
    public SyncItem<DishBrandMedia> dishBrandMedia;
    /* 菜品的类别信息 */
    public SyncItem<DishBrandType> dishBrandType;
    /* 菜品的单位信息 */
    public SyncItem<DishUnitDictionary> dishUnitDictionary;
    /* 菜品的附加项Optional信息 */
    public SyncItem<DishProperty> dishProperty;
    /* 菜品的类别属性关联表 */
    public SyncItem<DishPropertyType> dishPropertyType;
    /* 菜品的套餐Combo信息 */
    public SyncItem<DishSetmeal> dishSetmeal;
    /* 菜品的套餐组Combo Group信息 */
    public SyncItem<DishSetmealGroup> dishSetmealGroup;
    /* 菜品的单菜口味属性Taste信息 */
    public SyncItem<DishBrandProperty> dishBrandProperty;
    /* 服务费Extra Charge */
    public SyncItem<ExtraCharge> extraCharge;
    /* 会员权益Big Deal */
    public SyncItem<CrmCustomerLevelRights> crmCustomerLevelRights;
    // 会员价格方案 Member Price
    public SyncItem<MemberPriceTemplet> memberPriceTempletV2;
    /* 会员价格方案明细 */
    public SyncItem<MemberPriceTempletDetail> memberPriceTempletDetailV2;
    /* 会员级别Member Level */
    public SyncItem<CustomerLevel> customerLevel;
    /* 单据模板信息 v2 */
    public SyncItem<NewDocumentTemplate> newDocumentTemplate;
    /* 单据模板信息 */
    public SyncItem<RetailDocumentTemplate> retailDocumentTemplate;
    /* 打印配置信息 */
    public SyncItem<PrintConfigure> printConfigure;

    /* 会员权益Big Deal Plan */
    public SyncItem<LoytMrulePlan> loytMrulePlan;
    /* 活动菜品菜品表 */
    public SyncItem<LoytMruleActivityDish> loytMruleActivityDish;
    /* 集客营销活动 */
    public SyncItem<LoytMruleMarketRule> loytMruleMarketRule;
    /* 优惠政策菜品表 */
    public SyncItem<LoytMrulePolicyDish> loytMrulePolicyDish;
    /* 电子券Coupon */
    public SyncItem<Coupon> coupon;
    /* 电子券规则Coupon Rule */
    public SyncItem<CoupRule> coupRule;
    /* 电子券菜品Coupon Dish */
    public SyncItem<CoupDish> coupDish;
    /* 券桶活动信息 */
    public SyncItem<CouponRuleDish> couponRuleDish;

    /* 多文件社设置表 */
    public SyncItem<MultyFileSetting> multyFileSetting;

    /* 云端配置信息 */
    public SyncItem<CalmSettingConfig> cloudConfig;

    /* crm会员积分规则设置 */
    public SyncItem<CrmCustomerRightsConfig> crmCustomerRightsConfig;

    /* 集团会员储值消费方案 */
    public SyncItem<CrmLevelStoreRule> crmLevelStoreRule;

    /* 集团会员消费方案明细*/
    public SyncItem<CrmLevelStoreRuleDetail> crmLevelStoreRuleDetail;

    /* 税 */
    public SyncItem<DishBrandTax> dishBrandTax;
    /**
     * Tax catalog entries. This is the last declared field, but isEmpty does not depend on
     * declaration order because it scans every declared field.
     */
    public SyncItem<ProductTaxCatalog> productTaxCatalog;


    /**
     * 返回当前的Sync列表
     */
    public static List<String> getSyncModules() {
        // A new ArrayList is built on each call, so a caller may add to or remove from the result
        // without affecting later calls. Entries appear in the order of the add calls below.
        List<String> sm = new ArrayList<String>();

        // Each module name comes from the entity's simple class name passed through
        // Beans.uncapitalize, not from the field name. Renaming a field leaves the list unchanged,
        // while renaming an entity class changes the name sent.
        sm.add(Beans.uncapitalize(DishShop.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishBarcode.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishBrandType.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishUnitDictionary.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishProperty.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishPropertyType.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishSetmeal.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishSetmealGroup.class.getSimpleName()));
        sm.add(Beans.uncapitalize(DishBrandProperty.class.getSimpleName()));

        // Charge and member entries. MemberPriceTemplet and MemberPriceTempletDetail give names
        // built from those class names, while the fields that hold their data are
        // memberPriceTempletV2 and memberPriceTempletDetailV2.
        sm.add(Beans.uncapitalize(ExtraCharge.class.getSimpleName()));
        sm.add(Beans.uncapitalize(CrmCustomerLevelRights.class.getSimpleName()));
        sm.add(Beans.uncapitalize(MemberPriceTemplet.class.getSimpleName()));
        sm.add(Beans.uncapitalize(MemberPriceTempletDetail.class.getSimpleName()));
        sm.add(Beans.uncapitalize(CustomerLevel.class.getSimpleName()));

        // Document template and print configuration modules. These are added before the coupon
        // group, and the returned list keeps that order.
        sm.add(Beans.uncapitalize(NewDocumentTemplate.class.getSimpleName()));
        sm.add(Beans.uncapitalize(RetailDocumentTemplate.class.getSimpleName()));
        sm.add(Beans.uncapitalize(PrintConfigure.class.getSimpleName()));

        // Coupon modules are added in the order Coupon, CoupDish, CoupRule, CouponRuleDish, which
        // differs from the order of their field declarations.
        sm.add(Beans.uncapitalize(Coupon.class.getSimpleName()));
        sm.add(Beans.uncapitalize(CoupDish.class.getSimpleName()));
        sm.add(Beans.uncapitalize(CoupRule.class.getSimpleName()));
        sm.add(Beans.uncapitalize(CouponRuleDish.class.getSimpleName()));

        // The rights config is added ahead of the four loyalty-rule entities and the multi-file
        // setting.
        sm.add(Beans.uncapitalize(CrmCustomerRightsConfig.class.getSimpleName()));
        sm.add(Beans.uncapitalize(LoytMrulePlan.class.getSimpleName()));
        sm.add(Beans.uncapitalize(LoytMruleActivityDish.class.getSimpleName()));
        sm.add(Beans.uncapitalize(LoytMruleMarketRule.class.getSimpleName()));
        sm.add(Beans.uncapitalize(LoytMrulePolicyDish.class.getSimpleName()));
        sm.add(Beans.uncapitalize(MultyFileSetting.class.getSimpleName()));

        // The name here derives from CalmSettingConfig, while the field carrying that data is
        // named cloudConfig, so the module name and the field name differ.
        sm.add(Beans.uncapitalize(CalmSettingConfig.class.getSimpleName()));

        // The two tax entities close the list, matching the last two fields declared above.
        sm.add(Beans.uncapitalize(DishBrandTax.class.getSimpleName()));
        sm.add(Beans.uncapitalize(ProductTaxCatalog.class.getSimpleName()));
        // By count of add calls the list holds 30 names, while the class declares 33 SyncItem
        // fields.
        return sm;
    }

    /**
     * Plain accessor. Every getter here can return null when the matching field was never set, and
     * isEmpty treats that null as an absent module.
     */
    public SyncItem<DishShop> getDishShop() {
        return this.dishShop;
    }

    public void setDishShop(SyncItem<DishShop> dishShop) {
        this.dishShop = dishShop;
    }

    public SyncItem<DishBarcode> getDishBarcode() {
        return dishBarcode;
    }

    public void setDishBarcode(SyncItem<DishBarcode> dishBarcode) {
        this.dishBarcode = dishBarcode;
    }

    /**
     * dishBrandMedia has accessors and counts in isEmpty. No entry for DishBrandMedia is added in
     * getSyncModules.
     */
    public SyncItem<DishBrandMedia> getDishBrandMedia() {
        return this.dishBrandMedia;
    }

    public void setDishBrandMedia(SyncItem<DishBrandMedia> dishBrandMedia) {
        this.dishBrandMedia = dishBrandMedia;
    }

    public SyncItem<DishBrandType> getDishBrandType() {
        return this.dishBrandType;
    }

    public void setDishBrandType(SyncItem<DishBrandType> dishBrandType) {
        this.dishBrandType = dishBrandType;
    }

    public SyncItem<DishUnitDictionary> getDishUnitDictionary() {
        return this.dishUnitDictionary;
    }

    public void setDishUnitDictionary(SyncItem<DishUnitDictionary> dishUnitDictionary) {
        this.dishUnitDictionary = dishUnitDictionary;
    }

    public SyncItem<DishProperty> getDishProperty() {
        return this.dishProperty;
    }

    public void setDishProperty(SyncItem<DishProperty> dishProperty) {
        this.dishProperty = dishProperty;
    }

    public SyncItem<DishPropertyType> getDishPropertyType() {
        return this.dishPropertyType;
    }

    public void setDishPropertyType(SyncItem<DishPropertyType> dishPropertyType) {
        this.dishPropertyType = dishPropertyType;
    }

    public SyncItem<DishSetmeal> getDishSetmeal() {
        return this.dishSetmeal;
    }

    public void setDishSetmeal(SyncItem<DishSetmeal> dishSetmeal) {
        this.dishSetmeal = dishSetmeal;
    }

    public SyncItem<DishSetmealGroup> getDishSetmealGroup() {
        return this.dishSetmealGroup;
    }

    public void setDishSetmealGroup(SyncItem<DishSetmealGroup> dishSetmealGroup) {
        this.dishSetmealGroup = dishSetmealGroup;
    }

    public SyncItem<DishBrandProperty> getDishBrandProperty() {
        return this.dishBrandProperty;
    }

    public void setDishBrandProperty(SyncItem<DishBrandProperty> dishBrandProperty) {
        this.dishBrandProperty = dishBrandProperty;
    }

    public SyncItem<ExtraCharge> getExtraCharge() {
        return this.extraCharge;
    }

    public void setExtraCharge(SyncItem<ExtraCharge> extraCharge) {
        this.extraCharge = extraCharge;
    }
    public SyncItem<CrmCustomerLevelRights> getCrmCustomerLevelRights() {
        return crmCustomerLevelRights;
    }
    public void setCrmCustomerLevelRights(SyncItem<CrmCustomerLevelRights> crmCustomerLevelRights) {
        this.crmCustomerLevelRights = crmCustomerLevelRights;
    }

    /**
     * The accessor name has no V2 suffix, but it reads memberPriceTempletV2. Code using the field
     * directly must use the suffixed name.
     */
    public SyncItem<MemberPriceTemplet> getMemberPriceTemplet() {
        return this.memberPriceTempletV2;
    }

    /**
     * Writes into memberPriceTempletV2, so setting through this method and reading the field
     * directly stay in step.
     */
    public void setMemberPriceTemplet(SyncItem<MemberPriceTemplet> memberPriceTemplet) {
        this.memberPriceTempletV2 = memberPriceTemplet;
    }

    /**
     * Reads memberPriceTempletDetailV2; the accessor drops the suffix in the same way as the
     * template accessor.
     */
    public SyncItem<MemberPriceTempletDetail> getMemberPriceTempletDetail() {
        return this.memberPriceTempletDetailV2;
    }

    /**
     * Stores into memberPriceTempletDetailV2, the same field that isEmpty and toString read.
     */
    public void setMemberPriceTempletDetail(SyncItem<MemberPriceTempletDetail> memberPriceTempletDetail) {
        this.memberPriceTempletDetailV2 = memberPriceTempletDetail;
    }

    public SyncItem<CustomerLevel> getCustomerLevel() {
        return this.customerLevel;
    }

    public void setCustomerLevel(SyncItem<CustomerLevel> customerLevel) {
        this.customerLevel = customerLevel;
    }

    public SyncItem<NewDocumentTemplate> getNewDocumentTemplate() {
        return newDocumentTemplate;
    }

    public void setNewDocumentTemplate(SyncItem<NewDocumentTemplate> newDocumentTemplate) {
        this.newDocumentTemplate = newDocumentTemplate;
    }

    public SyncItem<RetailDocumentTemplate> getRetailDocumentTemplate() {
        return retailDocumentTemplate;
    }

    public void setRetailDocumentTemplate(SyncItem<RetailDocumentTemplate> retailDocumentTemplate) {
        this.retailDocumentTemplate = retailDocumentTemplate;
    }

    public SyncItem<PrintConfigure> getPrintConfigure() {
        return printConfigure;
    }

    public void setPrintConfigure(SyncItem<PrintConfigure> printConfigure) {
        this.printConfigure = printConfigure;
    }

    public SyncItem<LoytMrulePlan> getLoytMrulePlan() {
        return loytMrulePlan;
    }

    public void setLoytMrulePlan(SyncItem<LoytMrulePlan> loytMrulePlan) {
        this.loytMrulePlan = loytMrulePlan;
    }

    public SyncItem<LoytMruleActivityDish> getLoytMruleActivityDish() {
        return loytMruleActivityDish;
    }

    public void setLoytMruleActivityDish(SyncItem<LoytMruleActivityDish> loytMruleActivityDish) {
        this.loytMruleActivityDish = loytMruleActivityDish;
    }

    public SyncItem<LoytMruleMarketRule> getLoytMruleMarketRule() {
        return loytMruleMarketRule;
    }

    public void setLoytMruleMarketRule(SyncItem<LoytMruleMarketRule> loytMruleMarketRule) {
        this.loytMruleMarketRule = loytMruleMarketRule;
    }

    public SyncItem<LoytMrulePolicyDish> getLoytMrulePolicyDish() {
        return loytMrulePolicyDish;
    }

    public void setLoytMrulePolicyDish(SyncItem<LoytMrulePolicyDish> loytMrulePolicyDish) {
        this.loytMrulePolicyDish = loytMrulePolicyDish;
    }

    public SyncItem<MultyFileSetting> getMultyFileSetting() {
        return multyFileSetting;
    }

    public void setMultyFileSetting(SyncItem<MultyFileSetting> multyFileSetting) {
        this.multyFileSetting = multyFileSetting;
    }

    public SyncItem<Coupon> getCoupon() {
        return coupon;
    }

    public void setCoupon(SyncItem<Coupon> coupon) {
        this.coupon = coupon;
    }

    public SyncItem<CoupRule> getCoupRule() {
        return coupRule;
    }

    public void setCoupRule(SyncItem<CoupRule> coupRule) {
        this.coupRule = coupRule;
    }

    public SyncItem<CoupDish> getCoupDish() {
        return coupDish;
    }

    public SyncItem<CouponRuleDish> getCouponRuleDish() {
        return couponRuleDish;
    }

    public void setCouponRuleDish(SyncItem<CouponRuleDish> couponRuleDish) {
        this.couponRuleDish = couponRuleDish;
    }

    public void setCoupDish(SyncItem<CoupDish> coupDish) {
        this.coupDish = coupDish;
    }

    public SyncItem<CrmCustomerRightsConfig> getCrmCustomerRightsConfig() {
        return crmCustomerRightsConfig;
    }

    public void setCrmCustomerRightsConfig(
            SyncItem<CrmCustomerRightsConfig> crmCustomerRightsConfig) {
        this.crmCustomerRightsConfig = crmCustomerRightsConfig;
    }

    /**
     * Returns the CalmSettingConfig data held in cloudConfig. This is the field behind the module
     * name derived from CalmSettingConfig.
     */
    public SyncItem<CalmSettingConfig> getCloudConfig() {
        return cloudConfig;
    }

    /**
     * Assigns cloudConfig. A null argument clears it, and isEmpty then ignores that field.
     */
    public void setCloudConfig(SyncItem<CalmSettingConfig> cloudConfig) {
        this.cloudConfig = cloudConfig;
    }

    public SyncItem<CrmLevelStoreRule> getCrmLevelStoreRule() {
        return crmLevelStoreRule;
    }

    public void setCrmLevelStoreRule(SyncItem<CrmLevelStoreRule> crmLevelStoreRule) {
        this.crmLevelStoreRule = crmLevelStoreRule;
    }

    public SyncItem<CrmLevelStoreRuleDetail> getCrmLevelStoreRuleDetail() {
        return crmLevelStoreRuleDetail;
    }

    public void setCrmLevelStoreRuleDetail(SyncItem<CrmLevelStoreRuleDetail> crmLevelStoreRuleDetail) {
        this.crmLevelStoreRuleDetail = crmLevelStoreRuleDetail;
    }

    public SyncItem<DishBrandTax> getDishBrandTax() {
        return dishBrandTax;
    }

    public void setDishBrandTax(SyncItem<DishBrandTax> dishBrandTax) {
        this.dishBrandTax = dishBrandTax;
    }

    public SyncItem<ProductTaxCatalog> getProductTaxCatalog() {
        return productTaxCatalog;
    }

    public void setProductTaxCatalog(SyncItem<ProductTaxCatalog> productTaxCatalog) {
        this.productTaxCatalog = productTaxCatalog;
    }

    /**
     * Returns true for a null argument or when every declared field is null, and false at the
     * first non-null field. For example, an object with only coupon set returns false. An object
     * whose SyncItems were all set to null returns true.
     */
    public static boolean isEmpty(SyncContent tempObj) {
        if (tempObj == null) return true;
        // getDeclaredFields returns only fields declared in this class, so inherited fields would
        // not be checked. Every field here is public, so field.get needs no setAccessible call.
        Field[] fields = SyncContent.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // If field.get throws, the exception is swallowed and the loop moves on. That
                // field is then treated as null and cannot make the result false.
                if (field.get(tempObj) != null) {
                    return false;
                }
            } catch (Exception e) {
            }
        }
        // Reached only when no readable field held a value.
        return true;
    }

    /**
     * The output is for logging. The labels are written by hand, so a new field shows up only if
     * it is added here as well.
     */
    @Override
    public String toString() {
        // Both V2 fields print under the labels memberPriceTemplet and memberPriceTempletDetail.
        // Each value is rendered through its SyncItem's own toString, or as null when unset.
        return "SyncContent{" +
                "dishShop=" + dishShop +
                ", dishBarcode=" + dishBarcode +
                ", dishBrandType=" + dishBrandType +
                ", dishUnitDictionary=" + dishUnitDictionary +
                ", dishProperty=" + dishProperty +
                ", dishPropertyType=" + dishPropertyType +
                ", dishSetmeal=" + dishSetmeal +
                ", dishSetmealGroup=" + dishSetmealGroup +
                ", dishBrandProperty=" + dishBrandProperty +
                ", extraCharge=" + extraCharge +
                ", crmCustomerLevelRights=" + crmCustomerLevelRights +
                ", memberPriceTemplet=" + memberPriceTempletV2 +
                ", memberPriceTempletDetail=" + memberPriceTempletDetailV2 +
                ", customerLevel=" + customerLevel +
                ", newDocumentTemplate=" + newDocumentTemplate +
                ", retailDocumentTemplate=" + retailDocumentTemplate +
                ", printConfigure=" + printConfigure +
                ", loytMrulePlan=" + loytMrulePlan +
                ", loytMruleActivityDish=" + loytMruleActivityDish +
                ", loytMruleMarketRule=" + loytMruleMarketRule +
                ", loytMrulePolicyDish=" + loytMrulePolicyDish +
                ", coupon=" + coupon +
                ", coupRule=" + coupRule +
                ", coupDish=" + coupDish +
                ", CouponRuleDish="+couponRuleDish+
                ", multyFileSetting=" + multyFileSetting +
                ", cloudConfig=" + cloudConfig +
                ", crmLevelStoreRule=" + crmLevelStoreRule +
                ", crmLevelStoreRuleDetail=" + crmLevelStoreRuleDetail +
                ", dishBrandTax=" + dishBrandTax +
                ", productTaxCatalog=" + productTaxCatalog +
                '}';
    }
}
