/*
 * Defines a ticket whose print step does nothing and returns null, with a fixed name, type code
 * -1, and no database storage.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.driver.GP_Base_Driver;

public class CheckTicket extends AbstractTicket {
	private static final long serialVersionUID = 1L;

	public CheckTicket() {
	}


	@Override
	public String doPrint(GP_Base_Driver driver) {
		return null;
	}

	@Override
	public String getTicketName() {
		return "检查小票";
	}

	@Override
	public int getClassType() {
		return -1;
	}

    @Override
    public boolean isNeedSaveInDB() {
        return false;
    }
}
