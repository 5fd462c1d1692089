/*
 * Shows the amount due for the current order and the logged-in member's stored balance, then fills
 * a grid with recharge tiers loaded on a background task. Tapping a tier whose charge plus bonus
 * covers the shortfall passes its amounts on to PayActivity. The back button opens a confirm
 * dialog: an order already placed (mTradeId above zero) is cancelled first, then the dish, trade,
 * pay, member and coupon state is cleared and the screen returns to LogoActivity. initViews runs
 * from onCreate and starts the load task, and onDestroy cancels it.
 */
package com.eldalin.onkioskqsr.ui

import android.app.Dialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.jalsatra.print.log.PLog
import com.eldalin.onkioskqsr.R
import com.eldalin.onkioskqsr.adapter.ChargeMoneyAdapter
import com.eldalin.onkioskqsr.common.PayManager
import com.eldalin.onkioskqsr.coupon.CouponManager
import com.eldalin.onkioskqsr.customer.CustomerManager
import com.eldalin.onkioskqsr.customer.util.ChargeMoneyVo
import com.eldalin.onkioskqsr.trade.SelectedDishManager
import com.eldalin.onkioskqsr.trade.TradeManager
import com.eldalin.onkioskqsr.util.ToastUtils
import com.eldalin.onkioskqsr.util.Utils

/**
 * 选择储蓄金额
 */
class ChargeMoneyActivity : FullScreenActivity() {

    /**
     * Assigned in initViews before the load task starts, so onPostExecute always finds it set when
     * it calls update.
     */
    private lateinit var adapter: ChargeMoneyAdapter
    var mBackDialog: Dialog? = null
    /**
     * Above zero, the back dialog's confirm calls cancelOrder before clearing state. At its
     * initial zero, it clears local state directly.
     */
    var mTradeId: Long = 0L
    val TAG = ChargeMoneyActivity::class.java.simpleName
    /**
     * Held so onDestroy can cancel a load still in flight.
     */
    private var mLoadDataTask: LoadDataTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_money)
        initViews()
    }

    override fun onDestroy() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the result is not
        // written into views of a destroyed activity.
        mLoadDataTask?.cancel(true)
        super.onDestroy()
    }

    /**
     * 初始化
     */
    private fun initViews() {
        // The displayed amount is rounded by Utils.setBigDecimalScale. The grid click handler
        // reads the unrounded price again from TradeManager.
        var amount = TradeManager.getInstance().getTradeRealityPayResultPrice()
        var unit = resources.getString(R.string.money_unit2)
        amount = Utils.setBigDecimalScale(amount)
        findViewById<TextView>(R.id.tv_pay_amount).text = unit + amount.toPlainString()

        unit = resources.getString(R.string.money_unit2)
        val customerManager = CustomerManager.getInstance()
        val customer = customerManager.getLoginCustomer()
        // The `!!` throws if no member is logged in, so this screen needs a login customer before
        // it opens.
        val balance = customer!!.remainValue
        findViewById<TextView>(R.id.tv_member_value).text = unit + balance.toString()
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { clickBack() }
        findViewById<TextView>(R.id.tv_other_pay).setOnClickListener { finish() }

        adapter = ChargeMoneyAdapter(this)
        findViewById<GridView>(R.id.gridView).adapter = adapter
        findViewById<GridView>(R.id.gridView).setOnItemClickListener { _, _, position, _ ->

            val vo = adapter.getItem(position) as ChargeMoneyVo
            // Shortfall is the order total minus the member balance. A tier is taken when its
            // charge plus bonus covers the shortfall, as the adapter shows it. With a total of 100
            // and a balance of 30, the shortfall is 70: a 50+10 tier does nothing, while a 60+10
            // or 60+20 tier opens payment.
            val payMoney = TradeManager.getInstance().getTradeRealityPayResultPrice()
                    .subtract(CustomerManager.getInstance().getLoginCustomer()!!.remainValue)
            // 充值后余额足以支付订单时跳转支付
            if (payMoney.compareTo(vo.fullMoney.add(vo.sendMoney)) <= 0) {
                // The tier's charge and bonus travel as BigDecimal strings, together with an
                // isChargeMoney flag set to true.
                val bundle = Bundle()
                bundle.putString("fullMoney", vo.fullMoney.toString())
                bundle.putString("sendMoney", vo.sendMoney.toString())
                bundle.putBoolean("isChargeMoney", true)
                changeView(PayActivity::class.java, bundle, true)
            }
        }
        mLoadDataTask = LoadDataTask()
        mLoadDataTask?.execute()
    }

    /**
     * 返回按钮
     */
    private fun clickBack() {

        // The dialog is rebuilt on every back press and stored in mBackDialog, so the confirm and
        // cancel handlers dismiss the one now showing.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_two_buttons, null)
        mBackDialog = Dialog(context, R.style.mainDialogTheme)
        Utils.setWindowArrtibutes(mBackDialog?.window)
        mBackDialog?.setContentView(view)
        view.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        view.findViewById<TextView>(R.id.dialog_confirm)
                .setOnClickListener {
                    mBackDialog?.dismiss()
                    if (mTradeId > 0L) {
                        PLog.i(TAG, "info: 手动关闭订单 已下单订单关闭 ")
                        // The dialog is dismissed before the result is known. On failure only a
                        // toast appears and no state is cleared, so the user stays on this screen
                        // with the order intact.
                        TradeManager.getInstance().cancelOrder(object : TradeManager.TradeCancelistener {
                            override fun onFailed(message: String?) {
                                ToastUtils.showToast(R.string.operate_fail)
                            }

                            override fun onSuccess() {
                                // The order matters here: cleanPayFinish clears trade state and
                                // starts LogoActivity, and the member and coupon are cleared
                                // afterwards, the same as in the branch with no placed order.
                                this@ChargeMoneyActivity.cleanPayFinish()
                                //清空当前会员
                                CustomerManager.getInstance().clear()
                                //清空当前优惠券
                                CouponManager.getInstance().clear()
                            }
                        })
                    } else {
                        PLog.i(TAG, "info: 手动关闭订单 目前该订单没有下单关闭 ")
                        this@ChargeMoneyActivity.cleanPayFinish()
                        //清空当前会员
                        CustomerManager.getInstance().clear()
                        //清空当前优惠券
                        CouponManager.getInstance().clear()
                    }
                }
        view.findViewById<TextView>(R.id.dialog_cancel)
                .setOnClickListener { mBackDialog?.dismiss() }
        val tip = view.findViewById<TextView>(R.id.dialog_content)
        tip.setText(R.string.confim_order_clear)
        mBackDialog?.show()

    }

    /**
     * 返回到首页
     */
    fun cleanPayFinish() {
        // Clears the selected dishes, trade and payment singletons before moving to LogoActivity.
        // It does not clear the member or coupons, so both callers do that themselves.
        SelectedDishManager.getInstance().clear()
        TradeManager.getInstance().clear()
        PayManager.getInstance().clear()
        changeView(LogoActivity::class.java, null, true)
    }

    inner class LoadDataTask : AsyncTask<Void, Void, List<ChargeMoneyVo>>() {

        /**
         * Runs off the main thread, so fetching the tier list does not block the UI.
         */
        override fun doInBackground(vararg params: Void): List<ChargeMoneyVo> {
            // 获取储值活动列表
            return CustomerManager.getChargeMoneyVoList()
        }

        override fun onPostExecute(result: List<ChargeMoneyVo>) {
            // An empty list shows the empty-state text and hides the grid. Otherwise the grid is
            // shown and the adapter gets the list.
            if (result.size == 0) {
                findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                findViewById<GridView>(R.id.gridView).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                findViewById<GridView>(R.id.gridView).visibility = View.VISIBLE
                adapter.update(result)
            }
        }
    }
}
