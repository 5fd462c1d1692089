/*
 * Keeps the kiosk's single logged-in member in memory and talks to the loyalty service through
 * OpsRequest to log in by mobile or another ID, verify a trade password, fetch member detail and
 * register a new member. Each request wraps a payload carrying the brand and shop IDs from the pad
 * info in a ReportTransferReq and posts it to the loyalty transfer endpoint. Results arrive
 * asynchronously through the listener interfaces declared at the end of the class. login only
 * hands the customer to its listener; the stored customer changes through setLoginCustomer, logout
 * and clear, and the last two broadcast the change. Static helpers read recharge rules from the
 * local database and build the list of top-up amounts with their bonuses, falling back to four
 * fixed amounts.
 */
package com.eldalin.onkioskqsr.customer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.GlobalConstants;
import com.eldalin.onkioskqsr.common.OpsRequest;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRule;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRuleDetail;
import com.eldalin.onkioskqsr.common.entity.CustomerLevel;
import com.eldalin.onkioskqsr.common.entity.ReportTransferReq;
import com.eldalin.onkioskqsr.common.entity.base.ResponseObject;
import com.eldalin.onkioskqsr.common.entity.enums.FullSend;
import com.eldalin.onkioskqsr.common.entity.enums.SendType;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CreateCustomerReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.CreateCustomerResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.MemberCheckReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.MemberCheckResp;
import com.eldalin.onkioskqsr.common.entity.reqandresp.MemberLoginReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.MemberLoginResp;
import com.eldalin.onkioskqsr.customer.util.ChargeMoneyVo;
import com.eldalin.onkioskqsr.customer.util.CrmLevelStoreRuleDetailCompartor;
import com.eldalin.onkioskqsr.customer.util.RechargeRuleVo;
import com.eldalin.onkioskqsr.customer.util.RechargeRuleVo.RechargeRuleDetailVo;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.util.Utils;
import com.eldalin.onkioskqsr.util.ValueEnumHelper;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户管理
 */
public class CustomerManager {

    /**
     * Application-wide context taken from TowerApplication, used for error strings and broadcasts.
     */
    private Context context;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static CustomerManager instance;
    /**
     * 已经登录的用户
     */
    private Customer loginCustomer;

    /**
     * 微信扫码获取到的uuid
     */
    private String wxScanCodeUuid;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }

    /**
     * Package-private, so code in this package can build instances outside getInstance.
     */
    CustomerManager() {
        this.context = TowerApplication.getInstance();
    }

    /**
     * @return the loginCustomer
     */
    public Customer getLoginCustomer() {
        // Null while nobody is logged in; isLogin, isTourist and isMember all read this field.
        return loginCustomer;
    }

    /**
     * @param loginCustomer
     * the loginCustomer to set
     */
    public void setLoginCustomer(Customer loginCustomer) {
        this.loginCustomer = loginCustomer;
    }

    /**
     * 退出当前登录的用户
     */
    public void logout(MemberLogoutListener listener) {
        if (loginCustomer != null) {
            loginCustomer = null;
        }
        // 派发一个退出登录的广播
        context.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.CUSTOMER_LOGIN_LOGOUT"));

        // The listener is optional; this method only ever reports onSuccess and never calls
        // onFailed.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * 查询会员vip储值卡信息
     * @param customerId
     */
    public void queryRemain(String customerId) {

        // Here the brand and shop IDs stay strings, unlike checkPayPassword, which parses them to
        // long.
        CustomerReq customerReq = new CustomerReq();
        customerReq.brandId = TowerApplication.getInstance().getPadInfo().commercialGroupId;
        customerReq.commercialId = TowerApplication.getInstance().getPadInfo().shopId;
        customerReq.clientType = "kiosk";
        customerReq.customerId = customerId;

        // Every request in this class goes to the same loyalty transfer URL. setUrl names the
        // remote operation and setMethod sets the method the transfer uses.
        String url = GlobalConstants.getLoyaltyTransfer_URL();
        ReportTransferReq<CustomerReq> reportReq = new ReportTransferReq<CustomerReq>();
        reportReq.setUrl("v2_member_getCustomerDetailById");
        reportReq.setMethod("POST");
        reportReq.setPostData(customerReq);
        OnResponseListener listener = new OnResponseListener<ResponseObject<MemberLoginResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<MemberLoginResp>> response) {
                if (response != null && ResponseObject.isOk(response.get())) {
                    MemberLoginResp content = response.get().getContent();
                    if (content != null && content.getCode().equals("1")) {
                        if (content.getResult() != null) {
                            content.getResult();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<MemberLoginResp>> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        };

        // The first argument is the request's tag; the call returns at once and the listener runs
        // when the response arrives.
        OpsRequest.createRequest("queryRemain",
            url,
            reportReq,
            OpsRequest.getResponseType(MemberLoginResp.class),
            listener);

    }

    /**
     * 验证交易密码
     */
    public void checkPayPassword(String mobile, String pwd, final MemberCheckListener checkListener) {

        MemberCheckReq reqData = new MemberCheckReq();
        // Long.parseLong throws NumberFormatException if either pad ID is not numeric, and it does
        // so before any request is sent.
        reqData.brandId = Long.parseLong(TowerApplication.getInstance().getPadInfo().commercialGroupId);
        reqData.commercialId = Long.parseLong(TowerApplication.getInstance().getPadInfo().shopId);
        reqData.mobile = mobile;
        // Only the upper-cased MD5 digest of the password from Utils is sent, never the plain
        // text.
        reqData.password = Utils.getMD5(pwd).toUpperCase();
        reqData.type = 2;
        reqData.appType = 5;

        String url = GlobalConstants.getLoyaltyTransfer_URL();
        ReportTransferReq<MemberCheckReq> reportReq = new ReportTransferReq<MemberCheckReq>();
        reportReq.setUrl("customer_validationMemberPwd");
        reportReq.setMethod("GET");
        reportReq.setPostData(reqData);
        OnResponseListener listener = new OnResponseListener<ResponseObject<MemberCheckResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<MemberCheckResp>> response) {
                // An OK envelope with content code "1" maps to onSuccess. An OK envelope with any
                // other code or with null content maps to onPasswordError. A null or not-OK
                // response gives onFailed with the server_error string. checkListener is called
                // without a null check, so callers must pass one.
                if (response != null && ResponseObject.isOk(response.get())) {
                    MemberCheckResp content = response.get().getContent();
                    if (content != null && "1".equals(content.code)) {
                        Log.i("CashierTower", "check success");
                        checkListener.onSuccess();
                    } else {
                        //密码不正确
                        checkListener.onPasswordError();
                    }
                } else {
                    checkListener.onFailed(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<MemberCheckResp>> response) {
                //网络请求不通
                checkListener.onFailed("");
            }

            @Override
            public void onFinish(int what) {

            }
        };

        OpsRequest.createRequest("checkPayPassword",
            url,
            reportReq,
            OpsRequest.getResponseType(MemberCheckResp.class),
            listener);
    }

    /**
     * 手机登录
     * 
     * @param mobile
     *            手机号
     * @param loginId
     *            手机号为空时使用的登录ID
     */
    public void login(final String mobile, final String loginId,
                      final MemberLoginListener memberLoginListener) {
        // With both identifiers empty the method returns silently, and the listener is never
        // called.
        if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(loginId)) {
            return;
        }


        String url = GlobalConstants.getLoyaltyTransfer_URL();
        ReportTransferReq<MemberLoginReq> reportReq = new ReportTransferReq<MemberLoginReq>();
        reportReq.setUrl("v2_member_posLogin");
        reportReq.setMethod("POST");

        MemberLoginReq loginReq = new MemberLoginReq();
        loginReq.setBrandId(TowerApplication.getInstance().getPadInfo().commercialGroupId);
        loginReq.setCommercialId(TowerApplication.getInstance().getPadInfo().shopId);
        loginReq.setClientType("kiosk");
        // A non-empty mobile takes precedence and is sent with login type "0". Otherwise loginId
        // is sent with type "102". For example, mobile "" and loginId "abc" give type "102" and ID
        // "abc".
        loginReq.setLoginType(TextUtils.isEmpty(mobile) ? "102" : "0");
        loginReq.setLoginId(TextUtils.isEmpty(mobile) ? loginId : mobile);
        reportReq.setPostData(loginReq);

        OnResponseListener listener = new OnResponseListener<ResponseObject<MemberLoginResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<MemberLoginResp>> response) {
                // Any OK envelope counts as a successful login for SafeControlManager, even when
                // the member is unknown. A not-OK envelope and a transport failure both count as
                // failures. mobile may be empty here when the login used loginId.
                if (response != null && ResponseObject.isOk(response.get())) {
                    MemberLoginResp content = response.get().getContent();
                    // Code "1" with a result means a known member. Code "1" without a result, or
                    // any other code, yields a bare Customer with only the mobile set. That
                    // customer has a null level, so once stored it reads as a tourist.
                    if (content != null && content.getCode().equals("1")) {
                        if (content.getResult() != null) {
                            Customer customer = content.getResult();
                            // A levelId of 0 skips the lookup. Otherwise formatCustomerLevel can
                            // still set null when no local CustomerLevel row matches.
                            if (customer.getLevelId() != 0) {
                                customer.setLevel(formatCustomerLevel(customer.getLevelId()));
                            }
                            if (memberLoginListener != null) {
                                memberLoginListener.onSuccess(customer);
                            }

                        } else {
                            // The listener hears about the customer first, and then a registration
                            // for the mobile is fired without waiting. A login by loginId alone
                            // gets an empty Customer and no registration.
                            Customer customer = new Customer();
                            if (!TextUtils.isEmpty(mobile)) {
                                customer.setMobile(mobile);
                            }
                            if (memberLoginListener != null) {
                                memberLoginListener.onSuccess(customer);
                            }
                            if (!TextUtils.isEmpty(mobile)) {
                                createCustomer(mobile);
                            }

                        }
                    } else {
                        Customer customer = new Customer();
                        if (!TextUtils.isEmpty(mobile)) {
                                customer.setMobile(mobile);
                        }
                        if (memberLoginListener != null) {
                            memberLoginListener.onSuccess(customer);
                        }
                        if (!TextUtils.isEmpty(mobile)) {
                            createCustomer(mobile);
                        }

                    }

                    // 成功登陆
                    SafeControlManager.getInstance().userLogin(mobile, true);
                } else {
                    // 失败率计算
                    SafeControlManager.getInstance().userLogin(mobile, false);
                    if (memberLoginListener != null) {
                        memberLoginListener.onFailed(context.getString(R.string.server_error));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ResponseObject<MemberLoginResp>> response) {
                // A transport failure reports network_error, while a bad envelope reports
                // server_error.
                Log.d("zjc", "customer login onFailed");
                // 失败率计算
                SafeControlManager.getInstance().userLogin(mobile, false);
                if (memberLoginListener != null) {
                    memberLoginListener.onFailed(context.getString(R.string.network_error));
                }
            }

            @Override
            public void onFinish(int what) {

            }
        };

        OpsRequest.createRequest("memberLogin",
            url,
            reportReq,
            OpsRequest.getResponseType(MemberLoginResp.class),
            listener);

    }

    /**
     * 增加会员
     * 
     * @param mobile
     *            手机号码
     */
    public void createCustomer(String mobile) {

        String url = GlobalConstants.getLoyaltyTransfer_URL();

        ReportTransferReq<CreateCustomerReq> reportReq = new ReportTransferReq<CreateCustomerReq>();
        reportReq.setUrl("v2_member_createCustomer");
        reportReq.setMethod("GET");

        // Only the brand ID is sent, not the shop ID, and the login type is fixed to mobile.
        CreateCustomerReq createReq = new CreateCustomerReq();
        createReq.setBrandId(TowerApplication.getInstance().getPadInfo().commercialGroupId);
        createReq.setSource(17);
        createReq.setClientType("kiosk");
        createReq.setLoginType(0);// 0为手机号
        createReq.setLoginId(mobile);

        reportReq.setPostData(createReq);

        // All callbacks are empty, so the result of the registration is never reported to callers.
        OnResponseListener listener = new OnResponseListener<ResponseObject<CreateCustomerResp>>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<ResponseObject<CreateCustomerResp>> response) {

            }

            @Override
            public void onFailed(int what, Response<ResponseObject<CreateCustomerResp>> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        };

        OpsRequest.createRequest("createCustomer",
            url,
            reportReq,
            OpsRequest.getResponseType(CreateCustomerResp.class),
            listener);
    }

    /**
     * Convenience overload for a result that carries no customer.
     */
    private void onWXLoginResult(boolean loginResult) {
        onWXLoginResult(loginResult, null);
    }

    /**
     * 
     * @param loginResult
     * 登录结果
     * @param customer
     * 登录到的用户
     */
    private void onWXLoginResult(boolean loginResult, Customer customer) {

        // 设置发送给接收者的广播Bean,进行发送广播
        Intent intent = new Intent("com.eldalin.onkioskfsr.action.WX_LOGIN_SUCCESS");
        intent.putExtra("loginResult", loginResult);
        // The customer extra is added only when one is given, so receivers must handle it being
        // absent.
        if (customer != null) {
            intent.putExtra("customer", customer);
        }
        // 广播发送数据
        TowerApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Resolves levelId through the local CustomerLevel table, then converts that row's numeric
     * level to MemberLevelEnum with ValueEnumHelper. Returns null when no row exists.
     */
    private MemberLevelEnum formatCustomerLevel(long levelId) {
        CustomerLevel customerLevel = CustomerLevel.query(levelId);
        if (customerLevel != null) {
            ValueEnumHelper<Integer, MemberLevelEnum> memberLevelHelper = new ValueEnumHelper<Integer, MemberLevelEnum>(MemberLevelEnum.class);
            return memberLevelHelper.toEnum(customerLevel.getLevel());
        }
        return null;
    }

    /**
     * 是否已经登录
     * 
     * @return
     */
    public boolean isLogin() {
        return loginCustomer != null;
    }

    /**
     * 是否是游客
     * @return
     */
    public boolean isTourist() {
        // A logged-in customer with no level is a tourist and one with a level is a member.
        // Exactly one of isTourist and isMember is true while logged in, and both are false
        // otherwise.
        return (loginCustomer != null && loginCustomer.getLevel() == null) ? true : false;
    }

    /**
     * 是否是会员
     * @return
     */
    public boolean isMember() {
        return (loginCustomer != null && loginCustomer.getLevel() != null) ? true : false;
    }

    /**
     * 清空数据，回归初始化状态
     */
    public void clear() {
        // Same effect as logout without a listener: it drops the customer and broadcasts the same
        // logout action.
        loginCustomer = null;
        context.sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.CUSTOMER_LOGIN_LOGOUT"));
    }

    /**
     * 将个人信息格式化为*先生样式
     * 
     * @param member
     * @return
     */
    public String formatMemberNameString(Customer member) {
        // A null member gives "". The name is preferred over the mobile, and "" is returned when
        // both are empty.
        if (member == null) {
            return "";
        }
        String customerName = member.getCustomerName();
        if (!TextUtils.isEmpty(customerName)) {
            // The first character is masked, so a two-character name becomes "*" plus its second
            // character. A one-character name is returned unmasked.
            if (customerName.length() > 1) {
                return "*" + customerName.substring(1, customerName.length());
            }
            return customerName;
        }
        String mobile = member.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // Mobiles longer than 10 characters keep the first 3 characters, then "****", then
            // everything from index 7: "12345678901" becomes "123****8901". Shorter mobiles are
            // returned unmasked.
            if (mobile.length() > 10) {
                StringBuilder sb = new StringBuilder();
                sb.append(mobile.substring(0, 3));
                sb.append("****");
                sb.append(mobile.substring(7, mobile.length()));
                return sb.toString();
            }
            return mobile;
        }
        return "";
    }

    /**
     * 查询普通卡储值规则
     * @return
     */
    public static RechargeRuleVo findRechargeRule() {
        // The detail list starts empty, so callers never see a null list when no rule rows exist.
        RechargeRuleVo vo = new RechargeRuleVo();
        vo.setRuleDetailList(new ArrayList<RechargeRuleVo.RechargeRuleDetailVo>());
        try {
            List<CrmLevelStoreRule> query = DBManager.getBaseClassDao(CrmLevelStoreRule.class).queryForAll();
            if (query != null && query.size() > 0) {
                // Only the first CrmLevelStoreRule row is used. Its details are the rows whose
                // level_store_rule_id matches its id.
                CrmLevelStoreRule rule = query.get(0);
                vo.setIsFullSend(rule.getIsFullSend());
                vo.setSendType(rule.getSendType());
                QueryBuilder builder = DBManager.getBaseClassDao(CrmLevelStoreRuleDetail.class).queryBuilder();
                builder.where().eq("level_store_rule_id", rule.getId());
                List<CrmLevelStoreRuleDetail> detailList = builder.query();
                if (detailList != null && detailList.size() > 0) {
                    // 排序
                    Collections.sort(detailList, new CrmLevelStoreRuleDetailCompartor());
                    for (CrmLevelStoreRuleDetail crmLevelStoreRuleDetail : detailList) {
                        RechargeRuleDetailVo ruleDetailVo = new RechargeRuleDetailVo();
                        ruleDetailVo.setRule(crmLevelStoreRuleDetail);
                        vo.getRuleDetailList().add(ruleDetailVo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any database error gives null rather than a partial result, and getChargeMoneyVoList
            // then falls back to the fixed amounts.
            return null;
        }

        return vo;
    }

    /**
     * 获取储值金额列表
     * @return
     */
    public static List<ChargeMoneyVo> getChargeMoneyVoList() {
        List<ChargeMoneyVo> chargeMoneyVoList = new ArrayList<ChargeMoneyVo>();

        RechargeRuleVo vo = findRechargeRule();
        if (vo != null) {
            List<RechargeRuleDetailVo> ruleDetailList = vo.getRuleDetailList();
            // With full-send on, each detail becomes one option. Its bonus is sendValue for
            // SendType.YUAN. For any other send type it is sendRate percent of fullValue: a rate
            // of 10 on 200 gives 10×200/100 = 20.
            if (FullSend.YES == vo.getIsFullSend()) {
                if (ruleDetailList != null && ruleDetailList.size() > 0) {
                    for (RechargeRuleDetailVo ruleDetailVo : ruleDetailList) {
                        // Details without a fullValue are skipped. If every detail lacks one, the
                        // list stays empty rather than falling back to the fixed amounts.
                        if (ruleDetailVo.getFullValue() != null) {
                            ChargeMoneyVo moneyVo = new ChargeMoneyVo(false);
                            moneyVo.setFullMoney(ruleDetailVo.getFullValue());
                            if (SendType.YUAN == vo.getSendType()) {
                                moneyVo.setSendMoney(ruleDetailVo.getSendValue());
                            } else {
                                moneyVo.setSendMoney(ruleDetailVo.getSendRate()
                                    .multiply(ruleDetailVo.getFullValue())
                                    .divide(new BigDecimal(100)));
                            }
                            moneyVo.setIsFullSend(vo.getIsFullSend());
                            moneyVo.setSendType(vo.getSendType());
                            moneyVo.setSendRate(ruleDetailVo.getSendRate());

                            chargeMoneyVoList.add(moneyVo);
                        }
                    }
                } else {
                    fixAmount(chargeMoneyVoList);
                }
            } else {
                // Without full-send, the same amounts are offered with a zero bonus, and the send
                // type and rate are left unset.
                if (ruleDetailList != null && ruleDetailList.size() > 0) {
                    for (RechargeRuleDetailVo ruleDetailVo : ruleDetailList) {
                        if (ruleDetailVo.getFullValue() != null) {
                            ChargeMoneyVo moneyVo = new ChargeMoneyVo(false);
                            moneyVo.setFullMoney(ruleDetailVo.getFullValue());
                            moneyVo.setSendMoney(BigDecimal.ZERO);
                            chargeMoneyVoList.add(moneyVo);
                        }
                    }
                } else {
                    fixAmount(chargeMoneyVoList);
                }
            }
        } else {
            // A null rule (from a database error) gives the fixed amounts, as does an empty detail
            // list.
            fixAmount(chargeMoneyVoList);
        }
        return chargeMoneyVoList;
    }

    /**
     * Expects a logged-in customer. A null balance counts as zero, and the result is true only
     * when the balance is strictly below payMoney: a balance of 30 against 30 gives false.
     */
    public boolean isNeedToCharge(BigDecimal payMoney) {
        Customer customer = getLoginCustomer();
        BigDecimal remainValue = customer.getRemainValue() == null ? BigDecimal.ZERO : customer.getRemainValue();
        if (remainValue.compareTo(payMoney) < 0) {
            return true;
        }
        return false;

    }

    /**
     * 填充固定的储值金额
     * @param chargeMoneyVoList
     */
    private static void fixAmount(List<ChargeMoneyVo> chargeMoneyVoList) {
        // 固定金额
        for (int i = 0; i < 4; i++) {
            // Appends 50, 100, 200 and 500 in that order, each with a zero bonus, after anything
            // already in the list.
            ChargeMoneyVo moneyVo = new ChargeMoneyVo(false);
            switch (i) {
                case 0:
                    moneyVo.setFullMoney(new BigDecimal(50));
                    break;
                case 1:
                    moneyVo.setFullMoney(new BigDecimal(100));
                    break;
                case 2:
                    moneyVo.setFullMoney(new BigDecimal(200));
                    break;
                case 3:
                    moneyVo.setFullMoney(new BigDecimal(500));
                    break;
            }
            moneyVo.setSendMoney(BigDecimal.ZERO);
            chargeMoneyVoList.add(moneyVo);
        }
    }

    /**
     * onPasswordError means the server answered but rejected the password. onFailed covers server
     * errors (with a message) and transport errors (with an empty message).
     */
    public interface MemberCheckListener {
        public void onPasswordError();

        public void onSuccess();

        public void onFailed(String msg);
    }

    /**
     * login calls onSuccess both for known members and for the bare Customer built for an unknown
     * member.
     */
    public interface MemberLoginListener {
        public void onSuccess(Customer customer);

        public void onFailed(String msg);
    }

    /**
     * logout in this class only ever calls onSuccess.
     */
    public interface MemberLogoutListener {
        public void onSuccess();

        public void onFailed();
    }
}
