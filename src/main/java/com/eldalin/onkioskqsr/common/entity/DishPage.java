/*
 * Holds one page of the menu view in memory: a brand dish type, the DishShop items shown with it,
 * the outer category page index and the page index within that brand's item list. It is not mapped
 * to a table. toString prints each nested object through that object's own toString, so a large
 * dishShops list makes a long string.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.util.List;

public class DishPage {

	/**
	 * 菜品品牌对象
	 */
	private DishBrandType dishBrandType;

	/**
	 * 菜品品牌菜单集合
	 */
	private List<DishShop> dishShops;

	/**
	 * 第几分类页面
	 */
	private int page;

	/**
	 * 品牌菜单菜品集合的第几分类页
	 */
	private int innerPage;

	public DishBrandType getDishBrandType() {
		return dishBrandType;
	}

	public void setDishBrandType(DishBrandType dishBrandType) {
		this.dishBrandType = dishBrandType;
	}

	public List<DishShop> getDishShops() {
		return dishShops;
	}

	public void setDishShops(List<DishShop> dishShops) {
		this.dishShops = dishShops;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getInnerPage() {
		return innerPage;
	}

	public void setInnerPage(int innerPage) {
		this.innerPage = innerPage;
	}

	@Override
	public String toString() {
		return "DishPage{" +
				"dishBrandType=" + dishBrandType +
				", dishShops=" + dishShops +
				", page=" + page +
				", innerPage=" + innerPage +
				'}';
	}
}
