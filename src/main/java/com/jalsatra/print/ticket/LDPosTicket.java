/*
 * Prints a bank card payment slip from the PRTLDPosBean set through setData. It covers title and
 * copy label, merchant and terminal, issuer, acquirer and masked card number, trade type, expiry,
 * batch and voucher, transaction time, reference and order numbers, amount, memo and agreement
 * text. The constructor's ticket type picks the copy: 1 gives the merchant copy with a cardholder
 * signature area, and any other value gives the other copy without it. getCard, getRealMoney and
 * the inline date and time code reshape raw fields before they print. Only IOException is caught,
 * so a runtime exception from a missing field leaves doPrint.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTLDPosBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;

public class LDPosTicket extends AbstractTicket {
    private final static String TAG = LDPosTicket.class.getSimpleName();
    /**
     * 1 selects the merchant label and the signature area; every other value selects the other
     * label and no signature area.
     */
    private int posTicketType;
    /**
     * Must be set through setData before doPrint.
     */
    private PRTLDPosBean mData;

    public LDPosTicket(int posNumTicketType) {
        this.posTicketType = posNumTicketType;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.BANK.getName();
    }

    @Override
    public String doPrint(GP_Base_Driver gp_driver) {
        try {
            getPageWidth();

            gp_driver.printlnCenterAlignLine(mRes.getString(R.string.print_pos_ticket), (byte) 17);

            if(posTicketType == 1){
                gp_driver.printlnCenterAlignLine(mRes.getString(R.string.print_pos_merchant), (byte) 0);

            }else {
                gp_driver.printlnCenterAlignLine(mRes.getString(R.string.print_pos_use), (byte) 0);
            }

            gp_driver.printlnFullRepeatLine("-", pageWidth);
            // merchant name
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_merchant_name), (byte) 0);
            gp_driver.printlnLeftAlignLine("    " + mData.merchantName, (byte) 16);
            // shop id
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_shop_identity) + mData.merchantNumber, (byte) 0);
            // pos id
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_terminal_no) + mData.terminalNumber, (byte) 0);
            gp_driver.printlnFullRepeatLine("-", pageWidth);

            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_iss, mData.issName), (byte) 0);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_acq_no, mData.acqNumber), (byte) 0);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_card_no), (byte) 0);
            // The card number is printed masked, never in full.
            String card = getCard(mData.cardNumber);
            gp_driver.printlnLeftAlignLine("    " + card, (byte) 17);

            // posOpType 1 prints the consume label and any other value the refund label; a null
            // posOpType throws here.
            String tradeName = mData.posOpType.intValue() == 1 ? mRes.getString(R.string.print_pos_consume) : mRes.getString(R.string.print_pos_return_money);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_trade_type), (byte) 0);
            gp_driver.printlnLeftAlignLine("    " + tradeName, (byte) 17);

            String exp = mData.expireDate;
            // A slash is inserted after the first two characters, so 1234 becomes 12/34; anything
            // shorter than two characters prints an empty expiry.
            if (!TextUtils.isEmpty(exp) && exp.length() >= 2) {
                exp = exp.substring(0, 2) + "/" + exp.substring(2);
            } else {
                exp = "";
            }
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_exp_date, exp), (byte) 0);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_batch_no, mData.batchNumber), (byte) 0);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_voucher_no, mData.posTraceNumber), (byte) 0);

            String transTime = "";
            // The date is used only at exactly 8 characters; 12345678 becomes 1234/56/78 followed
            // by two spaces before the time.
            if (!TextUtils.isEmpty(mData.transDate) && mData.transDate.length() == 8) {
                transTime = mData.transDate.substring(0, 4) + "/" + mData.transDate.substring(4, 6) + "/" + mData
                        .transDate.substring(6) + "  ";
            }
            // The time is used only at exactly 6 characters; 123456 becomes 12:34:56. A part that
            // fails its length check is simply absent.
            if (!TextUtils.isEmpty(mData.transTime) && mData.transTime.length() == 6) {
                transTime += mData.transTime.substring(0, 2) + ":" + mData.transTime.substring(2, 4) + ":" + mData
                        .transTime.substring(4);
            }
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_date_time, transTime), (byte) 0);

            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_ref_no, mData.hostSerialNumber), (byte) 0);

            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_order_no) + mData.tradeNo, (byte) 0);

            // amount
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_amount), (byte) 0);

            // The amount is converted from fen and then printed as a float, which drops trailing
            // zeros: 1250 prints as 12.5 and 1200 as 12.0.
            gp_driver.printlnLeftAlignLine("    " + mRes.getString(R.string.print_ren_min_bi) + getRealMoney(mData.amount).floatValue(), (byte) 17);
            gp_driver.printlnFullRepeatLine("-", pageWidth);
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_reference), (byte) 0);

            gp_driver.printlnLeftAlignLine(mData.memo, (byte) 0);

            gp_driver.printlnFullRepeatLine("-", pageWidth);
            // Only the merchant copy gets the cardholder signature line and two blank lines.
            if(posTicketType == 1){
                gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_card_owner_sign), (byte) 0);
                gp_driver.printlnBlankLine(2, pageWidth);

            }
            gp_driver.printlnLeftAlignLine(mRes.getString(R.string.print_pos_agreement), (byte) 0);

            return null;
        } catch (IOException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer, true));
            PLog.e("PRT_LogData", "info:" + "银联支付单据组装票据样式异常,"
                    + "异常原因:" + writer.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.BANK.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    public void setData(PRTLDPosBean data) {
        mData = data;
    }

    private String getCard(String card) {
        // A missing card number, or one shorter than 12 characters, prints as empty.
        if (TextUtils.isEmpty(card) || card.length() < 12) {
            return "";
        }
        // The first six characters and everything from the thirteenth on are kept, and the six in
        // between become asterisks: 6222021234567890 becomes 622202******7890.
        return card.substring(0, 6) + "******" + card.substring(12);
    }

    /**
     * Converts an amount in fen to yuan with two decimals.
     */
    private BigDecimal getRealMoney(Integer fen) {
        // Any integer divided by 100 fits exactly in two decimals, so the rounding mode never
        // changes the value; 1250 gives 12.50. A null fen throws when it is unboxed.
        return new BigDecimal(fen).divide(new BigDecimal(100),
                2, BigDecimal.ROUND_HALF_EVEN);
    }
}
