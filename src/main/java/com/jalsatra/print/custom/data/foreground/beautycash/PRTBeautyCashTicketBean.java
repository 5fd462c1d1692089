/*
 * Beauty cash ticket that reuses the dinner cash ticket and changes only how the table line
 * prints.
 */
package com.jalsatra.print.custom.data.foreground.beautycash;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.foreground.dinnercash.PRTDinnerCashTicketBean;
import com.jalsatra.print.util.PRTUtil;

/**
 * Description 美业收银小票bean
 */
public class PRTBeautyCashTicketBean extends PRTDinnerCashTicketBean {
    @Override
    public String getTableNumberText() {
        // Both plate fields must be non-empty. For example, name Seat and value 8 give Seat:8.
        if (tableOrNumberPlate != null && !TextUtils.isEmpty(tableOrNumberPlate.name) && !TextUtils.isEmpty(tableOrNumberPlate.value)) {
            return tableOrNumberPlate.name + ":" + tableOrNumberPlate.value;
        }
        if (!TextUtils.isEmpty(tableNumber)) {
            return PRTUtil.getInternationalizationText(R.string.print_room_number_include_colon, tableNumber);
        }
        // This is reached only when tableNumber is null or empty, so that value is returned
        // unchanged.
        return tableNumber;
    }
}
