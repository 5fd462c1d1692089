/*
 * Binds recharge amount options to list rows built from layout_charge_money_item. initViewHodler
 * looks up the row views once into a ViewHolder, and setViewHodler fills them for one position.
 * Each row shows the full amount, shows the bonus only when it is positive, and switches to the
 * unavailable card style when the option would not cover what the logged-in customer still owes on
 * the current trade.
 */
package com.eldalin.onkioskqsr.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eldalin.onkioskqsr.R
import com.eldalin.onkioskqsr.customer.CustomerManager
import com.eldalin.onkioskqsr.customer.util.ChargeMoneyVo
import com.eldalin.onkioskqsr.trade.TradeManager
import java.math.BigDecimal

/**
 * 会员充值金额适配器
 *
 */
class ChargeMoneyAdapter(context: Context) : BaseListAdapter<ChargeMoneyAdapter.ViewHolder, ChargeMoneyVo>(context, R.layout.layout_charge_money_item) {

    override fun initViewHodler(convertView: View): ViewHolder {
        val viewHolder = ViewHolder()
        viewHolder.tvAmount = convertView.findViewById<View>(R.id.tv_amount) as TextView?
        viewHolder.tvHandsel = convertView.findViewById<View>(R.id.tv_handsel) as TextView?
        viewHolder.llHandsel = convertView.findViewById<View>(R.id.ll_handsel) as LinearLayout?
        viewHolder.llRoot = convertView.findViewById<View>(R.id.ll_root) as LinearLayout?
        return viewHolder
    }

    override fun setViewHodler(viewHolder: ViewHolder, position: Int) {

        val chargeMoneyVo = getItem(position)

        viewHolder.tvAmount?.text = chargeMoneyVo.fullMoney.toString()

        // Only a strictly positive bonus is shown; a zero bonus hides the whole bonus row.
        if (chargeMoneyVo.sendMoney > BigDecimal.ZERO) {
            viewHolder.tvHandsel?.text = chargeMoneyVo.sendMoney.toString()
            viewHolder.llHandsel?.visibility = View.VISIBLE
        } else {
            viewHolder.llHandsel?.visibility = View.GONE
        }

        // The shortfall is the trade's pay result price minus the customer's remaining value. For
        // example, price 100 and remaining value 20 give a shortfall of 80. An option of 50 plus
        // 10 (60) is below 80 and is marked unavailable, while 80 plus 0 equals 80, is not
        // greater, and keeps the normal card.
        if (TradeManager.getInstance().tradeRealityPayResultPrice - CustomerManager.getInstance().loginCustomer.remainValue > chargeMoneyVo.fullMoney + chargeMoneyVo.sendMoney) {
            viewHolder.llRoot?.setBackgroundResource(R.drawable.shape_charge_money_card_unavailable)
        } else {
            viewHolder.llRoot?.setBackgroundResource(R.drawable.shape_charge_money_card)
        }
    }

    /**
     * Fields are nullable because the lookups cast to nullable types, and setViewHodler uses safe
     * calls, so a missing view is simply skipped.
     */
    inner class ViewHolder {
        var tvAmount: TextView? = null
        var tvHandsel: TextView? = null
        var llHandsel: LinearLayout? = null
        var llRoot: LinearLayout? = null
    }
}
