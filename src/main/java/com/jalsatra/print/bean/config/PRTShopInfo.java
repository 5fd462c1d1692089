/*
 * Plain serializable holder for the shop details used in printing: contact details, ids, logos,
 * tax number and mode, date format, city, currency symbol and locales. The fields are public and
 * set directly. Both locales start as Locale.CHINESE until they are replaced.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.constant.TaxModelEnum;

import java.io.Serializable;
import java.util.Locale;

public class PRTShopInfo implements Serializable {
    /** 门店电话 */
    public String shopTel;
    /** 门店名称 */
    public String shopName;
    /** 门店地址 */
    public String shopAddress;
    /** 门店ID */
    public String shopId;
    /** 企业ID */
    public String brandId;
    /** 设备唯一ID */
    public String tabletNum;
    /** 集团名称 */
    public String groupName;
    /** 门店Logo */
    public String logoPath;
    /** 企业logo */
    public String brandLogoPath;
    /** GST税号 */
    public String GSTNo;
    /**
     * Stored as a plain string; this class never parses or checks it.
     */
    public String dateFormat;
    public String city;
    public String currencySymbol;
    /** 安全领使用 */
    public String safeFoodStr;
    /** 门店的语言和国家 */
    public Locale firstLocale = Locale.CHINESE;
    /** 多语言打印切换 */
    public Locale secondLocale = Locale.CHINESE;
    /** 税模式 */
    public TaxModelEnum taxMode;

    /**
     * Builds a one-line text for logs. String fields and taxMode are wrapped in single quotes,
     * while firstLocale is printed unquoted through its own toString.
     */
    @Override
    public String toString() {
        return "PRTShopInfo{" +
                "shopTel='" + shopTel + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopAddress='" + shopAddress + '\'' +
                ", shopId='" + shopId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", tabletNum='" + tabletNum + '\'' +
                ", groupName='" + groupName + '\'' +
                ", logoPath='" + logoPath + '\'' +
                ", brandLogoPath='" + brandLogoPath + '\'' +
                ", GSTNo='" + GSTNo + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", firstLocale=" + firstLocale +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", taxMode='" + taxMode + '\'' +
                '}';
    }
}
