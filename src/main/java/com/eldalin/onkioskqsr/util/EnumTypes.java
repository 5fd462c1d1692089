/*
 * Builds one fixed registry of enum types and exposes it two ways: as ORMLite data persisters and
 * as Gson type adapters. Each enum class is wrapped once, at class load, in an item that creates a
 * single value-to-enum helper and hands it to both a persister and an adapter, so the database
 * column and the JSON field share one mapping. QueueOrderSource is registered as a string item and
 * every other enum as an integer item. registerDataPersisters pushes the persisters into ORMLite's
 * global manager, and gsonBuilder returns a new builder that carries the adapters plus a lenient
 * BigDecimal adapter.
 */
package com.eldalin.onkioskqsr.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.field.types.BaseEnumType;
import com.eldalin.onkioskqsr.common.entity.enums.ActionType;
import com.eldalin.onkioskqsr.common.entity.enums.BookingOrderSource;
import com.eldalin.onkioskqsr.common.entity.enums.BookingOrderStatus;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.BusinessTimeType;
import com.eldalin.onkioskqsr.common.entity.enums.BusinessType;
import com.eldalin.onkioskqsr.common.entity.enums.CarryBitRule;
import com.eldalin.onkioskqsr.common.entity.enums.ChildDishType;
import com.eldalin.onkioskqsr.common.entity.enums.ClearStatus;
import com.eldalin.onkioskqsr.common.entity.enums.CombinePolicy;
import com.eldalin.onkioskqsr.common.entity.enums.ConnectionType;
import com.eldalin.onkioskqsr.common.entity.enums.CouponRuleType;
import com.eldalin.onkioskqsr.common.entity.enums.CouponType;
import com.eldalin.onkioskqsr.common.entity.enums.CustomerType;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryStatus;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryType;
import com.eldalin.onkioskqsr.common.entity.enums.DishFreeFlag;
import com.eldalin.onkioskqsr.common.entity.enums.DishType;
import com.eldalin.onkioskqsr.common.entity.enums.DocumentCategory;
import com.eldalin.onkioskqsr.common.entity.enums.DomainType;
import com.eldalin.onkioskqsr.common.entity.enums.ExtraChargeCalcWay;
import com.eldalin.onkioskqsr.common.entity.enums.FixType;
import com.eldalin.onkioskqsr.common.entity.enums.FullSend;
import com.eldalin.onkioskqsr.common.entity.enums.GuestPrinted;
import com.eldalin.onkioskqsr.common.entity.enums.InvalidType;
import com.eldalin.onkioskqsr.common.entity.enums.IsDelete;
import com.eldalin.onkioskqsr.common.entity.enums.IsNextDay;
import com.eldalin.onkioskqsr.common.entity.enums.IsPrintSubmenu;
import com.eldalin.onkioskqsr.common.entity.enums.IssueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.LayoutType;
import com.eldalin.onkioskqsr.common.entity.enums.LimitType;
import com.eldalin.onkioskqsr.common.entity.enums.PayModelGroup;
import com.eldalin.onkioskqsr.common.entity.enums.PaymentType;
import com.eldalin.onkioskqsr.common.entity.enums.PeriodType;
import com.eldalin.onkioskqsr.common.entity.enums.PrepareDishFlag;
import com.eldalin.onkioskqsr.common.entity.enums.PrintPolicy;
import com.eldalin.onkioskqsr.common.entity.enums.PrinterDeviceType;
import com.eldalin.onkioskqsr.common.entity.enums.PrinterKind;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyType;
import com.eldalin.onkioskqsr.common.entity.enums.QueueOrderSource;
import com.eldalin.onkioskqsr.common.entity.enums.QueueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.enums.Scope;
import com.eldalin.onkioskqsr.common.entity.enums.SellerAccountType;
import com.eldalin.onkioskqsr.common.entity.enums.SendType;
import com.eldalin.onkioskqsr.common.entity.enums.ServingStatus;
import com.eldalin.onkioskqsr.common.entity.enums.Sex;
import com.eldalin.onkioskqsr.common.entity.enums.ShopUseVersionType;
import com.eldalin.onkioskqsr.common.entity.enums.SourceChild;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.common.entity.enums.SuccessOrFaild;
import com.eldalin.onkioskqsr.common.entity.enums.TableStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TableTypeZone;
import com.eldalin.onkioskqsr.common.entity.enums.TradeDealSettingBusinessType;
import com.eldalin.onkioskqsr.common.entity.enums.TradeDealSettingOperateType;
import com.eldalin.onkioskqsr.common.entity.enums.TradeItemOperationType;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayForm;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayFormType;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeType;
import com.eldalin.onkioskqsr.common.entity.enums.TrueOrFalse;
import com.eldalin.onkioskqsr.common.entity.enums.WmType;
import com.eldalin.onkioskqsr.common.entity.enums.YesOrNo;
import com.eldalin.onkioskqsr.db.ormlite.EnumIntType;
import com.eldalin.onkioskqsr.db.ormlite.EnumStringType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The enum types.
 */
@SuppressWarnings("unchecked")
public abstract class EnumTypes {

    /**
     * The class is abstract and its only constructor is private, so it can never be instantiated
     * or subclassed from outside, and only its static members are used.
     */
    private EnumTypes() {
        // not used
    }

    /**
     * Filled only by the static block below and never changed afterwards; both
     * registerDataPersisters and gsonBuilder walk this same list, so an enum added here gets both
     * its persister and its JSON adapter.
     */
    private static final List<Item<? extends Enum<?>>> items = new ArrayList<>();

    static {
        // Each line wraps one enum class. IntItem pairs an EnumIntType persister with an
        // EnumIntAdapter, and StringItem pairs the string equivalents. Choosing the wrong item
        // kind for an enum changes both its stored column value and its JSON form.
        items.add(new IntItem<>(ActionType.class));
        items.add(new IntItem<>(Bool.class));
        items.add(new IntItem<>(BusinessType.class));
        items.add(new IntItem<>(ConnectionType.class));
        items.add(new IntItem<>(CustomerType.class));
        items.add(new IntItem<>(DeliveryStatus.class));
        items.add(new IntItem<>(DeliveryType.class));
        items.add(new IntItem<>(DocumentCategory.class));
        items.add(new IntItem<>(DomainType.class));
        items.add(new IntItem<>(FixType.class));
        items.add(new IntItem<>(PaymentType.class));
        items.add(new IntItem<>(PayModelGroup.class));
        items.add(new IntItem<>(PrinterDeviceType.class));
        items.add(new IntItem<>(PrinterKind.class));
        items.add(new IntItem<>(PrintPolicy.class));
        items.add(new IntItem<>(PrivilegeType.class));
        items.add(new IntItem<>(PropertyType.class));
        items.add(new IntItem<>(Scope.class));
        items.add(new IntItem<>(SellerAccountType.class));
        items.add(new IntItem<>(Sex.class));
        items.add(new IntItem<>(SourceChild.class));
        items.add(new IntItem<>(StatusFlag.class));
        items.add(new IntItem<>(TradePayForm.class));
        items.add(new IntItem<>(TradePayStatus.class));
        items.add(new IntItem<>(TradeStatus.class));
        items.add(new IntItem<>(TradeType.class));
        items.add(new IntItem<>(DishType.class));
        items.add(new IntItem<>(ChildDishType.class));
        items.add(new IntItem<>(PropertyKind.class));
        items.add(new IntItem<>(WmType.class));
        items.add(new IntItem<>(ClearStatus.class));
        items.add(new IntItem<>(TableTypeZone.class));
        items.add(new IntItem<>(TableStatus.class));
        items.add(new IntItem<>(BookingOrderStatus.class));
        items.add(new IntItem<>(BookingOrderSource.class));
        items.add(new IntItem<>(PeriodType.class));
        items.add(new IntItem<>(IsNextDay.class));
        items.add(new IntItem<>(BusinessTimeType.class));
        items.add(new IntItem<>(CouponType.class));
        items.add(new IntItem<>(IsPrintSubmenu.class));
        items.add(new IntItem<>(YesOrNo.class));
        items.add(new IntItem<>(SuccessOrFaild.class));
        items.add(new IntItem<>(QueueStatus.class));
        items.add(new IntItem<>(SaleType.class));
        items.add(new IntItem<>(CombinePolicy.class));
        items.add(new IntItem<>(TradeDealSettingBusinessType.class));
        items.add(new IntItem<>(TradeDealSettingOperateType.class));
        items.add(new IntItem<>(IssueStatus.class));

        items.add(new IntItem<>(CarryBitRule.class));
        items.add(new IntItem<>(LimitType.class));
        items.add(new IntItem<>(IsDelete.class));
        items.add(new IntItem<>(LayoutType.class));
        items.add(new IntItem<>(TrueOrFalse.class));

        items.add(new IntItem<>(CouponRuleType.class));
        items.add(new IntItem<>(FullSend.class));
        items.add(new IntItem<>(SendType.class));

        // Only QueueOrderSource uses StringItem, so it is read and written through string values
        // while its neighbours use integers.
        items.add(new StringItem<>(QueueOrderSource.class));
        items.add(new IntItem<>(ShopUseVersionType.class));
        items.add(new IntItem<>(InvalidType.class));

        items.add(new IntItem<>(ServingStatus.class));
        items.add(new IntItem<>(GuestPrinted.class));
        items.add(new IntItem<>(ExtraChargeCalcWay.class));


        items.add(new IntItem<>(TradePayFormType.class));
        items.add(new IntItem<>(TradeItemOperationType.class));

        items.add(new IntItem<>(PrepareDishFlag.class));
        items.add(new IntItem<>(DishFreeFlag.class));


    }

    /**
     * Passes each item's persister to DataPersisterManager, which is static and shared across the
     * whole process. Only entity fields that ORMLite resolves after this call can pick up these
     * persisters, so call it before any DAO is built for the listed enums.
     */
    public static void registerDataPersisters() {
        for (Item<? extends Enum<?>> item : items) {
            DataPersisterManager.registerDataPersisters(item.getPersister());
        }
    }

    /**
     * Shared by every builder that gsonBuilder returns. It holds no state of its own, so reusing
     * the single instance across builders is fine.
     */
    private static final TypeAdapter<BigDecimal> BIG_DECIMAL = new TypeAdapter<BigDecimal>() {
        @Override
        public void write(JsonWriter out, BigDecimal value) throws IOException {
            // Writes through JsonWriter's Number overload, so the value is never converted to a
            // double on the way out.
            out.value(value);
        }

        @Override
        public BigDecimal read(JsonReader reader) throws IOException {
            // A JSON null has to be consumed with nextNull before returning; otherwise the reader
            // stays on that token and the next read fails.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                // nextString accepts both JSON strings and JSON numbers, so "12.50" and 12.50 both
                // parse; a string of only spaces, such as "  ", returns null instead of reaching
                // the BigDecimal constructor.
                String result = reader.nextString();
                // blank strings are read as null
                if (result.trim().isEmpty()) {
                    return null;
                }
                return new BigDecimal(result);
            } catch (NumberFormatException e) {
                // Text such as "abc" throws NumberFormatException in the BigDecimal constructor,
                // which is rethrown as JsonSyntaxException so Gson reports it as a parse error.
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * Returns a new, unbuilt builder on every call, so callers can add settings before calling
     * create(). Registration is keyed by each adapter's reported class.
     */
    public static GsonBuilder gsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(
                BigDecimal.class,
                BIG_DECIMAL
        );
        for (Item<? extends Enum<?>> item : items) {
            gsonBuilder.registerTypeAdapter(item.getAdapter().getReturnedClass(), item.getAdapter());
        }
        return gsonBuilder;
    }

    /**
     * Bundles the persister and the adapter for one enum so that both registration loops can treat
     * the integer and string variants the same way.
     */
    private abstract static class Item<E extends Enum<E>> {
        protected abstract BaseEnumType getPersister();

        protected abstract EnumTypeAdapter<?, ?> getAdapter();
    }

    private static class StringItem<E extends Enum<E>> extends Item<E> {
        private final ValueEnumHelper<String, E> valueEnumHelper;
        private final EnumStringType<E> persister;
        private final EnumStringAdapter<E> adapter;

        /**
         * One helper instance is given to both the persister and the adapter, which keeps the
         * database mapping and the JSON mapping for this enum identical.
         */
        private StringItem(Class<E> enumClass) {
            this.valueEnumHelper = new ValueEnumHelper<>(enumClass);
            this.persister = new EnumStringType<>(valueEnumHelper);
            this.adapter = new EnumStringAdapter<>(valueEnumHelper);
        }

        @Override
        protected BaseEnumType getPersister() {
            return persister;
        }

        @Override
        protected EnumTypeAdapter<?, ?> getAdapter() {
            return adapter;
        }
    }

    private static class IntItem<E extends Enum<E>> extends Item<E> {
        private final ValueEnumHelper<Integer, E> valueEnumHelper;
        private final EnumIntType<E> persister;
        private final EnumIntAdapter<E> adapter;

        /**
         * Same construction as StringItem, but with Integer values; the persister and the adapter
         * share the helper built on the line before them.
         */
        private IntItem(Class<E> enumClass) {
            this.valueEnumHelper = new ValueEnumHelper<>(enumClass);
            this.persister = new EnumIntType<>(valueEnumHelper);
            this.adapter = new EnumIntAdapter<>(valueEnumHelper);
        }

        @Override
        protected BaseEnumType getPersister() {
            return persister;
        }

        @Override
        protected EnumTypeAdapter<?, ?> getAdapter() {
            return adapter;
        }
    }
}
