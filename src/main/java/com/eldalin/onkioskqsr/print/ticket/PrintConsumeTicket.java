/*
 * Builds and prints a customer consumption receipt for one trade held in a TradeInfo.
 * printOneTicket first loads a fixed JSON receipt template and the stored print configuration into
 * the PrintConfigManager singleton. It then converts the trade, its extra data, items, privileges,
 * marketing activities, payments and member balances into print-library beans collected in one
 * PRTCashierCashOrder. That order goes to the common print queue, and the bytes come back in a
 * listener that sends them to PrintManage with blank lines and a paper cut. setTradeInfo must run
 * before doPrint, and every helper reads the shared mTradeInfo.
 */
package com.eldalin.onkioskqsr.print.ticket;

import android.util.LongSparseArray;

import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePlanActivity;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTMarketing;
import com.jalsatra.print.bean.basics.PRTOrderExtra;
import com.jalsatra.print.bean.basics.PRTOrderInfo;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTProductInfo;
import com.jalsatra.print.bean.basics.PRTSettlement;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.bean.ticket.PayInfo;
import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.listener.PRTTowerPrintListener;
import com.jalsatra.print.manager.PRTPrintContentQueue;
import com.jalsatra.print.manager.PrintConfigManager;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.NewDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.OrderTradePrivilege;
import com.eldalin.onkioskqsr.common.entity.PrintConfigure;
import com.eldalin.onkioskqsr.common.entity.Trade;
import com.eldalin.onkioskqsr.common.entity.TradeExtra;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.beisao.Payment;
import com.eldalin.onkioskqsr.common.entity.beisao.PaymentItem;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.PayModeId;
import com.eldalin.onkioskqsr.common.entity.enums.PaymentType;
import com.eldalin.onkioskqsr.common.entity.provider.PrintConProvider;
import com.eldalin.onkioskqsr.print.PRTBaseConvertHelper;
import com.eldalin.onkioskqsr.print.PrintManage;
import com.eldalin.onkioskqsr.trade.PropertyStringTradeItem;
import com.eldalin.onkioskqsr.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintConsumeTicket extends AbstractTicket {

	private static final String TAG = PrintConsumeTicket.class.getSimpleName();
	private static final long serialVersionUID = 1L;
	/**
	 * Trade data for the receipt. It is read by every conversion helper, and doPrint skips
	 * printing while it is null.
	 */
	private TradeInfo mTradeInfo;
	
	/**
	 * Must be called before doPrint; the reference is stored as is, and building the products
	 * later removes entries from its tradePrivileges list.
	 */
	public void setTradeInfo(TradeInfo tradeInfo) {
		mTradeInfo = tradeInfo;
	}
	
	public PrintConsumeTicket(PrintManage printManage) {
		super(printManage);
	}

	/**
	 * Does nothing when no trade info was set, so an unset ticket prints nothing and raises no
	 * error.
	 */
	@Override
	public void doPrint() {
		if (mTradeInfo != null) {
			printOneTicket();
		}
	}
	
	/**
	 * The order of steps matters: templates and configuration go into the PrintConfigManager
	 * singleton before genTowerPrintByte runs. The product list is built after the order object
	 * exists because getPRTProductList also writes the order-level privilege list onto it. Nothing
	 * is printed directly here; output reaches printManage only through the byte[] callback of the
	 * listener.
	 */
	private void printOneTicket() {
		PrintConfigManager.getInstance().setRetailDocTemplates(getRetailDocTemplateList());
        PrintConfigManager.getInstance().setPrintConfigureList(getPrintConfigureList());
        PRTCashierCashOrder id = new PRTCashierCashOrder();
        id.orderInfo = getPRTOrderInfo(mTradeInfo.trade);
        id.extra = getPRTOrderExtra(mTradeInfo.tradeExtra);
        // Passing mTradeInfo.tradePrivileges here lets the helper move item-level privileges onto
        // products. The same list object is trimmed in place, so only whole-order privileges are
        // left in it afterwards.
        id.products = getPRTProductList(mTradeInfo, mTradeInfo.tradePrivileges, id);
        // Invoice link and name are set only when the helper judges this trade to need an invoice
        // ticket; otherwise those order fields are left untouched.
        if (PRTBaseConvertHelper.isPrintInvoiceTicket(mTradeInfo)) {
            id.setInvoiceOpenUrl(PRTBaseConvertHelper.getInvoiceOpenUrl(mTradeInfo.trade));
            id.setInvoiceName(TowerApplication.getInstance().getString(R.string.str_invoice_name));
        }
        id.setPayInfo(payInfo());
        id.setSettlement(getPRTSettlement());
        // The listener has two callbacks. The overload with a result code, bean map, count map and
        // send data only shows a toast and ignores every argument. The byte[] overload does the
        // actual printing.
        PRTPrintContentQueue.getCommonPrintQueue().genTowerPrintByte(id, new PRTTowerPrintListener() {
            public void onPrintCallBack(int result, LongSparseArray<PRTReturnCashierTicketBean> result1,
                    HashMap<Long, Integer> result2, PRTSendData result3) {
            	ToastUtils.showToast("Tower 打印异常");
            }
            
            @Override
            public void onPrintCallBack(byte[] arg0) {
				// Prints the generated bytes, feeds 5 blank lines and then cuts, in that order, so
				// the cut falls below the printed text.
				PrintConsumeTicket.this.printManage.print(arg0);
				PrintConsumeTicket.this.printManage.printBlankLine(5);
				PrintConsumeTicket.this.printManage.cutPage();
            }
        });
	}
	
	/**
	 * Amount and real pay amount are both the trade amount. Member figures are filled only when a
	 * member-card payment item exists and both loginCustomer and additionInfo are non-null. Each
	 * member figure is the sum of three parts: for example, store amount 10 plus gift 2 plus
	 * preset 0 gives a member payment of 12. Before-balance and end-balance are built the same way
	 * from their real, send and prepare values.
	 */
	private PayInfo payInfo() {
    	PayInfo info = new PayInfo();
    	info.setAmount(mTradeInfo.trade.getTradeAmount());
        info.setRealPayAmount(mTradeInfo.trade.getTradeAmount());
        if (isMemberPay() && mTradeInfo.loginCustomer != null && mTradeInfo.additionInfo != null) {
            info.setMemberPayment(mTradeInfo.additionInfo.getConsumeStoreAmount().add(mTradeInfo.additionInfo
                    .getConsumeStoreGiftAmount()).add(mTradeInfo.additionInfo.getConsumeStorePresetAmount()));
            // The customer's integral is boxed into a Long for the PayInfo field.
            info.setIntegral(new Long(mTradeInfo.loginCustomer.getIntegral()));
            info.setStoreCardBefore(
                    mTradeInfo.additionInfo.getBeforeRealValue().add(mTradeInfo.additionInfo.getBeforeSendValue()).add(
                            mTradeInfo.additionInfo.getBeforePrepareValue()));
            info.setStoreCardRemain(mTradeInfo.additionInfo.getEndRealValue().add(mTradeInfo.additionInfo.getEndSendValue())
                    .add(mTradeInfo.additionInfo.getEndPrepareValue()));
        }
        // The payment list is attached whether or not the member block ran. It holds at most one
        // entry; see getPRTPayment.
        info.setPayInfoList(getPRTPayment());
        return info;
    }
	
	 /**
	  * Returns true as soon as any payment item's pay mode id equals the MEMBER_CARD value,
	  * comparing the two as ints. A null or empty list gives false.
	  */
	 public boolean isMemberPay() {
	        if (mTradeInfo.paymentItems != null && mTradeInfo.paymentItems.size() > 0) {
	            for (PaymentItem paymentItem : mTradeInfo.paymentItems) {
	                if (PayModeId.MEMBER_CARD.value().intValue() == paymentItem.getPayModeId().intValue()) {
	                    return true;
	                }
	            }
	        }
	        return false;
	    }
	 
	 /**
	  * Builds at most one PRTPayment, taken from the first Payment, and gives it at most one
	  * PRTPaymentItem, taken from the first PaymentItem. Any further payments or items are not
	  * copied. A null or empty payments list returns an empty list, even when payment items exist.
	  */
	 public List<PRTPayment> getPRTPayment() {
	        List<PRTPayment> list = new ArrayList<PRTPayment>();
	        PRTPayment prtPayment;
	        if (mTradeInfo.payments != null && mTradeInfo.payments.size() > 0) {
	            Payment payment = mTradeInfo.payments.get(0);
	            prtPayment = new PRTPayment();
	            prtPayment.actualAmount = payment.getActualAmount();
	            // The payment type is fixed to TRADE_SELL, whatever the source payment holds.
	            prtPayment.paymentType = PaymentType.TRADE_SELL.value();
	            prtPayment.actualAmount = payment.getActualAmount();
	            prtPayment.exemptAmount = payment.getExemptAmount();
	            prtPayment.receivableAmount = payment.getReceivableAmount();
	            list.add(prtPayment);
	            // The item list is attached only when payment items exist. Otherwise
	            // prtPayment.paymentItems keeps whatever value the bean starts with.
	            if (mTradeInfo.paymentItems != null && mTradeInfo.paymentItems.size() > 0) {
	                List<PRTPaymentItem> paymentItemList = new ArrayList<PRTPaymentItem>();
	                PaymentItem paymentItem = mTradeInfo.paymentItems.get(0);
	                PRTPaymentItem prtPaymentItem = new PRTPaymentItem();
	                prtPaymentItem.payModeId = paymentItem.getPayModeId().intValue();
	                prtPaymentItem.payModeName = paymentItem.getPayModeName();
	                // The pay source is stored as a string and parsed here. Integer.parseInt
	                // throws NumberFormatException on a null or non-numeric value, and that
	                // exception would end the whole ticket build.
	                prtPaymentItem.paySource = Integer.parseInt(paymentItem.getPaySource());
	                // Pay status is set to the constant 3 for every item rather than copied from
	                // the source item.
	                prtPaymentItem.payStatus = 3;
	                prtPaymentItem.faceAmount = paymentItem.getFaceAmount();
	                prtPaymentItem.usefulAmount = paymentItem.getUsefulAmount();
	                paymentItemList.add(prtPaymentItem);
	                prtPayment.paymentItems = paymentItemList;
	            }
	        }
	        return list;
	    }

	 /**
	  * Settlement uses the trade's sale amount as the dish total, its privilege amount as the
	  * discount and its trade amount as the amount to pay. For example, sale 50, privilege 5 and
	  * trade amount 45 print as 50, 5 and 45, with no arithmetic done here.
	  */
	 private PRTSettlement getPRTSettlement() {
		 PRTSettlement order = new PRTSettlement();
	        order.setDishTotalAmount(mTradeInfo.trade.getSaleAmount());
	        order.setDiscountAmount(mTradeInfo.trade.getPrivilegeAmount());
	        order.setShouldPayAmount(mTradeInfo.trade.getTradeAmount());
	        return order;
	    }
		 
	 /**
	  * Returns null for a null trade; otherwise it copies the ids, amounts, times and names, and
	  * maps the type, status and source codes through PRTBaseConvertHelper.
	  */
	 private PRTOrderInfo getPRTOrderInfo(Trade trade) {

	        PRTOrderInfo orderInfo = null;

	        if (trade != null) {

	            orderInfo = new PRTOrderInfo();

	            orderInfo.id = trade.getId();
	            orderInfo.businessType = PRTBaseConvertHelper.getOrderBusinessType(trade);
	            orderInfo.deliveryType = PRTBaseConvertHelper.getOrderDeliveryType(trade);
	            orderInfo.tradeMemo = trade.getTradeMemo();
	            orderInfo.tradeNo = trade.getTradeNo();
	            orderInfo.tradeUuid = trade.getUuid();
	            orderInfo.source = PRTBaseConvertHelper.getOrderSource(trade);
	            orderInfo.sourceChild = PRTBaseConvertHelper.getOrderSourceChild(trade);
	            orderInfo.tradeStatus = PRTBaseConvertHelper.getOrderStatus(trade);
	            orderInfo.tradePayStatus = PRTBaseConvertHelper.getPayStatus(trade);
	            orderInfo.tradeType = PRTBaseConvertHelper.getOrderType(trade);
	            orderInfo.tradePeopleCount = trade.getTradePeopleCount();
	            orderInfo.serverCreateTime = trade.getServerCreateTime();
	            orderInfo.clientCreateTime = trade.getClientCreateTime();
	            orderInfo.serverUpdateTime = trade.getServerUpdateTime();
	            orderInfo.clientUpdateTime = trade.getClientUpdateTime();
	            orderInfo.updaterName = trade.getUpdatorName();
	            orderInfo.creatorName = trade.getCreatorName();
	            orderInfo.saleAmount = trade.getSaleAmount();
	            orderInfo.tradeAmount = trade.getTradeAmount();
	            orderInfo.privilegeAmount = trade.getPrivilegeAmount();
	            // These four fields are set to null explicitly, so the receipt has no previous
	            // trade amount, no deposit pay or refund and no tax number from this path.
	            orderInfo.tradeAmountBefore = null;
	            orderInfo.depositPay = null;
	            orderInfo.depositRefund = null;
	            orderInfo.taxNum = null;

	        }

	        return orderInfo;

	    }

	 /**
	  * Returns null for a null TradeExtra. Receiver sex is mapped through the helper, while
	  * thirdName, batchNo and taxPayerNum are set to null.
	  */
	 private PRTOrderExtra getPRTOrderExtra(TradeExtra tradeExtra) {

	        PRTOrderExtra orderExtra = null;

	        if (tradeExtra != null) {

	            orderExtra = new PRTOrderExtra();

	            orderExtra.expectTime = tradeExtra.getExpectTime();
	            orderExtra.deliveryAddress = tradeExtra.getDeliveryAddress();
	            orderExtra.numberPlate = tradeExtra.getNumberPlate();
	            orderExtra.receiverName = tradeExtra.getReceiverName();
	            orderExtra.receiverSex = PRTBaseConvertHelper.getOrderSex(tradeExtra.getReceiverSex());
	            orderExtra.receiverPhone = tradeExtra.getReceiverPhone();
	            orderExtra.serialNumber = tradeExtra.getSerialNumber();
	            orderExtra.thirdTranNo = tradeExtra.getThirdTranNo();
	            orderExtra.thirdSerialNo = tradeExtra.getThirdTranNo();
	            orderExtra.thirdName = null;
	            orderExtra.batchNo = null;
	            orderExtra.invoiceTitle = tradeExtra.getInvoiceTitle();
	            orderExtra.taxPayerNum = null;
	        }

	        return orderExtra;

	    }
	 
	 /**
	  * Converts each privilege into a PRTPrivilege with type, name and amount, and sets value,
	  * unit and reason to null. An empty input gives an empty list. A null input would throw, but
	  * the only caller passes a non-null list.
	  */
	 private List<PRTPrivilege> getPrivilegeList(List<OrderTradePrivilege> list) {
	        
		 List<PRTPrivilege> privilegeList = new ArrayList<PRTPrivilege>();
		 
	        for (OrderTradePrivilege privilege: list) {
	            PRTPrivilege prtPrivilege = new PRTPrivilege();
	            prtPrivilege.privilegeType = PRTBaseConvertHelper.getOrderPrivilegeType(privilege);
	            prtPrivilege.privilegeName = privilege.getPrivilegeName();
	            prtPrivilege.privilegeAmount = privilege.getPrivilegeAmount();
	            prtPrivilege.privilegeValue = null;
	            prtPrivilege.unit = null;
	            prtPrivilege.privilegeReason = null;
	            privilegeList.add(prtPrivilege);
	        }
	        return privilegeList;
	    }
	 
	 /**
	  * For each trade item, privileges whose tradeItemUuid equals the item's uuid become that
	  * product's privileges and are removed from the shared list. The remainder is written as the
	  * order privilege list after each item, so the value from the last item wins. Example:
	  * privileges A for item u1, B for item u2 and C with no item uuid, with items u1 and u2.
	  * After u1 the order list is [B, C]; after u2 it is [C]. With no trade items, the order
	  * privilege list is never set.
	  */
	 private List<PRTProduct> getPRTProductList(TradeInfo tradeInfo, List<OrderTradePrivilege> orderTradePrivilegeList, PRTCashierCashOrder id) {
	       
		 List<PropertyStringTradeItem> tradeItemList = tradeInfo.tradeItems;
		 List<PRTProduct> productList = new ArrayList<PRTProduct>();
		 
	        if (tradeItemList != null && tradeItemList.size() > 0) {

	            for (PropertyStringTradeItem item : tradeItemList) {
	                List<PRTPrivilege> privileges = new ArrayList<PRTPrivilege>();
	                if (orderTradePrivilegeList != null && orderTradePrivilegeList.size() > 0) {
	                    //处理单菜的优惠
	                    List<OrderTradePrivilege> removeTemp = new ArrayList<OrderTradePrivilege>();
	                    for (OrderTradePrivilege privilege: orderTradePrivilegeList) {
	                        // A privilege matches only when both uuids are non-null and equal, so
	                        // privileges with no item uuid stay in the list as whole-order
	                        // entries.
	                        if (item.getTradeItem().getUuid() != null && privilege.getTradeItemUuid() != null && item.getTradeItem().getUuid().equals(privilege.getTradeItemUuid())) {
	                            PRTPrivilege prtPrivilege = new PRTPrivilege();
	                            prtPrivilege.privilegeType = PRTBaseConvertHelper.getOrderPrivilegeType(privilege);
	                            prtPrivilege.privilegeName = privilege.getPrivilegeName();
	                            prtPrivilege.privilegeAmount = privilege.getPrivilegeAmount();
	                            prtPrivilege.privilegeValue = null;
	                            prtPrivilege.unit = null;
	                            prtPrivilege.privilegeReason = null;
	                            privileges.add(prtPrivilege);
	                            removeTemp.add(privilege);
	                        }
	                    }
	                    //处理完优惠之后列表中删除掉，避免重复遍历
	                    if (removeTemp.size() > 0) {
	                        // Removing matched entries stops a later item from matching the same
	                        // privilege again. Because the list belongs to mTradeInfo, the removal
	                        // stays in place after the ticket is built.
	                        orderTradePrivilegeList.removeAll(removeTemp);
	                    }
	                }
	                //处理完单菜的优惠后 把整单优惠的优惠列表加入到订单对象中
	                if (orderTradePrivilegeList != null) {
	                    id.setOrderPrivilegeList(getPrivilegeList(orderTradePrivilegeList));
	                }
	                PRTProduct product = new PRTProduct();
	                product.productInfo = getProductInfo(item.getTradeItem());
	                product.privileges = privileges;
	                // Marketing activities are looked up per item from the trade's plan activity
	                // lists; see getProductMarkets.
	                product.markets = getProductMarkets(tradeInfo, item.getTradeItem());
	                productList.add(product);
	            }
	        }
	        return productList;
	    }
	 
	 /**
	  * Links an item to plan activities in two steps. An item-plan entry matches when its trade
	  * item uuid equals the item uuid, ignoring case. Its relUuid must then equal a plan
	  * activity's uuid exactly. Each such pair adds one PRTMarketing with rule name, offer value
	  * and plan uuid. If either list is null or empty, an empty list is returned.
	  */
	 public static List<PRTMarketing> getProductMarkets(TradeInfo tradeInfo, TradeItem item) {
	        List<CSPTradePlanActivity> planActivities = tradeInfo.getTradePlanActivities();
	        List<CSPTradeItemPlanActivity> tradeItemPlanActivities = tradeInfo.getTradeItemPlanActivities();
	        List<PRTMarketing> productMarkets = new ArrayList<PRTMarketing>();
	        if (planActivities != null && planActivities.size() > 0 && tradeItemPlanActivities != null && tradeItemPlanActivities.size() > 0) {
	            for (CSPTradeItemPlanActivity planActivity : tradeItemPlanActivities) {
	                if (planActivity.getTradeItemUuid().equalsIgnoreCase(item.getUuid())) {
	                    for (CSPTradePlanActivity activity : planActivities) {
	                        if (planActivity.getRelUuid().equals(activity.getUuid())) {
	                            PRTMarketing marketing = new PRTMarketing();
	                            marketing.ruleName = activity.getRuleName();
	                            marketing.offerValue = activity.getOfferValue();
	                            marketing.planUuid = activity.getUuid();
	                            // The activity type is the constant 2 for every entry produced
	                            // here.
	                            marketing.activityType = 2;
	                            productMarkets.add(marketing);
	                        }
	                    }
	                }
	            }
	        }
	        return productMarkets;
	    }
	 
	 /**
	  * Returns null for a null item. Otherwise it copies the item's ids, names, amounts,
	  * quantities and sort order, and maps type, sale type, invalid type and issue status through
	  * PRTBaseConvertHelper. Several fields get fixed values instead of item data: brand name a
	  * single space, brand sort -1, isPack 2, servingOrder 0, and both basket and network flags
	  * false.
	  */
	 private PRTProductInfo getProductInfo(TradeItem item) {
	        PRTProductInfo productInfo = null;
	        if (item != null) {
	                productInfo = new PRTProductInfo();
	                productInfo.skuUuid = item.getSkuUuid();
	                productInfo.batchNo = item.getBatchNo();
	                productInfo.id = item.getId();
	                productInfo.skuName = item.getSkuName();
	                productInfo.tradeMemo = item.getTradeMemo();
	                productInfo.unitName = item.getUnitName();
	                productInfo.feedsAmount = item.getFeedsAmount();
	                productInfo.parentUuid = item.getParentUuid();
	                productInfo.returnQuantity = item.getReturnQuantity();
	                productInfo.sort = item.getSort();
	                productInfo.uuid = item.getUuid();
	                productInfo.tradeMemo = item.getTradeMemo();
	                productInfo.uuid = item.getUuid();
	                productInfo.parentUuid = item.getParentUuid();
	                productInfo.relateUuid = null;
	                productInfo.type = PRTBaseConvertHelper.getProductType(item.getType());
	                productInfo.sort = item.getSort();
	                productInfo.brandTypeName = " ";
	                productInfo.brandTypeSort = -1;
	                productInfo.saleType = PRTBaseConvertHelper.getProductSaleType(item.getSaleType());
	                productInfo.invalidType = PRTBaseConvertHelper.getProductInvalidType(item.getInvalidType());
	                productInfo.issueStatus = PRTBaseConvertHelper.getProductIssueStatus(item.getIssueStatus());
	                productInfo.isPack = 2;
	                productInfo.price = item.getPrice();
	                productInfo.amount = item.getAmount();
	                productInfo.quantity = item.getQuantity();
	                productInfo.feedsAmount = item.getFeedsAmount();
	                productInfo.actualAmount = item.getActualAmount();
	                productInfo.propertyAmount = item.getPropertyAmount();
	                productInfo.returnQuantity = item.getReturnQuantity();
	                productInfo.secondLanguage = null;
	                productInfo.seat = null;//座位号
	                productInfo.servingOrder = 0;//位置，排序
	                // The item's Bool flag is turned into a primitive boolean, with anything other
	                // than YES, null included, giving false.
	                productInfo.enableWholePrivilege = boolToBoolean(item.getEnableWholePrivilege());//是否参与整单优惠
	                productInfo.taxCategory = null;//税目
	                productInfo.shortName = null;//商品简称
	                productInfo.secondLanguageShortName = null;//第二语言简称
	                productInfo.isBasket = false;//是否货篮主商品
	                productInfo.isNetWorkDish = false;//是否时点外卖中的网络菜
	        }
	        return productInfo;
	    }
	 
	 /**
	  * Maps Bool.YES to true and every other value, including null, to false.
	  */
	 private boolean boolToBoolean(Bool bool) {

	        boolean bool1 = false;

	        if (null != bool && Bool.YES == bool) {

	            bool1 = true;
	        }

	        return bool1;

	    }
	 
	 
	 
	 /**
	  * Returns a one-element list holding a receipt template built in code rather than loaded from
	  * storage. It is an enabled template with document type 4, an empty name and an empty url.
	  */
	 private List<PRTDocTemplate> getRetailDocTemplateList() {

	        List<PRTDocTemplate> list = new ArrayList<PRTDocTemplate>();
	        
	        PRTDocTemplate doc = new PRTDocTemplate();

	        doc.name = "";
	        doc.documentType = 4L;
	        // The content is a JSON object whose rows are text lines, separator lines, nested
	        // lists and one code row, each text cell holding a #{...} token. Cell percents in a
	        // row add up to 100: for example, the goods header uses 40 + 20 + 20 + 20. Rows with a
	        // visible expression such as "#{depositPay}!=0" show a condition on a token value, and
	        // list rows name a source token and carry childRows.
	        doc.content = "{\"rows\":[{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":4},\"text\":\"" +
	                "#{shopName}" +
	                "\"}],\"type\":\"text\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{orderNum}" +
	                "\"}],\"type\":\"text\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":40,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{goods}" +
	                "\",\"visible\":\"" +
	                "#{goodSourceSize}" +
	                "!=0\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{unitPrice}" +
	                "\",\"visible\":\"" +
	                "#{goodSourceSize}" +
	                "!=0\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{quantity}" +
	                "\",\"visible\":\"" +
	                "#{goodSourceSize}" +
	                "!=0\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{price}" +
	                "\",\"visible\":\"" +
	                "#{goodSourceSize}" +
	                "!=0\"}],\"type\":\"text\"},{\"childRows\":[{\"childRows\":[{\"cells\":[{\"percent\":40,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{good}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{price}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{number}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{amount}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":80,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{practice}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{practicePrice}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":80,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{burdening}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{burdeningPrice}" +
	                "\"}],\"type\":\"text\"},{\"childRows\":[{\"cells\":[{\"percent\":60,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{dishDiscountName}" +
	                "\"},{\"percent\":40,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{dishDiscountPrice}" +
	                "\"}],\"type\":\"text\"}],\"source\":\"" +
	                "#{dishDiscountSource}" +
	                "\",\"type\":\"list\"},{\"childRows\":[{\"childRows\":[{\"cells\":[{\"percent\":40,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryGood}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryPrice}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryNumber}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryAmount}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":80,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryPractice}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryPracticePrice}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":80,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryBurdening}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryBurdeningPrice}" +
	                "\"}],\"type\":\"text\"},{\"childRows\":[{\"cells\":[{\"percent\":60,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryDishDiscountName}" +
	                "\"},{\"percent\":40,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{setMealGroupCategoryDishDiscountPrice}" +
	                "\"}],\"type\":\"text\"}],\"source\":\"" +
	                "#{setMealGroupCategoryDishDiscountSource}" +
	                "\",\"type\":\"list\"}],\"source\":\"" +
	                "#{setMealGroupCategorySource}" +
	                "\",\"type\":\"list\"}],\"source\":\"" +
	                "#{setMealGroupSource}" +
	                "\",\"type\":\"list\"}],\"source\":\"" +
	                "#{goodMiddleCategorySource}" +
	                "\",\"type\":\"list\"}],\"source\":\"" +
	                "#{goodSource}" +
	                "\",\"type\":\"list\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":60,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{total}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{goodNumber}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{goodPrice}" +
	                "\"}],\"type\":\"text\"},{\"childRows\":[{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"left\",\"fontSize\":2},\"text\":\"" +
	                "#{privilegeType}" +
	                "\"}],\"type\":\"text\"},{\"childRows\":[{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{privilegeTypeDetailName}" +
	                "\"},{\"percent\":20,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{privilegeTypeDetailNumber}" +
	                "\"},{\"percent\":30,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{privilegeTypeDetailNameAmount}" +
	                "\"}],\"type\":\"text\"}],\"source\":\"" +
	                "#{privilegeTypeSource}" +
	                "\",\"type\":\"list\"}],\"source\":\"" +
	                "#{privilegeSource}" +
	                "\",\"type\":\"list\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{goodsCostPriceTotal}" +
	                "\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{goodTotalAmount}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{primitiveDeposit}" +
	                "\",\"visible\":\"" +
	                "#{depositPay}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{depositPay}" +
	                "\",\"visible\":\"" +
	                "#{depositPay}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{refundDeposit}" +
	                "\",\"visible\":\"" +
	                "#{depositRefund}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{depositRefund}" +
	                "\",\"visible\":\"" +
	                "#{depositRefund}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{privilegeTotal}" +
	                "\",\"visible\":\"" +
	                "#{privilegeTotalAmount}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{privilegeTotalAmount}" +
	                "\",\"visible\":\"" +
	                "#{privilegeTotalAmount}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{extraChargeTotal}" +
	                "\",\"visible\":\"" +
	                "#{surchargeTotal}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{surchargeTotal}" +
	                "\",\"visible\":\"" +
	                "#{surchargeTotal}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":4},\"text\":\"" +
	                "#{payAmount}" +
	                "\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":4},\"text\":\"" +
	                "#{goodTotalAmountPay}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{payDiscountName}" +
	                "\",\"visible\":\"" +
	                "#{payDiscountNumber}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{payDiscountNumber}" +
	                "\",\"visible\":\"" +
	                "#{payDiscountNumber}" +
	                "!=0\"}],\"source\":\"" +
	                "#{payDiscount}" +
	                "\",\"type\":\"list\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":4},\"text\":\"" +
	                "#{actuallyPayAmount}" +
	                "\",\"visible\":\"" +
	                "#{isNotOwnBill}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":4},\"text\":\"" +
	                "#{goodTotalAmountActual}" +
	                "\",\"visible\":\"" +
	                "#{isNotOwnBill}" +
	                "!=0\"}],\"type\":\"text\"},{\"childRows\":[{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{paymentName}" +
	                "\",\"visible\":\"" +
	                "#{paymentAmount}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{paymentAmount}" +
	                "\",\"visible\":\"" +
	                "#{paymentAmount}" +
	                "!=0\"}],\"type\":\"text\"}],\"source\":\"" +
	                "#{paymentSource}" +
	                "\",\"type\":\"list\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"left\",\"fontSize\":2},\"text\":\"" +
	                "#{cardBalance}" +
	                "\",\"visible\":\"" +
	                "#{memberPay}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{valueCardBefore}" +
	                "\",\"visible\":\"" +
	                "#{memberPay}" +
	                "!=0\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{valueCardAfter}" +
	                "\",\"visible\":\"" +
	                "#{memberPay}" +
	                "!=0\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":50,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{integralBalanceName}" +
	                "\"},{\"percent\":50,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"" +
	                "#{integralBalanceValue}" +
	                "\"}],\"type\":\"text\"},{\"text\":\"-\",\"type\":\"line\"},{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"" +
	                "#{printTime}" +
	                "\"}],\"type\":\"text\"},"+
	                "\n{\n" +
	                "           \"style\":{\n" +
	                "                \"align\":\"center\",\n" +
	                "                \"fontSize\":1\n" +
	                "            },\n" +
	                "            \"text\":\"电子发票二维码\",\n" +
	                "            \"type\":\"code\",\n" +
	                "            \"value\":\"" +"#{electronicInvoice}" +
	                "\"\n" +
	                "},\n" +
	                "{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":1},\"text\":\"" +
	                "#{shopAddress}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":1},\"text\":\"" +
	                "#{shopPhone}" +
	                "\"}],\"type\":\"text\"},{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":1},\"text\":\"" +
	                "#{welcomeVisit}" +
	                "\"}],\"type\":\"text\"}]}";
	        doc.url = "";
	        // The template is enabled with flag 1.
	        doc.enableFlag = 1;

	        list.add(doc);

	        return list;

	    }
	 
	 
	 

	    private List<PRTDocTemplate> getDocTemplateList() {

	        List<PRTDocTemplate> list = new ArrayList<PRTDocTemplate>();

	        List<NewDocumentTemplate> templateList = new PrintConProvider().listAllDocumentTemplate();

	        if (templateList != null && templateList.size() > 0) {

	            for (NewDocumentTemplate doc : templateList) {

	                PRTDocTemplate prtDoc = new PRTDocTemplate();

	                prtDoc.content = doc.content;
	                prtDoc.documentType = doc.documentType;
	                prtDoc.name = doc.name;
	                prtDoc.url = doc.url;
	                prtDoc.enableFlag = doc.enableFlag;

	                list.add(prtDoc);

	            }

	        }
	        return list;

	    }
	    
	    /**
	     * Copies every stored print configuration key and value pair into a PRTPrintConfigure. A
	     * null or empty query result gives an empty list, which is then installed as the
	     * configuration list.
	     */
	    private List<PRTPrintConfigure> getPrintConfigureList() {

	        List<PRTPrintConfigure> list = new ArrayList<PRTPrintConfigure>();

	        List<PrintConfigure> configureList = new PrintConProvider().queryAllPrintConfigure();

	        if (configureList != null && configureList.size() > 0) {

	            for (PrintConfigure configure : configureList) {

	                PRTPrintConfigure prtConfigure = new PRTPrintConfigure();

	                prtConfigure.key = configure.key;
	                prtConfigure.value = configure.value;

	                list.add(prtConfigure);

	            }

	        }
	        return list;

	    }

}
