/*
 * Models one printed product line as core info, several detail lists, an appended property and a
 * map of combined quantities. isSame and isParentSame compare two lines section by section in a
 * fixed order and return false at the first difference, turning each list into a set of string
 * keys. clone gives the copy its own copies of every non-empty section, and the Builder fills
 * every field except the combine map.
 */
package com.jalsatra.print.bean;

import android.util.Log;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;
import com.jalsatra.print.bean.basics.PRTCardSale;
import com.jalsatra.print.bean.basics.PRTMarketing;
import com.jalsatra.print.bean.basics.PRTPackageOperationType;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTProductAppendProperty;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductInfo;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.basics.PRTReason;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 打印bean
 */
public class PRTProduct extends AbsPRTBaseBean<PRTProduct> {
    private static final String TAG = PRTProduct.class.getSimpleName();

    /**
     * Core record: uuid(), skUuid() and both comparisons read it, and in isSame its quantity is
     * the divisor that scales extras and privileges to one unit.
     */
    public PRTProductInfo productInfo;

    public List<PRTPackageOperationType> opTypes;

    public List<PRTReason>     reasons;

    public List<PRTMarketing> markets;

    public List<PRTProductExtra> extras;

    public List<PRTPrivilege>  privileges;

    public List<PRTProductProperty>properties;

    public List<PRTCardSale> cardSales;

    public PRTProductAppendProperty appendProperty;

    /**
     * Not set by the Builder and compared by neither isSame nor isParentSame; read it through
     * getCombineProductMap, which never returns null.
     */
    private HashMap<Long, BigDecimal> combineProductMap;

    /**
     * Reads productInfo directly, so it throws NullPointerException when productInfo is null.
     */
    public String uuid(){
        return this.productInfo.uuid;
    }

    public String skUuid(){
        return this.productInfo.skuUuid;
    }

    public PRTProduct() {}

    /**
     * 判断子菜品信息是否相同
     * @param product 要对比的菜品
     * @return 结果
     */
    @Override
    public boolean isSame(PRTProduct product) {


        // The argument must be non-null because its fields are read without a check. Each section
        // opens with the eitherNull test on the pair, and when that test holds the lines count as
        // different.
        if (eitherNull(this.productInfo, product.productInfo)) {
            return false;
        }

        // The null test keeps a null productInfo on this side from being compared any further.
        if (this.productInfo != null && !this.productInfo.isSame(product.productInfo)) {
            return false;
        }

        if (eitherNull(this.opTypes, product.opTypes)) {
            return false;
        }

        // Each list is reduced to a set, so order is ignored. The size check together with
        // containsAll from this side decides the match, and the whole block is skipped when this
        // list is empty.
        if (PRTUtil.isNotEmpty(this.opTypes) && this.opTypes.size() != product.opTypes.size()) {
            return false;
        }

        if(PRTUtil.isNotEmpty(this.opTypes)) {
            //构造set，便于对比两套操作类型是不是一致
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=type + "*"
            for (PRTPackageOperationType temp:this.opTypes) {
                // Only type decides equality; the trailing "*" is just part of the key string.
                set1.add(temp.type + "*");
            }
            for (PRTPackageOperationType temp:product.opTypes) {
                set2.add(temp.type + "*");
            }
            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.reasons, product.reasons)) {
            return false;
        }

        if(PRTUtil.isNotEmpty(this.reasons)) {
            if(this.reasons.size() != product.reasons.size()){
                return false;
            }
            //构造set，便于对比两套操作理由是不是一致
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=reasonContent + "*" + operateType
            for (PRTReason temp:this.reasons) {
                // The key joins content and operate type, so the same text under another operate
                // type counts as a different reason.
                set1.add(temp.reasonContent + "*" + temp.operateType);
            }
            for (PRTReason temp:product.reasons) {
                set2.add(temp.reasonContent + "*" + temp.operateType);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.markets, product.markets)) {
            return false;
        }

        //主菜的营销信息
        if(PRTUtil.isNotEmpty(this.markets)) {
            if(this.markets.size() != product.markets.size()){
                return false;
            }
            //构造set，便于对比两套营销信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=ruleName*activityType
            for (PRTMarketing temp:this.markets) {
                // Only ruleName and activityType take part in the marketing comparison.
                set1.add(temp.ruleName + "*" + temp.activityType);
            }
            for (PRTMarketing temp:product.markets) {
                set2.add(temp.ruleName + "*" + temp.activityType);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }
        if (eitherNull(this.extras, product.extras)) {
            return false;
        }

        if(PRTUtil.isNotEmpty(this.extras)) {
            if(this.extras.size() != product.extras.size()){
                return false;
            }
            //构造set，便于对比两套加料信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            //  extra +"*" +单位规格的数量（总数量 /主菜的分数）
            for (PRTProductExtra temp:this.extras) {
                // Extras are keyed per unit of the main item, so lines with different counts can
                // still match. For example, quantity 6 on a main quantity of 3 gives sku*2, the
                // same as quantity 2 on a main quantity of 1, and 5 over 2 rounds HALF_UP to 3. A
                // zero main quantity makes divide throw ArithmeticException.
                BigDecimal oneQuantity = temp.quantity.divide(this.productInfo.quantity, 0, RoundingMode.HALF_UP);
                set1.add(temp.skuUUID + "*" + oneQuantity);
            }
            for (PRTProductExtra temp:product.extras) {
                // Scaled by the other product's own main quantity, not by this one's.
                BigDecimal orderQuantity = temp.quantity.divide(product.productInfo.quantity, 0, RoundingMode.HALF_UP);
                set2.add(temp.skuUUID + "*" + orderQuantity);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.privileges, product.privileges)) {
            return false;
        }

        if (PRTUtil.isNotEmpty(this.privileges)) {
            if(this.privileges.size() != product.privileges.size()){
                return false;
            }
            //构造set，便于对比两套优惠信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=privilegeType + "*" + privilegeName + "*" + div(privilegeValue, productInfo.quantity)
            for (PRTPrivilege temp:this.privileges) {
                // The privilege value is scaled through PRTUtil.div by each line's own main
                // quantity before being joined with type and name.
                set1.add(temp.privilegeType + "*" + temp.privilegeName + "*"+ PRTUtil.div(temp.privilegeValue, this.productInfo.quantity));
            }

            for (PRTPrivilege privel:product.privileges) {
                set2.add(privel.privilegeType + "*" + privel.privilegeName + "*"+ PRTUtil.div(privel.privilegeValue, product.productInfo.quantity));
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.properties, product.properties)) {
            return false;
        }
        if (PRTUtil.isNotEmpty(this.properties)) {
            if (this.properties.size() != product.properties.size()) {
                return false;
            }
            //构造set，便于对比两套属性信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            for (PRTProductProperty temp:this.properties) {
                // Properties match on name alone.
                set1.add(temp.propertyName);
            }
            for (PRTProductProperty temp:product.properties) {
                set2.add(temp.propertyName);
            }

            if (!set1.containsAll(set2)) {
                return false;
            }
        }

        if (eitherNull(this.appendProperty, product.appendProperty)) {
            return false;
        }

        // The appended property is checked last, through its own isSame.
        if (this.appendProperty != null && !this.appendProperty.isSame(product.appendProperty)) {
                return false;
        }

        // Reached only when every section has passed; cardSales and combineProductMap never take
        // part.
        return true;
    }

    /**
     * 判断父菜品信息是否相同
     * @param product 要对比的菜品
     * @return 结果
     */
    public boolean isParentSame(PRTProduct product) {


        // Follows the same order as isSame with three differences: productInfo is compared with
        // isParentSame, extras are not compared at all, and privilege values are compared without
        // scaling.
        if (eitherNull(this.productInfo, product.productInfo)) {
            return false;
        }

        if (this.productInfo != null && !this.productInfo.isParentSame(product.productInfo)) {
            return false;
        }

        if (eitherNull(this.opTypes, product.opTypes)) {
            return false;
        }

        if (PRTUtil.isNotEmpty(this.opTypes) && this.opTypes.size() != product.opTypes.size()) {
            return false;
        }

        if(PRTUtil.isNotEmpty(this.opTypes)) {
            //构造set，便于对比两套操作类型是不是一致
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=type + "*"
            for (PRTPackageOperationType temp:this.opTypes) {
                set1.add(temp.type + "*");
            }
            for (PRTPackageOperationType temp:product.opTypes) {
                set2.add(temp.type + "*");
            }
            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.reasons, product.reasons)) {
            return false;
        }

        if(PRTUtil.isNotEmpty(this.reasons)) {
            if(this.reasons.size() != product.reasons.size()){
                return false;
            }
            //构造set，便于对比两套操作理由是不是一致
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=reasonContent + "*" + operateType
            for (PRTReason temp:this.reasons) {
                set1.add(temp.reasonContent + "*" + temp.operateType);
            }
            for (PRTReason temp:product.reasons) {
                set2.add(temp.reasonContent + "*" + temp.operateType);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.markets, product.markets)) {
            return false;
        }

        //主菜的营销信息
        if(PRTUtil.isNotEmpty(this.markets)) {
            if(this.markets.size() != product.markets.size()){
                return false;
            }
            //构造set，便于对比两套营销信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=ruleName*activityType
            for (PRTMarketing temp:this.markets) {
                set1.add(temp.ruleName + "*" + temp.activityType);
            }
            for (PRTMarketing temp:product.markets) {
                set2.add(temp.ruleName + "*" + temp.activityType);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.privileges, product.privileges)) {
            return false;
        }

        if (PRTUtil.isNotEmpty(this.privileges)) {
            if(this.privileges.size() != product.privileges.size()){
                return false;
            }
            //构造set，便于对比两套优惠信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            // Key=privilegeType + "*" + privilegeName + "*" + privilegeValue
            for (PRTPrivilege temp:this.privileges) {
                // Uses privilegeValue as it is, without the PRTUtil.div scaling by main quantity
                // that isSame applies.
                set1.add(temp.privilegeType + "*" + temp.privilegeName + "*"+ temp.privilegeValue);
            }

            for (PRTPrivilege privel:product.privileges) {
                set2.add(privel.privilegeType + "*" + privel.privilegeName + "*"+ privel.privilegeValue);
            }

            if(!set1.containsAll(set2)){
                return false;
            }
        }

        if (eitherNull(this.properties, product.properties)) {
            return false;
        }
        if (PRTUtil.isNotEmpty(this.properties)) {
            if (this.properties.size() != product.properties.size()) {
                return false;
            }
            //构造set，便于对比两套属性信息
            Set<String> set1 = new HashSet<>();
            Set<String> set2 = new HashSet<>();
            for (PRTProductProperty temp:this.properties) {
                set1.add(temp.propertyName);
            }
            for (PRTProductProperty temp:product.properties) {
                set2.add(temp.propertyName);
            }

            if (!set1.containsAll(set2)) {
                return false;
            }
        }

        if (eitherNull(this.appendProperty, product.appendProperty)) {
            return false;
        }

        if (this.appendProperty != null && !this.appendProperty.isSame(product.appendProperty)) {
            return false;
        }

        return true;
    }

    /**
     * super.clone copies the field references. productInfo, appendProperty and each non-empty list
     * are then replaced with clones, so editing the copy's entries leaves the original unchanged,
     * while cardSales is still shared by both objects.
     */
    @Override
    public PRTProduct clone() {
        PRTProduct newProduct = null;

        try {
            newProduct = super.clone();

            if (newProduct.productInfo != null) {
                newProduct.productInfo = newProduct.productInfo.clone();
            }

            // Null or empty lists are skipped, so an empty list stays shared: adding to it on the
            // copy also adds to the original.
            if (newProduct.opTypes != null && newProduct.opTypes.size() > 0) {
                List<PRTPackageOperationType> opTypesClone = new ArrayList<>();
                for (PRTPackageOperationType temp : newProduct.opTypes) {
                    opTypesClone.add(temp.clone());
                }
                newProduct.opTypes = opTypesClone;
            }

            if (newProduct.reasons != null && newProduct.reasons.size() > 0) {
                List<PRTReason> reasonsClone = new ArrayList<>();
                for (PRTReason temp : newProduct.reasons) {
                    reasonsClone.add(temp.clone());
                }
                newProduct.reasons = reasonsClone;
            }

            if (newProduct.markets != null && newProduct.markets.size() > 0) {
                List<PRTMarketing> marketsClone = new ArrayList<>();
                for (PRTMarketing temp : newProduct.markets) {
                    marketsClone.add(temp.clone());
                }
                newProduct.markets = marketsClone;
            }

            if (newProduct.extras != null && newProduct.extras.size() > 0) {
                List<PRTProductExtra> extrasClone = new ArrayList<>();
                for (PRTProductExtra temp : newProduct.extras) {
                    extrasClone.add(temp.clone());
                }
                newProduct.extras = extrasClone;
            }

            if (newProduct.privileges != null && newProduct.privileges.size() > 0) {
                List<PRTPrivilege> privilegesClone = new ArrayList<>();
                for (PRTPrivilege temp : newProduct.privileges) {
                    privilegesClone.add(temp.clone());
                }
                newProduct.privileges = privilegesClone;
            }

            if (newProduct.properties != null && newProduct.properties.size() > 0) {
                List<PRTProductProperty> propertiesClone = new ArrayList<>();
                for (PRTProductProperty temp : newProduct.properties) {
                    propertiesClone.add(temp.clone());
                }
                newProduct.properties = propertiesClone;
            }

            if(newProduct.combineProductMap != null &&  newProduct.combineProductMap.size() > 0) {
                // HashMap.clone is shallow, which is enough here because Long keys and BigDecimal
                // values are immutable; an empty map stays shared, like empty lists.
                newProduct.setCombineProductMap((HashMap<Long, BigDecimal>)newProduct.combineProductMap.clone());
            }

            if (newProduct.appendProperty != null) {
                newProduct.appendProperty = newProduct.appendProperty.clone();
            }
        } catch (CloneNotSupportedException e) {
            // On failure the result is a fresh product with empty lists and new info objects
            // instead of a copy; its cardSales and combineProductMap stay null.
            Log.e(TAG, e.getMessage(), e);
            newProduct = new PRTProduct();
            newProduct.productInfo = new PRTProductInfo();
            newProduct.opTypes = new ArrayList<>();
            newProduct.reasons = new ArrayList<>();
            newProduct.markets = new ArrayList<>();
            newProduct.extras = new ArrayList<>();
            newProduct.privileges = new ArrayList<>();
            newProduct.properties = new ArrayList<>();
            newProduct.appendProperty = new PRTProductAppendProperty();
        }

        return newProduct;
    }

    public HashMap<Long, BigDecimal> getCombineProductMap() {
        // When the field is null, a new empty map is returned but not stored, so entries put into
        // it are lost; attach a map with setCombineProductMap.
        return combineProductMap==null?new HashMap<Long, BigDecimal>():combineProductMap;
    }

    /**
     * Keeps the given map by reference; clone uses this setter to install its copied map.
     */
    public void setCombineProductMap(HashMap<Long, BigDecimal> combineProductMap) {
        this.combineProductMap = combineProductMap;
    }

    /**
     * Takes each value from the builder by reference, so lists handed to the builder are shared
     * with the product; combineProductMap stays null.
     */
    public PRTProduct(Builder builder) {
        productInfo = builder.productInfo;
        opTypes = builder.opTypes;
        reasons = builder.reasons;
        markets = builder.markets;
        extras = builder.extras;
        privileges = builder.privileges;
        properties = builder.properties;
        cardSales = builder.cardSales;
        appendProperty = builder.appendProperty;
    }

    /**
     * {@code PRTProduct} builder static inner class.
     */
    public static final class Builder {
        /**
         * These mirror the product fields except combineProductMap, and any field never set
         * reaches the product as null.
         */
        private PRTProductInfo productInfo;
        private List<PRTPackageOperationType> opTypes;
        private List<PRTReason> reasons;
        private List<PRTMarketing> markets;
        private List<PRTProductExtra> extras;
        private List<PRTPrivilege> privileges;
        private List<PRTProductProperty> properties;
        private List<PRTCardSale> cardSales;
        private PRTProductAppendProperty appendProperty;

        /**
         * Sets the {@code opTypes} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param opTypes the {@code opTypes} to set
         * @return a reference to this Builder
         */
        public Builder opTypes(List<PRTPackageOperationType> opTypes) {
            this.opTypes = opTypes;
            return this;
        }

        /**
         * Sets the {@code reasons} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param reasons the {@code reasons} to set
         * @return a reference to this Builder
         */
        public Builder reasons(List<PRTReason> reasons) {
            this.reasons = reasons;
            return this;
        }

        /**
         * Sets the {@code markets} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param markets the {@code markets} to set
         * @return a reference to this Builder
         */
        public Builder markets(List<PRTMarketing> markets) {
            this.markets = markets;
            return this;
        }

        /**
         * Sets the {@code extras} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param extras the {@code extras} to set
         * @return a reference to this Builder
         */
        public Builder extras(List<PRTProductExtra> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Sets the {@code privileges} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param privileges the {@code privileges} to set
         * @return a reference to this Builder
         */
        public Builder privileges(List<PRTPrivilege> privileges) {
            this.privileges = privileges;
            return this;
        }

        /**
         * Sets the {@code properties} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param properties the {@code properties} to set
         * @return a reference to this Builder
         */
        public Builder properties(List<PRTProductProperty> properties) {
            this.properties = properties;
            return this;
        }

        /**
         * Sets the {@code productInfo} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param productInfo the {@code productInfo} to set
         * @return a reference to this Builder
         */
        public Builder productInfo(PRTProductInfo productInfo) {
            this.productInfo = productInfo;
            return this;
        }

        /**
         * Sets the {@code cardSales} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param cardSales the {@code cardSales} to set
         * @return a reference to this Builder
         */
        public Builder cardSales(List<PRTCardSale> cardSales) {
            this.cardSales = cardSales;
            return this;
        }

        /**
         * Sets the {@code appendProperty} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param appendProperty the {@code appendProperty} to set
         * @return a reference to this Builder
         */
        public Builder appendProperty(PRTProductAppendProperty appendProperty) {
            this.appendProperty = appendProperty;
            return this;
        }

        /**
         * Returns a {@code PRTProduct} built from the parameters previously set.
         *
         * @return a {@code PRTProduct} built with parameters of this {@code PRTProduct.Builder}
         */
        public PRTProduct build() {
            // Each call creates a new product from the current values, so products built from one
            // builder share the same list objects.
            return new PRTProduct(this);
        }
    }
}
