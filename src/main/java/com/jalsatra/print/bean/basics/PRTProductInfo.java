/*
 * Holds one trade line item for printing. Public fields carry the SKU, its money amounts,
 * quantities, status codes and serving details. An item comes either from the empty constructor,
 * with fields assigned directly, or from the nested Builder, whose build() hands itself to the
 * copying constructor. isSame and isParentSame decide whether two items match, and isParentSame is
 * the looser of the two. Both return false when either saleType is 1 or either quantity is zero.
 * Each field check calls the inherited eitherNull before the values are compared.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

/**
 * 商品明细
 */
public class PRTProductInfo extends AbsPRTBaseBean<PRTProductInfo> {
    /**
     * allergen and caloric have no Builder counterpart and the Builder constructor does not copy
     * them, so they stay null unless assigned directly.
     */
    public String           allergen;
    public String           caloric;
    /**
     * id is stored only; neither matching method reads it.
     */
    public Long             id;
    public String           batchNo;          // nullable    string    批次号
    public String           skuName;          // nullable    string    SKU名称
    /**
     * Both matching methods compare skuUuid with equalsIgnoreCase, so "ab12" and "AB12" count as
     * the same SKU.
     */
    public String           skuUuid;          // nullable    string    SKUUuid
    public String           unitName;         // nullable    string    SKU单位名称
    public String           tradeMemo;        // nullable    string    备注
    public String           uuid;             // nullable    string    交易商品Uuid
    /**
     * The matching methods only pass parentUuid to eitherNull and never compare its value, so
     * items under different parents can still match.
     */
    public String           parentUuid;       // nullable    string    父商品Uuid
    public String           relateUuid;       // nullable    string    关联商品Uuid
    public Integer          type;
                                              // 是 integer 交易商品类型1.普通商品，2.菜谱商品，3.退菜，4.加菜，5.赠送
    public Integer          sort;             // nullable    integer    序号
    public String           brandTypeName;    // nullable    string    小类名称
    public Integer          brandTypeSort;    // nullable    integer    小类序号
    /**
     * A saleType of 1 on either item makes both isSame and isParentSame return false, whatever the
     * other fields hold.
     */
    public Integer          saleType;         // nullable    integer    是否称重商品
    public Integer          invalidType;      // 是 integer 交易商品有效性1.无效商品，2.有效商品,3整单删除的商品
    public Integer          issueStatus;
                                              // 是 integer 交易商品下发状态0.未下发，1.已下发，2.已划菜，4.已上菜，5.重做，6.终止，7．打包，8．外卖
    public Integer          isPack;
                                              // 是 integer 交易商品是否打包1.非打包商品，2.打包商品
    public BigDecimal       price;            // 是 number 商品价格
    /**
     * amount, feedsAmount, actualAmount and propertyAmount take no part in matching.
     */
    public BigDecimal       amount;           // 是 number 商品金额
    /**
     * Both matching methods need this to be non-zero on both items; only the zero case is
     * rejected, so the sign is not checked.
     */
    public BigDecimal       quantity;         // 是 number 商品数量
    public BigDecimal       feedsAmount;      // 否 number 商品Feeds金额
    public BigDecimal       actualAmount;     // 否 number 商品实收总额
    public BigDecimal       propertyAmount;   // 否 number 商品属性总额
    /**
     * Only isSame looks at returnQuantity, and only through eitherNull; the numbers themselves are
     * never compared.
     */
    public BigDecimal       returnQuantity;   // 是 number 商品退货数量
    public String           secondLanguage;   // nullable string
                                              // 第二语言名称,当商品sku有第二语言时,此字段才有值
    public String           seat;             // nullable    string    座位号
    public Integer          servingOrder;     // nullable    integer    划菜顺序
    /**
     * Starts false and is overwritten by the Builder constructor from the builder's own default of
     * false.
     */
    public boolean          enableWholePrivilege = false; // 否 boolean
                                                          // 是否可整单设置优惠 true可以false不可以
    public String                   taxCategory; // 商品对应的税种
    public String                   shortName;

    public String                   secondLanguageShortName; // 第二语言简称
    public boolean          isBasket           = false;
    public boolean          isNetWorkDish      = false; // 是否为网络点餐商品
    /**
     * Stored as a single string; nothing in this class splits it into id/userName pairs.
     */
    public String           tradeItemUser; // nullable 交易商品对应的点餐人和加菜人，格式id:userName，多个以|拼接
    /**
     * Filled from the builder field hangerNumbers; the plural and singular names refer to the same
     * value.
     */
    public String           hangerNumber; // 购物筐菜品对应的外卖单号

    /**
     * Leaves every object field null and every boolean false; callers set the public fields
     * afterwards.
     */
    public PRTProductInfo() {
    }

    /**
     * Walks the fields in a fixed order and returns false at the first mismatch: saleType,
     * skuUuid, skuName, price, tradeMemo, isPack, seat, servingOrder, then null-only checks of
     * returnQuantity and parentUuid, then brandTypeName and quantity. For example, skuUuid "a1"
     * and "A1" with the same name, prices 12.5 and 12.50, equal other fields and quantities 1 and
     * 2 return true; change one quantity to 0 and the result is false.
     */
    @Override
    public boolean isSame(PRTProductInfo o) {
        // eitherNull runs before each comparison. When it lets a null through, the following "x ==
        // null ||" test passes on this item's null without looking at the other item's value.
        if (eitherNull(saleType, o.saleType)) {
            return false;
        }
        
        // Both saleType checks must pass before anything else is compared; a saleType of 1 on
        // either side falls through to the outer else branches and returns false.
        if (saleType == null || saleType != 1) {
            if (o.saleType == null || o.saleType != 1) {
                if (eitherNull(skuUuid, o.skuUuid)) {
                    return false;
                }
                
                if (skuUuid == null || skuUuid.equalsIgnoreCase(o.skuUuid)) {
                    if (eitherNull(skuName, o.skuName)) {
                        return false;
                    }
                    
                    if (skuName == null || skuName.equals(o.skuName)) {
                        if (eitherNull(price, o.price)) {
                            return false;
                        }
                        
                        // compareTo ignores scale, so 12.5 and 12.50 match here even though
                        // BigDecimal.equals would treat them as different.
                        if (price == null || price.compareTo(o.price) == 0) {
                            if (eitherNull(tradeMemo, o.tradeMemo)) {
                                return false;
                            }
                            
                            if (tradeMemo == null || tradeMemo.equals(o.tradeMemo)) {
                                if (eitherNull(isPack, o.isPack)) {
                                    return false;
                                }
                                
                                if (isPack == null || isPack.equals(o.isPack)) {
                                    if (eitherNull(seat, o.seat)) {
                                        return false;
                                    }
                                    
                                    if (seat == null || seat.equals(o.seat)) {
                                        if (eitherNull(servingOrder, o.servingOrder)) {
                                            return false;
                                        }
                                        
                                        if (servingOrder == null || servingOrder.equals(o.servingOrder)) {
                                            // Only eitherNull is applied to returnQuantity, so
                                            // return quantities of 1 and 3 do not stop a match.
                                            if (eitherNull(returnQuantity, o.returnQuantity)) {
                                                return false;
                                            }
                                            
                                            // Like returnQuantity, parentUuid gets only the
                                            // eitherNull check and no equality test.
                                            if (eitherNull(parentUuid, o.parentUuid)) {
                                                return false;
                                            }
                                            
                                            if (eitherNull(brandTypeName, o.brandTypeName)) {
                                                return false;
                                            }
                                            
                                            if (brandTypeName == null || brandTypeName.equals(o.brandTypeName)) {
                                                if (eitherNull(quantity, o.quantity)) {
                                                    return false;
                                                }
                                                
                                                // Both quantities must differ from zero, and the
                                                // sign is not examined, so -1 and 2 give true while
                                                // 0 and 2 give false.
                                                if (quantity.compareTo(BigDecimal.ZERO) != 0
                                                        && o.quantity.compareTo(BigDecimal.ZERO) != 0) {
                                                    return true;
                                                } else {
                                                    // 其中一个数量为0
                                                    return false;
                                                }
                                                
                                            } else {
                                                // brandTypeName不同
                                                return false;
                                            }
                                        } else {
                                            // 划菜顺序不同
                                            return false;
                                        }
                                    } else {
                                        // 座位号不同
                                        return false;
                                    }
                                } else {
                                    // 打包信息不同
                                    return false;
                                }
                            } else {
                                // tradeMemo不同
                                return false;
                            }
                        } else {
                            // 价格不同
                            return false;
                        }
                    } else {
                        // skuName不同
                        return false;
                    }
                } else {
                    // skuUuid不同
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Repeats the isSame walk but leaves out price, seat, servingOrder and returnQuantity. So the
     * same SKU priced 10 and 12 and sitting at different seats matches here, while isSame returns
     * false for it. The saleType 1 exclusion, the parentUuid eitherNull check and the non-zero
     * quantity rule are kept.
     */
    public boolean isParentSame(PRTProductInfo o) {
        if (eitherNull(saleType, o.saleType)) {
            return false;
        }

        if (saleType == null || saleType != 1) {
            if (o.saleType == null || o.saleType != 1) {
                if (eitherNull(skuUuid, o.skuUuid)) {
                    return false;
                }

                if (skuUuid == null || skuUuid.equalsIgnoreCase(o.skuUuid)) {
                    if (eitherNull(skuName, o.skuName)) {
                        return false;
                    }

                    if (skuName == null || skuName.equals(o.skuName)) {
                        // 此处不判断商品价格
                            if (eitherNull(tradeMemo, o.tradeMemo)) {
                                return false;
                            }

                            if (tradeMemo == null || tradeMemo.equals(o.tradeMemo)) {
                                if (eitherNull(isPack, o.isPack)) {
                                    return false;
                                }

                                if (isPack == null || isPack.equals(o.isPack)) {

                                        // parentUuid still gets only the eitherNull check, with no
                                        // equality test, as in isSame.
                                        if (eitherNull(parentUuid, o.parentUuid)) {
                                            return false;
                                        }

                                    if (eitherNull(brandTypeName, o.brandTypeName)) {
                                        return false;
                                    }

                                    if (brandTypeName == null || brandTypeName.equals(o.brandTypeName)) {
                                        if (eitherNull(quantity, o.quantity)) {
                                            return false;
                                        }

                                        // The same rule as isSame: both quantities non-zero, with
                                        // any sign accepted.
                                        if (quantity.compareTo(BigDecimal.ZERO) != 0
                                                && o.quantity.compareTo(BigDecimal.ZERO) != 0) {
                                            return true;
                                        } else {
                                            // 其中一个数量为0
                                            return false;
                                        }

                                    } else {
                                        // brandTypeName不同
                                        return false;
                                    }
                                } else {
                                    // 打包信息不同
                                    return false;
                                }
                            } else {
                                // tradeMemo不同
                                return false;
                            }
                    } else {
                        // skuName不同
                        return false;
                    }
                } else {
                    // skuUuid不同
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Builder pattern to build {@link PRTProductInfo}
     */
    public final static class Builder {
        /**
         * Builder fields mirror the item's fields one for one, except allergen and caloric.
         * secondLanguage, enableWholePrivilege, taxCategory, shortName and secondLanguageShortName
         * are public, so they can be assigned without their setters.
         */
        private Long    id;
        private String  batchNo;
        private String  skuName;
        private String  skuUuid;
        private String  unitName;
        private String  tradeMemo;
        private String  uuid;
        private String  parentUuid;
        private String  relateUuid;
        private Integer type;
        private Integer sort;
        private String  brandTypeName;
        private Integer brandTypeSort;
        private Integer saleType;
        private Integer invalidType;
        private Integer issueStatus;
        private Integer isPack;
        private BigDecimal       price;
        private BigDecimal       amount;
        private BigDecimal       quantity;
        private BigDecimal       feedsAmount;
        private BigDecimal       actualAmount;
        private BigDecimal       propertyAmount;
        private BigDecimal       returnQuantity;
        public String secondLanguage;
        private String           seat;
        private Integer          servingOrder;
        public boolean           enableWholePrivilege = false;
        public String            taxCategory;
        public String            shortName;
        public String secondLanguageShortName;
        private boolean          isBasket = false;
        private boolean          isNetWorkDish          = false; // 是否为网络点餐商品
        private String           tradeItemUser;
        /**
         * Copied into the item's singular hangerNumber field.
         */
        private String           hangerNumbers;

        public Builder() {
            super();
        }

        /**
         * isBasket is the only getter. The PRTProductInfo(Builder) constructor reads every other
         * field directly.
         */
        public boolean isBasket() {
            return isBasket;
        }

        /**
         * Every setter, whether or not its name has the "set" prefix, returns this so that calls
         * can be chained.
         */
        public PRTProductInfo.Builder setBasket(boolean isBasket) {
            this.isBasket = isBasket;
            return this;
        }
        /**
         * Each call makes a new item from the builder's current values. The builder stays usable,
         * and later setter calls do not change items already built, because the constructor copies
         * field references at build time.
         */
        public PRTProductInfo build() {
            return new PRTProductInfo(this);
        }

        /**
         * seat and servingOrder affect only isSame; isParentSame ignores them.
         */
        public Builder seat(String seat) {
            this.seat = seat;
            return this;
        }
        public Builder servingOrder(Integer servingOrder) {
            this.servingOrder = servingOrder;
            return this;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder batchNo(String batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder skuName(String skuName) {
            this.skuName = skuName;
            return this;
        }

        public Builder skuUuid(String skuUuid) {
            this.skuUuid = skuUuid;
            return this;
        }

        public Builder unitName(String unitName) {
            this.unitName = unitName;
            return this;
        }

        public Builder tradeMemo(String tradeMemo) {
            this.tradeMemo = tradeMemo;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder parentUuid(String parentUuid) {
            this.parentUuid = parentUuid;
            return this;
        }

        public Builder relateUuid(String relateUuid) {
            this.relateUuid = relateUuid;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder sort(Integer sort) {
            this.sort = sort;
            return this;
        }

        public Builder brandTypeName(String brandTypeName) {
            this.brandTypeName = brandTypeName;
            return this;
        }

        public Builder brandTypeSort(Integer brandTypeSort) {
            this.brandTypeSort = brandTypeSort;
            return this;
        }

        /**
         * Passing 1 here gives an item that neither matching method will ever match.
         */
        public Builder saleType(Integer saleType) {
            this.saleType = saleType;
            return this;
        }

        public Builder invalidType(Integer invalidType) {
            this.invalidType = invalidType;
            return this;
        }

        public Builder issueStatus(Integer issueStatus) {
            this.issueStatus = issueStatus;
            return this;
        }

        public Builder isPack(Integer isPack) {
            this.isPack = isPack;
            return this;
        }

        /**
         * price is compared only in isSame, using compareTo, so its scale does not matter.
         */
        public Builder price(BigDecimal price) {
            this.price = price;
            return this;
        }

        public Builder amount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Setting zero gives an item that neither matching method will ever match.
         */
        public Builder quantity(BigDecimal quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder feedsAmount(BigDecimal feedsAmount) {
            this.feedsAmount = feedsAmount;
            return this;
        }

        public Builder actualAmount(BigDecimal actualAmount) {
            this.actualAmount = actualAmount;
            return this;
        }

        public Builder propertyAmount(BigDecimal propertyAmount) {
            this.propertyAmount = propertyAmount;
            return this;
        }

        /**
         * returnQuantity is not compared as a value, so any non-null amount behaves the same in
         * matching.
         */
        public Builder returnQuantity(BigDecimal returnQuantity) {
            this.returnQuantity = returnQuantity;
            return this;
        }

        public Builder setSecondLanguage(String secondLanguage) {
            this.secondLanguage = secondLanguage;
            return this;
        }

        public Builder setEnableWholePrivilege(boolean enableWholePrivilege) {
            this.enableWholePrivilege = enableWholePrivilege;
            return this;
        }

        public Builder setTaxCategory(String taxCategory) {
            this.taxCategory = taxCategory;
            return this;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Builder setSecondLanguageShortName(String secondLanguageShortName) {
            this.secondLanguageShortName = secondLanguageShortName;
            return this;
        }

        public Builder setNetWorkDish(boolean networkDish) {
            this.isNetWorkDish = networkDish;
            return this;
        }
        public Builder setTradeItemUser(String tradeItemUser) {
            this.tradeItemUser = tradeItemUser;
            return this;
        }
        /**
         * Fills the builder's hangerNumbers, which build() copies into the item's hangerNumber.
         */
        public Builder setHangerNumbers(String hangerNumbers) {
            this.hangerNumbers = hangerNumbers;
            return this;
        }
    }

    /**
     * Copies each builder field by plain assignment, so the item and the builder share the same
     * String and BigDecimal instances. allergen and caloric are left null.
     */
    public PRTProductInfo(Builder builder){
        id = builder.id;
        batchNo = builder.batchNo;
        skuName = builder.skuName;
        skuUuid = builder.skuUuid;
        unitName = builder.unitName;
        tradeMemo = builder.tradeMemo;
        uuid = builder.uuid;
        parentUuid = builder.parentUuid;
        relateUuid = builder.relateUuid;
        type = builder.type;
        sort = builder.sort;
        brandTypeName = builder.brandTypeName;
        brandTypeSort = builder.brandTypeSort;
        saleType = builder.saleType;
        invalidType = builder.invalidType;
        issueStatus = builder.issueStatus;
        isPack = builder.isPack;
        price = builder.price;
        amount = builder.amount;
        quantity = builder.quantity;
        feedsAmount = builder.feedsAmount;
        actualAmount = builder.actualAmount;
        propertyAmount = builder.propertyAmount;
        returnQuantity = builder.returnQuantity;
        secondLanguage = builder.secondLanguage;

        seat = builder.seat;
        servingOrder = builder.servingOrder;
        enableWholePrivilege = builder.enableWholePrivilege;
        taxCategory = builder.taxCategory;
        shortName = builder.shortName;
        secondLanguageShortName = builder.secondLanguageShortName;
        isBasket = builder.isBasket;
        isNetWorkDish = builder.isNetWorkDish;
        tradeItemUser = builder.tradeItemUser;
        hangerNumber = builder.hangerNumbers;

    }

}
