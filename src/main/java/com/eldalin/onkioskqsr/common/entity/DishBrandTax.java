/*
 * Maps the dish_brand_tax table, where each row links a brand dish id to a tax catalog id. Each
 * row also records who created it and who last updated it, through the ICreator and IUpdator
 * accessors. Column names come from the nested $ interface, which extends IdEntityBase.$ rather
 * than BasicEntityBase.$.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;

import java.io.Serializable;

@DatabaseTable(tableName = "dish_brand_tax")
public class DishBrandTax extends BasicEntityBase implements IUpdator, ICreator, Serializable{
	
	/**
	 * Both link columns are declared with canBeNull false, so a table built from this mapping has
	 * NOT NULL on them and a row needs both ids before it can be stored. The creator and updater
	 * fields below accept null.
	 */
	@DatabaseField(columnName = $.dishBrandId, canBeNull = false)
	private Long dishBrandId;// 品牌菜单ID 
	
	@DatabaseField(columnName = $.taxCatalogId, canBeNull = false)
	private Long taxCatalogId;// 税catalogId
	
	@DatabaseField(columnName = $.updatorId, canBeNull = true)
	private Long updatorId;// 更新者id
	
	@DatabaseField(columnName = $.updatorName, canBeNull = true)
	private String updatorName;// 更新者名称
	
	@DatabaseField(columnName = $.creatorId, canBeNull = true)
	private Long creatorId;// 创建者id   
	
	@DatabaseField(columnName = $.creatorName, canBeNull = true)
	private String creatorName;// 创建者名称  

	public Long getDishBrandId() {
		return dishBrandId;
	}

	public void setDishBrandId(Long dishBrandId) {
		this.dishBrandId = dishBrandId;
	}

	public Long getTaxCatalogId() {
		return taxCatalogId;
	}

	public void setTaxCatalogId(Long taxCatalogId) {
		this.taxCatalogId = taxCatalogId;
	}

	/**
	 * The audit fields are Long rather than long to match the IUpdator and ICreator signatures, so
	 * an unset creator or updater stays null instead of 0.
	 */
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

	/**
	 * Column names used by the annotations above; status_flag is also named here so query filters
	 * on this table can refer to it.
	 */
	public interface $ extends IdEntityBase.$ {
		
		String dishBrandId = "dish_brand_id";
		String taxCatalogId = "tax_catalog_id";
		String updatorId = "updator_id";
		String updatorName = "updator_name";
		String creatorId = "creator_id";
		String creatorName = "creator_name";
		String statusFlag = "status_flag";
	}
	

}
