/*
 * Maps one row of the dish_brand_media table, which records a file attached to a brand dish: its
 * type, name, suffix, size, URL, creator and updater. It also offers two static lookups over that
 * table. Both lookups get a DAO from DBManager, build a distinct query ordered by ascending id,
 * print any SQLException and return null, and call DBManager.close() in a finally block once the
 * query ends. Column names come from the nested $ interface, so the field mappings and the where
 * clause in queryDishBrandMedia stay in step.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.db.DBManager;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "dish_brand_media")
public class DishBrandMedia extends BasicEntityBase implements Serializable{
	 
	/**
	 * The value compared in queryDishBrandMedia; as a primitive long it holds 0 on a new instance
	 * until it is set.
	 */
	@DatabaseField(columnName = $.brandDishId)
	private long brandDishId;//品牌菜品id

	@DatabaseField(columnName = $.businessType)
	private String businessType;//业务类型
	
	@DatabaseField(columnName = $.fileType)
	private int fileType;//文件类型
	
	@DatabaseField(columnName = $.fileName)
	private String fileName;
	
	@DatabaseField(columnName = $.fileSuffixes)
	private String fileSuffixes;

	@DatabaseField(columnName = $.fileSize)
	private long fileSize;
	
	@DatabaseField(columnName = $.fileUrl)
	private String fileUrl;
	
	@DatabaseField(columnName = $.creatorName)
	private String creatorName;
	
	@DatabaseField(columnName = $.creatorId)
	private long creatorId;
	
	@DatabaseField(columnName = $.updatorName)
	private String updatorName;// 更新者名称
	
	@DatabaseField(columnName = $.updatorId)
	private long updatorId;// 更新者id
	
	/**
	 * Mapped by a literal column name rather than a $ constant, so renaming this column means
	 * editing this string directly.
	 */
	@DatabaseField(columnName = "uuid")
	private String uuid;
	

	/**
	 * Returns every row as a list, lowest id first. An empty table gives an empty list, while an
	 * SQLException gives null, so callers must test for null before iterating.
	 */
	public static List<DishBrandMedia> queryAllDishBrandMedia() {
		QueryBuilder<DishBrandMedia, ?> dishBrandMediaQueryBuilder = DBManager.getBaseClassDao(DishBrandMedia.class)
				.queryBuilder().distinct();
		List<DishBrandMedia> mediaList = null;
		try {
			dishBrandMediaQueryBuilder
					.orderBy("id", true);
			mediaList = dishBrandMediaQueryBuilder.query();

		} catch (SQLException e) {
			e.printStackTrace();
			mediaList = null;
		} finally {
			// Runs after both the success path and the failure path, so DBManager.close() has been
			// called before the list or null reaches the caller.
			DBManager.close();
		}
		return mediaList;
		
	}
	
	
	/**
	 * Returns the row with the smallest id among those whose brand_dish_id equals the argument.
	 * For example, rows with ids 9 and 4 for dish 100 give the row with id 4. Returns null both
	 * when nothing matches and when the query throws.
	 */
	public static DishBrandMedia queryDishBrandMedia(long brandDishId) {
		QueryBuilder<DishBrandMedia, ?> dishBrandMediaQueryBuilder = DBManager.getBaseClassDao(DishBrandMedia.class)
				.queryBuilder().distinct();
		try {
			Where<DishBrandMedia, ?> where = dishBrandMediaQueryBuilder.where();
			where.eq($.brandDishId, brandDishId);

			dishBrandMediaQueryBuilder
					.orderBy("id", true);
			return dishBrandMediaQueryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs even after the return inside try, so closing happens before the caller receives
			// the row.
			DBManager.close();
		}
		
	}
	
	
	public long getBrandDishId() {
		return brandDishId;
	}


	public void setBrandDishId(long brandDishId) {
		this.brandDishId = brandDishId;
	}


	public String getBusinessType() {
		return businessType;
	}


	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}


	public int getFileType() {
		return fileType;
	}


	public void setFileType(int fileType) {
		this.fileType = fileType;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public String getFileSuffixes() {
		return fileSuffixes;
	}


	public void setFileSuffixes(String fileSuffixes) {
		this.fileSuffixes = fileSuffixes;
	}


	public long getFileSize() {
		return fileSize;
	}


	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}


	public String getFileUrl() {
		return fileUrl;
	}


	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}


	public String getCreatorName() {
		return creatorName;
	}


	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}


	public long getCreatorId() {
		return creatorId;
	}


	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}


	public String getUpdatorName() {
		return updatorName;
	}


	public void setUpdatorName(String updatorName) {
		this.updatorName = updatorName;
	}


	public long getUpdatorId() {
		return updatorId;
	}


	public void setUpdatorId(long updatorId) {
		this.updatorId = updatorId;
	}


	public String getUuid() {
		return uuid;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	@Override
	public String toString() {
		return "DishBrandMedia{brandDishId=" + brandDishId + ", businessType='"
				+ businessType + "', fileType=" + fileType + ", fileName='"
				+ fileName + "', fileSuffixes='" + fileSuffixes + "', fileSize="
				+ fileSize + ", fileUrl='" + fileUrl + "', creatorName='"
				+ creatorName + "', creatorId=" + creatorId + ", updatorName='"
				+ updatorName + "', updatorId=" + updatorId + ", uuid='" + uuid
				+ "'}";
	}


	@Override
	public Long verValue() {
		// No version value is derived from this entity's fields; every instance reports null.
		return null;
	}
	
	public interface $ extends BasicEntityBase.$ {
		String brandDishId = "brand_dish_id";
		String businessType = "business_type";
		String fileType = "file_type";
		String fileName = "file_name";
		String fileSuffixes = "file_suffixes";
		String fileSize = "file_size";
		String fileUrl = "file_url";
		String creatorName = "creator_name";
		String creatorId = "creator_id";
		String updatorName = "updator_name";
		String updatorId = "updator_id";
	}
	
}
