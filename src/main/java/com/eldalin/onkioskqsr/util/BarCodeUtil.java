/*
 * Parses barcodes from an electronic scale into a product code and a price or weight. Each public
 * method pads the code with correctBarCode, rejects anything under 13 characters, and reads the
 * price-scale mode from the cloud setting on every call. The mode sets the required length: 13 for
 * modes 0 and 1, 18 for modes 2 and 3. Characters 2 to 6 are the product code, and characters 7 to
 * 11 are a five-digit field read by str2Money or str2Weight. A price is divided by the dish's
 * market price to give a quantity, which the deprecated method adds to the shopping cart.
 */
package com.eldalin.onkioskqsr.util;

import android.util.Log;

import com.google.gson.Gson;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.cloudconfig.CalmSettingKey;
import com.eldalin.onkioskqsr.cloudconfig.CalmSettingManager;
import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 简述：条形码util
 *
 */
public class BarCodeUtil {
    /**
     * Log tag used by every log call in this class.
     */
    private static String TAG = "BarCodeUtil";

    /**
     * 默认：
     * 电子秤 13 位（ 02 + 商品代码 + 金额/重量校验位 + 计数校验位），前7位02(固定) + 商品代码5 +金额/重量5，最后一位是 校验位
     */
    public static final int PRICE_SCALE_MODE_DEFAULT = 0;
    /**
     * 1) 2F - 5W - 5E - 1C：2(2) + 5(商品码) + 5(单价) + 1(校验码)
     * 默认：
     * 电子秤 13 位（ 02 + 商品代码 + 金额/重量校验位 + 计数校验位），前7位02(固定) + 商品代码5 +金额/重量5，最后一位是 校验位
     */
    public static final int PRICE_SCALE_MODE_2F_5W_5E_1C = 0;
    /**
     * 2) 2F - 5W - 5N - 1C：2(2) + 5(商品码) + 5(重量) + 1(校验码)
     * 同上
     */
    public static final int PRICE_SCALE_MODE_2F_5W_5N_1C = 1;

    /**
     * 3) 2F - 5W - 5E - 5N - 1C：2(2) + 5(商品码) + 5(单价) + 5(重量) + 1(校验码)
     */
    public static final int PRICE_SCALE_MODE_2F_5W_5E_5N_1C = 2;

    /**
     * 4) 2F - 5W - 5N - 5E - 1C：2(2) + 5(商品码) + 5(重量) + 5(单价) + 1(校验码)
     */
    public static final int PRICE_SCALE_MODE_2F_5W_5N_5E_1C = 3;

    /**
     * 简述：补位前缀
     *
     * @param barCode
     * @return
     */
    public static String correctBarCode(String barCode) {
        // Starting from an empty string means a null barcode returns "" rather than null, so
        // callers can call length() on it, and the under-13 checks then reject it.
        String correctBarCode = "";
        if (barCode == null) {
            return correctBarCode;
        } else {
            correctBarCode = barCode;
        }
        // Lengths 12 and 17 are one short of the 13- and 18-character layouts, so a leading zero
        // is added: "212345012509" becomes "0212345012509". Any other length is returned
        // unchanged.
        if (barCode.length() == 12 || barCode.length() == 17) {
            correctBarCode = "0" + barCode;
        }
        return correctBarCode;
    }


    /**
     * 简述：从10 睿易pad b20扫描的字符串  解析出从电子秤商品条码传过来的
     *
     * @param barCode 条形码
     * @return 电子秤商品条码
     */
    public static String parseBarCodeFromElectronicScale(final String barCode) {
        final String code = correctBarCode(barCode);
        // A shorter code cannot hold the prefix, the five-digit product code and the five-digit
        // field. This rejection only logs and shows no toast.
        if (code.length() < 13) {
            Log.i(TAG, "barcode 不符合规则 扫描 没有找到商品=code=" + code);
            return null;
        }
        // A mode value outside 0 to 3 matches no branch below, so no length check runs and the
        // product code is still returned.
        int priceScaleMode = CalmSettingManager.getInstance().getIntValueByKey(CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE);
        if (priceScaleMode == PRICE_SCALE_MODE_DEFAULT) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_1C) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5E_5N_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_5E_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
        }
        // Characters 2 to 6 are the product code, so "0212345012509" gives "12345". The prefix and
        // the rest of the code are not checked.
        return code.substring(2, 7);
    }

    /**
     * b20扫描的字符串解析
     *
     * @param barCode
     * @param dishShop
     * @param isShowToast 若没有找到商品 是否吐司提示
     * @return
     */
    public static BigDecimal parseWeightFromElectronicScale(final String barCode, DishShop dishShop, boolean isShowToast) {
        BigDecimal price = null;
        BigDecimal weight = null;
        String code = correctBarCode(barCode);
        // This toast is shown whatever isShowToast says; only the dish-not-found case below
        // honours that flag.
        if (code.length() < 13) {
            ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
            return null;
        }
        // The field is cut before the mode's length check; codes under 13 characters after padding
        // are rejected above. The same five characters are read as price
        // in modes 0 and 2 and as weight in modes 1 and 3.
        String digitalField = code.substring(7, 12);
        int priceScaleMode = CalmSettingManager.getInstance().getIntValueByKey(CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE);
        Log.i(TAG, "解析商品 扫描 数字字段:" + digitalField);
        Log.i(TAG, "解析商品 扫描 配置pos解析模式:" + priceScaleMode);

        // If the mode matches none of these branches, neither price nor weight is set, so a
        // non-null dishShop still yields null.
        if (priceScaleMode == PRICE_SCALE_MODE_DEFAULT) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
            // Worked example: field "01250" becomes a price of 12.50 yuan.
            price = BigDecimal.valueOf(str2Money(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_1C) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
            // Worked example: field "01250" becomes a weight of 1.250 kg.
            weight = BigDecimal.valueOf(str2Weight(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5E_5N_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
            price = BigDecimal.valueOf(str2Money(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_5E_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return null;
            }
            weight = BigDecimal.valueOf(str2Weight(digitalField));
        }

        // dishShop comes from the caller; the barcode is not used to look it up. A price becomes a
        // quantity rounded half-down to 3 places, so 12.50 / 25.00 gives 0.500. With a market
        // price of zero or less, or in a weight mode, weight is returned, and weight is still null
        // in the price modes.
        if (dishShop != null) {
            return price != null && dishShop.getMarketPrice().compareTo(BigDecimal.ZERO) > 0 ? price.divide(dishShop.getMarketPrice(), 3, BigDecimal.ROUND_HALF_DOWN) : weight;
        } else {
            Log.i(TAG, "解析商品 扫描 没有找到商品=code=" + code);
            if (isShowToast) {
                ToastUtils.showToast(R.string.tower_not_query_goods_tip);
            }
            return null;
        }
    }

    /**
     * 电子称解析加到购物车中
     * 扫描条码加菜
     *
     * @param barCode
     */
    @Deprecated
    public static boolean scanBarCodeAddDish(final String barCode, boolean isShowToast) {
        BigDecimal price = null;
        // Weight starts at zero here, so in a price mode with a non-positive market price the dish
        // is added with quantity zero instead of the method returning false.
        BigDecimal weight = BigDecimal.ZERO;
        String code = correctBarCode(barCode);
        if (code.length() < 13) {
            Log.i(TAG, "barcode 不符合规则 扫描 没有找到商品=code=" + code);
            if (isShowToast) {
                ToastUtils.showToast(R.string.tower_not_query_goods_tip);
            }
            return false;
        }
        // The five-character product code is the key for the dish lookup below.
        String barcodeFiled = code.substring(2, 7);
        String digitalField = code.substring(7, 12);
        int priceScaleMode = CalmSettingManager.getInstance().getIntValueByKey(CalmSettingKey.KEY_SH_C_HAL_PRICE_SCALE_MODE);
        Log.i(TAG, "解析商品 扫描 商品条码:" + barcodeFiled);
        Log.i(TAG, "解析商品 扫描 数字字段:" + digitalField);
        Log.i(TAG, "解析商品 扫描 配置pos解析模式:" + priceScaleMode);
        if (priceScaleMode == PRICE_SCALE_MODE_DEFAULT) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return false;
            }
            price = BigDecimal.valueOf(str2Money(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_1C) {
            if (code.length() != 13) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return false;
            }
            weight = BigDecimal.valueOf(str2Weight(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5E_5N_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return false;
            }
            price = BigDecimal.valueOf(str2Money(digitalField));
        } else if (priceScaleMode == PRICE_SCALE_MODE_2F_5W_5N_5E_1C) {
            if (code.length() != 18) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
                return false;
            }
            weight = BigDecimal.valueOf(str2Weight(digitalField));
        }
        // Lookup is by the five-character product code alone.
        DishShop dishShop = ShoppingCartManager.getDishShopByBarCode(barcodeFiled);
        if (dishShop != null) {

            BigDecimal dishCount = price != null && dishShop.getMarketPrice().compareTo(BigDecimal.ZERO) > 0 ? price.divide(dishShop.getMarketPrice(), 3, BigDecimal.ROUND_HALF_DOWN) : weight;

            ShoppingCartManager.addToShoppingCart(dishShop, dishCount);

            // true means the dish was found and passed to the cart. false covers short codes, mode
            // length mismatches and unknown product codes.
            return true;
        } else {
            Log.i(TAG, "解析商品 扫描 没有找到商品=code=" + code);
            if (isShowToast) {
                ToastUtils.showSelfToast("该商品不存在，请重新扫码或联系管理人员");
            }

            return false;
        }
    }

    /**
     * Puts a dish into the selected-dish list, treating the price argument as a quantity to set or
     * add. It then applies membership pricing when no promotion activity is active.
     */
    private static void addOrUpdateDish(DishShop dish, BigDecimal price) {
        SelectedDishManager manager = SelectedDishManager.getInstance();
        DishTradeItem item = dish.formatTradeItem();
        // tine is the index of a matching selected item, or -1 when there is none.
        final int tine = manager.indexOfSameDishTradeItem(item, manager.getSelectedItems());
        if (dish.getSaleType() == SaleType.WEIGHING || (dish.getSaleType() == SaleType.UNWEIGHING && tine == -1)) {
            // A weighed dish takes at least dishIncreaseUnit: 0.2 with an increase unit of 0.5
            // gives 0.5. A new unweighed item takes the value as given.
            item.setQuantity(dish.getSaleType() == SaleType.WEIGHING && dish.getDishIncreaseUnit() != null && price.compareTo(dish.getDishIncreaseUnit()) < 0 ? dish.getDishIncreaseUnit() : price);
            Log.i(TAG, "解析商品 扫描 找到的商品：" + new Gson().toJson(item));
            SelectedDishManager.getInstance().addOrEditTradeItem(item);
        } else {
            // Any other case reuses the selected item at tine and increases its quantity by at
            // least stepNum: adding 1 with a stepNum of 2 adds 2.
            item = manager.getSelectedItems().get(tine);
            price = dish.getStepNum() != null && price.compareTo(dish.getStepNum()) < 0 ? dish.getStepNum() : price;
            item.setQuantity(item.getQuantity().add(price));
            Log.i(TAG, "解析商品 扫描 找到的商品：" + new Gson().toJson(item));
            SelectedDishManager.getInstance().addOrEditTradeItem(item);
        }

        // When the trade has promotion activities, membership pricing is skipped and only a log
        // line is written.
        if (TradeManager.getInstance().getTradePlanActivityList() != null && !(TradeManager.getInstance().getTradePlanActivityList().isEmpty())) {
            Log.i(TAG, "【添加商品,商品优先使用促销活动计算】");
        } else {
            // 选择用户，商品优先使用会员价计算
            if (CustomerManager.getInstance().isMember()) {
                Log.i(TAG, "【添加商品,商品优先使用会员价计算】");
                // Membership pricing is applied only if the item has no sale promotion and a
                // member special exists for it.
                if (!TradeManager.getInstance().isExistSalePromotion(item)) {
                    MemberSpecial memberSpecial = SelectedDishManager.getInstance().getMemberSpecial(item);
                    if (memberSpecial != null) {
                        BigDecimal privilegeAmount = SelectedDishManager.getInstance().getPrivilegePriceByLocalItem(memberSpecial, item);
                        item.setPrivilegeType(PrivilegeType.MEMBERSHIP);
                        item.setPrivilegeAmount(privilegeAmount);
                        // The member price is the unit price minus the privilege spread over the
                        // quantity, using 64-bit decimal precision. A price of 10 with a privilege
                        // of 3 on quantity 2 gives 10 - 1.5 = 8.5.
                        item.setMemberPrice(item.getPrice().subtract(privilegeAmount.divide(item.getQuantity(),
                                java.math.MathContext.DECIMAL64)));
                    }
                }
            }
        }
        Log.i(TAG, "【添加商品:】" + item.getDisplayName() + ", quantity=" + item.getQuantity() + ",amount=" + item.getAmount() + ",dishType=" + item.getType() + " ,saleType=" + item.getSaleType());
    }

    /**
     * 简述：数字字段 转千克，保留3位小数
     *
     * @param digitalField
     * @return
     */
    public static double str2Weight(String digitalField) {
        // Locale.US makes the decimal separator '.', so Double.valueOf can parse the formatted
        // text back.
        DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
        // Two digits of kilograms, then three of grams: "01250" gives 1 + 0.250 = 1.250, and the
        // maximum is 99.999. A non-digit character throws NumberFormatException, and a field
        // shorter than five characters throws StringIndexOutOfBoundsException.
        String strKilo = digitalField.substring(0, 2);
        String strGram = digitalField.substring(2, 5);
        int kiloInt = Integer.valueOf(strKilo).intValue();
        int gramInt = Integer.valueOf(strGram).intValue();
        double result = kiloInt + (gramInt / 1000.0);
        // Formatting and then parsing rounds the sum to three decimals, which removes binary
        // fractions such as 1.2499999.
        return Double.valueOf(df.format(result));
    }

    /**
     * 简述：数字字段 转金额（元），保留2位小数
     *
     * @param digitalField
     * @return
     */
    public static double str2Money(String digitalField) {
        // As in str2Weight, Locale.US keeps '.' so the result can be parsed back.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Three digits of yuan, then two of fen: "01250" gives 12 + 0.50 = 12.50, and the maximum
        // is 999.99.
        String strYuan = digitalField.substring(0, 3);
        String strFen = digitalField.substring(3, 5);
        int yuanInt = Integer.valueOf(strYuan).intValue();
        int jiaoInt = Integer.valueOf(strFen).intValue();
        double result = yuanInt + (jiaoInt / 100.0);
        // The format-then-parse round trip rounds the result to two decimals.
        return Double.valueOf(df.format(result));
    }

}
