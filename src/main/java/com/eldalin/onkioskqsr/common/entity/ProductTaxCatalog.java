/*
 * Maps one row of the product_tax_catalog table through ORMLite. Each row is a product or service
 * tax classification entry held as plain strings: codes, names, rate text, and value-added-tax and
 * consumption-tax policy text. Each persisted field takes its column name from a constant in the
 * nested $ interface, so a column rename touches only that constant. The getters and setters only
 * read and write fields; nothing here parses, validates or converts values. The creator and
 * updater accessors required by ICreator and IUpdator keep no state, so audit data set on this
 * entity is not retained.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;

import java.io.Serializable;

/**
 * 商品税目信息
 **/
@DatabaseTable(tableName = "product_tax_catalog")
public class ProductTaxCatalog extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    /**
     * Every column in this class is declared nullable, so a loaded row may leave any of these
     * strings null and callers must check before use.
     */
    @DatabaseField(columnName = $.bbh,
            canBeNull = true)
    private String bbh;
    @DatabaseField(columnName = $.kyzt,
            canBeNull = true)
    private String kyzt;
    @DatabaseField(columnName = $.customsGoodsItem,
            canBeNull = true)
    private String customsGoodsItem;
    @DatabaseField(columnName = $.gdqjzsj,
            canBeNull = true)
    private String gdqjzsj;
    @DatabaseField(columnName = $.gxsj,
            canBeNull = true)
    private String gxsj;
    /**
     * The rate is kept as text, not as a number, so any arithmetic needs the caller to parse it
     * and to handle null or malformed values; taxRateDesc holds separate descriptive wording.
     */
    @DatabaseField(columnName = $.taxRateValue,
            canBeNull = true)
    private String taxRateValue;
    /**
     * Codes are strings, so leading zeros survive and comparisons are textual: "0101" and "101"
     * are different values.
     */
    @DatabaseField(columnName = $.code,
            canBeNull = true)
    private String code;//编码
    @DatabaseField(columnName = $.mergeCoding,
            canBeNull = true)
    private String mergeCoding;//合并编码
    @DatabaseField(columnName = $.shortName,
            canBeNull = true)
    private String shortName;// 税目简称
    @DatabaseField(columnName = $.goodsName,
            canBeNull = true)
    private String goodsName;// 商品名称
    @DatabaseField(columnName = $.explained,
            canBeNull = true)
    private String explained;// 说明
    @DatabaseField(columnName = $.taxRateDesc,
            canBeNull = true)
    private String taxRateDesc;// 税率说明
    @DatabaseField(columnName = $.addedTaxSpecial,
            canBeNull = true)
    private String addedTaxSpecial;// 增值税 特殊政策
    @DatabaseField(columnName = $.addedTaxBasis,
            canBeNull = true)
    private String addedTaxBasis;// 增值税 政策依据
    @DatabaseField(columnName = $.addedTaxContent,
            canBeNull = true)
    private String addedTaxContent;// 增值税 政策内容
    @DatabaseField(columnName = $.consumptionTax,
            canBeNull = true)
    private String consumptionTax;// 消费税 可享受优惠
    @DatabaseField(columnName = $.consumptionTaxBasis,
            canBeNull = true)
    private String consumptionTaxBasis;// 消费税 政策依据
    @DatabaseField(columnName = $.consumptionTaxContent,
            canBeNull = true)
    private String consumptionTaxContent;// 消费税 政策内容
    @DatabaseField(columnName = $.keyword,
            canBeNull = true)
    private String keyword;// 关键字
    /**
     * The Java name ends in a capital L but the constant maps it to merge_first_level, so queries
     * built from $.mergeFirstLeveL stay in step with the annotation.
     */
    @DatabaseField(columnName = $.mergeFirstLeveL,
            canBeNull = true)
    private String mergeFirstLeveL;// 一级分类合并编码
    /**
     * These three ids are stored as strings and compared as text, so "01" and "1" do not match
     * even though they read as the same number.
     */
    @DatabaseField(columnName = $.taxRateId,
            canBeNull = true)
    private String taxRateId;// 税率标识
    @DatabaseField(columnName = $.productTaxCodeId,
            canBeNull = true)
    private String productTaxCodeId;// 商品和服务税收分类编码标识
    @DatabaseField(columnName = $.nationalIndustryId,
            canBeNull = true)
    private String nationalIndustryId;//国税行业分类标识

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMergeCoding() {
        return mergeCoding;
    }

    public void setMergeCoding(String mergeCoding) {
        this.mergeCoding = mergeCoding;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getExplained() {
        return explained;
    }

    public void setExplained(String explained) {
        this.explained = explained;
    }

    public String getTaxRateDesc() {
        return taxRateDesc;
    }

    public void setTaxRateDesc(String taxRateDesc) {
        this.taxRateDesc = taxRateDesc;
    }

    public String getAddedTaxSpecial() {
        return addedTaxSpecial;
    }

    public void setAddedTaxSpecial(String addedTaxSpecial) {
        this.addedTaxSpecial = addedTaxSpecial;
    }

    public String getAddedTaxBasis() {
        return addedTaxBasis;
    }

    public void setAddedTaxBasis(String addedTaxBasis) {
        this.addedTaxBasis = addedTaxBasis;
    }

    public String getAddedTaxContent() {
        return addedTaxContent;
    }

    public void setAddedTaxContent(String addedTaxContent) {
        this.addedTaxContent = addedTaxContent;
    }

    public String getConsumptionTax() {
        return consumptionTax;
    }

    public void setConsumptionTax(String consumptionTax) {
        this.consumptionTax = consumptionTax;
    }

    public String getConsumptionTaxBasis() {
        return consumptionTaxBasis;
    }

    public void setConsumptionTaxBasis(String consumptionTaxBasis) {
        this.consumptionTaxBasis = consumptionTaxBasis;
    }

    public String getConsumptionTaxContent() {
        return consumptionTaxContent;
    }

    public void setConsumptionTaxContent(String consumptionTaxContent) {
        this.consumptionTaxContent = consumptionTaxContent;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMergeFirstLeveL() {
        return mergeFirstLeveL;
    }

    public void setMergeFirstLeveL(String mergeFirstLeveL) {
        this.mergeFirstLeveL = mergeFirstLeveL;
    }

    public String getTaxRateId() {
        return taxRateId;
    }

    public void setTaxRateId(String taxRateId) {
        this.taxRateId = taxRateId;
    }

    public String getProductTaxCodeId() {
        return productTaxCodeId;
    }

    public void setProductTaxCodeId(String productTaxCodeId) {
        this.productTaxCodeId = productTaxCodeId;
    }

    public String getNationalIndustryId() {
        return nationalIndustryId;
    }

    public void setNationalIndustryId(String nationalIndustryId) {
        this.nationalIndustryId = nationalIndustryId;
    }

    /**
     * Hands back the stored text unchanged, possibly null; no numeric conversion happens here.
     */
    public String getTaxRateValue() {
        return taxRateValue;
    }

    public void setTaxRateValue(String taxRateValue) {
        this.taxRateValue = taxRateValue;
    }

    public String getBbh() {
        return bbh;
    }

    public void setBbh(String bbh) {
        this.bbh = bbh;
    }

    public String getKyzt() {
        return kyzt;
    }

    public void setKyzt(String kyzt) {
        this.kyzt = kyzt;
    }

    public String getCustomsGoodsItem() {
        return customsGoodsItem;
    }

    public void setCustomsGoodsItem(String customsGoodsItem) {
        this.customsGoodsItem = customsGoodsItem;
    }

    public String getGdqjzsj() {
        return gdqjzsj;
    }

    public void setGdqjzsj(String gdqjzsj) {
        this.gdqjzsj = gdqjzsj;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    /**
     * Returns null whatever was passed to setCreatorId, because this entity has no field for a
     * creator id.
     */
    @Override
    public Long getCreatorId() {
        return null;
    }

    /**
     * Discards its argument, so a later getCreatorId still returns null.
     */
    @Override
    public void setCreatorId(Long creatorId) {

    }

    /**
     * The creator name is not stored either: this returns null and setCreatorName below ignores
     * its input.
     */
    @Override
    public String getCreatorName() {
        return null;
    }

    @Override
    public void setCreatorName(String creatorName) {

    }

    /**
     * No updater id is kept, so code reading audit fields through IUpdator sees null for this
     * entity.
     */
    @Override
    public Long getUpdatorId() {
        return null;
    }

    /**
     * Ignores the value; getUpdatorId keeps returning null.
     */
    @Override
    public void setUpdatorId(Long updatorId) {

    }

    /**
     * Returns null; setUpdatorName likewise drops its input, so updater names set on this entity
     * are lost.
     */
    @Override
    public String getUpdatorName() {
        return null;
    }

    @Override
    public void setUpdatorName(String updatorName) {

    }

    public interface $ extends IdEntityBase.$ {
        String code = "code";
        String mergeCoding = "merge_coding";
        String shortName = "short_name";
        String goodsName = "goods_name";
        String explained = "explained";
        String taxRateDesc = "tax_rate_desc";
        String addedTaxSpecial = "added_tax_special";
        String addedTaxBasis = "added_tax_basis";
        String addedTaxContent = "added_tax_content";
        String consumptionTax = "consumption_tax";
        String consumptionTaxBasis = "consumption_tax_basis";
        String consumptionTaxContent = "consumption_tax_content";
        String keyword = "keyword";
        String mergeFirstLeveL = "merge_first_level";
        String taxRateId = "tax_rate_id";
        String productTaxCodeId = "product_tax_code_id";
        String nationalIndustryId = "national_industry_id";
        String taxRateValue = "tax_rate_value";
        String bbh = "bbh";
        String gdqjzsj = "gdqjzsj";
        String kyzt = "kyzt";
        String customsGoodsItem = "customs_goods_item";
        String gxsj = "gxsj";
        /**
         * Unlike the other names here, statusFlag is not used by any field declared in this class.
         */
        String statusFlag = "status_flag";

    }
}
