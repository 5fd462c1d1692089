/*
 * Models a single dish on an order together with its chosen properties and its feed items, which
 * are child dish items linked back to it by parent uuid and id. Callers toggle properties and
 * feeds through the add, desc and del methods. addDishProperty replaces an earlier choice of the
 * same type for PROPERTY and STANDARD kinds, and addFeed caps feed quantities at 999. recalcPrice
 * and recalcPrivilegePrice turn both lists into an amount, while allMemoString and hasMemo
 * summarise them for display. compare and changeTableData extend the parent class's versions to
 * cover the feeds and properties.
 */
package com.eldalin.onkioskqsr.trade;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.entity.DishProperty;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.TradeLabel;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SingleTradeItem extends DishTradeItem {

    private List<DishTradeItem> feedItems = new ArrayList<DishTradeItem>();

    private List<DishTradeItemProperty> itemProperties = new ArrayList<DishTradeItemProperty>();

    /**
     * 菜品标签相关key-勾选的属性id集合.
     */
    private Map<String, Set<Integer>> selMap = new HashMap<String, Set<Integer>>();
    /**
     * This is the sentinel index that both lookups below return when nothing matches.
     */
    private int notFound = -1;

    public SingleTradeItem() {
        feedItems = new ArrayList<DishTradeItem>();
        itemProperties = new ArrayList<DishTradeItemProperty>();
    }

    public Map<String, Set<Integer>> getSelMap() {
        return selMap;
    }

    public void setSelMap(Map<String, Set<Integer>> selMap) {
        this.selMap = selMap;
    }

    public List<DishTradeItem> getFeedItems() {
        return feedItems;
    }

    /**
     * Linear search that matches the given property's uuid against each stored property uuid and
     * returns the first match.
     */
    private int indexOfDishProperty(DishProperty property) {
        for (int i = 0; i < itemProperties.size(); i++) {
            DishTradeItemProperty tip = itemProperties.get(i);
            if (property.getUuid().equals(tip.getPropertyUuid())) {
                return i;
            }
        }
        return notFound;
    }

    /**
     * Matches a feed by its SKU uuid against the shop entry's uuid. Because addFeed looks up an
     * existing feed first, feeds added only through addFeed hold at most one entry per shop entry.
     */
    private int indexOfFeed(DishShop shop) {
        for (int i = 0; i < feedItems.size(); i++) {
            DishTradeItem tradeItem = feedItems.get(i);
            if (tradeItem.getSkuUuid().equals(shop.getUuid())) {
                return i;
            }
        }
        return notFound;
    }

    /**
     * Removes only the first property whose type id matches, whatever its kind, and does nothing
     * when none matches.
     */
    public void removeTasteRecipe(long propertyTypeId) {
        for (int i = 0; i < itemProperties.size(); i++) {
            DishTradeItemProperty tip = itemProperties.get(i);
            if (tip.getPropertyTypeId() == propertyTypeId) {
                itemProperties.remove(i);
                return;
            }
        }
    }
    /**
     * @param feedItems the feedItems to set
     */
    public void setFeedItems(List<DishTradeItem> feedItems) {
        this.feedItems = feedItems;
    }

    /**
     * @return the itemProperties
     */
    public List<DishTradeItemProperty> getItemProperties() {
        return itemProperties;
    }

    /**
     * @param itemProperties the itemProperties to set
     */
    public void setItemProperties(List<DishTradeItemProperty> itemProperties) {
        this.itemProperties = itemProperties;
    }

    public boolean isCheckedDishProperty(DishProperty item) {

        int index = indexOfDishProperty(item);

        if (index == notFound) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A feed counts as checked only while it is present and its quantity is above zero.
     */
    public boolean isCheckedFeed(DishShop shop) {
        int index = indexOfFeed(shop);
        if (index == notFound) {
            return false;
        }
        DishTradeItem tradeItem = feedItems.get(index);
        return tradeItem.getQuantity().doubleValue() > 0;
    }

    public void addDishProperty(DishProperty item) {
        PropertyKind propertyKind = item.getPropertyKind();
        // For PROPERTY and STANDARD kinds the new choice replaces an earlier one of the same type,
        // so choosing another standard swaps it rather than adding a second. Other kinds are
        // simply appended.
        if (PropertyKind.PROPERTY == propertyKind || PropertyKind.STANDARD == propertyKind) {
            // A null type id is treated as 0, matching the id stored on the new property below.
            removeTasteRecipe(item.getPropertyTypeId() == null ? 0L : item.getPropertyTypeId());
        }
        DishTradeItemProperty tip = item.formatTradeItemProperty();
        // Links the new property to this item's uuid and id before storing it.
        tip.setTradeItemUuid(getUuid());
        tip.setTradeItemId(getId());
        tip.setPropertyTypeId(item.getPropertyTypeId()==null?0L:item.getPropertyTypeId());
        itemProperties.add(tip);
    }

    public void descDishProperty(DishProperty item) {

        int index = indexOfDishProperty(item);

        if (index != notFound) {
            itemProperties.remove(index);
        }
    }

    public void addFeed(DishShop shop) {
        // The first add creates a feed from the shop entry and links it to this item as parent.
        // Each later add raises that feed's quantity by one.
        DishTradeItem tradeItem = findFeed(shop);
        if (tradeItem == null) {
            tradeItem = shop.formatTradeItem();
            tradeItem.setParentUuid(getUuid());
            tradeItem.setParentId(getId());
            feedItems.add(tradeItem);
        } else {
            tradeItem.setQuantity(tradeItem.getQuantity().add(BigDecimal.ONE));
        }
        // Caps the feed quantity at 999: a feed at 999 that is added again reaches 1000 and is set
        // back to 999. A newly created feed is checked the same way.
        if (tradeItem.getQuantity().intValue() >= 1000){
            tradeItem.setQuantity(new BigDecimal(999));
        }
    }

    public void descFeed(DishShop shop) {
        DishTradeItem tradeItem = findFeed(shop);
        if (tradeItem != null) {
            // At or below the dish increase unit the feed is removed rather than reduced. With
            // unit 1, quantity 3 becomes 2 and quantity 1 is removed. The step down is always one,
            // not the increase unit.
            if (tradeItem.getQuantity().compareTo(tradeItem.getDishIncreaseUnit()) <= 0) {
                feedItems.remove(tradeItem);
            } else {
                tradeItem.setQuantity(tradeItem.getQuantity().subtract(BigDecimal.ONE));
            }
        }
    }

    /**
     * Removes the feed whatever its quantity; an absent feed is ignored.
     */
    public void delFeed(DishShop shop) {
        DishTradeItem tradeItem = findFeed(shop);
        if (tradeItem != null) {
            feedItems.remove(tradeItem);
        }
    }

    public DishTradeItem findFeed(DishShop shop){
        int index = indexOfFeed(shop);
        if (index != notFound) {
            return feedItems.get(index);
        }
        return null;
    }

    /**
     * Sums each property's price times quantity, storing that product on the property. It scales
     * the sum by weight for weighing sales, adds every feed's recalculated amount, multiplies by
     * quantitiyOfCalcFeed and adds price times quantity, then stores the result as this item's
     * amount. Example: quantity 2, price 10, one property at 2 x 1 and one feed worth 3 gives
     * (2+3) x 2 + 20 = 30.
     */
    @Override
    public BigDecimal recalcPrice() {
        BigDecimal totalAmount = BigDecimal.ZERO;

        for (TradeItemProperty tiProperty : itemProperties) {
            BigDecimal subAmount = tiProperty.getPrice().multiply(tiProperty.getQuantity());
            tiProperty.setAmount(subAmount);
            totalAmount = totalAmount.add(subAmount);
        }
        // For weighing sales, properties are charged per unit of weight but feeds are not. Weight
        // 0.5, price 40, property 2 and feed 3 give 1 + 3 + 20 = 24.
        if (getSaleType() == SaleType.WEIGHING) {
            totalAmount = totalAmount.multiply(getQuantity());
        }

        for (DishTradeItem dti : feedItems) {
            BigDecimal feedAmount = dti.recalcPrice();
            totalAmount = totalAmount.add(feedAmount);
        }

        totalAmount = totalAmount.multiply(quantitiyOfCalcFeed());

        BigDecimal price = getPrice().multiply(getQuantity());
        BigDecimal amount = totalAmount.add(price);
        setAmount(amount);

        return amount;
    }

    /**
     * Runs the same calculation as recalcPrice with the given unit price in place of getPrice. It
     * writes each property's amount but does not call setAmount on this item.
     */
    public BigDecimal recalcPrivilegePrice(BigDecimal prvilegePrice) {
        BigDecimal totalAmount = BigDecimal.ZERO;

        for (TradeItemProperty tiProperty : itemProperties) {
            BigDecimal subAmount = tiProperty.getPrice().multiply(tiProperty.getQuantity());
            tiProperty.setAmount(subAmount);
            totalAmount = totalAmount.add(subAmount);
        }
        if (getSaleType() == SaleType.WEIGHING) {
            totalAmount = totalAmount.multiply(getQuantity());
        }

        for (DishTradeItem dti : feedItems) {
            BigDecimal feedAmount = dti.recalcPrice();
            totalAmount = totalAmount.add(feedAmount);
        }

        totalAmount = totalAmount.multiply(quantitiyOfCalcFeed());

        BigDecimal price = prvilegePrice.multiply(getQuantity());
        BigDecimal amount = totalAmount.add(price);

        return amount;
    }

    /**
     * Multiplier for the property-and-feed total: 1 for weighing sales, since weight is already
     * applied to the properties, and otherwise the item's quantity.
     */
    public BigDecimal quantitiyOfCalcFeed() {
        if (getSaleType() == SaleType.WEIGHING) {
            return BigDecimal.ONE;
        } else {
            return getQuantity();
        }
    }

    /**
     * Builds up to three sections (methods, feeds, memo) separated by a semicolon and two spaces,
     * leaving standards out. Example: one property Spicy, two of feed Egg and no memo give
     * "做法:Spicy;  加料:Eggx2".
     */
    @Override
    public String allMemoString() {
        StringBuilder stringBuilder = new StringBuilder();
        List<TradeItemProperty> memoProps = new ArrayList<TradeItemProperty>();
        List<TradeItemProperty> methodProps = new ArrayList<TradeItemProperty>();

        if (itemProperties.size() > 0) {
            for (TradeItemProperty property : itemProperties) {
                if (property.getPropertyType().equals(PropertyKind.MEMO)) {
                    memoProps.add(property);
                } else if (!property.getPropertyType().equals(PropertyKind.STANDARD)){
                    methodProps.add(property);
                }
            }

            if (methodProps.size() > 0) {
                stringBuilder.append("做法:");
                for (TradeItemProperty property : methodProps) {
                    stringBuilder.append(property.getPropertyName() + " ");
                }
                // Drops the trailing space after the last method name.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }

        if (feedItems.size() > 0) {
            if (stringBuilder.length() > 0){
                stringBuilder.append(";  ");
            }
            stringBuilder.append("加料:");
            for (TradeItem feedItem : feedItems) {
                // Feed quantities are shown truncated to whole numbers, so 1.5 prints as 1.
                stringBuilder.append(feedItem.getSkuName() + "x" + feedItem.getQuantity().intValue() + " ");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        }

        if (memoProps.size() > 0){
            if (stringBuilder.length() > 0){
                stringBuilder.append(";  ");
            }
            stringBuilder.append("备注:");
            for (TradeItemProperty property : memoProps) {
                stringBuilder.append(property.getPropertyName() + " ");
            }

            // The free-text memo follows the memo property names directly. Without it, this
            // section keeps the trailing space after the last name.
            if (!TextUtils.isEmpty(getTradeMemo())) {
                stringBuilder.append(getTradeMemo());
            }

        } else if (!TextUtils.isEmpty(getTradeMemo())) {
            // With no memo properties, the free-text memo alone forms the memo section, followed
            // by a space.
            if (stringBuilder.length() > 0){
                stringBuilder.append(";  ");
            }
            stringBuilder.append("备注:" + getTradeMemo() + " ");
        }

        return stringBuilder.toString();
    }

    /**
     * Two items match only when all of these hold: the parent comparison passes, both are
     * SingleTradeItem, and the unit prices are numerically equal (compareTo, so 10 and 10.00
     * match). Both feed and property lists must also have equal sizes, with every entry here
     * comparing true against some entry in the other list.
     */
    @Override
    public boolean compare(Object obj) {
        if (!super.compare(obj)) {
            return false;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof SingleTradeItem)) {
            return false;
        }

        SingleTradeItem tradeItem = (SingleTradeItem) obj;

        if (tradeItem.getPrice().compareTo(getPrice()) != 0) {
            return false;
        }

        // Order does not matter, since each feed here is searched for across all feeds of the
        // other item.
        if (feedItems.size() == tradeItem.feedItems.size()) {
            int compareCount = 0;
            for (DishTradeItem dishTradeItem : feedItems) {
                for (DishTradeItem comDTI : tradeItem.feedItems) {
                    if (dishTradeItem.compare(comDTI)) {
                        compareCount++;
                        break;
                    }
                }
            }

            if (compareCount != feedItems.size()) {
                return false;
            }
        } else {
            return false;
        }

        if (itemProperties.size() == tradeItem.itemProperties.size()) {
            int compareCount = 0;
            for (DishTradeItemProperty property : itemProperties) {
                for (DishTradeItemProperty comProperty : tradeItem.itemProperties) {
                    if (property.compare(comProperty)){
                        compareCount++;
                        break;
                    }
                }
            }
            return compareCount == itemProperties.size();
        } else {
            return false;
        }
    }

    /**
     * Applies the table change to this item through the parent class and then to every feed.
     */
    @Override
    public void changeTableData(TradeLabel tableLabel) {
        super.changeTableData(tableLabel);

        for (DishTradeItem item : feedItems) {
            item.changeTableData(tableLabel);
        }
    }

    /**
     * Returns true when the trade memo has non-whitespace text, or failing that, when any property
     * is of MEMO kind. The isEmpty check comes first, so a null memo is never trimmed.
     */
    public boolean hasMemo() {
        if (!TextUtils.isEmpty(getTradeMemo()) && getTradeMemo().trim().length() > 0) {
            return true;
        }

        boolean hasTradeMemoRecipe = false;
        for (DishTradeItemProperty property : itemProperties) {
            if (property.getPropertyType() == PropertyKind.MEMO) {
                hasTradeMemoRecipe = true;
                break;
            }
        }
        return hasTradeMemoRecipe;
    }
}
