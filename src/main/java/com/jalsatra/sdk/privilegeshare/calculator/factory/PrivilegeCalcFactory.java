/*
 * Holds one shared list of privilege calculation commands, built once in a static initializer in a
 * fixed order: single, promo, weak, strong, half-up, then exempt. Every call returns that same
 * list instance, so anything a caller adds or removes is seen by all later callers.
 */
package com.jalsatra.sdk.privilegeshare.calculator.factory;

import com.jalsatra.sdk.privilegeshare.calculator.cmd.ExemptPrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.HalfUpPrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.PrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.PromoPrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.SinglePrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.StrongPrivilegeCalcCmd;
import com.jalsatra.sdk.privilegeshare.calculator.cmd.WeakPrivilegeCalcCmd;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCalcFactory {
	
	/**
	 * Insertion order below is the order callers iterate the commands in.
	 */
	static List<PrivilegeCalcCmd> privilegeCalcCmdList = new ArrayList<>();
	
	static {
		privilegeCalcCmdList.add(new SinglePrivilegeCalcCmd());
		privilegeCalcCmdList.add(new PromoPrivilegeCalcCmd());
		privilegeCalcCmdList.add(new WeakPrivilegeCalcCmd());
		privilegeCalcCmdList.add(new StrongPrivilegeCalcCmd());
		privilegeCalcCmdList.add(new HalfUpPrivilegeCalcCmd());
		privilegeCalcCmdList.add(new ExemptPrivilegeCalcCmd());
	}
	
	public static List<PrivilegeCalcCmd> getPrivilegeCalcs(){
		return privilegeCalcCmdList;
	}
}
