/*
 * Prints a deposit ticket for either putting goods into storage or taking them out, chosen by the
 * bean's operateType. Both paths share the same order: page width lookup, a title that switches to
 * its reprint text when isReprint is set, depositor details with a masked phone, a product
 * section, and a common footer. The put path prints the deposited total. The take path prints the
 * amount held before this take, then the taken and remaining amounts on one line. An IOException
 * from the driver is logged with its stack trace and its message returned, while null means the
 * ticket was sent.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTRegisterBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.delete.GP_8XXX_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class RegisterTicket extends AbstractTicket {

    private PRTRegisterBean mRegisterBean;

    public RegisterTicket(PRTRegisterBean bean) {
        this.mRegisterBean = bean;
    }

    private static final String TAG = "RegisterTicket";

    @Override
    public String doPrint(GP_Base_Driver bDriver) {

        try {
            // PUT selects the deposit layout; every other operate type, null included, falls
            // through to the take layout.
            if (mRegisterBean.operateType == PRTRegisterBean.OperateType.PUT) {
                printPutRegister(bDriver);
            } else {
                printTakeRegister(bDriver);
            }
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:寄存单据组装票据样式异常，原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }
        // Reached only when no IOException occurred, so null signals success.
        return null;
    }

    private void printPutRegister(GP_Base_Driver bDriver) throws IOException {
        // Called before any output, ahead of every use of pageWidth in the steps below.
        getPageWidth();
        printPutTitle(bDriver);
        printPersonAndDate(bDriver);
        printPutRegisterProduct(bDriver);
        printFooter(bDriver);
    }

    /**
     * 寄存票据标题
     */
    private void printPutTitle(GP_Base_Driver bDriver) throws IOException {
        String content;
        if (mRegisterBean.isReprint) {
            content = mRes.getString(R.string.print_register_put_ticket_reprint);
        } else {
            content = mRes.getString(R.string.print_register_put_ticket);
        }
        // The put title uses GP_8XXX_Driver.FONT_SIZE_THREE, while the take title passes byte 17.
        bDriver.printlnCenterAlignLine(content, GP_8XXX_Driver.FONT_SIZE_THREE);
    }

    /**
     * 姓名手机信息
     */
    private void printPersonAndDate(GP_Base_Driver bDriver) throws IOException {
        bDriver.printlnFullRepeatLine("-", pageWidth);
        // The phone is masked by hideMobileMiddle before it is joined to the name with two spaces.
        String userInfo = mRes.getString(R.string.print_register_person) + mRegisterBean.depositorName + "  " + hideMobileMiddle(mRegisterBean.depositorPhone);
        bDriver.printlnLeftAlignLine(userInfo, (byte) 0);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_date) + DateTimeUtil.formatYMDDate(mRegisterBean.registerTime), (byte) 0);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_mark) + mRegisterBean.remarks, (byte) 0);
    }

    /**
     * 隐藏手机号中间四位
     */
    public CharSequence hideMobileMiddle(String mobileNum) {
        // Masks from index 3 onward. Input longer than 10 characters has four characters replaced;
        // input of 7 to 10 characters has three replaced by four stars, so it grows by one; 6 or
        // fewer stays as is; null or empty gives "". Example: "12345678901" becomes "123****8901",
        // and "12345678" becomes "123****78".
        StringBuilder phoneNum = new StringBuilder();
        if (!TextUtils.isEmpty(mobileNum)) {
            phoneNum.append(mobileNum);
            int phoneNumLg = mobileNum.length();
            if (phoneNumLg > 10) {
                phoneNum.replace(3, 7, "****");
            } else if (phoneNumLg > 6) {
                phoneNum.replace(3, 6, "****");
            }
        }
        return phoneNum.toString();
    }


    /**
     * 寄存商品信息
     */
    private void printPutRegisterProduct(GP_Base_Driver bDriver) throws IOException {
        bDriver.printlnFullRepeatLine("-", pageWidth);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_product) + mRegisterBean.productName, (byte) 0);
        // Number and unit name are joined with no separator, unlike the take path, which formats
        // them through print_register_unit.
        String amout = mRegisterBean.productTotalNumber + mRegisterBean.productUnitName;
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_amount) + amout, (byte) 0);
        String dateLimit;
        if (TextUtils.isEmpty(mRegisterBean.expireTime)) {
            dateLimit = mRes.getString(R.string.print_register_date_not_limit);
        } else {
            // The expiry string is printed as stored, with no date parsing or reformatting.
            dateLimit = mRegisterBean.expireTime;
        }
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_expire_date) + dateLimit, (byte) 0);
    }

    private void printTakeRegister(GP_Base_Driver bDriver) throws IOException {
        getPageWidth();
        printTakeTitle(bDriver);
        printPersonAndDate(bDriver);
        printTakeRegisterProduct(bDriver);
        printFooter(bDriver);
    }

    /**
     * 取寄存标题
     */
    private void printTakeTitle(GP_Base_Driver bDriver) throws IOException {
        String title;
        if (mRegisterBean.isReprint) {
            title = mRes.getString(R.string.print_register_take_ticket_reprint);
        } else {
            title = mRes.getString(R.string.print_register_take_ticket);
        }
        bDriver.printlnCenterAlignLine(title, (byte) 17);
    }

    /**
     * 寄存商品信息
     */
    private void printTakeRegisterProduct(GP_Base_Driver bDriver) throws IOException {
        bDriver.printlnFullRepeatLine("-", pageWidth);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_product) + mRegisterBean.productName, (byte) 0);
        // Shows the amount held before this take, taken from productPreLeaveAmount.
        String amout = mRes.getString(R.string.print_register_unit, mRegisterBean.productPreLeaveAmount, mRegisterBean.productUnitName);
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_leave_amount) + amout, (byte) 0);
        String dateLimit;
        if (TextUtils.isEmpty(mRegisterBean.expireTime)) {
            dateLimit = mRes.getString(R.string.print_register_date_not_limit);
        } else {
            dateLimit = mRegisterBean.expireTime;
        }
        bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_register_expire_date) + dateLimit, (byte) 0);
        bDriver.printlnFullRepeatLine("-", pageWidth);
        String leftText = mRes.getString(R.string.print_register_unit, mRegisterBean.productTakeAmount, mRegisterBean.productUnitName);
        leftText = mRes.getString(R.string.print_register_take_amount) + leftText;
        String rightText = mRes.getString(R.string.print_register_unit, mRegisterBean.productLeaveAmount, mRegisterBean.productUnitName);
        rightText = mRes.getString(R.string.print_register_this_leave) + rightText;
        // The taken amount on the left and the amount left after this take on the right are passed
        // with pageWidth to inflateMiddle, which combines them into a single printed line.
        bDriver.printlnLeftAlignLine(inflateMiddle(leftText, rightText, pageWidth), (byte) 0);
    }


    /**
     * 寄存单页脚信息
     */
    private void printFooter(GP_Base_Driver bDriver) throws IOException {
        bDriver.printlnFullRepeatLine("-", pageWidth);
        // The operator line appears only when a name is present.
        if (!TextUtils.isEmpty(mRegisterBean.operatorName)) {
            bDriver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + mRegisterBean.operatorName, (byte) 0);// 经办人
        }


        // When modifyTime is zero or less the whole line is skipped, so the print time is not
        // shown either.
        if (mRegisterBean.modifyTime > 0) {
            bDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_operate) + DateTimeUtil.getConfigFormatTimeHHmm(mRegisterBean.modifyTime)
                    , mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis())
                    , pageWidth), (byte) 0);// 操作时间
        }

        bDriver.printlnFullRepeatLine("-", pageWidth);
        // On both paths the footer ends with a rule and the centred welcome text.
        bDriver.printlnCenterAlignLine(mRes.getString(R.string.print_welcome_info), (byte) 0);

    }


    @Override
    public String getTicketName() {
        return TicketTypeEnum.REGISTER.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.REGISTER.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
