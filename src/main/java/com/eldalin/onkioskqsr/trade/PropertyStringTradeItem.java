/*
 * Holds one ordered trade item together with its property string, child items, feeds, properties
 * and chosen standards. It also keeps display, refund, selection and operation-type state. Most
 * members are plain accessors. The two name getters build a display name from the item's SKU name
 * and its standards and cache it in displayName. The printer variant then reshapes that cached
 * name into a bracketed form.
 */
package com.eldalin.onkioskqsr.trade;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.enums.TradeItemOperationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyStringTradeItem implements Serializable {

    private TradeItem tradeItem;

    /**
     * 属性组合
     */
    private String propertyString;

    /**
     * 子项
     */
    private List<PropertyStringTradeItem> sonItems = new ArrayList<PropertyStringTradeItem>();

    /**
     * 是否为新单
     */
    private boolean isNewOrder;

    /**
     * Like the other lists, this starts empty, so callers can iterate or add without a null check
     * unless a setter stores null.
     */
    private List<TradeItem> feeds = new ArrayList<TradeItem>();

    private List<TradeItemProperty> itemProperties = new ArrayList<TradeItemProperty>();

    /**
     * These are the standards whose non-empty property names the display-name getters append to
     * the SKU name.
     */
    private List<TradeItemProperty> hasStandards = new ArrayList<TradeItemProperty>();

    /**
     * Both name getters fill this lazily when it is null or empty; a value stored through
     * setDisplayName is used as is and never rebuilt.
     */
    private String displayName; // 菜品显示名称

    private String refundStr = ""; // 记录退菜的份数，如果未发生退菜，则为""

    private boolean isSelected; // 是否选中

    private TradeItemOperationType operationType;

    public TradeItem getTradeItem() {
        return tradeItem;
    }

    public void setTradeItem(TradeItem tradeItem) {
        this.tradeItem = tradeItem;
    }

    public String getPropertyString() {
        return propertyString;
    }

    public void setPropertyString(String propertyString) {
        this.propertyString = propertyString;
    }

    public List<PropertyStringTradeItem> getSonItems() {
        return sonItems;
    }

    public void setSonItems(List<PropertyStringTradeItem> sonItems) {
        this.sonItems = sonItems;
    }

    public boolean isNewOrder() {
        return isNewOrder;
    }

    public void setIsNewOrder(boolean isNewOrder) {
        this.isNewOrder = isNewOrder;
    }

    public List<TradeItem> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<TradeItem> feeds) {
        this.feeds = feeds;
    }

    public List<TradeItemProperty> getItemProperties() {
        return itemProperties;
    }

    public void setItemProperties(List<TradeItemProperty> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public List<TradeItemProperty> getHasStandards() {
        return hasStandards;
    }

    public void setHasStandards(List<TradeItemProperty> hasStandards) {
        this.hasStandards = hasStandards;
    }



    /**
     * Builds the name only while the cache is empty, so later changes to the trade item or its
     * standards do not show until setDisplayName clears or replaces it. The result is the SKU
     * name, then a space, then the standard names joined by "x".
     */
    public String getDisplayName(){
        if (TextUtils.isEmpty(displayName)) {
            // Whenever the cache is empty, a non-null trade item is needed here.
            displayName = getTradeItem().getSkuName();

            // 统计规格
            List<TradeItemProperty> standards = getHasStandards();
            List<String> standardNames =  new ArrayList<String>();
            for (TradeItemProperty standard : standards) {
                // Null standards and empty names are skipped, so they add no empty segment between
                // separators.
                if (standard != null && !TextUtils.isEmpty(standard.getPropertyName())){
                    standardNames.add(standard.getPropertyName());
                }
            }

            if (standardNames.size() > 0) {
                StringBuilder standardString = new StringBuilder();
                for (String standardName : standardNames) {
                    standardString.append(standardName + "x");
                }
                // Removes the separator left after the last name: "Largex" plus "Hotx" gives
                // "LargexHotx", which becomes "LargexHot".
                standardString.deleteCharAt(standardString.length() - 1);
                displayName = displayName.concat(" " + standardString.toString());
            }
        }
        return displayName;
    }

    //打印机告菜时特殊处理，名称带规格时把规格放入“[]”
    public String getPrinterDisplayName(){
        // Fills the same cache as getDisplayName by the same rules, so whichever getter runs first
        // fixes the name that both return afterwards.
        if (TextUtils.isEmpty(displayName)) {
            displayName = getTradeItem().getSkuName();

            // 统计规格
            List<TradeItemProperty> standards = getHasStandards();
            List<String> standardNames =  new ArrayList<String>();
            for (TradeItemProperty standard : standards) {
                if (standard != null && !TextUtils.isEmpty(standard.getPropertyName())){
                    standardNames.add(standard.getPropertyName());
                }
            }

            if (standardNames.size() > 0) {
                StringBuilder standardString = new StringBuilder();
                for (String standardName : standardNames) {
                    standardString.append(standardName + "x");
                }
                standardString.deleteCharAt(standardString.length() - 1);
                displayName = displayName.concat(" " + standardString.toString());
            }
        }
        String printerName = displayName;
        // A name with no standards appended is printed unchanged.
        if(printerName.equals(getTradeItem().getSkuName())){
            return printerName;
        }else if(printerName.contains("\t\t")){
            printerName = printerName.replaceFirst("\t\t", "[");
            printerName = printerName.concat("]");
        }else{
            // The space after the SKU name opens the bracket, so "Coffee LargexHot" becomes
            // "Coffee[LargexHot]".
            String skuName = getTradeItem().getSkuName();
            if (skuName != null && printerName.startsWith(skuName + " ")) {
                printerName = skuName + "[" + printerName.substring(skuName.length() + 1);
            } else {
                // When the name does not start with the SKU name and a space, the first space
                // anywhere opens the bracket. A name with no space at all only gains a closing
                // bracket.
                printerName = printerName.replaceFirst(" ", "[");
            }
            printerName = printerName.concat("]");
        }
        return printerName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRefundStr() {
        return refundStr;
    }

    public void setRefundStr(String refundStr) {
        this.refundStr = refundStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public TradeItemOperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(TradeItemOperationType operationType) {
        this.operationType = operationType;
    }

}
