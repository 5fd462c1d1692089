/*
 * Holds fixed lookup data for a range of devices: Android property keys, the per-product sysfs,
 * /dev and mount paths, feature flags, and numeric codes. PRODUCT_NAME_MATCH_RULES pairs each
 * product index from 0 to 14 with a product property value, an API level and a platform value, all
 * stored as strings. Every per-product node table below (GPIO, tty, USB, LEDs, SD card, dock,
 * PSTN, buzzers, scanner LEDs, member card) has exactly 15 rows or entries in that same index
 * order. So one product index selects a row in each table, and an INDEX_* constant picks the
 * column. A cell holds either a real path starting with "/", or one of the sentinels "unknown"
 * (row 0 and slots with no value) and "not-support" (hardware the product lacks), and a reader has
 * to tell these apart before using it as a path. The rest are plain code sets: printer status
 * bits, dock battery states, MCU and SPI flash update stages, serial port settings, chip
 * identifiers, and LED and Wi-Fi probe control values.
 */
package com.jalsatra.onpos.utils;

/**
 * Every member is static, so readers use Values.NAME directly. Fields not marked final can be
 * reassigned at runtime. The tables, however, took the values of those fields when the class was
 * initialised, so reassigning STRING_UNKNOWN or a PRODUCT_INDEX_* afterwards changes no table
 * cell. Tables also refer back to fields declared above them, so moving a table above a field it
 * uses is a compile-time illegal forward reference.
 */
public class Values {

	/**
	 * Kept private and read through getSDKVersion(). As a compile-time constant it is inlined only
	 * into this class, so callers get the value the loaded Values class carries rather than a copy
	 * made when they were compiled.
	 */
	private static final String VERSION = "V3.0.6";
	
	/**
	 * Returns the fixed version text; the result is never null.
	 */
	public static String getSDKVersion() {
			  return VERSION;
	}

	/**
	 * Key of an Android system property. The persist.sys. prefix means the platform keeps its
	 * value across reboots.
	 */
	public static final String ONPOSPADSERVER_EXIST = "persist.sys.padserver.exist";
	public static final String PACKAGENAME_ONPOSPADSERVER = "com.jalsatra.onpos.onpospadserver";

	/**
	 * One-character separator. No path in USB_PORT_NODES contains "#", so a "#"-joined list of
	 * those paths split on it gives each path back whole.
	 */
	public static final String USBPORT_SPLIT_ARRAY = "#";
	
	/**
	 * Keys of read-only Android build properties (ro.*), which the system image sets. The
	 * PLATFORM_PROP_VALUE_* strings are the platform names this file uses elsewhere: as the fourth
	 * column of PRODUCT_NAME_MATCH_RULES and the third column of MODEL_NAME_MATCH_RULES.
	 */
	public static String PLATFORM_PROP = "ro.board.platform";
	public static String PLATFORM_SOC_PROP = "ro.rk.soc";
	public static String ADDITIONAL_VERSION_PROP = "ro.default.additional-version";
	public static String PLATFORM_PROP_VALUE_FSLIMX6 = "imx6";
	public static String PLATFORM_PROP_VALUE_RK3288 = "rk3288";
	/**
	 * rk3288w is a separate value from rk3288. PRODUCT_NAME_MATCH_RULES relies on that difference
	 * alone to tell product index 3 from 9, since both rows are dp700 at API 22.
	 */
	public static String PLATFORM_PROP_VALUE_RK3288W = "rk3288w";
	public static String PLATFORM_PROP_VALUE_RK3368 = "rk3368";
	public static String PLATFORM_PROP_VALUE_S905D3 = "s905d3";
	public static String PLATFORM_PROP_VALUE_RK3399 = "rk3399";

	/**
	 * Same text as STRING_UNKNOWN, PRODUCT_PROP_VALUE_UNKNOWN and ANDROID_SDK_VERSION_UNKNOWN.
	 * Because all of them are "unknown", String.equals against any one of them matches the others
	 * too.
	 */
	public static String PLATFORM_SOC_PROP_UNKNOWN = "unknown";

	/**
	 * A String, unlike the int API levels that follow, so it can sit in the all-string match table
	 * next to the decimal text of those levels.
	 */
	public static String ANDROID_SDK_VERSION_UNKNOWN = "unknown";
	/**
	 * Android API levels: 18 is 4.3, 22 is 5.1, 23 is 6.0, 25 is 7.1, 26 is 8.0, 27 is 8.1 and 28
	 * is 9. They enter PRODUCT_NAME_MATCH_RULES through Integer.toString, so 22 becomes "22" and
	 * any comparison there is on text.
	 */
	public static int ANDROID_SDK_VERSION_4_3 = 18;
	public static int ANDROID_SDK_VERSION_5_1 = 22;
	public static int ANDROID_SDK_VERSION_6_0 = 23;
	public static int ANDROID_SDK_VERSION_7_1 = 25;
	public static int ANDROID_SDK_VERSION_8_0 = 26;
	public static int ANDROID_SDK_VERSION_8_1 = 27;
	public static int ANDROID_SDK_VERSION_9_0 = 28;
	
	/**
	 * Key of the build product property. The PRODUCT_PROP_VALUE_* strings are lower-case product
	 * names, some with a _32 suffix that is part of the compared text.
	 */
	public static String PRODUCT_PROP = "ro.build.product";
	public static String PRODUCT_PROP_VALUE_DP700 = "dp700";
	/**
	 * The two FSLIMX6 values differ: the 5.1 product is "dp900" while the other is "sabresd_6dq".
	 * Rows 1 and 2 of PRODUCT_NAME_MATCH_RULES use them in that order.
	 */
	public static String PRODUCT_PROP_VALUE_FSLIMX6_5_1 = "dp900";
	public static String PRODUCT_PROP_VALUE_FSLIMX6 = "sabresd_6dq";
	public static String PRODUCT_PROP_VALUE_DP960 = "dp960";
	public static String PRODUCT_PROP_VALUE_WALLE = "walle";
	public static String PRODUCT_PROP_VALUE_EP800 = "ep800";
	public static String PRODUCT_PROP_VALUE_EP820 = "ep820";
	public static String PRODUCT_PROP_VALUE_HX1500 = "hx1500";
	public static String PRODUCT_PROP_VALUE_HX1500_32 = "hx1500_32";
	public static String PRODUCT_PROP_VALUE_HX1511F = "hx1511f";
	public static String PRODUCT_PROP_VALUE_HY1500 = "hy1500";
	public static String PRODUCT_PROP_VALUE_HY1502 = "hy1502_32";
	public static String PRODUCT_PROP_VALUE_HY1512 = "hy1512";
	public static String PRODUCT_PROP_VALUE_HY1520 = "hy1520_32";
	public static String PRODUCT_PROP_VALUE_EP900 = "ep900";
	public static String PRODUCT_PROP_VALUE_DP760 = "dp760";
	public static String PRODUCT_PROP_VALUE_DP900P = "dp900p";
	public static String PRODUCT_PROP_VALUE_DP980 = "dp980";
	public static String PRODUCT_PROP_VALUE_EP920 = "ep920";
	public static String PRODUCT_PROP_VALUE_EP960 = "ep960";
	public static String PRODUCT_PROP_VALUE_DP780 = "dp780";
	public static String PRODUCT_PROP_VALUE_DP782 = "dp782";
	public static String PRODUCT_PROP_VALUE_FP900 = "fp900";
	
	public static String PRODUCT_PROP_VALUE_UNKNOWN = "unknown";

	/**
	 * Product indexes run from 0 to 14 with no gaps. Each equals its row number in
	 * PRODUCT_NAME_MATCH_RULES and in every 15-row node table below. A new product therefore needs
	 * index 15 and a new row appended to the end of each table; inserting a row in the middle
	 * would shift every later product onto the wrong paths.
	 */
	public static int PRODUCT_INDEX_UNKNOWN = 0;
	public static int PRODUCT_INDEX_FSLIMX6_5_1 = 1;
	public static int PRODUCT_INDEX_FSLIMX6_4_3 = 2;
	public static int PRODUCT_INDEX_RK3288_DP700 = 3;
	public static int PRODUCT_INDEX_RK3288_DP960 = 4;
	/**
	 * EP900 has two indexes, 5 and 6, kept apart only by Android level (6.0 versus 7.1). Every
	 * per-product table below gives rows 5 and 6 identical contents.
	 */
	public static int PRODUCT_INDEX_RK3399_EP900_6_0 = 5;
	public static int PRODUCT_INDEX_RK3399_EP900_7_1 = 6;
	public static int PRODUCT_INDEX_RK3288_DP760 = 7;
	public static int PRODUCT_INDEX_RK3288_DP900P = 8;
	public static int PRODUCT_INDEX_RK3288W_DP700 = 9;
	public static int PRODUCT_INDEX_RK3288W_DP960 = 10;
	public static int PRODUCT_INDEX_RK3288W_DP760 = 11;
	public static int PRODUCT_INDEX_RK3288W_DP900P = 12;
	public static int PRODUCT_INDEX_RK3288_DP780 = 13;
	public static int PRODUCT_INDEX_RK3288W_DP780 = 14;

	/**
	 * Column positions within a PRODUCT_NAME_MATCH_RULES row; RULES_LENGTH is the row width, 4. As
	 * final compile-time constants, they are inlined into any code that uses them.
	 */
	public static final int PRODUCT_NAME_MATCH_INDEX_PRODUCT_NAME_INDEX = 0;
	public static final int PRODUCT_NAME_MATCH_INDEX_PRODUCT_NAME = 1;
	public static final int PRODUCT_NAME_MATCH_INDEX_SDK_VERSION = 2;
	public static final int PRODUCT_NAME_MATCH_INDEX_SOC_VERSION = 3;
	public static final int PRODUCT_NAME_MATCH_RULES_LENGTH = 4;
	/**
	 * Rows are in product-index order, and row n begins with the text of n. Every row but row 0
	 * names an API level, while the platform column is "unknown" for rows 0, 1, 2, 5 and 6.
	 * Example: dp960 at API 22 appears twice, as row 4 with "rk3288" and row 10 with "rk3288w", so
	 * only the platform column separates them. The ep900 rows 5 and 6 differ only in the API
	 * column, "23" versus "25".
	 */
	public static final String[][] PRODUCT_NAME_MATCH_RULES = {
		// product index, product name, sdk version, soc version
		{Integer.toString(PRODUCT_INDEX_UNKNOWN), PRODUCT_PROP_VALUE_UNKNOWN, ANDROID_SDK_VERSION_UNKNOWN, PLATFORM_SOC_PROP_UNKNOWN},
		{Integer.toString(PRODUCT_INDEX_FSLIMX6_5_1), PRODUCT_PROP_VALUE_FSLIMX6_5_1, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_SOC_PROP_UNKNOWN},
		{Integer.toString(PRODUCT_INDEX_FSLIMX6_4_3), PRODUCT_PROP_VALUE_FSLIMX6, Integer.toString(ANDROID_SDK_VERSION_4_3), PLATFORM_SOC_PROP_UNKNOWN},
		{Integer.toString(PRODUCT_INDEX_RK3288_DP700), PRODUCT_PROP_VALUE_DP700, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288},
		{Integer.toString(PRODUCT_INDEX_RK3288_DP960), PRODUCT_PROP_VALUE_DP960, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288},
		{Integer.toString(PRODUCT_INDEX_RK3399_EP900_6_0), PRODUCT_PROP_VALUE_EP900, Integer.toString(ANDROID_SDK_VERSION_6_0), PLATFORM_SOC_PROP_UNKNOWN},
		{Integer.toString(PRODUCT_INDEX_RK3399_EP900_7_1), PRODUCT_PROP_VALUE_EP900, Integer.toString(ANDROID_SDK_VERSION_7_1), PLATFORM_SOC_PROP_UNKNOWN},
		{Integer.toString(PRODUCT_INDEX_RK3288_DP760), PRODUCT_PROP_VALUE_DP760, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288},
		{Integer.toString(PRODUCT_INDEX_RK3288_DP900P), PRODUCT_PROP_VALUE_DP900P, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288},
		{Integer.toString(PRODUCT_INDEX_RK3288W_DP700), PRODUCT_PROP_VALUE_DP700, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288W},
		{Integer.toString(PRODUCT_INDEX_RK3288W_DP960), PRODUCT_PROP_VALUE_DP960, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288W},
		{Integer.toString(PRODUCT_INDEX_RK3288W_DP760), PRODUCT_PROP_VALUE_DP760, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288W},
		{Integer.toString(PRODUCT_INDEX_RK3288W_DP900P), PRODUCT_PROP_VALUE_DP900P, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288W},
		{Integer.toString(PRODUCT_INDEX_RK3288_DP780), PRODUCT_PROP_VALUE_DP780, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288},
		{Integer.toString(PRODUCT_INDEX_RK3288W_DP780), PRODUCT_PROP_VALUE_DP780, Integer.toString(ANDROID_SDK_VERSION_5_1), PLATFORM_PROP_VALUE_RK3288W},
	};
	
	/**
	 * Cell sentinels for the tables below. "unknown" marks row 0 and slots with no known value,
	 * and "not-support" marks hardware the product lacks. "support" appears only in
	 * MODEL_NAME_MATCH_RULES. None of the three begins with "/", so a path check can tell them
	 * from real nodes.
	 */
	public static String STRING_UNKNOWN = "unknown";
	public static String STRING_SUPPORT = "support";
	public static String STRING_NOT_SUPPORT = "not-support";

	/**
	 * Column positions in a MODEL_NAME_MATCH_RULES row; LENGTH is the row width, 9. Columns 3 to 8
	 * always hold "support" or "not-support".
	 */
	public static final int  MODEL_NAME_RULES_INDEX_REALNAME = 0;
	public static final int  MODEL_NAME_RULES_INDEX_BASENAME = 1;
	public static final int  MODEL_NAME_RULES_INDEX_PLATFORM = 2;
	public static final int  MODEL_NAME_RULES_INDEX_4G_SUPPORT = 3; /* is support 4G module? */
	public static final int  MODEL_NAME_RULES_INDEX_PSTN_SUPPORT = 4; /* is support PSTN modulex? */
	public static final int  MODEL_NAME_RULES_INDEX_SCANNER_SUPPORT = 5; /* is support scanner modulex? */
	public static final int  MODEL_NAME_RULES_INDEX_HW_SCANNER_SUPPORT = 6; /* is support hardware scanner modulex? */
	public static final int  MODEL_NAME_RULES_INDEX_WIFI_PROBE = 7; /* is support wifi probe modulex? */
	public static final int  MODEL_NAME_RULES_INDEX_MEMBERCARD = 8; /* is support membercard read module? */
	public static final int  MODEL_NAME_RULES_LENGTH = 9;
	/**
	 * Sixteen rows, not ordered by product index: each maps a model name in column 0 to a family
	 * base name, a platform and six support flags. Example: "DP971" has base "DP960" and platform
	 * "rk3288"; its flags are 4G "not-support", PSTN "support", both scanners "support", and Wi-Fi
	 * probe and member card "not-support". Only the two EP900 rows set the last two columns to
	 * "support". The first row of each family has a base name equal to its real name.
	 */
	public static final String[][] MODEL_NAME_MATCH_RULES = {
		// realname, basename, platform, 4G module, pstn module, scanner module, hw_scanner module, wifi probe, membercard
		{"DP900", "DP900", PLATFORM_PROP_VALUE_FSLIMX6, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP910", "DP900", PLATFORM_PROP_VALUE_FSLIMX6, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP700", "DP700", PLATFORM_PROP_VALUE_RK3288, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP701", "DP700", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP960", "DP960", PLATFORM_PROP_VALUE_RK3288, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP961", "DP960", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP970", "DP960", PLATFORM_PROP_VALUE_RK3288, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP971", "DP960", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"EP900", "EP900", PLATFORM_PROP_VALUE_RK3399, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT},
		{"EP901", "EP900", PLATFORM_PROP_VALUE_RK3399, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT},
		{"DP760", "DP760", PLATFORM_PROP_VALUE_RK3288, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP761", "DP760", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP900P", "DP900P", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP910P", "DP900P", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP780", "DP780", PLATFORM_PROP_VALUE_RK3288, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"DP781", "DP780", PLATFORM_PROP_VALUE_RK3288, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
	};
	
	/**
	 * Column positions in a GPIO_CONTROL_NODES row, 0 to 4.
	 */
	public static int INDEX_GPIO_MCU_BOOT0 = 0;
	public static int INDEX_GPIO_MCU_RESET = 1;
	public static int INDEX_GPIO_SCANNER_TRIGGER = 2;
	public static int INDEX_GPIO_EXT_SPK_DET = 3;
	public static int INDEX_GPIO_LOUDSPEAK_ONOFF = 4;
	
	/**
	 * Kept as the one-character strings "1" and "0" rather than as ints.
	 */
	public static String GPIO_CONTROL_ON = "1";
	public static String GPIO_CONTROL_OFF = "0";
	/**
	 * One row per product index. A column's meaning comes from its position, not from the file
	 * name: the ext_spk_det column is hp_det in row 2 and /sys/class/switch/h2w/state in rows 4, 6
	 * and 10. Likewise, the loudspeaker column is ext_spk_ctrl in row 1 and ext_amp_ctrl in row 2.
	 * Rows 5 and 6 have no scanner trigger or loudspeaker node, and rows 13 and 14 have no
	 * loudspeaker node.
	 */
	public static String[][] GPIO_CONTROL_NODES = {	
		// mcu_boot0, mcu_reset, scaner_trigger, ext_spk_det, loudspeak_onoff
		{STRING_UNKNOWN,           STRING_UNKNOWN,               STRING_UNKNOWN,               STRING_UNKNOWN,               STRING_UNKNOWN},
		{"/sys/class/misc/ak-signals/device/mcu_boot0", "/sys/class/misc/ak-signals/device/mcu_reset", "/sys/class/misc/ak-signals/device/scaner_trigger", "/sys/class/misc/ak-signals/device/ext_spk_det", "/sys/class/misc/ak-signals/device/ext_spk_ctrl"},
		{"/sys/devices/platform/ak-signals.0/mcu_boot0", "/sys/devices/platform/ak-signals.0/mcu_reset", "/sys/devices/platform/ak-signals.0/scaner_trigger", "/sys/devices/platform/ak-signals.0/hp_det", "/sys/devices/platform/ak-signals.0/ext_amp_ctrl"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", "/sys/class/switch/h2w/state",   "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", STRING_NOT_SUPPORT,               STRING_NOT_SUPPORT,               STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", STRING_NOT_SUPPORT,               "/sys/class/switch/h2w/state",   STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT,               "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", "/sys/class/switch/h2w/state", "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, "/sys/class/misc/rk_signal/device/loudspeak_onoff"},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_signal/device/mcu_boot0", "/sys/class/misc/rk_signal/device/mcu_reset", "/sys/class/misc/rk_signal/device/scaner_trigger", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
	};

	/**
	 * Column positions in a TTY_DEVICES_NODES row: 0 is the scanner, 1 the MCU.
	 */
	public static int INDEX_TTY_SCANNER = 0;
	public static int INDEX_TTY_MCU = 1;
	/**
	 * The i.MX6 rows 1 and 2 use ttymxc devices. Rows 5 and 6 have no scanner tty and put the MCU
	 * on /dev/ttyS4, and every other row from 3 to 14 uses /dev/ttyS1 and /dev/ttyS3.
	 */
	public static String[][] TTY_DEVICES_NODES = {	
		// scanner tty, mcu tty, 
		{STRING_UNKNOWN,   STRING_UNKNOWN},
		{"/dev/ttymxc0", "/dev/ttymxc2"},
		{"/dev/ttymxc0", "/dev/ttymxc2"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{STRING_UNKNOWN,  "/dev/ttyS4"},
		{STRING_UNKNOWN,  "/dev/ttyS4"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
		{"/dev/ttyS1",   "/dev/ttyS3"},
	};

	/**
	 * Column positions for up to four USB ports, 0 to 3.
	 */
	public static int INDEX_USB_PORT_1 = 0;
	public static int INDEX_USB_PORT_2 = 1;
	public static int INDEX_USB_PORT_3 = 2;
	public static int INDEX_USB_PORT_4 = 3;
	/**
	 * Per product index, the sysfs USB device directories of each port, with "not-support" past
	 * the ports a product has. Rows 1 and 2 list four ports under buses 1 and 2. Rows 3, 4, 7 and
	 * 8 use bus 3 and rows 9 to 12 use bus 4; for example, row 8 runs from 3-1.1 to 3-1.4 while
	 * row 3 stops at 3-1.2. Rows 5 and 6 use two separate buses (1-1 and 5-1), and rows 13 and 14
	 * name interface entries such as 2-1:1.0.
	 */
	public static String[][] USB_PORT_NODES = {	
		// device path 1, device path 2, device path 3, device path 4, 
		{STRING_UNKNOWN, STRING_UNKNOWN, STRING_UNKNOWN, STRING_UNKNOWN},
		{"/sys/bus/usb/devices/1-1/1-1.2/1-1.2.1", "/sys/bus/usb/devices/1-1/1-1.2/1-1.2.2", "/sys/bus/usb/devices/1-1/1-1.2/1-1.2.3", "/sys/bus/usb/devices/1-1/1-1.2/1-1.2.4"},
		{"/sys/bus/usb/devices/2-1/2-1.2/2-1.2.1", "/sys/bus/usb/devices/2-1/2-1.2/2-1.2.2", "/sys/bus/usb/devices/2-1/2-1.2/2-1.2.3", "/sys/bus/usb/devices/2-1/2-1.2/2-1.2.4"},
		{"/sys/bus/usb/devices/3-1/3-1.1", "/sys/bus/usb/devices/3-1/3-1.2", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/3-1/3-1.1", "/sys/bus/usb/devices/3-1/3-1.2", "/sys/bus/usb/devices/3-1/3-1.3", STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/1-1", "/sys/bus/usb/devices/5-1", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/1-1", "/sys/bus/usb/devices/5-1", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/3-1/3-1.1", "/sys/bus/usb/devices/3-1/3-1.2", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/3-1/3-1.1", "/sys/bus/usb/devices/3-1/3-1.2", "/sys/bus/usb/devices/3-1/3-1.3", "/sys/bus/usb/devices/3-1/3-1.4"},
		{"/sys/bus/usb/devices/4-1/4-1.1", "/sys/bus/usb/devices/4-1/4-1.2", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/4-1/4-1.1", "/sys/bus/usb/devices/4-1/4-1.2", "/sys/bus/usb/devices/4-1/4-1.3", STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/4-1/4-1.1", "/sys/bus/usb/devices/4-1/4-1.2", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/4-1/4-1.1", "/sys/bus/usb/devices/4-1/4-1.2", "/sys/bus/usb/devices/4-1/4-1.3", "/sys/bus/usb/devices/4-1/4-1.4"},
		{"/sys/bus/usb/devices/2-1/2-1:1.0", "/sys/bus/usb/devices/3-1/3-1:1.0", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/bus/usb/devices/3-1/3-1:1.0", "/sys/bus/usb/devices/4-1/4-1:1.0", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
	};

	/**
	 * Columns come in red/blue pairs per LED: LED n has red at 2(n-1) and blue at 2(n-1)+1.
	 */
	public static int INDEX_LEDS_1_RED = 0;
	public static int INDEX_LEDS_1_BLUE = 1;
	public static int INDEX_LEDS_2_RED = 2;
	public static int INDEX_LEDS_2_BLUE = 3;
	public static int INDEX_LEDS_3_RED = 4;
	public static int INDEX_LEDS_3_BLUE = 5;
	public static int INDEX_LEDS_4_RED = 6;
	public static int INDEX_LEDS_4_BLUE = 7;
	/**
	 * Per product index, one brightness file per LED colour. Rows 1 and 2 map LED 2 red to led5
	 * and blue to led6, while rows 3, 4 and 7 to 14 swap these to led6 and led5. Every eight-path
	 * row gives LED 1 led8/led7, LED 3 led4/led3 and LED 4 led2/led1. Rows 5 and 6 have only
	 * led_red and led_blue for LED 1 and "unknown", not "not-support", in the other six columns.
	 */
	public static String[][] LEDS_NODES = {		
		// 1 red, 1 blue, 2 red, 2 blue, 3 red, 3 blue, 4 red, 4 blue
		{STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,					STRING_UNKNOWN,                    STRING_UNKNOWN,					STRING_UNKNOWN,					STRING_UNKNOWN,                   STRING_UNKNOWN},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness","/sys/class/leds/led1/brightness"},
		{"/sys/devices/platform/leds-gpio/leds/led8/brightness", "/sys/devices/platform/leds-gpio/leds/led7/brightness", "/sys/devices/platform/leds-gpio/leds/led5/brightness", "/sys/devices/platform/leds-gpio/leds/led6/brightness", "/sys/devices/platform/leds-gpio/leds/led4/brightness", "/sys/devices/platform/leds-gpio/leds/led3/brightness", "/sys/devices/platform/leds-gpio/leds/led2/brightness","/sys/devices/platform/leds-gpio/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness",  "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness","/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness",  "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness","/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led_red/brightness",  "/sys/class/leds/led_blue/brightness", STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN},
		{"/sys/class/leds/led_red/brightness",  "/sys/class/leds/led_blue/brightness", STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN,                    STRING_UNKNOWN},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
		{"/sys/class/leds/led8/brightness", "/sys/class/leds/led7/brightness", "/sys/class/leds/led6/brightness", "/sys/class/leds/led5/brightness", "/sys/class/leds/led4/brightness", "/sys/class/leds/led3/brightness", "/sys/class/leds/led2/brightness", "/sys/class/leds/led1/brightness"},
	};

	/**
	 * Same value as PRINTER_STATUS_ERROR_CHARGER, 0x100, the ninth bit, just above the eight bits
	 * 0x01 to 0x80.
	 */
	public static final int PRINTER_ERROR_BIT_CHARGING = 0x100;

	/**
	 * Dock battery status codes 0 to 4, with 0 for an unknown state.
	 */
	public static final int DOCK_BATTERY_STATUS_UNKNOWN = 0;
	public static final int DOCK_BATTERY_STATUS_CHARGING = 1;
	public static final int DOCK_BATTERY_STATUS_DISCHARGING = 2;
	public static final int DOCK_BATTERY_STATUS_NOT_CHARGING = 3;
	public static final int DOCK_BATTERY_STATUS_FULL = 4;

	/**
	 * A separate code set from the status values above. The numbers 1 to 3 repeat values of
	 * DOCK_BATTERY_STATUS_*, so a number's meaning depends on which reading it came from.
	 */
	public static final int DOCK_BATTERY_CAPACITY_CHARGING_FORCE = 1;
	public static final int DOCK_BATTERY_CAPACITY_UNKNOWN_VOLTAGE_ERROR = 2;
	public static final int DOCK_BATTERY_CAPACITY_UNKNOWN_NO_BATTERY = 3;

	/**
	 * One entry per product index for the external card. Rows 1 to 4 and 7 to 12 give a directory
	 * under /mnt, rows 5 and 6 give a /dev/block/vold name instead of a mount directory, and rows
	 * 0, 13 and 14 are "unknown".
	 */
	public static String[] SDCARD_PATH_NODES = {		
		// sdcard vold
		STRING_UNKNOWN,
		"/mnt/media_rw/sdcard1",
		"/mnt/extsd",
		"/mnt/external_sd",
		"/mnt/external_sd",
		"/dev/block/vold/public:179",
		"/dev/block/vold/public:179",
		"/mnt/external_sd",
		"/mnt/external_sd",
		"/mnt/external_sd",
		"/mnt/external_sd",
		"/mnt/external_sd",
		"/mnt/external_sd",
		STRING_UNKNOWN,
		STRING_UNKNOWN,
	};

	/**
	 * Fifteen entries listed in groups of five, so the only two paths sit at index 3
	 * (RK3288_DP700) and index 9 (RK3288W_DP700). Entry 0 is "unknown" and all others are
	 * "not-support".
	 */
	public static String[] DOCK_DETECT_NODES = {		
		// udock detect
		STRING_UNKNOWN,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   "/sys/class/misc/rk_signal/device/dock_detect", STRING_NOT_SUPPORT, 
		STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   "/sys/class/misc/rk_signal/device/dock_detect", 
		STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,
	};

	/**
	 * Column positions in a DOCK_BATTERY_NODES row: status, capacity and voltage.
	 */
	public static int INDEX_DOCK_BTTERY_STATUS = 0;
	public static int INDEX_DOCK_BTTERY_CAPACITY = 1;
	public static int INDEX_DOCK_BTTERY_VOLTAGE = 2;
	/**
	 * Status, capacity and voltage files per product index. Rows 1 and 2 use the class and
	 * platform forms of the same ak-power nodes, and rows 8 and 12, the two DP900P indexes, use
	 * fake_battery nodes. Every other row but 0 is "not-support". The voltage file is voltage_uV
	 * in the ak-power rows and voltage in the fake_battery rows.
	 */
	public static String[][] DOCK_BATTERY_NODES = {		
		// dockbattery status, capacity, voltage
		{STRING_UNKNOWN,                  STRING_UNKNOWN,                  STRING_UNKNOWN},
		{"/sys/class/misc/ak-power/device/bat_status", "/sys/class/misc/ak-power/device/capacity", "/sys/class/misc/ak-power/device/voltage_uV"},
		{"/sys/devices/platform/ak-power.0/bat_status", "/sys/devices/platform/ak-power.0/capacity", "/sys/devices/platform/ak-power.0/voltage_uV"},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{"/sys/class/misc/fake_battery/device/status", "/sys/class/misc/fake_battery/device/capacity", "/sys/class/misc/fake_battery/device/voltage"},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{"/sys/class/misc/fake_battery/device/status", "/sys/class/misc/fake_battery/device/capacity", "/sys/class/misc/fake_battery/device/voltage"},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT},
	};			


	
	/* printer status error bits */
	public static final int PRINTER_STATUS_ERROR_TEMPERATURE = 0x01;
	/**
	 * Together with the 0x01 temperature bit just above, these nine flags each take one distinct
	 * bit from 0x01 to 0x100. A status word can therefore carry several at once, and each is
	 * tested with a bitwise AND. Example: 0x88 has both COVER (0x08) and PAGE_RUN_OUT (0x80) set.
	 */
	public static final int PRINTER_STATUS_ERROR_PAGE_EXIST = 0x02;
	public static final int PRINTER_STATUS_ERROR_CUTTER = 0x04;
	public static final int PRINTER_STATUS_ERROR_COVER = 0x08;
	public static final int PRINTER_STATUS_ERROR_PRINTING = 0x10;
	public static final int PRINTER_STATUS_ERROR_PAGE_BUTTON = 0x20;
	public static final int PRINTER_STATUS_ERROR_CASHBOX = 0x40;
	public static final int PRINTER_STATUS_ERROR_PAGE_RUN_OUT = 0x80;
	public static final int PRINTER_STATUS_ERROR_CHARGER = 0x100;


	/**
	 * Persistent Android property keys for module settings, under persist.sys like the pad server
	 * key above.
	 */
	public static final String MODULES_PSTN_SUPPORT = "persist.sys.jalsatra.pstn";
	public static final String MODULES_INNERPRINTER_SUPPORT = "persist.sys.jalsatra.innerprint";
	public static final String MODULES_SCANNER_ID = "persist.sys.jalsatra.scanner.id";

	/**
	 * Column positions in a PSTN_NODES row, 0 to 9.
	 */
	public static int INDEX_PSTN_DET = 0;
	public static int INDEX_PSTN_INTR = 1;
	public static int INDEX_PSTN_STATUS = 2;
	public static int INDEX_PSTN_COMINGCALL_NUMBER = 3;
	public static int INDEX_PSTN_HANDON = 4;
	public static int INDEX_PSTN_HANDOFF = 5;
	public static int INDEX_PSTN_HANDON_DIAL = 6;
	public static int INDEX_PSTN_VOLUME = 7;
	public static int INDEX_PSTN_MUTE = 8;
	public static int INDEX_PSTN_SLAVE_HANDON_DET = 9;
	/**
	 * Ten sysfs nodes per product index for the phone line module. Rows 1 and 2 mix two devices:
	 * the detect and hand on/off detect columns come from ak-signals and the rest from ak-pstn.
	 * Rows 4, 8 and 10 share one rk_pstn set, where those two columns are module_det and
	 * handon_dec. All other rows except 0 are "not-support".
	 */
	public static String[][] PSTN_NODES = {		
		// pstn detect, intr, status, coming call number, handon, handoff, handon dial, volume, mute mic, handon detect
		{STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN,  STRING_UNKNOWN},
		{"/sys/class/misc/ak-signals/device/pstn_det",  "/sys/class/misc/ak-pstn/device/intr",  "/sys/class/misc/ak-pstn/device/status", "/sys/class/misc/ak-pstn/device/coming_call", "/sys/class/misc/ak-pstn/device/handon", "/sys/class/misc/ak-pstn/device/handoff", "/sys/class/misc/ak-pstn/device/handon_dial", "/sys/class/misc/ak-pstn/device/volume", "/sys/class/misc/ak-pstn/device/mute_mic", "/sys/class/misc/ak-signals/device/pstn_hand_onoff_det"},
		{"/sys/devices/platform/ak-signals.0/pstn_det",  "/sys/devices/platform/ak-pstn.0/intr",  "/sys/devices/platform/ak-pstn.0/status", "/sys/devices/platform/ak-pstn.0/coming_call", "/sys/devices/platform/ak-pstn.0/handon", "/sys/devices/platform/ak-pstn.0/handoff", "/sys/devices/platform/ak-pstn.0/handon_dial", "/sys/devices/platform/ak-pstn.0/volume", "/sys/devices/platform/ak-pstn.0/mute_mic", "/sys/devices/platform/ak-signals.0/pstn_hand_onoff_det"},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_pstn/device/module_det",  "/sys/class/misc/rk_pstn/device/intr",  "/sys/class/misc/rk_pstn/device/status", "/sys/class/misc/rk_pstn/device/coming_call", "/sys/class/misc/rk_pstn/device/handon", "/sys/class/misc/rk_pstn/device/handoff", "/sys/class/misc/rk_pstn/device/handon_dial", "/sys/class/misc/rk_pstn/device/volume", "/sys/class/misc/rk_pstn/device/mute_mic", "/sys/class/misc/rk_pstn/device/handon_dec"},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_pstn/device/module_det",  "/sys/class/misc/rk_pstn/device/intr",  "/sys/class/misc/rk_pstn/device/status", "/sys/class/misc/rk_pstn/device/coming_call", "/sys/class/misc/rk_pstn/device/handon", "/sys/class/misc/rk_pstn/device/handoff", "/sys/class/misc/rk_pstn/device/handon_dial", "/sys/class/misc/rk_pstn/device/volume", "/sys/class/misc/rk_pstn/device/mute_mic", "/sys/class/misc/rk_pstn/device/handon_dec"},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_pstn/device/module_det",  "/sys/class/misc/rk_pstn/device/intr",  "/sys/class/misc/rk_pstn/device/status", "/sys/class/misc/rk_pstn/device/coming_call", "/sys/class/misc/rk_pstn/device/handon", "/sys/class/misc/rk_pstn/device/handoff", "/sys/class/misc/rk_pstn/device/handon_dial", "/sys/class/misc/rk_pstn/device/volume", "/sys/class/misc/rk_pstn/device/mute_mic", "/sys/class/misc/rk_pstn/device/handon_dec"},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT},
	};

	/**
	 * Here entry 0 is "not-support" rather than the "unknown" used by the other tables. Entries 1
	 * and 2 are also "not-support", and entries 3 to 14 all name the same scan_buzzer node.
	 */
	public static String[] SCAN_BUZZER_NODES = {		
		// scan buzzer
		STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", 
		"/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer",
		"/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer",
	};

	/**
	 * Only entries 5 and 6, the two EP900 indexes, have a node. It is the same scan_buzzer file
	 * that SCAN_BUZZER_NODES gives for those indexes, so on these products both arrays point at
	 * one file.
	 */
	public static String[] NFC_BUZZER_NODES = {		
		// nfc buzzer
		STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, 
		"/sys/class/misc/rk_signal/device/scan_buzzer", "/sys/class/misc/rk_signal/device/scan_buzzer", STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT,
		STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT, STRING_NOT_SUPPORT,
	};

	/**
	 * Column 0 is a brightness file and column 1 a configuration string kept as text.
	 */
	public static int INDEX_SCANNER_PWM_LED_PATH = 0;
	public static int INDEX_SCANNER_PWM_LED_CONFIG = 1;
	/**
	 * Only rows 5 and 6 are filled. Their config cell is six comma-separated integers held as a
	 * single string, and nothing here splits or checks it.
	 */
	public static String[][] SCANNER_PWM_LED_NODES = {		
		// scanner led path, scanner led config
		{STRING_UNKNOWN,   STRING_UNKNOWN},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{"/sys/class/leds/scanner-pwm-led/brightness",   "500,100,500,204,190,2"},
		{"/sys/class/leds/scanner-pwm-led/brightness",   "500,100,500,204,190,2"},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
	};

	/**
	 * Column positions in a SCANNER_FLICKER_LED_NODES row: path, then config.
	 */
	public static int INDEX_SCANNER_FLICKER_LED_PATH = 0;
	public static int INDEX_SCANNER_FLICKER_LED_CONFIG = 1;
	/**
	 * Rows 5 and 6 name the scan_led node with a three-field comma-separated config. Every other
	 * row except 0 is "not-support".
	 */
	public static String[][] SCANNER_FLICKER_LED_NODES = {		
		// scanner led path, scanner led config
		{STRING_UNKNOWN,   STRING_UNKNOWN},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{"/sys/class/misc/rk_signal/device/scan_led",   "1,500,500"},
		{"/sys/class/misc/rk_signal/device/scan_led",   "1,500,500"},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
	};

	/**
	 * Column positions in a MEMBERCARD_NODES row: I2C device, tty device, NFC reset, PSAM reset.
	 */
	public static int INDEX_MEMBERCARD_I2CDEV = 0;
	public static int INDEX_MEMBERCARD_TTYDEV = 1;
	public static int INDEX_MEMBERCARD_RESETNFC = 2;
	public static int INDEX_MEMBERCARD_RESETPSAM = 3;
	/**
	 * Only rows 5 and 6 have a member card reader, made up of an I2C device, a serial device and
	 * two reset nodes. Its serial device, /dev/ttyS2, differs from the MCU's /dev/ttyS4 in
	 * TTY_DEVICES_NODES for the same rows. This matches MODEL_NAME_MATCH_RULES, where only the
	 * EP900 family flags member card support.
	 */
	public static String[][] MEMBERCARD_NODES = {		
		// i2c dev, tty dev, nfc reset, psam reset
		{STRING_UNKNOWN,   STRING_UNKNOWN,  STRING_UNKNOWN,   STRING_UNKNOWN},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{"/dev/i2c-4",   "/dev/ttyS2",  "/sys/class/misc/rk_signal/device/nfc_reset",   "/sys/class/misc/rk_signal/device/psam_reset"},
		{"/dev/i2c-4",   "/dev/ttyS2",  "/sys/class/misc/rk_signal/device/nfc_reset",   "/sys/class/misc/rk_signal/device/psam_reset"},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
		{STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT,  STRING_NOT_SUPPORT,   STRING_NOT_SUPPORT},
	};


	/**
	 * State codes numbered 0 to 17 with no gaps. Codes 4 to 9 are MCU update stages with 10 as
	 * their failure code, and codes 11 to 16 are SPI flash update stages with 17 as theirs.
	 */
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_NORMAL = 1;
	public static final int STATUS_MCU_GET_CHIPID = 2;
	public static final int STATUS_MCU_VERIFY_MAGICNUM = 3;
	public static final int STATUS_MCU_UPDATING_BEGIN = 4;
	public static final int STATUS_MCU_UPDATING_GETFILE = 5;
	public static final int STATUS_MCU_UPDATING_ERASE = 6;
	public static final int STATUS_MCU_UPDATING_WRITE_FLASH = 7;
	public static final int STATUS_MCU_UPDATING_VERIFY_FLASH = 8;
	public static final int STATUS_MCU_UPDATING_WRITE_VERIFY_MAGICNUMBER = 9;
	public static final int STATUS_MCU_UPDATE_FAILED = 10;
	public static final int STATUS_SPIFLASH_UPDATING_BEGIN = 11;
	public static final int STATUS_SPIFLASH_UPDATING_GETFILE = 12;
	public static final int STATUS_SPIFLASH_UPDATING_ERASE = 13;
	public static final int STATUS_SPIFLASH_UPDATING_WRITE_VERIFY_FLASH = 14;
	public static final int STATUS_SPIFLASH_UPDATING_WRITE_VERIFY_FILENAME = 15;
	public static final int STATUS_SPIFLASH_UPDATING_WRITE_VERIFY_MAGICNUMBER = 16;
	public static final int STATUS_SPIFLASH_UPDATE_FAILED = 17;
	

	/**
	 * Lies below every status and USART code in this file, all of which are zero or more, so it
	 * cannot be mistaken for one of them.
	 */
	public static final int RETURN_INVALID = -1;
	/* param passed to MCU */
	public static final int CONFIG_USART_UNKNOWN = 0;
	/**
	 * Mode codes 0 to 4 overlap numerically with the stop-bit (1, 2) and parity (0 to 2) codes
	 * below. A value only has a meaning within the parameter it is passed as.
	 */
	public static final int CONFIG_USART_NORMAL = 1;
	public static final int CONFIG_USART_MCUBOOTLODER = 2;
	public static final int CONFIG_USART_ZK1M_UPDATE = 3;
	public static final int CONFIG_USART_ZK2M_UPDATE = 4;
	/**
	 * Each baud constant equals its rate, so CONFIG_USART_BAUD_115200 is 115200 and the value
	 * passes through unchanged. The largest, 4000000, fits in an int with room to spare.
	 */
	public static final int CONFIG_USART_BAUD_110 = 110;
	public static final int CONFIG_USART_BAUD_50 = 50;
	public static final int CONFIG_USART_BAUD_75 = 75;
	public static final int CONFIG_USART_BAUD_134 = 134;
	public static final int CONFIG_USART_BAUD_150 = 150;
	public static final int CONFIG_USART_BAUD_200 = 200;
	public static final int CONFIG_USART_BAUD_300 = 300;
	public static final int CONFIG_USART_BAUD_600 = 600;
	public static final int CONFIG_USART_BAUD_1200 = 1200;
	public static final int CONFIG_USART_BAUD_1800 = 1800;
	public static final int CONFIG_USART_BAUD_2400 = 2400;
	public static final int CONFIG_USART_BAUD_4800 = 4800;
	public static final int CONFIG_USART_BAUD_9600 = 9600;
	public static final int CONFIG_USART_BAUD_19200 = 19200;
	public static final int CONFIG_USART_BAUD_38400 = 38400;
	public static final int CONFIG_USART_BAUD_57600 = 57600;
	public static final int CONFIG_USART_BAUD_115200 = 115200;
	public static final int CONFIG_USART_BAUD_230400 = 230400;
	public static final int CONFIG_USART_BAUD_460800 = 460800;
	public static final int CONFIG_USART_BAUD_500000 = 500000;
	public static final int CONFIG_USART_BAUD_576000 = 576000;
	public static final int CONFIG_USART_BAUD_921600 = 921600;
	public static final int CONFIG_USART_BAUD_1000000 = 1000000;
	public static final int CONFIG_USART_BAUD_1152000 = 1152000;
	public static final int CONFIG_USART_BAUD_1500000 = 1500000;
	public static final int CONFIG_USART_BAUD_2000000 = 2000000;
	public static final int CONFIG_USART_BAUD_2500000 = 2500000;
	public static final int CONFIG_USART_BAUD_3000000 = 3000000;
	public static final int CONFIG_USART_BAUD_3500000 = 3500000;
	public static final int CONFIG_USART_BAUD_4000000 = 4000000;
	/**
	 * Stop-bit and data-bit codes are the literal counts: 1 or 2 stop bits, and 7 or 8 data bits.
	 */
	public static final int CONFIG_USART_STOP_1 = 1;
	public static final int CONFIG_USART_STOP_2 = 2;
	public static final int CONFIG_USART_BITS_CS7 = 7;
	public static final int CONFIG_USART_BITS_CS8 = 8;
	/**
	 * Parity codes: 0 none, 1 odd, 2 even.
	 */
	public static final int CONFIG_USART_PARITY_NONE = 0;
	public static final int CONFIG_USART_PARITY_ODD = 1;
	public static final int CONFIG_USART_PARITY_EVEN = 2;


	/**
	 * Identifier values of the two named flash chips; each fits in one byte.
	 */
	public static final int SPIFLASH_CHIP_ID_SST_25VF016B = 0xBF;
	public static final int SPIFLASH_CHIP_ID_GT_24L24A2W = 0x15;
	/**
	 * The literal 0x89ABCDEF has its top bit set, so as a Java int it is negative. Comparing it
	 * with a magic number read into a long, or built from unsigned bytes, needs the same 32-bit
	 * sign handling. The GT24L24A2W value 0x6789ABCD is positive.
	 */
	public static final int DEFAULT_SPIFLASH_MAGIC_NUMBER = 0x89ABCDEF;
	public static final int ADDRESS_SPIFLASH_REVERSEDAREA = 0x1FF000;
	public static final int GT24L24A2W_SPIFLASH_MAGIC_NUMBER = 0x6789ABCD;
	/**
	 * Upper-case "UNKNOWN", so a case-sensitive equals never matches the lower-case "unknown"
	 * sentinels above.
	 */
	public static final String ZK_NAME_UNKNOWN = "UNKNOWN";
	public static final String ZK_NAME_ZKGB2312 = "ZKGB2312";
	public static final String ZK_NAME_ZKGTGBK = "ZKGTGBK";
	/**
	 * Made of ZK_NAME_ZKGTGBK followed by an underscore and a version suffix.
	 */
	public static final String SPIFLASH_GT_NAME_VERSION_DEFAULT = "ZKGTGBK_V0101";

	/**
	 * Identifiers of three MCU chip types; all three are distinct and fit in 12 bits.
	 */
	public static final int MCU_CHIP_ID_STM32F103 = 0x414;
	public static final int MCU_CHIP_ID_GD32F103 = 0x430;
	public static final int MCU_CHIP_ID_STM32F411 = 0x431;
	
	/**
	 * Same four values, 0 to 3, as PadLedColor below.
	 */
	public static final int USER_LED_CLOSE = 0;
	public static final int USER_LED_RED = 1;
	public static final int USER_LED_PURPLE = 2;
	public static final int USER_LED_BLUE = 3;

	/**
	 * Repeats USER_LED_* value for value, so a colour added to one set needs the same number in
	 * the other.
	 */
	public static class PadLedColor {
		public static final int LED_CLOSE = 0;
		public static final int LED_RED = 1;
		public static final int LED_PURPLE = 2;
		public static final int LED_BLUE = 3;
	}

	/**
	 * One-based, unlike the zero-based INDEX_LEDS_* columns. Example: LED_3 corresponds to
	 * INDEX_LEDS_3_RED 4 and INDEX_LEDS_3_BLUE 5.
	 */
	public static class PadLedNumber {
		public static final int LED_1 = 1;
		public static final int LED_2 = 2;
		public static final int LED_3 = 3;
		public static final int LED_4 = 4;
	}

	/**
	 * Values 1, 2, 3 and 9, so nothing uses 4 to 8.
	 */
	public static class PadLedPriority {
		public static final int LED_PRIORITY_FORCE = 1;
		public static final int LED_PRIORITY_USER = 2;
		public static final int LED_PRIORITY_SYSTEM = 3;
		public static final int LED_PRIORITY_DEFAULT = 9;
	}

	/**
	 * Three Wi-Fi probe control codes from 0 to 2: close, open and reset.
	 */
	public static class WifiProbeControl {
		public static final int WIFIPROBE_CLOSE = 0;
		public static final int WIFIPROBE_OPEN = 1;
		public static final int WIFIPROBE_RESET = 2;
	}

}
