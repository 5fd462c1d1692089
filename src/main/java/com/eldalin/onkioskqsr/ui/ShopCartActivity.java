/*
 * Runs the kiosk ordering screen: it builds one menu page per dish type from the local database,
 * turns taps, scanner input and typed barcodes into cart additions, and redraws the totals after
 * every change. Nearly every path ends in onCartChanged, which refreshes the cart list, asks
 * CouponManager to pick a coupon again when a customer is logged in, and calls refreshTotals.
 * Order state lives in shared singletons (SelectedDishManager, TradeManager, CustomerManager,
 * CouponManager, PayManager) that this screen reads, edits and clears. The broadcast receiver and
 * the EventBus subscription are registered in onCreate and released in onDestroy, so the two calls
 * must stay paired.
 */
package com.eldalin.onkioskqsr.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.adapter.BaseListAdapter;
import com.eldalin.onkioskqsr.adapter.ShopCartDishAdapter;
import com.eldalin.onkioskqsr.adapter.TextWatcherAdapter;
import com.eldalin.onkioskqsr.common.CountdownTimerDialogManager;
import com.eldalin.onkioskqsr.common.PayManager;
import com.eldalin.onkioskqsr.common.PrivilegeUIBean;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.DishBrandType;
import com.eldalin.onkioskqsr.common.entity.DishPage;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryType;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.coupon.data.CouponVo;
import com.eldalin.onkioskqsr.coupon.data.EventChangeCoupon;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.scan.ScanHelper;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.ui.view.DishImageView;
import com.eldalin.onkioskqsr.ui.view.EditTextDialog;
import com.eldalin.onkioskqsr.ui.view.InputBarCodeDialog;
import com.eldalin.onkioskqsr.ui.view.NumberInputDialog;
import com.eldalin.onkioskqsr.ui.view.PhoneLoginDialog;
import com.eldalin.onkioskqsr.ui.view.PrivilegeDialog;
import com.eldalin.onkioskqsr.ui.view.TimeOutRelativeLayout;
import com.eldalin.onkioskqsr.util.AndroidUtil;
import com.eldalin.onkioskqsr.util.BarCodeUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 点餐购物车界面
 * <p>
 * The menu by dish type on the left, the cart on the right and the totals below. Dishes are added
 * by tapping them, by the scanner or by a typed barcode; a member logs in by phone; the discounts
 * dialog lists promotions, the member price and the coupon; "go to pay" opens PayActivity.
 */
public class ShopCartActivity extends FullScreenActivity implements ShopCartDishAdapter.OperateDishQuantityListener {

    private static final String TAG = "ShopCartActivity";
    /**
     * Both this action and the login/logout action below are handled the same way by mReceiver:
     * each leads to onCartChanged.
     */
    private static final String ACTION_SHOPPING_CART_DATA_CHANGE = "com.eldalin.onkioskfsr.action.SHOPPING_CART_DATA_CHANGE";
    private static final String ACTION_CUSTOMER_LOGIN_LOGOUT = "com.eldalin.onkioskfsr.action.CUSTOMER_LOGIN_LOGOUT";
    /**
     * Handled separately from the two cart actions: it only forwards to mRootView.onSimulateTouch.
     */
    private static final String ACTION_ON_SIMULATE_TOUCH = "action_on_simulate_touch";

    /**
     * Given to ScanHelper and told about onCreate and simulated touches; it hosts the whole
     * screen.
     */
    private TimeOutRelativeLayout mRootView;
    /**
     * Receives the scanner's keystrokes with the soft keyboard hidden; a newline in its text marks
     * the end of one code.
     */
    private EditText mEtScancode;
    private TextView mTvTotalQuantity;
    private TextView mTvTotalAmount;
    private TextView mTvPrivAmount;
    private TextView mTvMember;
    private TextView mTvCartEmpty;
    private ListView mLvCart;

    private DishTypeAdapter mDishTypeAdapter;
    private DishAdapter mDishAdapter;
    private ShopCartDishAdapter mCartAdapter;
    /**
     * One entry per dish type that has at least one dish, in type order; the type list position
     * indexes straight into it.
     */
    private List<DishPage> mDishPages = new ArrayList<>();
    private ScanHelper mScanHelper;
    /**
     * Created on the first discount tap and reused; refreshTotals refills it only while it is
     * showing.
     */
    private PrivilegeDialog mPrivilegeDialog;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every other registered action is one of the two cart/member broadcasts.
            if (ACTION_ON_SIMULATE_TOUCH.equals(intent.getAction())) {
                mRootView.onSimulateTouch();
            } else {
                // The cart was priced again, or the member changed.
                onCartChanged();
            }
        }
    };

    /**
     * initView must run before loadMenu, because loadMenu fills the adapters that initView
     * creates; the final onCartChanged draws whatever the shared cart already holds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        initView();
        loadMenu();
        IntentFilter filter = new IntentFilter(ACTION_SHOPPING_CART_DATA_CHANGE);
        filter.addAction(ACTION_CUSTOMER_LOGIN_LOGOUT);
        filter.addAction(ACTION_ON_SIMULATE_TOUCH);
        registerReceiver(mReceiver, filter);
        // Needed for onChangeCoupon to be delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRootView.onCreate();
        // Keeps the soft keyboard away while the scan field still takes the scanner's input.
        AndroidUtil.hiddenSoftKeyboard(mEtScancode);
        onCartChanged();
    }

    private void initView() {
        mRootView = (TimeOutRelativeLayout) findViewById(R.id.rootView);
        mEtScancode = (EditText) findViewById(R.id.et_scancode);
        mTvTotalQuantity = (TextView) findViewById(R.id.tv_total_quantity);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mTvPrivAmount = (TextView) findViewById(R.id.tv_priv_amount);
        mTvMember = (TextView) findViewById(R.id.tv_member);
        mTvCartEmpty = (TextView) findViewById(R.id.tv_cart_empty);
        mLvCart = (ListView) findViewById(R.id.lv_cart);

        ListView lvDishTypes = (ListView) findViewById(R.id.lv_dish_types);
        mDishTypeAdapter = new DishTypeAdapter(this);
        lvDishTypes.setAdapter(mDishTypeAdapter);
        lvDishTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because mDishTypeAdapter was given the same mDishPages list, so row
                // position and page index match.
                mDishAdapter.update(mDishPages.get(position).getDishShops());
            }
        });
        GridView gvDishes = (GridView) findViewById(R.id.gv_dishes);
        mDishAdapter = new DishAdapter(this);
        gvDishes.setAdapter(mDishAdapter);
        gvDishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null weight makes addDish ask for the weight of a weighed dish.
                addDish(mDishAdapter.getItem(position), null);
            }
        });

        // The adapter is built over the list SelectedDishManager returns; onCartChanged calls
        // notifyDataSetChanged after each change so the rows follow the manager.
        mCartAdapter = new ShopCartDishAdapter(this, SelectedDishManager.getInstance().getSelectedItems(), this);
        mLvCart.setAdapter(mCartAdapter);
        mLvCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A weighed row is changed by entering its weight again.
                final DishTradeItem item = (DishTradeItem) mCartAdapter.getItem(position);
                // Taps on other rows do nothing here; their quantity changes arrive through
                // operateDishQuantity.
                if (item.getSaleType() == SaleType.WEIGHING) {
                    NumberInputDialog.openWeigh(ShopCartActivity.this, new NumberInputDialog.MyCallBack() {
                        @Override
                        public void returnText(BigDecimal weight, String weightText) {
                            // The entered weight replaces the quantity outright, then the manager
                            // is told the row was edited.
                            item.setQuantity(weight);
                            SelectedDishManager.getInstance().addOrEditTradeItem(item);
                            onCartChanged();
                        }
                    }, item.getQuantity().toPlainString());
                }
            }
        });

        //扫码器监听：条码以换行结束
        mScanHelper = new ScanHelper(this, mRootView, new ScanHelper.ScanCodeListener() {
            @Override
            public void onScanCodeComplete() {
                // A scan such as "12345\n" becomes "12345".
                String barCode = mEtScancode.getText().toString().replace("\n", "");
                // Cleared before handling so the next scan does not append to this one.
                mEtScancode.setText("");
                // A scan that was only a newline is dropped.
                if (!TextUtils.isEmpty(barCode)) {
                    addByBarCode(barCode);
                }
            }
        }, new CountdownTimerDialogManager.CountdownTimerListener() {
            @Override
            public void onFinishWhenCountDown(Dialog dialog) {
                // When the inactivity countdown runs out, the dialog is closed and the whole order
                // is dropped.
                dialog.dismiss();
                clearOrderAndBack();
            }
        });
        mEtScancode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only a completed code, ended by the newline, signals ScanHelper; partial
                // keystrokes wait.
                if (editable.toString().contains("\n")) {
                    mScanHelper.sendEmptyMessage();
                }
            }
        });

        findViewById(R.id.btn_input_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InputBarCodeDialog(ShopCartActivity.this, new InputBarCodeDialog.OnOperationListener() {
                    @Override
                    public void onReturnDishShop(DishShop dishShop, BigDecimal weight) {
                        // The dialog may return a weight, which lets addDish skip the weight
                        // prompt.
                        addDish(dishShop, weight);
                    }
                }).show();
            }
        });
        mTvMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: a logged-in customer is logged out at once, with no
                // confirmation.
                if (CustomerManager.getInstance().isLogin()) {
                    logoutMember();
                } else {
                    new PhoneLoginDialog(ShopCartActivity.this, new PhoneLoginDialog.OnOperationListener() {
                        @Override
                        public void onReturnPhone(String phone) {
                            loginMember(phone);
                        }
                    }).show();
                }
            }
        });
        findViewById(R.id.btn_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivilegeDialog();
            }
        });
        findViewById(R.id.btn_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextDialog dialog = new EditTextDialog(ShopCartActivity.this);
                dialog.setTitle(getString(R.string.cart_memo_title));
                dialog.setContent(SelectedDishManager.getInstance().getTradeMemo());
                dialog.setContentHint(getString(R.string.cart_memo_hint));
                dialog.setSimulateTouchable(true);
                dialog.setConfirmButton(getString(R.string.confirm), new EditTextDialog.OnInputConfirmListener() {
                    @Override
                    public void onInputConfirm(String text) {
                        // The confirmed text overwrites the memo; cancelling leaves it as it was.
                        SelectedDishManager.getInstance().setTradeMemo(text);
                    }
                });
                dialog.show();
            }
        });
        ((CompoundButton) findViewById(R.id.cb_take_away)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the totals are redrawn, not onCartChanged, so no coupon is picked again for
                // this change.
                SelectedDishManager.getInstance().setDeliveryType(isChecked ? DeliveryType.CARRY : DeliveryType.HERE);
                refreshTotals();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards the entire order rather than just leaving the screen.
                clearOrderAndBack();
            }
        });
        findViewById(R.id.btn_go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
    }

    /**
     * 菜单：每个菜品分类一页，按分类排序，只列出有菜品的分类
     */
    private void loadMenu() {
        // Cleared so a second load does not duplicate pages.
        mDishPages.clear();
        List<DishShop> dishShops = DishShop.queryAllAndFormatDishShop();
        List<DishBrandType> dishTypes = new ArrayList<>();
        try {
            // Types come sorted by the sort column ascending; if the query throws, the list stays
            // empty, no pages are built and the dish grid gets null.
            dishTypes = DBManager.getBaseClassDao(DishBrandType.class).queryBuilder().orderBy("sort", true).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DishBrandType dishType : dishTypes) {
            List<DishShop> typeDishes = new ArrayList<>();
            for (DishShop dishShop : dishShops) {
                // Each type scans all dishes. For types A, B, C where B has no dishes, the pages
                // are A at 0 and C at 1.
                if (dishType.getId().equals(dishShop.getDishTypeId())) {
                    typeDishes.add(dishShop);
                }
            }
            if (!typeDishes.isEmpty()) {
                DishPage page = new DishPage();
                page.setDishBrandType(dishType);
                page.setDishShops(typeDishes);
                // The page number is the index in mDishPages, so skipped empty types leave no
                // gaps.
                page.setPage(mDishPages.size());
                mDishPages.add(page);
            }
        }
        mDishTypeAdapter.update(mDishPages);
        // The first type's dishes show by default; with no pages the grid is given null.
        mDishAdapter.update(mDishPages.isEmpty() ? null : mDishPages.get(0).getDishShops());
    }

    /**
     * weight is given for a dish found by an electronic-scale barcode; a weighed dish without it
     * asks for its weight first.
     */
    private void addDish(final DishShop dishShop, BigDecimal weight) {
        // A weighed dish without a weight prompts first, then comes back here with the entered
        // weight; the return stops anything being added now.
        if (dishShop.getSaleType() == SaleType.WEIGHING && weight == null) {
            NumberInputDialog.openWeigh(this, new NumberInputDialog.MyCallBack() {
                @Override
                public void returnText(BigDecimal weight, String weightText) {
                    addDish(dishShop, weight);
                }
            }, "");
            return;
        }
        // weight is null for a non-weighed dish.
        ShoppingCartManager.addToShoppingCart(dishShop, weight);
        onCartChanged();
    }

    private void addByBarCode(String barCode) {
        // A dish whose barcode matches is tried first; only when none matches is the code handed
        // to BarCodeUtil.
        DishShop dishShop = ShoppingCartManager.getDishShopByBarCode(barCode);
        if (dishShop != null) {
            // A weighed dish found by a plain barcode is not added; a toast is shown instead.
            if (dishShop.getSaleType() == SaleType.WEIGHING) {
                ToastUtils.showToast(R.string.tower_please_go_to_weight);
            } else {
                addDish(dishShop, null);
            }
        } else if (BarCodeUtil.scanBarCodeAddDish(barCode, true)) {
            // The cart is redrawn only when BarCodeUtil reports that it added something.
            onCartChanged();
        }
    }

    @Override
    public void operateDishQuantity(int operateType, DishTradeItem tradeItem, int position) {
        // Every operation other than DELETE is treated as an edit of the row.
        if (operateType == ShopCartDishAdapter.OperateDishType.DELETE) {
            SelectedDishManager.getInstance().removeTradeItem(tradeItem);
        } else {
            // The adapter has already changed the row's quantity.
            SelectedDishManager.getInstance().addOrEditTradeItem(tradeItem);
        }
        onCartChanged();
    }

    /**
     * Redraws the cart and, for a member, picks the best coupon for it again. SelectedDishManager
     * works the promotions out on each change and announces them with the cart-changed broadcast,
     * which comes back here.
     */
    private void onCartChanged() {
        mCartAdapter.notifyDataSetChanged();
        // The coupon is picked again only for a logged-in customer; its callback redraws the
        // totals once more, so the totals may be drawn twice: now and when the coupon is known.
        if (CustomerManager.getInstance().isLogin()) {
            CouponManager.getInstance().updateCoupon(new CouponManager.OnUpdateCouponListener() {
                @Override
                public void onUpdateCoupon(CouponVo couponVo) {
                    refreshTotals();
                }
            });
        }
        refreshTotals();
    }

    /**
     * Only reads the shared managers and writes views; it changes no order state.
     */
    private void refreshTotals() {
        SelectedDishManager dishManager = SelectedDishManager.getInstance();
        // An empty cart shows the placeholder text in place of the list.
        boolean empty = dishManager.getSelectedItems().isEmpty();
        mTvCartEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mLvCart.setVisibility(empty ? View.GONE : View.VISIBLE);
        mTvTotalQuantity.setText(String.format(getString(R.string.tower_total_quantity), String.valueOf(dishManager.totalNumOfCart())));
        mTvTotalAmount.setText(String.format(getString(R.string.tower_amount), getPayAmount().toPlainString()));
        // The discount shown is the sum from getPrivilegeTotal: member price saving, promotion and
        // selected coupon.
        mTvPrivAmount.setText(String.format(getString(R.string.tower_priv_amount), getPrivilegeTotal().toPlainString()));
        Customer customer = CustomerManager.getInstance().getLoginCustomer();
        // Shows the login prompt without a customer, otherwise the formatted member name.
        mTvMember.setText(customer == null ? getString(R.string.customer_phone_login)
                : CustomerManager.getInstance().formatMemberNameString(customer));
        // Keeps an open discounts dialog in step with the cart.
        if (mPrivilegeDialog != null && mPrivilegeDialog.isShowing()) {
            fillPrivilegeDialog();
        }
    }

    /**
     * 实付：折后价（售价已含打包费）
     */
    private BigDecimal getPayAmount() {
        BigDecimal amount = TradeManager.getInstance().getTradeRealityPayResultPrice();
        // Scaled by Utils so every display of the amount uses the same number of decimals.
        return Utils.setBigDecimalScale(amount);
    }

    private BigDecimal getPrivilegeTotal() {
        // Member price saving plus promotion discount plus selected coupon amount.
        return SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice()
                .add(TradeManager.getInstance().getmSalesPromotionPrivAmount())
                .add(CouponManager.getInstance().getSelectedCouponAmount());
    }

    private void showPrivilegeDialog() {
        if (mPrivilegeDialog == null) {
            mPrivilegeDialog = new PrivilegeDialog(this);
        }
        fillPrivilegeDialog();
        mPrivilegeDialog.show();
    }

    private void fillPrivilegeDialog() {
        List<PrivilegeUIBean> beans = new ArrayList<>();
        BigDecimal promotionAmount = TradeManager.getInstance().getmSalesPromotionPrivAmount();
        // The promotion row appears only when its amount is above zero.
        if (promotionAmount.compareTo(BigDecimal.ZERO) > 0) {
            beans.add(new PrivilegeUIBean(PrivilegeType.SALESPROMOTION, getString(R.string.cart_priv_promotion), promotionAmount));
        }
        // The member and coupon rows depend on isMember, not on isLogin as in onCartChanged.
        if (CustomerManager.getInstance().isMember()) {
            beans.add(new PrivilegeUIBean(PrivilegeType.MEMBERSHIP, getString(R.string.cart_priv_member),
                    SelectedDishManager.getInstance().computePrivilegeAmountWithMemberPrice()));
            // The coupon row stays for a member even with no coupon, so the coupon list can open.
            beans.add(new PrivilegeUIBean(PrivilegeType.COUPON, getString(R.string.cart_priv_coupon),
                    CouponManager.getInstance().getSelectedCouponAmount()));
        }
        // With a pay amount of 45.00 and discounts of 5.00, the dialog gets 50.00 as the original
        // amount, 5.00 off and 45.00 to pay.
        BigDecimal payAmount = getPayAmount();
        mPrivilegeDialog.setPrivData(beans);
        mPrivilegeDialog.setAmount(this, payAmount.add(getPrivilegeTotal()), getPrivilegeTotal(), payAmount);
    }

    private void loginMember(final String phone) {
        CustomerManager.getInstance().login(phone, null, new CustomerManager.MemberLoginListener() {
            @Override
            public void onSuccess(Customer customer) {
                // The customer is set before repriceCart so that ShoppingCartManager sees a member
                // when the dishes are added again.
                CustomerManager.getInstance().setLoginCustomer(customer);
                repriceCart();
                // Coupons load asynchronously: the cart is redrawn now without them and again once
                // they arrive; a failure only shows a toast and leaves the member prices in place.
                CouponManager.getInstance().getCoupons(ShopCartActivity.this, new CouponManager.CouponListener() {
                    @Override
                    public void onSuccess(List<CouponVo> couponVos) {
                        onCartChanged();
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtils.showToast(message);
                    }
                });
                onCartChanged();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void logoutMember() {
        // After logout the coupons and member prices are cleared too, then the cart is redrawn at
        // normal prices.
        CustomerManager.getInstance().logout(null);
        CouponManager.getInstance().clear();
        SelectedDishManager.getInstance().clearMemberPrice();
        onCartChanged();
    }

    /**
     * After a login the dishes already in the cart are added again, so that each gets the member
     * price that ShoppingCartManager gives a member's new dish.
     */
    private void repriceCart() {
        // Copied first so the shared list can be cleared and refilled while this loop walks the
        // copy.
        List<DishTradeItem> items = new ArrayList<>(SelectedDishManager.getInstance().getSelectedItems());
        SelectedDishManager.getInstance().getSelectedItems().clear();
        for (DishTradeItem item : items) {
            // A row without a DishShop cannot be added again by dish, so it is put back unchanged.
            if (item.getDishShop() != null) {
                // The row's quantity goes in as the second argument for every dish, weighed or
                // not.
                ShoppingCartManager.addToShoppingCart(item.getDishShop(), item.getQuantity());
            } else {
                SelectedDishManager.getInstance().getSelectedItems().add(item);
            }
        }
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCoupon(EventChangeCoupon event) {
        // Totals are drawn now and again once CouponManager reports the changed coupon.
        CouponManager.getInstance().changeCoupon(event.getCouponVo(), new CouponManager.OnUpdateCouponListener() {
            @Override
            public void onUpdateCoupon(CouponVo couponVo) {
                refreshTotals();
            }
        });
        refreshTotals();
    }

    private void goToPay() {
        // An empty cart never reaches PayActivity.
        if (SelectedDishManager.getInstance().empty()) {
            ToastUtils.showToast(R.string.cart_empty);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChargeMoney", false);
        changeView(PayActivity.class, bundle);
    }

    /**
     * 清空本单（菜品、会员、券、支付方式）回到首页
     */
    private void clearOrderAndBack() {
        // All five shared managers are cleared before leaving so that the next customer starts
        // with no dishes, member, coupon or payment left over.
        SelectedDishManager.getInstance().clear();
        TradeManager.getInstance().clear();
        CustomerManager.getInstance().clear();
        CouponManager.getInstance().clear();
        PayManager.getInstance().clear();
        changeView(LogoActivity.class, null, true);
    }

    @Override
    protected void onResume() {
        // On first start this runs right after onCreate, so the cart is also refreshed a second
        // time then.
        super.onResume();
        // Back from PayActivity: the cart may have changed (a top-up, a cancelled order).
        onCartChanged();
    }

    @Override
    protected void onDestroy() {
        // Releases exactly what onCreate registered.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        if (mScanHelper != null) {
            mScanHelper.onDestory();
            // Set to null after onDestory so it is not released twice.
            mScanHelper = null;
        }
        if (mPrivilegeDialog != null) {
            // Dismissed so the dialog's window does not outlive the activity.
            mPrivilegeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The row layout's TextView is itself the holder; each row shows its page's dish type name.
     */
    private static class DishTypeAdapter extends BaseListAdapter<TextView, DishPage> {

        DishTypeAdapter(Context context) {
            super(context, R.layout.item_dish_type);
        }

        @Override
        protected TextView initViewHodler(View convertView) {
            return (TextView) convertView.findViewById(R.id.tv_dish_type);
        }

        @Override
        protected void setViewHodler(TextView viewHolder, int position) {
            viewHolder.setText(getItem(position).getDishBrandType().getName());
        }
    }

    /**
     * Grid cells for one page's dishes: name, market price and image.
     */
    private static class DishAdapter extends BaseListAdapter<DishAdapter.Holder, DishShop> {

        DishAdapter(Context context) {
            super(context, R.layout.item_dish);
        }

        @Override
        protected Holder initViewHodler(View convertView) {
            Holder holder = new Holder();
            holder.image = (DishImageView) convertView.findViewById(R.id.iv_dish_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_dish_price);
            return holder;
        }

        @Override
        protected void setViewHodler(Holder holder, int position) {
            DishShop dishShop = getItem(position);
            holder.name.setText(dishShop.getName());
            // The price is the money unit string followed by the scaled market price.
            holder.price.setText(mContext.getString(R.string.money_unit) + Utils.setBigDecimalScale(dishShop.getMarketPrice()).toPlainString());
            String url = ShoppingCartManager.getDishShopImageUrl(dishShop.getBrandDishId());
            // No image URL for the brand dish id means the default icon; otherwise Picasso shows
            // that icon while loading and on error.
            if (TextUtils.isEmpty(url)) {
                holder.image.setImageResource(R.drawable.icon_goods_def);
            } else {
                Picasso.with(mContext).load(url).placeholder(R.drawable.icon_goods_def).error(R.drawable.icon_goods_def).into(holder.image);
            }
        }

        /**
         * Caches the three views of a cell so they are looked up once per row view.
         */
        static class Holder {
            DishImageView image;
            TextView name;
            TextView price;
        }
    }
}
