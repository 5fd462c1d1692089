/*
 * Print options carried by PRTOriginData.mConfig: combo split, short names, sort order, point
 * name.
 */
package com.jalsatra.print.custom.data;

/**
 * 小票打印配置
 */

public class PRTConfig {
    public boolean isComboSplit = false;      // 是否将组合菜从普通菜中分离
    public boolean isOpenShortName = false;   // 是否打印商品简称
    public Integer productSort;      // 商品排序方式
    public String pointName;    // 点位
}
