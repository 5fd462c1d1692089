/*
 * Resolves the device node paths and settings that hardware features use on the running unit,
 * covering GPIOs, TTYs, USB ports, LEDs, dock battery, PSTN, scanner and member-card devices. Most
 * getters first ask NodesXml for a value by section and key. If that value is the unknown or
 * not-supported marker, they fall back to a Values table whose row is picked by selectProduct.
 * Nothing is cached, so every fallback matches the product rules again. A few getters have no
 * table and turn either marker into STRING_NOT_SUPPORT.
 */
package com.jalsatra.onpos.utils;

public class Nodes {
	/**
	 * Scans the rules in order and returns entry 0 of the first rule whose entries 1 to 3 equal
	 * the three arguments. Rules with fewer than four entries are skipped so the indexing below
	 * stays in range. For example, a rule {"3","P","28","S"} matched by "P", "28", "S" yields "3".
	 * With no match, the unknown product index is returned as text. Arguments must not be null,
	 * because equals is called on them.
	 */
	public static String mapToProductNameIndex(String productname, String andversion, String chiptype) {
		for (String[] info : Values.PRODUCT_NAME_MATCH_RULES) {
			if (info.length < 4) {
				continue;
			}
			if (productname.equals(info[1]) && andversion.equals(info[2]) && chiptype.equals(info[3])) {
				return info[0];
			}
		}

		return Integer.toString(Values.PRODUCT_INDEX_UNKNOWN);
	}

	/**
	 * Gathers the product name, SDK level and SoC name and turns the matched rule id into the row
	 * index used by every table lookup. parseInt throws NumberFormatException if a rule's entry 0
	 * is not a decimal integer. A result with no row in a given table makes that table's lookup
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static int selectProduct() {
		String productname = Product.getProductName();
		// The SDK level is rendered as a decimal string so it can be compared with the textual
		// rule entries.
		String andversion = Integer.toString(Product.getAndroidSDKVersion());
		String chiptype = Product.getPlatformSocName();
		String id = mapToProductNameIndex(productname, andversion, chiptype);
		return Integer.parseInt(id);
	}

	/**
	 * Exact match against the marker; a null value throws NullPointerException.
	 */
	public static boolean isNodeUnknownString(String nodevalue) {
		return nodevalue.equals(Values.STRING_UNKNOWN);
	}

	public static boolean isNodeNotSupportString(String nodevalue) {
		return nodevalue.equals(Values.STRING_NOT_SUPPORT);
	}

	/**
	 * Every getter below uses this test to decide whether the configured value is unusable and a
	 * fallback is needed.
	 */
	public static boolean isNodeAbnormalString(String nodevalue) {
		return (isNodeUnknownString(nodevalue) || isNodeNotSupportString(nodevalue));
	}

	/**
	 * Two-level lookup: the row comes from the product and the column from the caller's
	 * INDEX_GPIO_* constant. The TTY, USB, LED, dock battery, PSTN, scanner and member-card
	 * helpers follow the same pattern with their own tables.
	 */
	public static String getGpioNodeString(int index) {
		return Values.GPIO_CONTROL_NODES[selectProduct()][index];
	}

	// / TTY_DEVICES
	public static String getTTYDevice(int index) {
		return Values.TTY_DEVICES_NODES[selectProduct()][index];
	}
	// / End TTY Devices

	// / USB Port Devices
	public static String getUSBPortDevice(int index) {
		return Values.USB_PORT_NODES[selectProduct()][index];
	}

	// / End USB Port Devices

	// /LEDS Devices
	public static String getLedsDevice(int index) {
		return Values.LEDS_NODES[selectProduct()][index];
	}

	// /End Leds Devices

	// SDCARD Nodes
	public static String getSDCardPath() {
		// SDCARD_PATH_NODES is one-dimensional, so the fallback depends only on the product row,
		// with no column index.
		String nodepath = NodesXml.getOnPosNodesValue("Others", "OthersSdcardPath");
		if (isNodeAbnormalString(nodepath))
			nodepath = Values.SDCARD_PATH_NODES[selectProduct()];
		return nodepath;
	}
	// End SD Card Nodes.

	public static String getGpioScanBuzzer() {
		// Buzzer fallbacks, like the SD card and dock-detect ones, come from one-dimensional
		// per-product tables.
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerBuzzer");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.SCAN_BUZZER_NODES[selectProduct()];
		return nodevalue;
	}

	public static String getGpioNfcBuzzer() {
		String nodevalue = NodesXml.getOnPosNodesValue("MemberCard", "MemberCardBuzzer");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.NFC_BUZZER_NODES[selectProduct()];
		return nodevalue;

	}

	public static String getDockDetectPath() {
		String nodevalue = NodesXml.getOnPosNodesValue("Others", "OthersDockDetect");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.DOCK_DETECT_NODES[selectProduct()];
		return nodevalue;
	}

	public static String getDockBatteryInfo(int index) {
		return Values.DOCK_BATTERY_NODES[selectProduct()][index];
	}

	public static String getPSTNPath(int index) {
		return Values.PSTN_NODES[selectProduct()][index];
	}

	public static String getGpioMCUBoot0() {
		// The MCU section holds both GPIO lines and the MCU TTY; the GPIO ones fall back to
		// columns of the shared GPIO table.
		String nodevalue = NodesXml.getOnPosNodesValue("MCU", "MCUBoot0");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getGpioNodeString(Values.INDEX_GPIO_MCU_BOOT0);
		return nodevalue;

	}

	public static String getGpioMCUReset() {
		String nodevalue = NodesXml.getOnPosNodesValue("MCU", "MCUReset");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getGpioNodeString(Values.INDEX_GPIO_MCU_RESET);
		return nodevalue;

	}

	public static String getGpioScannerTrigger() {
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerTrigger");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getGpioNodeString(Values.INDEX_GPIO_SCANNER_TRIGGER);
		return nodevalue;

	}

	public static String getGpioExtSpkDet() {
		String nodevalue = NodesXml.getOnPosNodesValue("Others", "OthersExtSpkDet");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getGpioNodeString(Values.INDEX_GPIO_EXT_SPK_DET);
		return nodevalue;

	}

	public static String getGpioLoudSpeakOnOff() {
		String nodevalue = NodesXml.getOnPosNodesValue("Others", "OthersLoudspeakOnOff");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getGpioNodeString(Values.INDEX_GPIO_LOUDSPEAK_ONOFF);
		return nodevalue;

	}

	public static String getScannerTTYDevice() {
		// Both scanner and MCU serial devices share the TTY table and differ only in column.
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerTTY");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getTTYDevice(Values.INDEX_TTY_SCANNER);
		return nodevalue;
	}

	public static String getMCUTTYDevice() {
		String nodevalue = NodesXml.getOnPosNodesValue("MCU", "MCUTTY");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getTTYDevice(Values.INDEX_TTY_MCU);
		return nodevalue;
	}

	// The configured value lists candidate paths separated by '#'; the first existing directory wins.
	private static String parseUSBPortNode(String usbport) {
		// Either marker is returned unchanged so the calling getUSBPort* method can fall back to
		// its table.
		String nodepathes = NodesXml.getOnPosNodesValue("USB", usbport);
		if (isNodeAbnormalString(nodepathes))
			return nodepathes;

		String nodepath;
		// A value without '#' becomes a single candidate; trailing empty pieces are dropped by
		// split.
		String[] nodearray = nodepathes.split("#");
		for (int i = 0; i < nodearray.length; i++) {
			nodepath = nodearray[i];
			// Candidates are tried left to right, so with "a#b" where only b exists, b is
			// returned.
			if (Util.isDirectoryExist(nodepath))
				return nodepath;
		}
		// When no candidate exists, STRING_SUPPORT is returned. It is neither marker, so the
		// caller does not fall back and passes this marker on instead of a path.
		return Values.STRING_SUPPORT;
	}

	public static String getUSBPort1() {
		// Falls back to USB_PORT_NODES only when the configured value is missing or unsupported,
		// not when its listed directories are absent.
		String nodevalue = parseUSBPortNode("USBPort1");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getUSBPortDevice(Values.INDEX_USB_PORT_1);
		return nodevalue;
	}

	public static String getUSBPort2() {
		String nodevalue = parseUSBPortNode("USBPort2");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getUSBPortDevice(Values.INDEX_USB_PORT_2);
		return nodevalue;
	}

	public static String getUSBPort3() {
		String nodevalue = parseUSBPortNode("USBPort3");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getUSBPortDevice(Values.INDEX_USB_PORT_3);
		return nodevalue;
	}

	public static String getUSBPort4() {
		String nodevalue = parseUSBPortNode("USBPort4");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getUSBPortDevice(Values.INDEX_USB_PORT_4);
		return nodevalue;
	}

	public static String getLed1Red() {
		// Each LED colour line has its own key in the LED section and its own column in
		// LEDS_NODES.
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED1Red");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_1_RED);
		return nodevalue;
	}

	public static String getLed1Blue() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED1Blue");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_1_BLUE);
		return nodevalue;
	}

	public static String getLed2Red() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED2Red");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_2_RED);
		return nodevalue;
	}

	public static String getLed2Blue() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED2Blue");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_2_BLUE);
		return nodevalue;
	}

	public static String getLed3Red() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED3Red");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_3_RED);
		return nodevalue;
	}

	public static String getLed3Blue() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED3Blue");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_3_BLUE);
		return nodevalue;
	}

	public static String getLed4Red() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED4Red");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_4_RED);
		return nodevalue;
	}

	public static String getLed4Blue() {
		String nodevalue = NodesXml.getOnPosNodesValue("LED", "LED4Blue");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getLedsDevice(Values.INDEX_LEDS_4_BLUE);
		return nodevalue;
	}

	public static String getDockBatteryStatus() {
		// Status, capacity and voltage share DOCK_BATTERY_NODES and differ only in the
		// INDEX_DOCK_BTTERY_* column.
		String nodevalue = NodesXml.getOnPosNodesValue("DockBattery", "DockBatteryStatus");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getDockBatteryInfo(Values.INDEX_DOCK_BTTERY_STATUS);
		return nodevalue;
	}

	public static String getDockBatteryCapacity() {
		String nodevalue = NodesXml.getOnPosNodesValue("DockBattery", "DockBatteryCapacity");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getDockBatteryInfo(Values.INDEX_DOCK_BTTERY_CAPACITY);
		return nodevalue;
	}

	public static String getDockBatteryVoltage() {
		String nodevalue = NodesXml.getOnPosNodesValue("DockBattery", "DockBatteryVoltage");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getDockBatteryInfo(Values.INDEX_DOCK_BTTERY_VOLTAGE);

		return nodevalue;

	}

	public static String getPSTNNodeDet() {
		// Each PSTN getter pairs one PSTN-section key with one PSTN_NODES column; the key and
		// index must refer to the same node for the fallback to match.
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNDet");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_DET);
		return nodevalue;
	}

	public static String getPSTNNodeIntr() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNIntr");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_INTR);
		return nodevalue;
	}

	public static String getPSTNNodeStatus() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNStatus");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_STATUS);
		return nodevalue;

	}

	public static String getPSTNNodeCommingCallNumber() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNCommingCall");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_COMINGCALL_NUMBER);
		return nodevalue;

	}
	public static String getPSTNNodeHandon() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNHandOn");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_HANDON);
		return nodevalue;
	}

	public static String getPSTNNodeHandoff() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNHandOff");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_HANDOFF);
		return nodevalue;
	}

	public static String getPSTNNodeHandonDial() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNHandOnDial");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_HANDON_DIAL);
		return nodevalue;
	}

	public static String getPSTNNodeVolume() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNVolume");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_VOLUME);
		return nodevalue;
	}

	public static String getPSTNNodeMute() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNMute");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_MUTE);
		return nodevalue;
	}

	public static String getPSTNNodeSlaveHandonDet() {
		String nodevalue = NodesXml.getOnPosNodesValue("PSTN", "PSTNSlaveHandonDet");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getPSTNPath(Values.INDEX_PSTN_SLAVE_HANDON_DET);
		return nodevalue;
	}

	public static String getScannerPwmLed(int index) {
		// Row by product and column by INDEX_SCANNER_PWM_LED_*; the path and config getters below
		// read separate columns of the same row.
		return Values.SCANNER_PWM_LED_NODES[selectProduct()][index];
	}

	public static String getScannerPwmLedPath() {
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerPwmLedPath");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getScannerPwmLed(Values.INDEX_SCANNER_PWM_LED_PATH);
		return nodevalue;
	}

	public static String getScannerPwmLedConfig() {
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerPwmLedConfig");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getScannerPwmLed(Values.INDEX_SCANNER_PWM_LED_CONFIG);

		return nodevalue;
	}

	public static String getScannerFlickerLed(int index) {
		// Same layout as the PWM table: path and config are two columns of one product row.
		return Values.SCANNER_FLICKER_LED_NODES[selectProduct()][index];

	}

	public static String getScannerFlickerLedPath() {
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerFlickerLedPath");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getScannerFlickerLed(Values.INDEX_SCANNER_FLICKER_LED_PATH);
		return nodevalue;
	}

	public static String getScannerFlickerLedConfig() {
		String nodevalue = NodesXml.getOnPosNodesValue("Scanner", "ScannerFlickerLedConfig");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getScannerFlickerLed(Values.INDEX_SCANNER_FLICKER_LED_CONFIG);

		return nodevalue;
	}

	public static String getMemberCardNode(int index) {
		// Shared by the I2C device, TTY device and the NFC and PSAM reset getters, each reading
		// its own column.
		return Values.MEMBERCARD_NODES[selectProduct()][index];
	}

	public static String getMemberCardI2CDev() {
		String nodevalue = NodesXml.getOnPosNodesValue("MemberCard", "MemberCardI2CDev");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getMemberCardNode(Values.INDEX_MEMBERCARD_I2CDEV);
		return nodevalue;
	}

	public static String getMemberCardTTYDev() {
		String nodevalue = NodesXml.getOnPosNodesValue("MemberCard", "MemberCardTTYDev");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getMemberCardNode(Values.INDEX_MEMBERCARD_TTYDEV);
		return nodevalue;
	}

	public static String getMemberCardResetNFC() {
		String nodevalue = NodesXml.getOnPosNodesValue("MemberCard", "MemberCardResetNFC");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getMemberCardNode(Values.INDEX_MEMBERCARD_RESETNFC);
		return nodevalue;
	}

	public static String getMemberCardResetPSAM() {
		String nodevalue = NodesXml.getOnPosNodesValue("MemberCard", "MemberCardResetPSAM");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = getMemberCardNode(Values.INDEX_MEMBERCARD_RESETPSAM);
		return nodevalue;
	}

	public static String getFeedCPUIO() {
		// No product table exists for this node, so an unknown value is reported as not supported
		// rather than passed through.
		String nodevalue = NodesXml.getOnPosNodesValue("Others", "OthersFeedCpuIO");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.STRING_NOT_SUPPORT;
		return nodevalue;
	}

	// Cash Box
	public static String getCashBox1() {
		// Cash box outputs are configuration-only: both markers collapse to STRING_NOT_SUPPORT, so
		// callers test for that single value.
		String strCashBox = NodesXml.getOnPosNodesValue("Others", "OthersCashBox1");
		if (isNodeAbnormalString(strCashBox)) {
			strCashBox = Values.STRING_NOT_SUPPORT;
		}
		return strCashBox;
	}

	public static String getCashBox2() {
		String strCashBox = NodesXml.getOnPosNodesValue("Others", "OthersCashBox2");
		if (isNodeAbnormalString(strCashBox)) {
			strCashBox = Values.STRING_NOT_SUPPORT;
		}
		return strCashBox;
	}

	public static String getTtyDb9() {
		// Like the cash boxes, the DB9 serial device has no table fallback.
		String strTtyDb9 = NodesXml.getOnPosNodesValue("Others", "OthersTtyDb9");
		if (isNodeAbnormalString(strTtyDb9)) {
			strTtyDb9 = Values.STRING_NOT_SUPPORT;
		}
		return strTtyDb9;
	}

	public static String getSpeakVolInternalConfig() {
		// Speaker volume configs are configuration-only; either marker becomes STRING_NOT_SUPPORT.
		String nodevalue = NodesXml.getOnPosNodesValue("Speak", "SpeakInternal");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.STRING_NOT_SUPPORT;
		return nodevalue;
	}

	public static String getSpeakVolExternalConfig() {
		String nodevalue = NodesXml.getOnPosNodesValue("Speak", "SpeakExternal");
		if (isNodeAbnormalString(nodevalue))
			nodevalue = Values.STRING_NOT_SUPPORT;
		return nodevalue;
	}
}
