/*
 * Regroups an order's line items for printing: combine() merges identical items into one line with
 * summed quantities and amounts, while split() and splitAll() hand items to ExKt to break them
 * apart. The constructor sorts items into standalone singles, combos (each holding its child
 * items) and shell items that pass through untouched. combine() replaces each combo's itemMap with
 * its merged children, so a later split sees merged children. Each public method mutates shared
 * PRTProduct objects, including appending a suffix to privilege names. Each of the three public
 * methods ends by sorting its output on productInfo.sort.
 */
package com.jalsatra.print.util;

import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.manager.PrintConfigManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombineHelper {

    private static final String TAG = "CombineHelper";

    /**
     * Standalone type-0 items keyed by uuid: those with no parentUuid, or whose parent is a shell
     * item.
     */
    private final Map<String, Single> singles = new HashMap<>();
    /**
     * Type-1 items keyed by uuid; each Combo collects its type-0 children in the constructor's
     * second pass.
     */
    private final Map<String, Combo> combos = new HashMap<>();
    /**
     * Type-12 and type-13 items, in input order; every output list appends them unchanged.
     */
    private final List<PRTProduct> shellList = new ArrayList<>();


    /**
     * Makes two passes over the list: the first creates every Combo and records shell uuids, so
     * the second can attach each child to its parent wherever the parent appears in the list.
     */
    public CombineHelper(List<PRTProduct> orderList) {

        List<String> shellUuids = new ArrayList<>();
        //key = uuid , value = single
        Map<String, Single> singlesMap = new HashMap<>();

        // With a null list all three collections stay empty, and every output is an empty list.
        if (orderList == null) {
            return;
        }

        for (PRTProduct vo : orderList) {
            String uuid = vo.productInfo.uuid;
            int type = vo.productInfo.type;
            switch (type) {
                case 0:
                    singlesMap.put(uuid, new Single(vo));
                    break;
                case 12:
                case 13:
                    shellList.add(vo);
                    shellUuids.add(vo.productInfo.uuid);
                    break;
                case 1:
                    combos.put(uuid, new Combo(vo));
                    break;
                default:
                    // Items of any other type are left out of every result.
                    continue;
            }
        }

        for (PRTProduct vo : orderList) {
            String uuid = vo.productInfo.uuid;
            String parentUuid = vo.productInfo.parentUuid;
            int voType = vo.productInfo.type;
            if (voType != 0) {
                continue;
            }
            Single single = singlesMap.get(uuid);
            // Example: parentUuid "A" names a combo, so the item joins combo A's itemMap. If "A"
            // is a shell uuid, or parentUuid is empty, the item becomes a standalone single.
            if (!TextUtils.isEmpty(parentUuid) && !shellUuids.contains(parentUuid)) {
                Combo combo = combos.get(parentUuid);
                if (combo != null) {
                    combo.itemMap.put(uuid, single);
                }
            } else {
                //普通直销+跟场加菜
                singles.put(uuid, single);
            }
        }

    }

    /**
     * Runs in three stages: it merges each combo's children, merges whole combos whose children
     * all pair up, then merges standalone singles. Each merged line gets a combineProductMap of id
     * to quantity.
     */
    public List<PRTProduct> combine() {

        //子菜合并
        for (Combo combo : combos.values()) {
            // The combo's children are merged first, so compare() below sees at most one child per
            // matching item.
            Map<String, Single> map = combineSingles(combo.itemMap.values());
            combo.itemMap = map;
        }

        //套餐合并
        Map<String, Combo> comboMap = new HashMap<>();
        List<Combo> comboList = new ArrayList<>(combos.values());
        // Each vo1 absorbs every later combo that compare() pairs with it. Absorbed combos are
        // removed, so each is merged into only one result.
        for (int i = 0; i < comboList.size(); i++) {
            Combo vo1 = comboList.get(i);
            for (int j = i + 1; j < comboList.size(); j++) {
                Combo vo2 = comboList.get(j);
                Map<String, String> map = vo1.compare(vo2);
                if (map != null) {
                    vo1 = combineCombo(vo1, vo2, map);
                    comboMap.put(vo1.comboVo.productInfo.uuid, vo1);
                    // Decrementing j after the removal keeps the next combo from being skipped,
                    // because the list has shifted left.
                    comboList.remove(j);
                    j--;
                }

            }
            // A combo that merged with nothing is stored as it is, with a single-entry
            // combineProductMap.
            if (!comboMap.containsKey(vo1.comboVo.productInfo.uuid)) {
                HashMap<Long, BigDecimal> combineProduct = new HashMap<>();
                if (vo1.comboVo.productInfo.id != null) {
                    combineProduct.put(vo1.comboVo.productInfo.id, vo1.comboVo.productInfo.quantity);
                }
                vo1.comboVo.setCombineProductMap(combineProduct);
                comboMap.put(vo1.comboVo.productInfo.uuid, vo1);
            }
        }

        //直销合并
        Map<String, Single> singlesMap = combineSingles(singles.values());

        List<PRTProduct> results = new ArrayList<>();

        // Each combo header is followed by its children, then come the singles and the shells.
        // HashMap iteration order is unspecified, so this order only matters between items with
        // equal sort keys.
        for (Combo combo : comboMap.values()) {
            combineNumCardCount(combo.comboVo);
            results.add(combo.comboVo);
            for (Single single : combo.itemMap.values()) {
                results.add(single.itemVo);
            }
        }
        for (Single single : singlesMap.values()) {
            combineNumCardCount(single.itemVo);
            results.add(single.itemVo);
        }
        results.addAll(shellList);

        // Collections.sort is stable, so items with equal sort values keep the order in which they
        // were added above.
        Collections.sort(results, new Comparator<PRTProduct>() {
            @Override
            public int compare(PRTProduct o1, PRTProduct o2) {
                return o1.productInfo.sort.compareTo(o2.productInfo.sort);
            }
        });

        return results;
    }

    /**
     * 商品次卡合并
     *
     * @param orderItemVo 商品
     */
    private void combineNumCardCount(PRTProduct orderItemVo) {
        PRTPrivilege numCardPrivilege = getNumCardPRTPrivilege(orderItemVo);
        if (numCardPrivilege != null) {
            // Appends the formatted string resource to the name, using privilegeValue truncated to
            // an int. Calling this twice on the same item appends the text twice.
            numCardPrivilege.privilegeName += PrintConfigManager.getInstance().getContext().getString(R.string.print_num_card_reduce_total, String.valueOf(numCardPrivilege.privilegeValue.intValue()));
        }
    }

    /**
     * 获取次卡优惠
     */
    private PRTPrivilege getNumCardPRTPrivilege(PRTProduct orderItemVo) {
        if (orderItemVo != null && orderItemVo.privileges != null) {
            for (PRTPrivilege privilege : orderItemVo.privileges) {
                // Returns only the first privilege of type 28; any later ones are ignored.
                if (privilege.privilegeType == 28) {
                    return privilege;
                }
            }
        }
        return null;
    }

    /**
     * Greedy pairwise merge: single1 absorbs every later entry that isSame() reports equal, and
     * absorbed entries leave the list. The LinkedHashMap keeps the result in first-seen order.
     */
    private Map<String, Single> combineSingles(Collection<Single> singleList) {
        List<Single> sList = new ArrayList<>(singleList);
        Map<String, Single> map = new LinkedHashMap<>();
        for (int i = 0; i < sList.size(); i++) {
            Single single1 = sList.get(i);
            for (int j = i + 1; j < sList.size(); j++) {
                Single single2 = sList.get(j);
                if (single1.itemVo.isSame(single2.itemVo)) {
                    single1 = combineSingle(single1, single2);
                    map.put(single1.itemVo.productInfo.uuid, single1);
                    // The j-- offsets the shift left caused by remove(j).
                    sList.remove(j);
                    j--;
                }
            }
            // An item with no duplicate is added alone, with a combineProductMap holding just its
            // own id and quantity.
            if (!map.containsKey(single1.itemVo.productInfo.uuid)) {
                HashMap<Long, BigDecimal> combineProduct = new HashMap<>();
                if (single1.itemVo.productInfo.id != null) {
                    combineProduct.put(single1.itemVo.productInfo.id, single1.itemVo.productInfo.quantity);
                }
                single1.itemVo.setCombineProductMap(combineProduct);
                map.put(single1.itemVo.productInfo.uuid, single1);
            }
        }

        return map;
    }

    /**
     * Builds a clone of vo1 carrying the summed figures of vo1 and vo2, then folds vo2's matching
     * privileges and properties into the clone's lists.
     */
    private PRTProduct combineItemVo(PRTProduct vo1, PRTProduct vo2) {
        HashMap<Long, BigDecimal> combineProduct;
        // A map with more than one entry comes from an earlier merge, so it keeps growing.
        // Otherwise it is rebuilt from vo1's own id. Example: vo1 {5:2} plus vo2 with id 7 and
        // quantity 1 gives {5:2, 7:1}. Keys are ids, so a second item with the same id overwrites
        // its quantity rather than adding to it.
        if (vo1.getCombineProductMap() != null && vo1.getCombineProductMap().size() > 1) {
            combineProduct = vo1.getCombineProductMap();
        } else {
            combineProduct = new HashMap<>();
            if (vo1.productInfo.id != null) {
                combineProduct.put(vo1.productInfo.id, vo1.productInfo.quantity);
            }
        }
        if (vo2.productInfo.id != null) {
            combineProduct.put(vo2.productInfo.id, vo2.productInfo.quantity);
        }
        // Quantity is summed without rounding; the three money fields are summed through PRTUtil
        // and rounded with scale 2.
        BigDecimal quantity = PRTUtil.add(vo1.productInfo.quantity, vo2.productInfo.quantity);
        BigDecimal amount = PRTUtil.round(PRTUtil.add(vo1.productInfo.amount  , vo2.productInfo.amount  ), 2);
        BigDecimal propertyAmount = PRTUtil.round(PRTUtil.add(vo1.productInfo.propertyAmount  , vo2.productInfo.propertyAmount  ), 2);
        BigDecimal actualAmount = PRTUtil.round(PRTUtil.add(vo1.productInfo.actualAmount  , vo2.productInfo.actualAmount  ), 2);

        // The merged figures are set on the clone, not on vo1.
        PRTProduct productVo = vo1.clone();
        productVo.setCombineProductMap(combineProduct);
        productVo.productInfo.quantity = quantity;
        productVo.productInfo.amount = amount;
        productVo.productInfo.propertyAmount = propertyAmount;
        productVo.productInfo.actualAmount = actualAmount;

        // 优惠
        List<PRTPrivilege> privileges1 = productVo.privileges;
        if (PRTUtil.isNotEmpty(privileges1)) {
            List<PRTPrivilege> privileges2 = new ArrayList<>();
            if (PRTUtil.isNotEmpty(vo2.privileges)) {
                privileges2.addAll(vo2.privileges);
            }
            Map<String, PRTPrivilege> privilegeMap = new HashMap<>();
            // First collapses privileges within the clone's own list that share name and type (key
            // "name###type"), summing amount and value and raising the count by 1 for each
            // duplicate.
            for (PRTPrivilege privilege : privileges1) {
                String name = privilege.privilegeName;
                Integer type = privilege.privilegeType;
                String key = name + "###" + type;
                if (!privilegeMap.containsKey(key)) {
                    privilegeMap.put(key, privilege);
                    // A first occurrence whose count is null or zero gets 1 added, so the count
                    // means "merged entries seen".
                    if (privilege.privilegeCount == null || privilege.privilegeCount.compareTo(BigDecimal.ZERO) == 0) {
                        privilege.privilegeCount = PRTUtil.round(PRTUtil.add(privilege.privilegeCount, new BigDecimal(1)), 2);
                    }
                } else {
                    PRTPrivilege oldPrivilege = privilegeMap.get(key);
                    oldPrivilege.privilegeAmount = PRTUtil.round(PRTUtil.add(oldPrivilege.privilegeAmount, privilege.privilegeAmount), 2);
                    oldPrivilege.privilegeValue = PRTUtil.round(PRTUtil.add(oldPrivilege.privilegeValue, privilege.privilegeValue), 2);
                    oldPrivilege.privilegeCount = PRTUtil.round(PRTUtil.add(oldPrivilege.privilegeCount, new BigDecimal(1)), 2);
                }
            }

            privileges1 = new ArrayList<>(privilegeMap.values());
            // Each of vo2's privileges is added to the first privilege with the same type and
            // name, then removed from privileges2, so it is counted only once.
            for (PRTPrivilege privilege1 : privileges1) {
                for (int j = 0; j < privileges2.size(); j++) {
                    PRTPrivilege privilege2 = privileges2.get(j);
                    if (privilege1.privilegeType.equals(privilege2.privilegeType) && TextUtils.equals(privilege1.privilegeName, privilege2.privilegeName)) {
                        privilege1.privilegeAmount = PRTUtil.round(PRTUtil.add(privilege1.privilegeAmount, privilege2.privilegeAmount), 2);
                        privilege1.privilegeValue = PRTUtil.round(PRTUtil.add(privilege1.privilegeValue, privilege2.privilegeValue), 2);
                        privilege1.privilegeCount = PRTUtil.round(PRTUtil.add(privilege1.privilegeCount, new BigDecimal(1)), 2);
                        privileges2.remove(j);
                        j--;
                    }
                }
            }
            productVo.privileges = privileges1;
        }

        // 做法
        List<PRTProductProperty> properties1 = productVo.properties;
        if (PRTUtil.isNotEmpty(properties1)) {
            List<PRTProductProperty> properties2 = new ArrayList<>();
            if (PRTUtil.isNotEmpty(vo2.properties)) {
                properties2.addAll(vo2.properties);
            }
            // Properties match on type and name; amount is summed and rounded, quantity is summed.
            for (PRTProductProperty property1 : properties1) {

                for (int j = 0; j < properties2.size(); j++) {
                    PRTProductProperty property2 = properties2.get(j);
                    if (property1.propertyType.equals(property2.propertyType) && TextUtils.equals(property1.propertyName, property2.propertyName)) {
                        property1.amount = PRTUtil.round(PRTUtil.add(property1.amount, property2.amount), 2);
                        property1.quantity = PRTUtil.add(property1.quantity, property2.quantity);
                        properties2.remove(j);
                        j--;
                    }
                }
            }
            productVo.properties = properties1;
        }

        return productVo;
    }

    /**
     * Merges the two items through combineItemVo, then adds single2's extras into the extras with
     * the same skuUUID.
     */
    private Single combineSingle(Single single1, Single single2) {
        PRTProduct vo = combineItemVo(single1.itemVo, single2.itemVo);
        Single single = new Single(vo);
        // 附加项
        List<PRTProductExtra> extras1 = vo.extras;
        if (PRTUtil.isNotEmpty(extras1)) {
            List<PRTProductExtra> extras2 = new ArrayList<>();
            if (PRTUtil.isNotEmpty(single2.itemVo.extras)) {
                extras2.addAll(single2.itemVo.extras);
            }
            for (PRTProductExtra extra1 : extras1) {
                for (int j = 0; j < extras2.size(); j++) {
                    PRTProductExtra extra2 = extras2.get(j);
                    // Each extra of single2 is consumed by the first extra with the same skuUUID,
                    // which gains its amount and quantity.
                    if (extra1.skuUUID.equals(extra2.skuUUID)) {
                        extra1.amount = PRTUtil.round(PRTUtil.add(extra1.amount, extra2.amount), 2);
                        extra1.quantity = PRTUtil.add(extra1.quantity, extra2.quantity);
                        extras2.remove(j);
                        j--;
                    }
                }
            }
            single.itemVo.extras = extras1;
        }

        return single;
    }

    /**
     * Combines the two headers, then merges each child of combo1 with its partner in combo2, using
     * the uuid pairs from compare().
     */
    private Combo combineCombo(Combo combo1, Combo combo2, Map<String, String> singleMap) {
        PRTProduct productVo = combineItemVo(combo1.comboVo, combo2.comboVo);
        Combo combo = new Combo(productVo);
        for (Single single1 : combo1.itemMap.values()) {
            // compare() returned a pairing only when it covered every child, so every child of
            // combo1 has a partner here.
            String uuid2 = singleMap.get(single1.itemVo.productInfo.uuid);
            Single single2 = combo2.itemMap.get(uuid2);
            single1 = combineSingle(single1, single2);
            Log.i(TAG, "子菜：" + single1);
            combo.itemMap.put(single1.itemVo.productInfo.uuid, single1);
        }

        return combo;
    }

    private static class Single {
        private PRTProduct itemVo;

        Single(PRTProduct vo) {
            itemVo = vo;
        }
    }

    private static class Combo {
        private PRTProduct comboVo;
        private Map<String, Single> itemMap;

        Combo(PRTProduct vo) {
            comboVo = vo;
            itemMap = new LinkedHashMap<>();
        }

        /**
         * Returns a map from this combo's child uuids to combo2's child uuids when the parents are
         * isParentSame() and every child pairs up. Otherwise it returns null.
         */
        Map<String, String> compare(Combo combo2) {
            if (!comboVo.isParentSame(combo2.comboVo)) {
                return null;
            }

            // uuid1 - uuid2
            Map<String, String> singleMap = new HashMap<>();
            for (Single single1 : itemMap.values()) {
                for (Single single2 : combo2.itemMap.values()) {
                    PRTProduct itemVo1 = single1.itemVo;
                    PRTProduct itemVo2 = single2.itemVo;
                    if (itemVo1.productInfo.skuUuid.equals(itemVo2.productInfo.skuUuid)) {
                        BigDecimal comboQuantity1 = comboVo.productInfo.quantity;
                        BigDecimal comboQuantity2 = combo2.comboVo.productInfo.quantity;
                        // A zero combo quantity would make the division below fail, so the child
                        // is left without a partner, which makes the size check return null.
                        if (comboQuantity1.compareTo(BigDecimal.ZERO) == 0 || comboQuantity2.compareTo(BigDecimal.ZERO) == 0) {
                            break;
                        }
                        // Compares each child's quantity per single combo, rounded half-up to a
                        // whole number. Example: child 4 in combo 2 gives 2; child 2 in combo 1
                        // gives 2, so they match.
                        BigDecimal singleQuantity1 = itemVo1.productInfo.quantity.divide(comboQuantity1, 0, RoundingMode.HALF_UP);
                        BigDecimal singleQuantity2 = itemVo2.productInfo.quantity.divide(comboQuantity2, 0, RoundingMode.HALF_UP);
                        if (singleQuantity1.compareTo(singleQuantity2) == 0 && single1.itemVo.isSame(single2.itemVo)) {
                            singleMap.put(single1.itemVo.productInfo.uuid, single2.itemVo.productInfo.uuid);
                            break;
                        }
                    }
                }
            }

            // Both combos must have the same number of children, and every child of this combo
            // must have found a partner.
            if (singleMap.size() != itemMap.size() || itemMap.size() != combo2.itemMap.size()) {
                return null;
            }
            Log.i(TAG, "子菜对应：" + singleMap);
            return singleMap;
        }
    }

    /**
     * If ExKt.canSplit accepts the header, it splits the header by its own quantity. Each child is
     * first split by the combo quantity, the first piece is kept, and that piece is split again by
     * its own quantity when possible. Otherwise the header stays whole, gets the suffix, and its
     * children go through splitSinglesAll.
     */
    private List<PRTProduct> splitCombo(Combo combo) {
        List<PRTProduct> results = new ArrayList<>();
        if (ExKt.canSplit(combo.comboVo)) {
            results.addAll(ExKt.splitAll(combo.comboVo, combo.comboVo.productInfo.quantity));
            for (Single single : combo.itemMap.values()) {
                PRTProduct singleVo = ExKt.splitAll(single.itemVo, combo.comboVo.productInfo.quantity).get(0);
                if (ExKt.canSplit(singleVo)) {
                    results.addAll(ExKt.splitAll(singleVo, singleVo.productInfo.quantity));
                } else {
                    results.add(singleVo);
                }
            }
        } else {
            results.add(combo.comboVo);
            combineNumCardCount(combo.comboVo);
            results.addAll(splitSinglesAll(combo.itemMap.values()));
        }
        return results;
    }

    /**
     * Works like split() except that standalone singles go through splitSinglesAll. Combos are
     * handled by splitCombo in both.
     */
    public List<PRTProduct> splitAll() {
        List<PRTProduct> results = new ArrayList<>();
        for (Combo combo : combos.values()) {
            results.addAll(splitCombo(combo));
        }
        results.addAll(splitSinglesAll(singles.values()));
        results.addAll(shellList);

        Collections.sort(results, new Comparator<PRTProduct>() {
            @Override
            public int compare(PRTProduct o1, PRTProduct o2) {
                return o1.productInfo.sort.compareTo(o2.productInfo.sort);
            }
        });

        return results;
    }

    /**
     * Unsplittable singles are added here without the privilege-name suffix, unlike in splitAll().
     */
    public List<PRTProduct> split() {
        List<PRTProduct> results = new ArrayList<>();
        for (Combo combo : combos.values()) {
            results.addAll(splitCombo(combo));
        }

        results.addAll(splitSingles(singles.values()));
        results.addAll(shellList);

        Collections.sort(results, new Comparator<PRTProduct>() {
            @Override
            public int compare(PRTProduct o1, PRTProduct o2) {
                return o1.productInfo.sort.compareTo(o2.productInfo.sort);
            }
        });

        return results;
    }

    /**
     * Items that canSplit accepts are broken up with ExKt.splitAll by their full quantity. The
     * others are kept whole and get the privilege-name suffix.
     */
    private List<PRTProduct> splitSinglesAll(Collection<Single> singleCollection) {
        List<Single> singleList = new ArrayList<>(singleCollection);
        List<PRTProduct> list = new ArrayList<>();
        for (int i = 0; i < singleList.size(); i++) {
            Single single = singleList.get(i);
            if (ExKt.canSplit(single.itemVo)) {
                list.addAll(ExKt.splitAll(single.itemVo, single.itemVo.productInfo.quantity));
            } else {
                list.add(single.itemVo);
                combineNumCardCount(single.itemVo);
            }
        }
        return list;
    }

    /**
     * Uses ExKt.split rather than splitAll, and does not append the privilege-name suffix.
     */
    private List<PRTProduct> splitSingles(Collection<Single> singleCollection) {
        List<Single> singleList = new ArrayList<>(singleCollection);
        List<PRTProduct> list = new ArrayList<>();
        for (int i = 0; i < singleList.size(); i++) {
            Single single = singleList.get(i);
            if (ExKt.canSplit(single.itemVo)) {
                list.addAll(ExKt.split(single.itemVo, single.itemVo.productInfo.quantity));
            } else {
                list.add(single.itemVo);
            }
        }
        return list;
    }

}
