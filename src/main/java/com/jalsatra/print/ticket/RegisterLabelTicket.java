/*
 * Builds a deposit label from a register bean and sends it to a label driver as a list of text
 * sources. The constructor takes a template for page width and height. doPrint assembles five
 * texts (depositor, operate date, expiry, product and remaining quantity), and addSource cuts each
 * into pieces that fit mPageWidth; the whole list is then printed at once. Width is counted in
 * units where a character needing more than one GB2312 byte counts as two. An IOException is
 * logged and its message returned, while null means success.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.bean.ticket.PRTRegisterBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTTemplate;
import com.jalsatra.print.custom.food_label.PRTLabelTemplate;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Label_driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegisterLabelTicket extends AbstractTicket {

	private PRTRegisterBean mRegisterBean;
	public PRTLabelTemplate mTemplate;
	private int mPageWidth = 0;

	public RegisterLabelTicket(PRTTemplate template, PRTRegisterBean bean) {
		// The template must be a PRTLabelTemplate, otherwise this cast throws ClassCastException.
		this.mTemplate = (PRTLabelTemplate) template;
		this.mRegisterBean = bean;
	}

	@Override
	public String doPrint(GP_Base_Driver bDriver) {

		try {
			// The driver must be a GP_Label_driver; any other driver throws ClassCastException
			// here, which this method does not catch.
			GP_Label_driver bLableDriver = (GP_Label_driver) bDriver;
			// Must be set before the first addSource call, because addSource wraps text against
			// mPageWidth.
			mPageWidth = mTemplate.pageWidth;
			List<PRTLabelSource> mSourceList = new ArrayList<PRTLabelSource>();
			// 第一行，用户信息
			String userStr = mRegisterBean.depositorName + "-" + mRegisterBean.depositorPhone;
			addSource(mSourceList, mRegisterBean.isReprint ? userStr.concat(mRes.getString(R.string.print_front_ticket_reprint)) : userStr, 2);
			// 第二行，操作日期
			addSource(mSourceList, mRes.getString(R.string.print_register_label_operate_time) + " " + DateTimeUtil.formatDate(mRegisterBean.modifyTime, DateTimeUtil.getConfigDateFormatStr()), 1);
			// 第三行，过期日期
			String timeRule;
			// The expiry is expected as yyyy-MM-dd and is reprinted in the configured date format.
			// An empty value, or one that fails to parse, prints the no-limit text instead.
			if (!TextUtils.isEmpty(mRegisterBean.expireTime)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					Date date = sdf.parse(mRegisterBean.expireTime);
					timeRule = DateTimeUtil.formatDate(date, DateTimeUtil.getConfigDateFormatStr());
				} catch (ParseException e) {
					timeRule = mRes.getString(R.string.print_register_date_not_limit);
				}
			} else {
				timeRule = mRes.getString(R.string.print_register_date_not_limit);
			}
			addSource(mSourceList, mRes.getString(R.string.print_register_label_expire) + timeRule, 1);
			// 第四行，寄存商品
			addSource(mSourceList, mRes.getString(R.string.print_register_label_register) + mRegisterBean.productName, 2);
			// 第五行，剩余数量
			String residueStr;
			// A PUT shows the total deposited number; every other operate type shows the amount
			// left.
			if (mRegisterBean.operateType == PRTRegisterBean.OperateType.PUT) {
				residueStr = mRegisterBean.productTotalNumber;
			} else {
				residueStr = mRegisterBean.productLeaveAmount;
			}
			// The unit name is passed with a leading "/" as the second format argument.
			residueStr = mRes.getString(R.string.print_register_unit, residueStr, "/" + mRegisterBean.productUnitName);
			addSource(mSourceList, mRes.getString(R.string.print_register_label_left) + residueStr, 2);
			bLableDriver.print(mSourceList, mTemplate.pageWidth, mTemplate.pageHeight);
			return null;
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			PLog.e("PRT_LogData", "info:寄存标签组装样式异常，原因:" + sw.toString() + ";position:" + this.getClass().getSimpleName() + "->doPrint");
			return e.getMessage();
		}
	}

	/**
	 * Splits str into consecutive pieces at most mPageWidth units wide and appends each with the
	 * given size; empty text or a null list adds nothing. Example with mPageWidth 4 and "abcdef":
	 * at end 4 the piece "abcd" reaches width 4 and is emitted, then on the last index the rest,
	 * "ef", is emitted.
	 */
	private void addSource(List<PRTLabelSource> mSourceList, String str, float size) {
		if (!TextUtils.isEmpty(str) && null != mSourceList) {
			int front = 0;
			int end = 0;
			for (; end < str.length(); end++) {
				// The piece overshoots when its newest character is double width. In that case the
				// piece minus its last character is emitted, and that character starts the next
				// piece.
				if (getStringLength(str.substring(front, end)) > mPageWidth) {
					mSourceList.add(new PRTLabelSource(str.substring(front, end - 1), size));
					front = end - 1;
				}
				if (getStringLength(str.substring(front, end)) == mPageWidth) {
					mSourceList.add(new PRTLabelSource(str.substring(front, end), size));
					front = end;
				}
				if (getStringLength(str.substring(front, end)) < mPageWidth) {
					// The loop stops one short of str.length(), so on the last index the remaining
					// tail is flushed here, last character included. If the tail is still too
					// wide, a leading piece is split off first.
					if (end == str.length() - 1) {
						if (end > front && getStringLength(str.substring(front, str.length())) > mPageWidth) {
							mSourceList.add(new PRTLabelSource(str.substring(front, end), size));
							front = end;
						}
						mSourceList.add(new PRTLabelSource(str.substring(front, str.length()), size));
					}
				}
			}
		}
	}

	/**
	 * Counts 2 for any character that encodes to more than one GB2312 byte and 1 otherwise; for
	 * example, "A中" gives 3.
	 */
	private int getStringLength(String value) {
		int valueLength = 0;
		try {
			// 汉字，标点等一个字符 = 2个字节，数字、字母 一个字符 = 1个字节
			for (int i = 0; i < value.length(); i++) {
				// 获取一个字符
				String temp = value.substring(i, i + 1);
				// 将汉字用GB2312转换,把一个GB2312编码的汉字视为2个字符
				if (temp.getBytes("GB2312").length > 1) {
					valueLength += 2;
				} else {
					valueLength += 1;
				}
			}
			return valueLength;
		} catch (UnsupportedEncodingException e) {
			// Fallback when GB2312 is unavailable: getLength counts 2 only for characters in its
			// basic CJK ideograph range and 1 for everything else.
			return getLength(value);
		}
	}

	private int getLength(String value) {
		int valueLength = 0;
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches("[\u4e00-\u9fa5]")) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	@Override
	public String getTicketName() {
		return TicketTypeEnum.REGISTER.getName();
	}

	@Override
	public int getClassType() {
		// Returns a fixed -1 rather than a TicketTypeEnum code, unlike getTicketName.
		return -1;
	}

	@Override
	public boolean isNeedSaveInDB() {
		return true;
	}
}
