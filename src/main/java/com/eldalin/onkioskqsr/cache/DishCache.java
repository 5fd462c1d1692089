/*
 * Keeps in-memory lookup maps of tax rows read through ORMLite. Each map sits in a holder that
 * reloads when the database reports a change to its table's Uri. The singleton builds the
 * brand-tax and tax-catalog holders in its constructor. init() loads both holders and only then
 * registers them with DatabaseHelper.Registry, so change callbacks start after the first load. A
 * reload runs query(), lets refresh() copy the rows into a map, then runs query() again, and
 * callers read through the static holder accessors and each holder's get().
 */
package com.eldalin.onkioskqsr.cache;

import android.net.Uri;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.common.entity.DishBrandTax;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.ProductTaxCatalog;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;
import com.eldalin.onkioskqsr.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * dish缓存,在项目开发的时候要注意，你要修改的用表的holder需要注册监听
 * 
 */
public class DishCache
{

    private final DishBrandTaxHolder dishTaxHolder;
    
    private final ProductTaxCatalogHolder productTaxCatalogHolder;

    private DishCache()
    {
    	dishTaxHolder = new DishBrandTaxHolder(DishBrandTax.class);
    	productTaxCatalogHolder = new ProductTaxCatalogHolder(ProductTaxCatalog.class);
    }

    public static DishCache getInstance()
    {
        return LazySingletonHolder.INSTANCE;
    }
    
    /**
     * Static shortcut to the singleton's brand-tax holder; its map stays empty until init() has
     * run.
     */
    public static DishBrandTaxHolder getDishTaxRetailHolder(){
    	return LazySingletonHolder.INSTANCE.dishTaxHolder;
    }
    
    public static ProductTaxCatalogHolder getProductTaxCatalogHolder(){
    	return LazySingletonHolder.INSTANCE.productTaxCatalogHolder;
    }
    
    /**
     * A query failure during loading is printed and swallowed inside updateData, so both observers
     * are still registered afterwards.
     */
    public void init()
    {
    	dishTaxHolder.init();
    	productTaxCatalogHolder.init();
    	dishTaxHolder.registerObserver();
    	productTaxCatalogHolder.registerObserver();
    }
    
    /**
     * Base for table-backed caches: subclasses supply query() to read rows and refresh() to index
     * mData, and the base ties both to change notifications for one table Uri.
     */
    public static abstract class BasicHolder<T extends IdEntityBase> implements
            DatabaseHelper.DataChangeObserver
    {
        /**
         * Last list returned by query(); refresh() reads it, so it must be set before refresh()
         * runs.
         */
        protected List<T> mData;
        
        private final Uri uri;
        
        public BasicHolder(Class<T> entity){
        	// The Uri checked in onChange comes from the entity class, so each holder reacts only
        	// to its own table.
        	uri = DBHelper.getUri( entity );
        }
        
        public void registerObserver()
        {
            // 僅在registerObserver()方法中注冊监听
            DatabaseHelper.Registry.register(this);
        }
        
        public void unRegisterObserver()
        {
        	DatabaseHelper.Registry.unregister(this);
        }
        
        @Override
        public void onChange( Collection<Uri> uris )
        {
        	// A notification may carry several Uris; reload only when this holder's table is among
        	// them.
        	if(uris.contains( uri )){
        		Log.d( "cache", "当前onChange()执行的线程"+Thread.currentThread().getName() );
           		updateData();     
        	}
        }
        
        protected void init(){
        	 Log.d( "cache", "当前init()执行的线程"+Thread.currentThread().getName() );
        	updateData();
        }
        
        /**
         * Exceptions from either query or refresh are printed and swallowed, so the map keeps what
         * it held before and the caller is not told of the failure.
         */
        private void updateData(){
        	try
            {
        		mData = query();
                 refresh();   
            	 mData = query(); 
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        protected abstract void refresh();
        
        protected abstract List<T> query() throws Exception;
        
    }
    
   
    
    public class DishBrandTaxHolder
            extends BasicHolder<DishBrandTax>
    {
        /**
         * Keyed by dish brand id; put replaces the entry for a repeated id, so the last row in
         * query order wins.
         */
        public Map<Long, DishBrandTax> brandDishTaxMap = new LinkedHashMap<Long, DishBrandTax>();
        
        public DishBrandTaxHolder(Class<DishBrandTax> entity) {
            super(DishBrandTax.class);
        }
      
        protected void refresh()
        {
            if (Utils.isNotEmpty(mData))
            {
                for (DishBrandTax shop : mData)
                {
                    brandDishTaxMap.put(shop.getDishBrandId(), shop);
                }
            }
        }
        
        /**
         * 只查询dishBrandId , taxCatalogId 的数据
         */
        @Override
        protected List<DishBrandTax> query() throws Exception
        {
            // Reads only dish_brand_id and tax_catalog_id from rows whose status_flag is VALID;
            // other columns are not read into the cached objects.
            return TowerDBManager.getHelper()
                    .getDao(DishBrandTax.class)
                    .queryBuilder()
                    .selectColumns("dish_brand_id" , "tax_catalog_id")
                    .where()
                    .eq("status_flag" , StatusFlag.VALID.value())
                    .query();
        }
        
        
        /**
         * Returns null for an unknown id or before the first load.
         */
        public DishBrandTax get(Long dishBrandId){
        	return brandDishTaxMap.get( dishBrandId );
        }
        
    }
    
    public class ProductTaxCatalogHolder
    extends BasicHolder<ProductTaxCatalog>
{
    HashMap<Long, ProductTaxCatalog> mProductTaxCatalogs = new HashMap<Long, ProductTaxCatalog>();
    
    public ProductTaxCatalogHolder(Class<ProductTaxCatalog> entity) {
        super(ProductTaxCatalog.class);
    }
  
    @Override
    protected void refresh()
    {
        if (Utils.isNotEmpty(mData))
        {
            for (ProductTaxCatalog shop : mData)
            {
            	mProductTaxCatalogs.put(shop.getId(), shop);
            }
        }
    }
    
    /**
     * 只查询id , taxRateDesc, addedTaxSpecial, code, shortName的数据
     */
    @Override
    protected List<ProductTaxCatalog> query() throws Exception
    {
        // Reads only the five listed columns of VALID rows, so get() returns objects filled from
        // just those columns.
        return TowerDBManager.getHelper()
                .getDao(ProductTaxCatalog.class)
                .queryBuilder()
                .selectColumns("id" , "tax_rate_desc", "added_tax_special", "code", "short_name")
                .where()
                .eq("status_flag" , StatusFlag.VALID.value())
                .query();
    }
    
    public ProductTaxCatalog get(Long id){
    	return mProductTaxCatalogs.get( id );
    }
    
}

    
    /**
     * The JVM creates INSTANCE when this class is first used, so the singleton is built lazily and
     * only once.
     */
    public static class LazySingletonHolder
    {
        private static final DishCache INSTANCE = new DishCache();
    }
    
    public class DishShopHolder
            extends BasicHolder<DishShop>
    {
        /**
         * Keyed by barcode in a HashMap, so query order is not kept and a later dish with the same
         * barcode replaces an earlier one.
         */
        HashMap<String, DishShop> barcodeDishShopCache = new HashMap<String, DishShop>();
        
        public DishShopHolder(Class<DishShop> entity) {
            super(DishShop.class);
        }

        protected void refresh()
        {
            if (Utils.isNotEmpty(mData))
            {
                for (DishShop shop : mData)
                {
                	barcodeDishShopCache.put(shop.getBarcode(), shop);
                }
            }
        }

		@Override
		protected List<DishShop> query() throws Exception
		{
			// Selects enabled dishes whose type is not card, sorted by sort and then brand_dish_id
			// ascending; that order decides which dish keeps a shared barcode.
			QueryBuilder<DishShop, ?> dishQueryBuilder = TowerDBManager.getHelper().getDao(DishShop.class).queryBuilder();
			dishQueryBuilder.where().eq("enabled_flag", Bool.YES.value()).and().ne("type",DishType.CARD.value());
			return dishQueryBuilder.orderBy("sort", true).orderBy("brand_dish_id", true).query();
		}
        
    }
    
    
}
