/*
 * Holds the print module's configuration in one process-wide singleton that other print code reads
 * through getters. Startup calls initContext to give it a Context, optionally initResources to
 * switch the resource locale, then initialize to copy every field from a PRTPrintConfig in one
 * pass, after which individual setters can replace single values. Several point lists and the
 * local ticket map are created empty on first read, so callers get a mutable list even when the
 * config left them null. Printer-state listeners are kept here and fanned out by
 * printerStateCallback, and printConfig writes a readable dump of the current settings to the
 * debug log.
 */
package com.jalsatra.print.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalsatra.print.bean.config.PRTADPrintInfo;
import com.jalsatra.print.bean.config.PRTCashierPoint;
import com.jalsatra.print.bean.config.PRTCustomTicketInfo;
import com.jalsatra.print.bean.config.PRTDeviceInfo;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.config.PRTDocTemplateUse;
import com.jalsatra.print.bean.config.PRTLabelPoint;
import com.jalsatra.print.bean.config.PRTLocalPrintTicketConfig;
import com.jalsatra.print.bean.config.PRTPrintConfig;
import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.constant.PosBuildTypeEnum;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.listener.PrinterStateListener;
import com.jalsatra.print.listener.TicketAbnormalListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.CustomTicketImageDownloadManager;
import com.jalsatra.print.util.PRTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class PrintConfigManager {
    private static final String TAG = "PrintConfigManager";

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object and
     * all callers share its state; the lint suppression is there because the instance keeps an
     * Android Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static final PrintConfigManager ourInstance = new PrintConfigManager();
    /**
     * Null until initContext runs; while it is null, initResources returns without doing anything.
     */
    private Context context;
    /**
     * Set to the Context's own Resources by initContext and replaced by a locale-specific copy in
     * initResources; getFirstLanguageResources returns whichever was set last.
     */
    private Resources resources;   // 当前Context的Resources

    /**
     * A copy-on-write list: printerStateCallback iterates a snapshot, so a listener can add or
     * remove listeners during a callback without a ConcurrentModificationException.
     */
    private List<PrinterStateListener> printerStateListeners = new CopyOnWriteArrayList<PrinterStateListener>();

    /**
     * Changed only through setUsePrintServer; neither initialize nor clear touches it.
     */
    private boolean isUsePrintServer = true;  //是否使用打印服务 默认使用
    /**
     * Null until initialize or setPrintSort runs; clear sets it to 2.
     */
    private Integer printSort;  // 与打印服务通信的工作模式
    private String macAddress;  // 设备MAC地址
    private String printServerAddress;  // 打印服务地址
    private PRTShopInfo shopInfo;  // 商户信息
    private PRTDeviceInfo deviceInfo;  // 设备信息
    private List<PRTPrintDevice> printDevices;  // 本地打印机配置
    private List<PRTCashierPoint> cashierPoints;  // 前台打印机配置
    private List<PRTCashierPoint> kitchenPoints;  // 后台打印机配置
    private List<PRTCashierPoint> dispatchTicketPoints;  // 沽清防伪小票的打印机配置
    private List<PRTLabelPoint> labelPoints;   // 后台标签打印机配置
    private List<PRTLabelPoint> labelSafeFoodPoints;   // 防伪标签打印机配置
    private List<PRTLabelPoint> dispatchLabelPoint;  // 沽清普通标签配置
    private List<PRTLabelPoint> dispatchSafeLabelPoint; // 沽清防伪标签配置

    private List<PRTDocTemplate> docTemplates; // 小票模板
    private List<PRTDocTemplate> beautyDocTemplates; // 美业小票模板
    private List<PRTDocTemplateUse> docTemplateUses;

    public boolean isUseElmShopStyle;//饿了么新店样式

    //菜品加份、退份、转菜相关
    public boolean isShowMergeDish;//菜品加份
    public boolean isShowTransferDish;//转菜
    public boolean isShowRiseDish;//退菜

    private boolean isContainNotCateringBusiness = true;//是否包含非餐饮业务

    public boolean isOpenShowShortName;//是否打印简称

    // 零售配置
    private List<PRTDocTemplate> retailDocTemplates;//零售给客户打印使用的模板
    private List<PRTDocTemplate> retailLabelDocTemplates;//零售标签

    private Map<String, List<Long>> tempDishKitchenPointConfig;//临时餐位 标签 的普通/防伪标签 配置
    public String tempDishSkuUuid;//临时餐位 菜品uuid

    public boolean isPrintAdInfo;  //是否打印广告信息

    public boolean isPrintAnQuanKa; //是否打印安全卡信息

    public boolean isGetPrinterSecurityData;  //是否获取打印机安全数据，默认不获取
    private TicketAbnormalListener ticketAbnormalListener;

    private PosBuildTypeEnum posBuildType = PosBuildTypeEnum.RELEASE;
    public Map<String,Long> AliPrinterIIDTime=new HashMap<>();

    /**
     * 自定义小票的集合
     */
    private List<PRTCustomTicketInfo> customTicketInfoList;
    private List<PRTADPrintInfo> adPrintInfoList;   //广告数据

    private List<PRTPrintConfigure> printConfigureList;

    /**
     * Created as an empty HashMap on first read through getLocalPrintTicketConfig, so that getter
     * never returns null.
     */
    private Map<String, PRTLocalPrintTicketConfig> localPrintTicketConfig;

    /**
     * The instance already exists before the first call, so the lock only serialises calls to this
     * getter.
     */
    public static synchronized PrintConfigManager getInstance() {
        return ourInstance;
    }

    private PrintConfigManager() {
    }

    public void initContext(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    /**
     * Same as the one-argument overload but also stores the build type; the one-argument form
     * leaves posBuildType at RELEASE or at whatever value was set before.
     */
    public void initContext(Context context, PosBuildTypeEnum posBuildType) {
        this.context = context;
        this.posBuildType = posBuildType;
        this.resources = this.context.getResources();
    }

    public void initResources(Locale locale) {
        if (context == null) {
            return;
        }
        // Copies the current Configuration so that changing its locale does not alter the
        // Context's own configuration.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // createConfigurationContext returns a new Context bound to the copied configuration; only
        // its Resources are kept, so later lookups use the given locale. Calling initContext again
        // later resets resources to the default locale.
        Context tempContext = context.createConfigurationContext(config);
        resources = tempContext.getResources();
    }

    public boolean isUsePrintServer() {
        return isUsePrintServer;
    }

    public void setUsePrintServer(boolean usePrintServer) {
        isUsePrintServer = usePrintServer;
    }

    /**
     * Copies each field from the config object by reference, so the lists and maps are shared with
     * the caller rather than copied; a null prtPrintConfig throws NullPointerException at the
     * first read. Fields the config leaves null stay null here, except where a getter creates an
     * empty list on read.
     */
    public void initialize(PRTPrintConfig prtPrintConfig) {
        this.printSort = prtPrintConfig.printSort;
        this.macAddress = prtPrintConfig.macAddress;
        this.printServerAddress = prtPrintConfig.printServerAddress;
        this.shopInfo = prtPrintConfig.shopInfo;
        this.deviceInfo = prtPrintConfig.deviceInfo;
        this.printDevices = prtPrintConfig.printDevices;
        this.cashierPoints = prtPrintConfig.cashierPoints;
        this.kitchenPoints = prtPrintConfig.kitchenPoints;
        this.dispatchTicketPoints = prtPrintConfig.dispatchTicketPoint;
        this.labelPoints = prtPrintConfig.labelPoints;
        this.labelSafeFoodPoints = prtPrintConfig.labelSafeFoodPoints;
        this.dispatchLabelPoint = prtPrintConfig.dispatchLabelPoints;
        this.dispatchSafeLabelPoint = prtPrintConfig.dispatchSafeLabelPoints;
        this.docTemplates = prtPrintConfig.docTemplates;
        this.docTemplateUses = prtPrintConfig.docTemplateUses;
        this.retailDocTemplates = prtPrintConfig.retailDocTemplates;
        this.retailLabelDocTemplates = prtPrintConfig.retailLabelDocTemplates;
        this.beautyDocTemplates = prtPrintConfig.beautyDocTemplates;
        this.printConfigureList = prtPrintConfig.configureList;
        this.isShowMergeDish = prtPrintConfig.isShowMergeDish;
        this.isShowTransferDish = prtPrintConfig.isShowTransferDish;
        this.isShowRiseDish = prtPrintConfig.isShowRiseDish;
        this.isOpenShowShortName = prtPrintConfig.isOpenShowShortName;
        this.tempDishKitchenPointConfig = prtPrintConfig.tempDishKitchenPointConfig;
        this.tempDishSkuUuid = prtPrintConfig.tempDishSkuUuid;
        this.isUseElmShopStyle = prtPrintConfig.isUseElmShopStyle;
        this.isPrintAdInfo = prtPrintConfig.isPrintAdInfo;
        this.isPrintAnQuanKa = prtPrintConfig.isPrintAnQuanKaInfo;
        this.isGetPrinterSecurityData = prtPrintConfig.isGetPrinterSecurityData;
        this.localPrintTicketConfig = prtPrintConfig.localPrintTicketConfig;
    }

    /**
     * Resets only the print mode, server address and five device, point and template lists; MAC
     * address, shop and device info, the dispatch lists, the other template lists, flags and
     * listeners keep their values.
     */
    public void clear() {
        this.printSort = 2;
        this.printServerAddress = "";
        // After this, getPrintDevices returns null, while the cashier, kitchen, label and
        // safe-food getters return a new empty list on their next call.
        this.printDevices = null;
        this.cashierPoints = null;
        this.kitchenPoints = null;
        this.labelPoints = null;
        this.labelSafeFoodPoints = null;
        this.docTemplates = null;
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice per callback.
     */
    public void addPrinterStateListener(PrinterStateListener printerStateListener) {
        printerStateListeners.add(printerStateListener);
    }

    /**
     * Removes one occurrence; a listener that was added twice stays registered once.
     */
    public void removePrinterStateListener(PrinterStateListener printerStateListener) {
        printerStateListeners.remove(printerStateListener);
    }

    /**
     * 打印机状态回调，通知所有已注册的监听
     *
     * @param printerName 设备名称（打印机名字）
     * @param appId       收银点Id
     */
    public void printerStateCallback(String printerName, int appId) {
        if (PRTUtil.isNotEmpty(printerStateListeners)) {
            // Each registered listener receives the same printer name and app id, in the order
            // they were added.
            for (PrinterStateListener stateListener : printerStateListeners) {
                stateListener.printerStateCallback(printerName, appId);
            }
        }
    }

    public void setTicketAbnormalListener(TicketAbnormalListener ticketAbnormalListener) {
        this.ticketAbnormalListener = ticketAbnormalListener;
    }

    public void setDocTemplates(List<PRTDocTemplate> docTemplates) {
        this.docTemplates = docTemplates;
    }

    public List<PRTDocTemplateUse> getDocTemplateUses() {
        return docTemplateUses;
    }

    public void setDocTemplateUses(List<PRTDocTemplateUse> docTemplateUses) {
        this.docTemplateUses = docTemplateUses;
    }

    public void setRetailDocTemplates(List<PRTDocTemplate> retailDocTemplates) {
        this.retailDocTemplates = retailDocTemplates;
    }

    public void setRetailLabelDocTemplates(List<PRTDocTemplate> retailLabelDocTemplates) {
        this.retailLabelDocTemplates = retailLabelDocTemplates;
    }

    public void setTempDishKitchenPointConfig(Map<String, List<Long>> tempDishKitchenPointConfig) {
        this.tempDishKitchenPointConfig = tempDishKitchenPointConfig;
    }

    public Map<String, List<Long>> getTempDishKitchenPointConfig() {
        return tempDishKitchenPointConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null before initContext; after initResources it holds the resources for the locale passed
     * there.
     */
    public Resources getFirstLanguageResources() {
        return resources;
    }

    public Integer getPrintSort() {
        return printSort;
    }

    public String getMacAddress() {
        // Both null and "" come back as "", so callers never get null from this getter.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        return "";
    }

    public String getPrintServerAddress() {
        return printServerAddress;
    }

    /** The print server's HTTP port: the setting print.server.port, 8080 when unset. */
    public static int getPrintServerPort() {
        // Integer.getInteger reads a JVM system property and falls back to the default when the
        // property is absent or is not a valid number.
        return Integer.getInteger("print.server.port", 8080);
    }

    public PRTShopInfo getShopInfo() {
        return shopInfo;
    }

    public PRTDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<PRTPrintDevice> getPrintDevices() {
        return printDevices;
    }

    public List<PRTCashierPoint> getCashierPoints() {
        // Lazily creates and stores an empty list, so items a caller adds to the returned list
        // stay in the configuration.
        if (cashierPoints == null) {
            cashierPoints = new ArrayList<>();
        }
        return cashierPoints;
    }

    public List<PRTCashierPoint> getKitchenPoints() {
        if (kitchenPoints == null) {
            kitchenPoints = new ArrayList<>();
        }
        return kitchenPoints;
    }

    public List<PRTCashierPoint> getDispatchTicketPoints() {
        // No lazy creation here: returns null when the config had no dispatch ticket points, and
        // the same applies to the dispatch label getters below.
        return dispatchTicketPoints;
    }

    public List<PRTLabelPoint> getLabelPoints() {
        if (labelPoints == null) {
            labelPoints = new ArrayList<>();
        }
        return labelPoints;
    }

    public List<PRTLabelPoint> getLabelSafeFoodPoints() {
        if (labelSafeFoodPoints == null) {
            labelSafeFoodPoints = new ArrayList<>();
        }
        return labelSafeFoodPoints;
    }

    public List<PRTLabelPoint> getDispatchLabelPoint() {
        return dispatchLabelPoint;
    }

    public List<PRTLabelPoint> getDispatchSafeLabelPoint() {
        return dispatchSafeLabelPoint;
    }

    public TicketAbnormalListener getTicketAbnormalListener() {
        return ticketAbnormalListener;
    }

    public synchronized void setPrintSort(Integer printSort) {
        this.printSort = printSort;
    }

    public synchronized void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public synchronized void setPrintServerAddress(String printServerAddress) {
        this.printServerAddress = printServerAddress;
    }

    public synchronized void setShopInfo(PRTShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public synchronized void setDeviceInfo(PRTDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public synchronized void setPrintDevices(List<PRTPrintDevice> printDevices) {
        this.printDevices = printDevices;
    }

    public synchronized void setCashierPoints(List<PRTCashierPoint> cashierPoints) {
        this.cashierPoints = cashierPoints;
    }

    public synchronized void setKitchenPoints(List<PRTCashierPoint> kitchenPoints) {
        this.kitchenPoints = kitchenPoints;
    }

    public synchronized void setDispatchTicketPoints(List<PRTCashierPoint> dispatchTicketPoints) {
        this.dispatchTicketPoints = dispatchTicketPoints;
    }

    public synchronized void setLabelPoints(List<PRTLabelPoint> labelPoints) {
        this.labelPoints = labelPoints;
    }

    public synchronized void setLabelSafeFoodPoints(List<PRTLabelPoint> labelSafeFoodPoints) {
        this.labelSafeFoodPoints = labelSafeFoodPoints;
    }

    public synchronized void setDispatchLabelPoint(List<PRTLabelPoint> dispatchLabelPoint) {
        this.dispatchLabelPoint = dispatchLabelPoint;
    }

    public synchronized void setDispatchSafeLabelPoint(List<PRTLabelPoint> dispatchSafeLabelPoint) {
        this.dispatchSafeLabelPoint = dispatchSafeLabelPoint;
    }

    public List<PRTDocTemplate> getDocTemplates() {
        return docTemplates;
    }

    public List<PRTDocTemplate> getRetailDocTemplates() {
        return retailDocTemplates;
    }

    public List<PRTDocTemplate> getRetailLabelDocTemplates() {
        return retailLabelDocTemplates;
    }

    public List<PRTDocTemplate> getBeautyDocTemplates() {
        return beautyDocTemplates;
    }

    public void setBeautyDocTemplates(List<PRTDocTemplate> beautyDocTemplates) {
        this.beautyDocTemplates = beautyDocTemplates;
    }

    /**
     * 打印前台配置
     */
    private void printFrontConfig() {
        StringBuilder str = new StringBuilder();
        str.append("前台票据配置");
        str.append("收银点配置:");

        // Reading through the getter creates an empty cashier list if it was null, so logging can
        // leave the field non-null.
        for (PRTCashierPoint cashierPoint : getCashierPoints()) {
            // Entries are joined with no separator, and one newline follows the whole group only
            // when the list is not empty.
            str.append(cashierPoint.toString());
        }
        str.append(getCashierPoints().size() > 0 ? "\n" : "");
        str.append(initBaseConfigStr());
        PLog.d(TAG, str.toString());
    }

    /**
     * 打印后台配置
     */
    private void printKitchenConfig() {
        StringBuilder str = new StringBuilder();
        str.append("后台票据配置");
        str.append("出票口配置:");
        // Like the front dump, this goes through the lazy getter and can set kitchenPoints to an
        // empty list.
        for (PRTCashierPoint cashierPoint : getKitchenPoints()) {
            str.append(cashierPoint.toString());
        }
        str.append(getKitchenPoints().size() > 0 ? "\n" : "");
        str.append(initBaseConfigStr());
        PLog.d(TAG, str.toString());
    }

    /**
     * Builds the part shared by both dumps: printer devices, then server address, MAC address and
     * shop info.
     */
    private String initBaseConfigStr() {
        StringBuilder str = new StringBuilder();
        str.append("打印机配置:");
        // Unlike the point lists, printDevices is not created lazily, and clear() sets it to null.
        // A null list logs only the header.
        if (getPrintDevices() != null) {
            for (PRTPrintDevice printDevice : getPrintDevices()) {
                str.append(printDevice.toString());
            }
            str.append(getPrintDevices().size() > 0 ? "\n" : "");
        }
        // Reads the fields directly rather than through getters, so a null address or MAC appears
        // as the text "null", unlike getMacAddress.
        str.append("打印服务配置:").append(printServerAddress).append("\n");
        str.append("mac地址配置:").append(macAddress).append("\n");
        str.append("shopInfo商户配置:").append(shopInfo != null ? shopInfo.toString() : "");
        return str.toString();
    }

    /**
     * 打印配置
     * @param ticketTypeEnum
     */
    public void printConfig(@NotNull TicketTypeEnum ticketTypeEnum) {
        // Only a ticket type whose code is 1 also logs the front configuration; every call logs
        // the kitchen configuration.
        if (1 == ticketTypeEnum.getCode()) {
            printFrontConfig();
        }
        printKitchenConfig();
    }

    public void setPrintConfigureList(List<PRTPrintConfigure> printConfigureList) {
        this.printConfigureList = printConfigureList;
    }

    public List<PRTPrintConfigure> getPrintConfigureList() {
        return printConfigureList;
    }

    public void setLocalPrintTicketConfig(Map<String, PRTLocalPrintTicketConfig> localPrintTicketConfig) {
        this.localPrintTicketConfig = localPrintTicketConfig;
    }

    public Map<String, PRTLocalPrintTicketConfig> getLocalPrintTicketConfig() {

        // Storing the new map means entries a caller puts into it are kept.
        if (localPrintTicketConfig == null) {
            localPrintTicketConfig = new HashMap<>();
        }
        return localPrintTicketConfig;
    }

    /**
     * 是否需要显示用餐人数
     *
     * @return true:需要显示用餐人数
     */
    public boolean isNeedShowDinnerCount() {
        // Returns false when docTemplates is null or empty. Otherwise it stops at the first
        // template that is a CHECK_OUT document, has enableFlag 1 and contains the "#{eatTimes}"
        // placeholder. Example: for [CHECK_OUT with enableFlag 0, CHECK_OUT with enableFlag 1 and
        // content "...#{eatTimes}..."], the first is skipped and the second returns true.
        if (PRTUtil.isNotEmpty(docTemplates)) {
            for (PRTDocTemplate docTemplate : docTemplates) {
                if (docTemplate.documentType == TicketTypeEnum.CHECK_OUT.getCode()
                        && docTemplate.enableFlag == 1
                        && docTemplate.content.contains("#{eatTimes}")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCustomTicketInfoList(List<PRTCustomTicketInfo> customTicketInfoList) {
        // The field is assigned before the image download starts, so getCustomTicketInfoList
        // already returns the new list while downloads are in progress.
        this.customTicketInfoList = customTicketInfoList;
        CustomTicketImageDownloadManager.start(customTicketInfoList);
    }

    public List<PRTCustomTicketInfo> getCustomTicketInfoList() {
        return customTicketInfoList;
    }

    public void setAdPrintInfoList(List<PRTADPrintInfo> adPrintInfoList) {
        this.adPrintInfoList = adPrintInfoList;
    }

    public List<PRTADPrintInfo> getAdPrintInfoList() {
        return adPrintInfoList;
    }

    /**
     * RELEASE unless the two-argument initContext has set another value.
     */
    public PosBuildTypeEnum getPosBuildType() {
        return posBuildType;
    }
}
