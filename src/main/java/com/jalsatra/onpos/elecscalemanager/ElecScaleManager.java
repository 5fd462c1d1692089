/*
 * Reads weighing data from an electronic scale on a serial port and hands it to a listener as
 * "##"-separated report strings. A start call picks the port (a USB-serial node found through
 * ElecScaleDeviceUtil, or the DB9 node from Nodes), opens it at 9600 baud and runs ReadThread.
 * ReadThread appends incoming bytes to a buffer and has dealWithData scan for the first frame in
 * one of four layouts: common 22-byte, weight-only, ACLAS or Tuoliduo. Report strings, connection
 * status and the detected scale type are posted to mHandler, so listener callbacks run on the
 * thread that built the manager. HeartBeatThread counts seconds without valid data, reports a
 * no-data status and, for USB, schedules port restarts through mUsbTaskHandler, which also serves
 * the attach and detach broadcasts caught by UsbDeviceReceiver.
 */
package com.jalsatra.onpos.elecscalemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.jalsatra.onpos.utils.Nodes;
import com.jalsatra.onpos.utils.Util;
import com.jalsatra.onpos.utils.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lifecycle is construct, one startGetElecScaleData overload, then stopGetElecScaleData. Both
 * Handler fields are built with the no-argument Handler constructor during construction, so the
 * instance must be created on a thread that has a Looper, and that thread receives every listener
 * callback and USB task.
 */
public class ElecScaleManager {
	private static final String TAG = "ElecScaleManager";
	
	private final static boolean DEBUG = false;
	
	/***
	 * 电子秤接口类型：USB转串口(ttyUSB节点)或DB9串口(ttyDB9节点)
	 */
	public static final int ELECSCALE_INTERFACE_USBTTY = 0;
	public static final int ELECSCALE_INTERFACE_DB9TTY = 1;

	/**
	 * Chooses how openDataPort finds its node and whether USB-only steps (service, receiver,
	 * resets, node bookkeeping) run. Each startGetElecScaleData overload overwrites it.
	 */
	private int currentInterfaceType = ELECSCALE_INTERFACE_USBTTY;

	private UsbManager mUsbManager;
	private Context mContext;
	private UsbDeviceReceiver mUsbDeviceReceiver;

	private ReadThread mReadThread;
	private HeartBeatThread mHeartBeatThread;
	private ElecScaleDataListener mElecScaleDataListener;
	private boolean bUsbReceiverRegister = false;

	private static final int DEFAULT_BAUDRATE = 9600;

	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private SerialPortBase mSerialPortBase = null;
	private SerialPort mSerialPort = null;
	/**
	 * Filled by openDataPort only in USB mode. The detach branch of UsbDeviceReceiver compares the
	 * vendor and product ids here with the removed device to decide whether the open cable went
	 * away.
	 */
	private String mCurrentDeviceNode = "";
	private int mCurrentIdVendor = 0;
	private int mCurrentIdProduct = 0;
	
	/**
	 * Configured by the caller. It sets the minimum buffer size dealWithData needs before scanning
	 * (24 bytes for Tuoliduo, 16 otherwise) and whether startTask sends the Tuoliduo init command.
	 */
	private int mCurrentElecScaleType = ELEC_TYPE_COMMON;
	/**
	 * Detected rather than configured: set by the weight-only, ACLAS and Tuoliduo frame handlers
	 * after a frame parses. The no-argument zero and peel methods read it, so they send nothing
	 * until an ACLAS frame has arrived.
	 */
	private int mCurrentDataType = ELEC_TYPE_COMMON;
	
	/**
	 * 常规电子秤，解析所需的最少数据长度
	 */
	private static int ELECSCALE_PARSE_DATA_DEMAND_LENGTH = 16;

	/***
	 * 拓力多称，一次数据长度在24个字节
	 */
	private static int ELECSCALE_PARSE_DATA_DEMAND_TUOLIDUO_LENGTH = 24;
	
	/**
	 * 上报数据
	 */
	private static int ELECSCALE_HANDLE_REPORT_DATA = 101;
	/**
	 * 上报连接状态
	 */
	private static int ELECSCALE_HANDLE_REPORT_CONNECT = 102;
	/**
	 * 上报秤类型
	 */
	private static int ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE = 103;
	/***
	 * USB接入
	 */
	private static int ELECSCALE_HANDLE_TASK_USB_ATTACHED = 201;
	/***
	 * USB拔出
	 */
	private static int ELECSCALE_HANDLE_TASK_USB_DETACHED = 202;
	/**
	 * USB复位
	 */
	private static int ELECSCALE_HANDLE_TASK_USB_RESET = 203;

	/**
	 * 触发USB相关操作的延迟时间
	 */
	private static int ELECSCALE_HANDLE_TASK_USB_DELAY_TIME = 100;

	/**
	 * 重量+单价+总价+末尾标记(回车+换行) = 20 + 2
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_TOTAL = 22;
	/**
	 * 重量+单价+总价(含空格) = 20
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL = 20;
	/***
	 * 重量长度
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT = 5;
	/***
	 * 单价
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE = 5;
	/***
	 * 总价
	 */
	private static int ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE = 6;
	/***
	 * weight 从0位开始，长度5
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_WEIGHT = 0;
	/***
	 * first space
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 = ELECSCALE_SINGLE_DATA_INDEX_WEIGHT
			+ ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT;

	/**
	 * unitPrice 从7位开始，长度5
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE = ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 + 2;
	
	/**
	 * second space
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 = ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE
			+ ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE;
	
	/**
	 * totalPrice 从14位开始，长度6
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE = ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 + 2;

	/**
	 * Enter 从20位开始，长度2
	 */
	private static int ELECSCALE_SINGLE_DATA_INDEX_ENTER = ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE
			+ ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE;

	/**
	 * minus 数据是否包含负号，位于缓存的开头
	 * */
	private static int ELECSCALE_SINGLE_DATA_INDEX_MINUS = 0;
	
	
	/***
	 * 仅带重量信息的数据长度
	 */
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL = 7;
	
	/**
	 * Offsets of a weight-only frame as the scan sees it: the previous frame's 0x0a 0x0d at 0 and
	 * 1, five weight bytes at 2..6, and this frame's 0x0a 0x0d at 7 and 8 (1 + 5 + 1 = 7).
	 */
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_1 = 0;
	
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2 = ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_1 + 1;
	
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_1 = ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2 + ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT + 1;
	
	private static int ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_2 = ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_1 + 1;
	
	/***
	 * 回车、换行、空格、负号、'0'的字符值
	 */
	private static int ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 = 0x0a;
	private static int ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 = 0x0d;
	private static int ELECSCALA_SINGLE_DATA_VALUE_SPACE = 0x20;
	private static int ELECSCALA_SINGLE_DATA_VALUE_MINUS = '-';               
	private static int ELECSCALA_SINGLE_DATA_VALUE_ZERO = '0';
	
	/**
	 * 重量
	 */
	private static int ELECSCALE_SPLIT_ARRAY_WEIGHT = 0;
	/**
	 * 单价
	 */
	private static int ELECSCALE_SPLIT_ARRAY_UNITPRICE = 1;
	/**
	 * 总价
	 */
	private static int ELECSCALE_SPLIT_ARRAY_TOTALPRICE = 2;
	/**
	 * 稳定状态
	 */
	private static int ELECSCALE_SPLIT_ARRAY_STATUS = 3;
	
	
	/***
	 * ACLAS电子秤对应的定义
	 ***/
	/**
	 * ACLAS上报字符串总长度
	 */
	private static int ELEC_ACLAS_REPORT_LENGTH_TOTAL = 25;
	/***
	 * 重量
	 */
	private static int ELEC_ACLAS_REPORT_LENGTH_WEIGHT = 6;
	/***
	 * 单价
	 */
	private static int ELEC_ACLAS_REPORT_LENGTH_UNITPRICE = 5;
	/***
	 * 总价
	 */
	private static int ELEC_ACLAS_REPORT_LENGTH_TOTALPRICE = 7;
	/***
	 * weight 从0位开始，长度6
	 */
	private static int ELEC_ACLAS_REPORT_INDEX_WEIGHT = 0;
	
	/**
	 * ACLAS约定帧格式
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_TOTAL = 17;
	/***
	 * Data长度
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_DATA = 6;
	/***
	 * Unit长度
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_UNIT = 2;
	/***
	 * Data定义为3.3，此为小数点前面整数部分
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER = 2;
	/***
	 * Data定义为3.3，此为小数点前面整数部分，超过100kg的情况
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER_1 = 3;
	/***
	 * Data定义为3.3，此为小数点后面的数字部分
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL = 3;
	/***
	 * Data定义为5.0
	 */
	private static int ELEC_ACLAS_DATA_LENGTH_DATA_G = 5;
	/***
	 * Slb 从0位开始，长度2
	 */
	private static int ELEC_ACLES_DATA_INDEX_SLB = 0;
	/***
	 * status 从2位开始，长度1
	 */
	private static int ELEC_ACLAS_DATA_INDEX_STATUS = 2;
	/***
	 * Sta 从3位开始，长度1
	 */
	private static int ELEC_ACLAS_DATA_INDEX_STA = 3;
	/***
	 * Data 从4位开始，长度6
	 */
	private static int ELEC_ACLAS_DATA_INDEX_DATA = 4;
	/***
	 * Dog 从6位开始，长度1
	 */
	private static int ELEC_ACLAS_DATA_INDEX_DOG = 6;
	/***
	 * Dog-1 从7位开始，长度1，超过100kg的情况
	 */
	private static int ELEC_ACLAS_DATA_INDEX_DOG_1 = 7;
	
	/***
	 * UT 从10位开始，长度1
	 */
	private static int ELEC_ACLAS_DATA_INDEX_UNIT = 10;
	/***
	 * UT_1 从11位开始，长度1
	 */
	private static int ELEC_ACLAS_DATA_INDEX_UNIT_1 = 11;
	/***
	 * Elb 从13位开始，长度3
	 */
	private static int ELEC_ACLES_DATA_INDEX_ELB = 13;
	
	/***
	 * Data定义为3.3，此为小数点前面整数部分
	 */
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER = 4;
	/***
	 * Data定义为3.3，此为小数点后面的数字部分
	 */
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL = 7;
	/***
	 * Data定义为3.3，此为小数点后面的数字部分，超过100kg的情况
	 */
	private static int ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL_1 = 8;
	/***
	 * Data定义为5.0
	 */
	private static int ELEC_ACLES_DATA_INDEX_DATA_G = 5;
	
	/***
	 * SOH
	 */
	private static int ELEC_ACLAS_DATA_SLB_1 = 0x01;
	/***
	 * STX
	 */
	private static int ELEC_ACLAS_DATA_SLB_2 = 0x02;
	/***
	 * 错误
	 */
	private static int ELEC_ACLAS_DATA_STATUS_ERROR = 'F';
	/***
	 * 不稳定
	 */
	private static int ELEC_ACLAS_DATA_STATUS_UNSTABLE = 'U';
	/***
	 * 稳定
	 */
	private static int ELEC_ACLAS_DATA_STATUS_STABLE = 'S';
	/***
	 * STA1
	 */
	private static int ELEC_ACLAS_DATA_STA = ' ';
	/***
	 * STA2
	 */
	private static int ELEC_ACLAS_DATA_STA1 = '-';
	/***
	 * unit_1
	 */
	private static int ELEC_ACLAS_DATA_UNIT_KG_1 = 'k';
	/***
	 * unit_2
	 */
	private static int ELEC_ACLAS_DATA_UNIT_KG_2 = 'g';
	/***
	 * unit_1
	 */
	private static int ELEC_ACLAS_DATA_UNIT_G_1 = ' ';
	/***
	 * unit_2
	 */
	private static int ELEC_ACLAS_DATA_UNIT_G_2 = 'g';
	/***
	 * DOG
	 */
	private static int ELEC_ACLAS_DATA_DOG = '.';
	/***
	 * ELB1
	 */
	private static int ELEC_ACLAS_DATA_ELB_1 = 0x03;
	/***
	 * ELB2
	 */
	private static int ELEC_ACLAS_DATA_ELB_2 = 0x04;
	/***
	 * ACLAS_ELB 有效数据位掩码
	 */
	private static int ELEC_ACLAS_DATA_ELB_3_MASK = 0x0F;
	
	
	/***
	 * TUOLIDUO电子秤对应的定义
	 ***/
	/**
	 * 拓力多数据帧总长度
	 */
	private static int ELEC_TUOLIDUO_DATA_LENGTH_TOTAL = 24;
	/***
	 * 重量
	 */
	private static int ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT = 5;
	/***
	 * 单价
	 */
	private static int ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE = 5;
	/***
	 * 总价
	 */
	private static int ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE = 6;
	
	/***
	 * stx从0位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_STX = 0;
	/**
	 * cmd从1位开始，长度2
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_CMD = 1;
	/**
	 * 第一个esc从3位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_1 = 3;
	/**
	 * 状态从4位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_STATUS = 4;
	/**
	 * 第二个esc从5位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_2 = 5;
	/***
	 * 重量weight 从6位开始，长度5
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_WEIGHT = 6;
	/**
	 * 第三个esc从11位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_3 = 11;
	/***
	 * 单价unitPrice 从12位开始，长度5
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE = 12;
	/**
	 * 第四个esc从18位开始，长度1
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_ESC_4 = 18;
	/***
	 * 总价totalPrice 从12位开始，长度6
	 */
	private static int ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE = 12;
	
	/***
	 * stx
	 */
	private static int ELEC_TUOLIDUO_DATA_STX = 2;
	/***
	 * CMD_1
	 */
	private static int ELEC_TUOLIDUO_DATA_CMD_1 = '0';
	/***
	 * CMD_2
	 */
	private static int ELEC_TUOLIDUO_DATA_CMD_2 = '2';
	
	/***
	 * 状态1
	 */
	private static int ELEC_TUOLIDUO_DATA_STATUS_1 = '0';
	/***
	 * 状态2
	 */
	private static int ELEC_TUOLIDUO_DATA_STATUS_2 = '1';
	
	/***
	 * ESC
	 */
	private static int ELEC_TUOLIDUO_DATA_ESC = '\u001b';
	
	/***
	 * 正常连接
	 */
	public static int CONNECT_STATUS_CONNECT = 0;
	/***
	 * 断开连接
	 */
	public static int CONNECT_STATUS_DISCONNECT = 1;
	/***
	 * 接上了没数据
	 */
	public static int CONNECT_STATUS_CONNECT_NO_DATA = 2;
	
	/**
	 * Static, so one status is shared by every ElecScaleManager instance. It is written from the
	 * caller's thread, ReadThread and HeartBeatThread.
	 */
	private static int mCurrentConnectStatus = CONNECT_STATUS_CONNECT;
	
	/***
	 * 常规电子秤的类型
	 */
	public static String ELECSCALE_TYPE_COMMON = "TYPE_COMMON";
	/***
	 * ACLAS的类型
	 */
	public static String ELECSCALE_TYPE_ACLAS = "TYPE_ACLAS";
	/***
	 * 拓力多的类型
	 */
	public static String ELECSCALE_TYPE_TUOLIDUO = "TYPE_TUOLIDUO";

	/***
	 * 常规称
	 */
	public static int ELEC_TYPE_COMMON = 0;
	/***
	 * aclas称
	 */
	public static int ELEC_TYPE_ACLAS = 1;
	/***
	 * 拓力多
	 */
	public static int ELEC_TYPE_TUOLIDUO = 2;

	/**
	 * Aclas 调整接口 置零
	 */
	public static int ELEC_ACLAS_SEND_CMD_ZERO = 0;
	/**
	 * Aclas 调整接口 去皮
	 */
	public static int ELEC_ACLAS_SEND_CMD_PEEL = 1;
	
	
	/**
	 * Templates that report strings are padded from. The common one is 20 characters: weight 0..4,
	 * "##" at 5..6, unit price 7..11, "##" at 12..13, total price 14..19. The "##" pairs take the
	 * place of the two spaces that separate the fields in a raw common frame.
	 */
	private static final String DEFAULT_REPORT_DATE_VALUE = "00000##00000##000000";
	private static final String DEFAULT_REPORT_WEIGHT_ONLY_DATE_VALUE = "00000";
	private static final String DEFAULT_ACLAS_REPORT_DATE_VALUE = "000000##00000##0000000##S";
	private static final String DEFALUT_TOTALPRICE_DATA_DELIMITER = "##";
	/**
	 * The \s* alternative matches every run of whitespace, so replaceAll("") strips all
	 * whitespace, including tab, CR and LF. Where it matches an empty string, the replacement
	 * changes nothing.
	 */
	public final static Pattern INVISABLE = Pattern.compile("\\s*|\t|\r|\n");
	/**
	 * 去除非0-9之间，或者是'-' 和 '_'，之外的所有字符串，替换成空字符串 ""
	 */
	public final static Pattern ELECSCALENUMBER = Pattern.compile("[^0-9_-]");
	/**
	 * 去除非0-9之间，或者是'-' 和 '_'，之外的所有字符串，替换成空字符串 ""
	 */
	public final static Pattern ACLASELECSCALENUMBER = Pattern.compile("[^0-9_-]");
	
	/***
	 * 拓力多初始化命令，ACLAS置零及去皮命令
	 */
	private byte[] initDataTuoLiDuo = { 0x04, 0x02, 0x31, 0x30, 0x03 };
	private byte[] aclasZeroData = { (byte) 0xFD};
	private byte[] aclasPeelData = { (byte) 0xFE };

	/**
	 * Delivers report, connect-status and scale-type messages to the listener on the Looper
	 * thread. The read and heartbeat threads post here, and chearCurrentHandler drops anything
	 * still queued. With a null listener the message is consumed silently.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if(msg.what == ELECSCALE_HANDLE_REPORT_DATA){
				if (mElecScaleDataListener != null)
					mElecScaleDataListener.onDataReport((String)msg.obj);
			
			} else if (msg.what == ELECSCALE_HANDLE_REPORT_CONNECT) {
				if (mElecScaleDataListener != null)
					mElecScaleDataListener.onDeviceConnect(msg.arg1);
			
			} else if (msg.what == ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE) {
				if (mElecScaleDataListener != null)
					mElecScaleDataListener.onDeviceElecScaleType((String)msg.obj);
				
			} else {
				Log.w(TAG, "mHandler handleMessage message unknown.");
			}
		
		}
		
		
	};

	/**
	 * Runs port start, stop and restart on the Looper thread, so USB broadcasts, read errors and
	 * heartbeat resets never open or close the port from their own thread.
	 */
	private Handler mUsbTaskHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == ELECSCALE_HANDLE_TASK_USB_ATTACHED) {
				startTask();

			} else if (msg.what == ELECSCALE_HANDLE_TASK_USB_DETACHED) {
				stopTask();
				
			} else if (msg.what == ELECSCALE_HANDLE_TASK_USB_RESET) {
				// Stop must come first: openDataPort returns early while mSerialPort is still set,
				// so without stopTask a restart would keep the old port and node.
				stopTask();
				startTask();
				
			} else {
				Log.w(TAG, "mUsbTaskHandler handleMessage message unknown. msg.what: " + msg.what);
			}
		
		}
		
		
	};
	
	/***
	 * 设置当前所处的连接模式，USB或者DB9TTY
	 * @param type
	 */
	public void setInterfaceType(int type) {
		// Only stored. It takes effect on the next startTask, and the startGetElecScaleData
		// overloads replace it anyway.
		currentInterfaceType = type;
	}
	/***
	 * 获得当前所处的连接模式
	 * @return
	 */
	public int getInterfaceType() {
		return currentInterfaceType;
	}
	/***
	 * 当前模式是否是USB连接模式
	 * @return
	 */
	public boolean isInterfaceUSBTTY() {
		return getInterfaceType() == ELECSCALE_INTERFACE_USBTTY;
	}
	/***
	 * 当前模式是否是DB9TTY连接模式
	 * @return
	 */
	public boolean isInterfaceDB9TTY() {
		return ELECSCALE_INTERFACE_DB9TTY == getInterfaceType();
	}
	
	/***
	 * 配置电子秤的类型
	 * 
	 * @param type
	 */
	public void setElecScaleType(int type) {
		mCurrentElecScaleType = type;
	}

	/***
	 * 返回配置的电子秤类型
	 * 
	 * @return
	 */
	public int getElecScaleType() {
		return mCurrentElecScaleType;
	}
	
	/***
	 * 设置电子秤实际上的数据类型
	 * 
	 * @param type
	 */
	private void setElecScaleDataType(int type) {
		mCurrentDataType = type;
	}
	
	/***
	 * 返回电子秤实际上的数据类型
	 * 
	 * @return
	 */
	private int getElecScaleDataType() {
		return mCurrentDataType;
	}
	
	/***
	 * 将Int类型的秤数据类型转换为String类型的描述
	 * 
	 * @param elecScaleTypeInt
	 * @return
	 */
	private String matchDataTypeIntToString(int elecScaleTypeInt) {
		// Any value other than ELEC_TYPE_ACLAS or ELEC_TYPE_TUOLIDUO maps to the common type
		// string.
		String dataTypeString = ELECSCALE_TYPE_COMMON;
		
		if (ELEC_TYPE_ACLAS == elecScaleTypeInt) {
			dataTypeString = ELECSCALE_TYPE_ACLAS;
		
		} else if (ELEC_TYPE_TUOLIDUO == elecScaleTypeInt) {
			dataTypeString =  ELECSCALE_TYPE_TUOLIDUO;
		
		} else {
			dataTypeString =  ELECSCALE_TYPE_COMMON;
		}
		
		return dataTypeString;
	}
	
	/***
	 * 拓力多的电子秤需要一条初始化命令，启动读取线程后发送
	 */
	private void sendTuoLiDuoInitData() {
		// Writes on the calling thread right after the read thread starts. A write failure is only
		// logged, and no retry is made.
		if (null != mOutputStream) {
			Log.d(TAG, "sendTuoLiDuoInitData --> 0x04, 0x02, 0x31, 0x33, 0x03 ");
			try {
				mOutputStream.write(initDataTuoLiDuo);
			
			} catch (IOException e) {
				Log.e(TAG, "sendTuoLiDuoInitData IOException");
				e.printStackTrace();
			}
		
		} else {
			Log.w(TAG, "sendTuoLiDuoInitData mOutputStream is null, so ignore.");
		}
	}
	
	/***
	 * 发送ACLAS置零或去皮命令
	 */
	private void sendAclasData(int sendType) {
		// An unknown sendType writes nothing. Both commands are a single byte from aclasZeroData
		// or aclasPeelData.
		if (null != mOutputStream) {
			
			try {
				if (ELEC_ACLAS_SEND_CMD_ZERO == sendType) {
					mOutputStream.write(aclasZeroData);
				} else if (ELEC_ACLAS_SEND_CMD_PEEL == sendType) {
					mOutputStream.write(aclasPeelData);
				} else {
					Log.w(TAG, "sendAclasData sendType unknown.");
				}
			} catch (IOException e) {
				Log.e(TAG, "sendAclasData IOException");
				e.printStackTrace();
			}
		
		} else {
			Log.w(TAG, "sendAclasData mOutputStream is null, so ignore.");
		}
	}
	
	/**
	 * Trusts the caller's type instead of the detected data type, so it can send the ACLAS command
	 * before any ACLAS frame has been parsed.
	 */
	public void doElecScaleZero(int elecscaleType) {
		
		if (ELEC_TYPE_ACLAS == elecscaleType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_ZERO);
			
		} else {
			Log.w(TAG, "doElecScaleZero elecscaleType: " + elecscaleType + " unknown.");
		}
	}
	
	public void doElecScalePeel(int elecscaleType) {
		if (ELEC_TYPE_ACLAS == elecscaleType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_PEEL);
			
		} else {
			Log.w(TAG, "doElecScalePeel elecscaleType: " + elecscaleType + " unknown.");
		}
	}
	
	/**
	 * Uses the type detected from the last parsed frame. Before an ACLAS frame is seen the value
	 * is ELEC_TYPE_COMMON, so only a warning is logged.
	 */
	public void doElecScaleZero() {
		int currentDataType = getElecScaleDataType();
		
		Log.d(TAG, "doElecScaleZero data type: " + matchDataTypeIntToString(currentDataType));
		
		if (ELEC_TYPE_ACLAS == currentDataType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_ZERO);
			
		} else {
			Log.w(TAG, "doElecScaleZero current data type: " + getElecScaleDataType() + " unknown.");
		}
	}
	
	public void doElecScalePeel() {
		int currentDataType = getElecScaleDataType();
		
		Log.d(TAG, "doElecScalePeel data type: " + matchDataTypeIntToString(currentDataType));
		
		if (ELEC_TYPE_ACLAS == currentDataType) {
			sendAclasData(ELEC_ACLAS_SEND_CMD_PEEL);
			
		} else {
			Log.w(TAG, "doElecScalePeel current data type: " + getElecScaleDataType() + " unknown.");
		}
	}

	public ElecScaleManager(Context context) {
		mContext = context;
	}

	/***
	 * 获取USB服务
	 */
	private boolean initService() {
		// Needed only for USB mode: isBcdDeviceDewo opens devices through mUsbManager when an
		// attach broadcast arrives.
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		if (null == mUsbManager) {
			Log.d(TAG, "getService USB_SERVICE Fail!");
			return false;
		} else {
			Log.d(TAG, "getService USB_SERVICE Success!");
			return true;
		}
	}

	/**
	 * Called on stop after the receiver is unregistered, so no broadcast can reach isBcdDeviceDewo
	 * with a null manager.
	 */
	private void deinitService() {
		mUsbManager = null;
	}
	
	/***
	 * 设置当前连接状态
	 */
	public void setCurrentConnectStatus(int status) {
		mCurrentConnectStatus = status;
	}
	
	/***
	 * 返回当前连接状态
	 * 
	 */
	public int getCurrentConnectStatus() {
		return mCurrentConnectStatus;
	}

	/**
	 * 更新心跳检测状态并上报连接状态
	 */
	private void handleReportDeviceStatus(boolean connectStatus) {
		
		// Turns heartbeat counting on or off. On a disconnect the silent-second count is cleared,
		// so a later reconnect starts from zero instead of reporting no-data at once.
		if (null != mHeartBeatThread) {
			mHeartBeatThread.setChecking(connectStatus);
			
			if (false == connectStatus) {
				mHeartBeatThread.defaultHeartBeatTime();
			}
		}
		
		// Only CONNECT or DISCONNECT is set here; CONNECT_STATUS_CONNECT_NO_DATA comes only from
		// HeartBeatThread.
		setCurrentConnectStatus(connectStatus ? CONNECT_STATUS_CONNECT : CONNECT_STATUS_DISCONNECT);
		handleReportConnect(getCurrentConnectStatus());
	}
	
	private void clearCurrentNodesInfo() {
		mCurrentDeviceNode = "";
		mCurrentIdVendor = 0;
		mCurrentIdProduct = 0;
	}
	
	/***
	 * 打开电子秤接口usb转SerialPort
	 */
	@SuppressWarnings("unused")
	private boolean openDataPort() {
		// An open port is reused, which is why a restart must release it first.
		if (null != mSerialPort) {
			Log.d(TAG, "openDataPort mSerialPort exist yet.");
			
			return true;
		}

		String deviceNodePath = null;

		try {

			if (isInterfaceUSBTTY()) {

				// Cleared before discovery, so a failed lookup leaves no ids from an earlier cable
				// for the detach check to match.
				clearCurrentNodesInfo();
				
				ElecScaleDeviceUtil.NodesInfo nodesInfo = ElecScaleDeviceUtil.getDeviceNodeInfoTimes();

				if (null != nodesInfo) {
					Log.d(TAG, "openDataPort ttyUSB IdVendor: " + nodesInfo.idvendor + " IdVendor: "
							+ nodesInfo.idproduct + " devicenode: " + nodesInfo.devicenode);

					if (null != nodesInfo.devicenode) {
						deviceNodePath = nodesInfo.devicenode;
						mCurrentDeviceNode = nodesInfo.devicenode;
						mCurrentIdVendor = nodesInfo.idvendor;
						mCurrentIdProduct = nodesInfo.idproduct;
					}
				} else {
					Log.w(TAG, "openDataPort ttyUSB nodesInfo is null.");
				}

			} else if (isInterfaceDB9TTY()) {
				// For DB9 the node path comes straight from Nodes, and a string that Nodes reports
				// as abnormal counts as no node.
				deviceNodePath = Nodes.getTtyDb9();
				
				if (Nodes.isNodeAbnormalString(deviceNodePath)) {
					deviceNodePath = null;
					Log.w(TAG, "openDataPort ttyDB9 nodesInfo is null.");
				} else {
					Log.d(TAG, "openDataPort ttyDB9 deviceNodePath: " + deviceNodePath);
				}
				
			}

			// With no node, a disconnect is reported (only when a listener exists) and heartbeat
			// counting stops. With a node, connect is reported before the port is opened, so a
			// later open failure does not undo that report.
			if (null == deviceNodePath) {
				if (null != mElecScaleDataListener) {
					handleReportDeviceStatus(false);
				}
				return false;

			} else if (null != mElecScaleDataListener) {
				handleReportDeviceStatus(true);
			}

			// A fresh SerialPortBase is made on every open, and releaseSerialPort closes the port
			// through it.
			mSerialPortBase = new SerialPortBase();
			
			if (null != (mSerialPort = mSerialPortBase.getSerialPort(deviceNodePath, DEFAULT_BAUDRATE))) {
				/* Get the input and output streams for the selected port */
				mInputStream = mSerialPort.getInputStream();
				mOutputStream = mSerialPort.getOutputStream();
			}
		} catch (SecurityException e) {
			Log.e(TAG, " openDataPort SecurityException ", e);

		} catch (IOException e) {
			Log.e(TAG, " openDataPort IOException ", e);

		}

		// Success depends only on the port object. An exception after getSerialPort returned still
		// counts as opened, and then the streams may be null.
		if (null == mSerialPort) {
			return false;
		}

		return true;
	}

	/***
	 * 判断设备是否接入
	 * 
	 * @return
	 */
	public boolean isDeviceConnection() {

		// Delegates entirely to ElecScaleDeviceUtil and does not look at this manager's open port.
		return ElecScaleDeviceUtil.isDeviceConnected();

	}

	/***
	 * 停止当前的数据接收线程
	 */
	private void stopCurrentThread() {

		// Clears the flag, interrupts, then polls isAlive every 5 ms for at most 9 rounds, about
		// 45 ms. The reference is dropped even if the thread has not yet finished its current
		// sleep or read.
		if ((null != mReadThread) && mReadThread.isRunning()) {
			mReadThread.setRunning(false);
			mReadThread.interrupt();
			int loopCnt = 9;
			do {
				SystemClock.sleep(5);
				loopCnt--;
			} while ((mReadThread.isAlive() == true) && (0 != loopCnt));
			mReadThread = null;
		}
	}
	
	/***
	 * 清除相关的消息
	 */
	private void chearCurrentHandler() {

		// Drops report messages still queued, so nothing from a previous session reaches the
		// listener after a stop or restart.
		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);
	}

	/***
	 * 开始新的数据接收线程
	 */
	private void startNewTask() {

		mReadThread = new ReadThread();
		mReadThread.start();

	}
	
	/***
	 * 开启数据推送
	 */
	public boolean startTask() {

		Log.d(TAG, "startTask ......");

		// Clearing happens before the open, so the connect status that openDataPort posts is kept.
		chearCurrentHandler();

		if (openDataPort()) {
			
			// The old reader is stopped only after the new open succeeded. On a failed open
			// nothing is stopped here, and callers on the restart path have already called
			// stopTask.
			stopCurrentThread();
			
			startNewTask();
			
			// The init command is sent after the reader starts so the scale's first replies are
			// already being read.
			if (ELEC_TYPE_TUOLIDUO == getElecScaleType()) {
				Log.d(TAG, "startTask send TuoLiDuo init command.");
				sendTuoLiDuoInitData();
			}
			
		} else {
			Log.w(TAG, "startTask openDataPort fail!");
			return false;
		}

		return true;
	}
	
	/***
	 * 释放串口及输入/输出流
	 */
	public void releaseSerialPort() {

		// Node ids are cleared first, so detach broadcasts for the old cable stop matching once
		// the port is released.
		if (isInterfaceUSBTTY()) {
			clearCurrentNodesInfo();
		}
		
		try {
			if (null != mInputStream) {
				mInputStream.close();
				mInputStream = null;
			}
			if (null != mOutputStream) {
				mOutputStream.close();
				mOutputStream = null;
			}
		} catch (IOException e) {
			Log.d(TAG, "releaseSerialPort IO error.");
		}

		// closeSerialPort is always called when the base exists, even if closing the streams
		// threw.
		if (null != mSerialPortBase)
			mSerialPortBase.closeSerialPort();
		mSerialPort = null;

	}
	
	/***
	 * 停止数据推送，释放相关的资源
	 */
	private void stopTask() {
		Log.d(TAG, "stopTask ......");
		
		// The reader is stopped before the port closes, and queued reports are cleared in between,
		// so the listener gets nothing from the closing session.
		stopCurrentThread();

		chearCurrentHandler();
		
		releaseSerialPort();
	}
	
	/**
	 * Removes any delayed attach, detach or reset task, so at most one is pending at a time.
	 */
	private void chearUsbTaskHandler() {
		if (null != mUsbTaskHandler)
			mUsbTaskHandler.removeCallbacksAndMessages(null);
	}

	public boolean startGetElecScaleData(ElecScaleDataListener listener) {

		Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
		Log.d(TAG, "startGetElecScaleData defaultType USBTTY --> xmlFilePath: " + ElecScaleDeviceUtil.getXmlFilePath() + "  xmlVersion: " + ElecScaleDeviceUtil.getXmlVersion());

		// This overload always uses USB; use the two- or three-argument form for DB9.
		setInterfaceType(ELECSCALE_INTERFACE_USBTTY);
		
		mElecScaleDataListener = listener;

		// The heartbeat starts before the service lookup, and it starts with checking off;
		// openDataPort turns checking on when a node is found.
		startHeartBeat();

		if (false == initService()) {

			return false;
		}

		// Registering a second time is prevented by bUsbReceiverRegister.
		registerUsbReceiver();

		if (false == startTask()) {
			return false;
		}

		return true;
	}
	
	public boolean startGetElecScaleData(ElecScaleDataListener listener, int interfaceType) {

		Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
		Log.d(TAG, "startGetElecScaleData --> xmlFilePath: " + ElecScaleDeviceUtil.getXmlFilePath()
				+ " --> xmlVersion: " + ElecScaleDeviceUtil.getXmlVersion()
				+ " interfaceType: " + (isInterfaceUSBTTY() ? "USBTTY" : "DB9TTY"));

		// The listener and interface are set before startHeartBeat and startTask, which read both.
		setInterfaceType(interfaceType);
		
		mElecScaleDataListener = listener;

		startHeartBeat();

		// DB9 needs no USB service or attach/detach receiver; a DB9 port is never restarted by
		// broadcasts, read errors or the heartbeat.
		if (isInterfaceUSBTTY()) {
			
			if (false == initService()) {
				return false;
			}

			registerUsbReceiver();
		}
		
		if (false == startTask()) {
			return false;
		}

		return true;
	}
	
	/**
	 * 多种电子秤接入时调用此函数
	 * 
	 * @param listener
	 * @param interfaceType
	 * @param elecscaleType
	 * @return
	 */
	public boolean startGetElecScaleData(ElecScaleDataListener listener, int interfaceType, int elecscaleType) {

		Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
		Log.d(TAG, "startGetElecScaleData --> xmlFilePath: " + ElecScaleDeviceUtil.getXmlFilePath()
				+ " --> xmlVersion: " + ElecScaleDeviceUtil.getXmlVersion()
				+ " interfaceType: " + (isInterfaceUSBTTY() ? "USBTTY" : "DB9TTY") 
				+ " elecscaleType: " + elecscaleType);

		setInterfaceType(interfaceType);
		
		// Sets the configured type before startTask so the init command and the minimum parse
		// length already match it.
		setElecScaleType(elecscaleType);
		
		mElecScaleDataListener = listener;

		startHeartBeat();

		if (isInterfaceUSBTTY()) {
			if (false == initService()) {
				return false;
			}

			registerUsbReceiver();
		}
		
		if (false == startTask()) {
			return false;
		}

		return true;
	}
	
	public void stopGetElecScaleData() {

		Log.d(TAG, "stopGetElecScaleData. interfaceType: " + getInterfaceType());
		
		// The receiver goes first so no new attach or detach can queue a task after the queue is
		// cleared below.
		if (isInterfaceUSBTTY()) {
			unRegisterUsbReceiver();
			deinitService();
		}

		// Pending USB tasks are cleared before stopTask so a delayed attach or reset cannot reopen
		// the port afterwards.
		chearUsbTaskHandler();
		
		stopTask();

		stopHeartBeat();
	}
	
	private void handleReportData(String value) {
		
		// An empty string is logged and dropped; callers pass strings built from non-empty
		// templates.
		if (false == "".equals(value)) {
			
			if (null != mHandler) {
				mHandler.sendMessage(mHandler.obtainMessage(ELECSCALE_HANDLE_REPORT_DATA, value));
			} else {
				Log.w(TAG, "handleReportData mHandler is null.");
			}
		
		} else {
			Log.w(TAG, "handleReportData value is null.");
		}
	}
	
	/**
	 * Unlike handleReportData, no empty check is made; it posts a fixed default string when a
	 * frame held only spaces.
	 */
	private void handleAllValueDefault(String value) {
		
		if (null != mHandler) {
			mHandler.sendMessage(mHandler.obtainMessage(ELECSCALE_HANDLE_REPORT_DATA, value));
		} else {
			Log.w(TAG, "handleAllValueDefault mHandler is null.");
		}
	}
	
	private void handleReportConnect(int status) {
		
		if (null != mHandler) {
			// The status goes in arg1 and arrives in onDeviceConnect as an int.
			mHandler.sendMessage(mHandler.obtainMessage(ELECSCALE_HANDLE_REPORT_CONNECT, status, 0));
		} else {
			Log.w(TAG, "handleReportConnect mHandler is null.");
		}
	}
	
	private void handleReportElecScaleType(String type) {
		
		if (null != mHandler) {
			mHandler.sendMessage(mHandler.obtainMessage(ELECSCALE_HANDLE_REPORT_ELECSCALE_TYPE, type));
		} else {
			Log.w(TAG, "handleReportElecScaleType mHandler is null.");
		}
	}
	
	
	private void handleUsbTaskAttached() {
		// Clearing first collapses a burst of broadcasts: an attach followed within 100 ms by a
		// detach leaves only the detach, and repeated attaches start the port once.
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(ELECSCALE_HANDLE_TASK_USB_ATTACHED, ELECSCALE_HANDLE_TASK_USB_DELAY_TIME);
	}
	
	private void handleUsbTaskDetached() {
		chearUsbTaskHandler();
		// Detach is not delayed, so the port closes at once after the cable is gone.
		mUsbTaskHandler.sendEmptyMessage(ELECSCALE_HANDLE_TASK_USB_DETACHED);
	}
	
	private void handleUsbTaskReset() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(ELECSCALE_HANDLE_TASK_USB_RESET, ELECSCALE_HANDLE_TASK_USB_DELAY_TIME);
	}
	
	/***
	 * 将byte类型数据以16进制转换成String输出
	 * 
	 * @param data
	 * @return
	 */
	@SuppressWarnings("unused")
	private String filterHexByteToString(byte data) {

		// Setting the upper 24 bits keeps the hex string at 8 characters; the last two are the
		// byte. Example: byte 0x0a gives "ffffff0a", and substring(6) yields "0a".
		String strHex = Integer.toHexString(0xFFFFFF00 | (0x000000FF & data));

		return strHex.substring(6);
	}
	
	/***
	 * 去除传入字符串中所有指定的pattern
	 * @param srcString
	 * @param pattern
	 * @return
	 */
	private String filterOutPatternString(String srcString, Pattern pattern) {
		String ret = "";
		
		if (null != srcString) {
			// A null source gives "", which the field checks read as an unreadable value.
			Matcher m = pattern.matcher(srcString);
			ret = m.replaceAll("");
		}
		
		return ret;
	}
	
	/***
	 * 判断电子秤数据的重量是否为负
	 * @param values
	 * @return true : 代表重量为负
	 * @return false : 代表重量为正
	 */
	private boolean isWeightValueMinus(byte[] values) {
		byte valueOfMinus = values[ELECSCALE_SINGLE_DATA_INDEX_MINUS];
		
		return ((ELECSCALA_SINGLE_DATA_VALUE_MINUS == (valueOfMinus & 0xFF)) ? true : false);
	}
	
	/***
	 * 判断电子秤数据的重量是否不可读
	 * @param values
	 * @return true : 代表重量不可读
	 */
	private boolean isWeightValueNull(byte[] values) {
		byte[] weightValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT];
		
		String tmpString;
		String tmpString1;
		
		// Weight is bytes 0..4. Whitespace is stripped, then everything except digits, '_' and
		// '-'. Example: " 1.25" becomes "125" and counts as readable; "  .  " becomes "" and
		// counts as null.
		System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, weightValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT);
		
		tmpString = new String(weightValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}
		
		return false;
	}
	
	/***
	 * 判断电子秤数据的单价是否不可读
	 * @param values
	 * @return true : 代表单价不可读
	 */
	private boolean isUnitPriceValueNull(byte[] values) {
		byte[] unitpriceValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE];
		
		String tmpString;
		String tmpString1;
		
		// Unit price is bytes 7..11 of the 22-byte frame, after the two spaces at 5 and 6.
		System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE, unitpriceValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE);
		
		tmpString = new String(unitpriceValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}
		
		return false;
	}
	
	/***
	 * 判断电子秤数据的总价是否不可读
	 * @param values
	 * @return true : 代表总价不可读
	 */
	private boolean isTotalPriceValueNull(byte[] values) {
		byte[] totalpriceValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE];
		
		String tmpString;
		String tmpString1;
		
		// Total price is bytes 14..19, after the spaces at 12 and 13 and just before the line end
		// at 20 and 21.
		System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE, totalpriceValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE);
	
		tmpString = new String(totalpriceValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}
		
		return false;
	}
	
	/***
	 * 判断电子秤数据的重量都是空格
	 * @param values
	 * @return true : 代表重量都是0x20
	 */
	private boolean isWeightValueSpace(byte[] values) {
		
		// The loop starts at the weight index 0 and stops at length 5, which is right only because
		// the weight field starts at 0.
		for (int index = ELECSCALE_SINGLE_DATA_INDEX_WEIGHT; index < ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT; index++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != values[index]) {
				return false;
			}
		}
		return true;
	}
	
	/***
	 * 判断电子秤数据的单价都是空格
	 * @param values
	 * @return true : 代表单价都是0x20
	 */
	private boolean isUnitPriceValueSpace(byte[] values) {
		
		for (int index = ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE; index < ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE + ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE; index++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != values[index]) {
				return false;
			}
		}
		return true;
	}
	
	/***
	 * 判断电子秤数据的总价都是空格
	 * @param values
	 * @return true : 代表总价都是0x20
	 */
	private boolean isTotalPriceValueSpace(byte[] values) {
		
		for (int index = ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE; index < ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE + ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE; index++) {
			if (ELECSCALA_SINGLE_DATA_VALUE_SPACE != values[index]) {
				return false;
			}
		}
		return true;
	}
	
	/***
	 * 从上报的数据中截取出重量数据
	 * @param value
	 * @return
	 */
	public String getWeightFromReportString(String value) {
		String ret = "";
		// A string without "##" gives a one-element array, so the weight getter returns the whole
		// string. Index 1 and 2 need the common or ACLAS layout.
		String[] arrayWeightPriceStatus = value.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		
		if (arrayWeightPriceStatus.length > ELECSCALE_SPLIT_ARRAY_WEIGHT) {
			ret = arrayWeightPriceStatus[ELECSCALE_SPLIT_ARRAY_WEIGHT];
		}
		
		return ret;
	}
	
	/***
	 * 从上报的数据中截取出单价数据
	 * @param value
	 * @return
	 */
	public String getUnitPriceFromReportString(String value) {
		String ret = "";
		String[] arrayWeightPriceStatus = value.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		
		if (arrayWeightPriceStatus.length > ELECSCALE_SPLIT_ARRAY_UNITPRICE) {
			ret = arrayWeightPriceStatus[ELECSCALE_SPLIT_ARRAY_UNITPRICE];
		}
		
		return ret;
	}

	/***
	 * 从上报的数据中截取出总价数据
	 * @param value
	 * @return
	 */
	public String getTotalPriceFromReportString(String value) {
		String ret = "";
		String[] arrayWeightPriceStatus = value.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		
		if (arrayWeightPriceStatus.length > ELECSCALE_SPLIT_ARRAY_TOTALPRICE) {
			ret = arrayWeightPriceStatus[ELECSCALE_SPLIT_ARRAY_TOTALPRICE];
		}
		
		return ret;
	}
	
	/***
	 * 获取重量是否稳定，目前只有ACLAS电子秤有
	 * @param value
	 * @return
	 */
	public String getStableStatusFromReportString(String value) {
		String ret = "";
		String[] arrayWeightPriceStatus = value.split(DEFALUT_TOTALPRICE_DATA_DELIMITER);
		
		// Only ACLAS report strings have a fourth field ("S", "U" or "F"); common and Tuoliduo
		// strings give "".
		if (arrayWeightPriceStatus.length > ELECSCALE_SPLIT_ARRAY_STATUS) {
			ret = arrayWeightPriceStatus[ELECSCALE_SPLIT_ARRAY_STATUS];
		}
		
		return ret;
	}
	
	
	/***
	 * 依据常规的电子秤的帧格式生成报告字符串
	 * @param values 数据来源
	 * @param bWeightOnly true 表示是仅带重量信息的电子秤数据
	 * @return
	 */
	private String generateReportString(byte[] values, boolean bWeightOnly) {
		// Each field is stripped of whitespace and left-padded with '0' from the template, so
		// report fields keep their width.
		byte[] wightValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT];
		byte[] unitPriceValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE];
		byte[] totalPriceValues = new byte[ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE];
		
		String tmpString;
		
		System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, wightValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT);
		
		tmpString = DEFAULT_REPORT_DATE_VALUE;
		
		// Example: weight " 1.25" strips to "1.25" (4 chars), so substring(0, 5 - 4) gives "0" and
		// the weight becomes "01.25". Appending the template from index 5 gives
		// "01.25##00000##000000".
		tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
							(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT + ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT 
							- filterOutPatternString(new String(wightValues), INVISABLE).length())) 
							+ filterOutPatternString(new String(wightValues), INVISABLE);
		
		tmpString = tmpString + DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_SPACE_1, 
				ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);
		
		if (false == bWeightOnly){
			System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE, unitPriceValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE);
			System.arraycopy(values, ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE, totalPriceValues, 0, ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE);
			
			// Cuts the string before the unit-price slot, then appends the stripped value. Unit
			// price " 8.00" (4 chars) keeps 7 + 5 - 4 = 8 characters, "01.25##0", and becomes
			// "01.25##08.00"; the template tail "##000000" restores 20 characters.
			tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
					(ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE + ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE
					- filterOutPatternString(new String(unitPriceValues), INVISABLE).length())) 
					+ filterOutPatternString(new String(unitPriceValues), INVISABLE);
			
			tmpString = tmpString + DEFAULT_REPORT_DATE_VALUE.substring(
					ELECSCALE_SINGLE_DATA_INDEX_SPACE_2,
					ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);

			// Total " 10.00" (5 chars) keeps 14 + 6 - 5 = 15 characters, giving
			// "01.25##08.00##010.00". With bWeightOnly the prices stay at the template's zeros.
			tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
					(ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE + ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE
					- filterOutPatternString(new String(totalPriceValues), INVISABLE).length())) 
					+ filterOutPatternString(new String(totalPriceValues), INVISABLE);
		}
		
		return tmpString;
	
	}
	
	
	/***
	 * 常规的电子秤的帧格式处理
	 * 
	 * @param value
	 */
	private void doWithSingleData(byte[] value) {
		
		int valueLength = value.length;
		
		// There are three outcomes: all three fields readable gives a formatted report; all three
		// fields made only of spaces gives the all-zero default; anything else is dropped. A
		// dropped frame still makes dealWithData return true, which clears the read buffer.
		if (ELECSCALE_SINGLE_DATA_LENGTH_TOTAL == valueLength) {

			if ((false == isWeightValueNull(value)) &&
					(false == isUnitPriceValueNull(value)) &&
							(false == isTotalPriceValueNull(value))) {	
				
				handleReportData(generateReportString(value, false));
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
				
			} else if (isWeightValueSpace(value) &&
					isUnitPriceValueSpace(value) &&
					isTotalPriceValueSpace(value)){
				// Frames of only spaces are taken as a zero reading, not as unreadable data.
				Log.d(TAG, "doWithSingleData Weight & Price Value all 0x20, compliant with MaiKun report zero.");
				handleAllValueDefault(DEFAULT_REPORT_DATE_VALUE);
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
			
			} else {
				Log.d(TAG, "doWithSingleData Weight or Price Value is Null.");
			}
			
		} else {
			Log.d(TAG, "doWithSingleData data length should be:(" + ELECSCALE_SINGLE_DATA_LENGTH_TOTAL + ") but is: ("+ valueLength + ")");
		}
	}
	
	
	/***
	 * 常规的电子秤，仅带重量信息的数据结构处理
	 * @param value 
	 * 		固定格式为7个字节，详细描述为：
	 * 		重量5个字节 + '0x0a' + '0x0d'
	 */
	private void doWithWeightOnlySingleData(byte[] value) {
		int valueLength = value.length;
		
		// Expects the 7 bytes copied by dealWithData: five weight bytes followed by 0x0a 0x0d.
		if (ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL != valueLength) {
			
			Log.d(TAG, "doWithWeightOnlySingleData data length should be:(" + ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL + ") but is: ("+ valueLength + ")");
		
		} else {	

			if (false == isWeightValueNull(value)) {	
				
				// A readable weight gives the full 20-character string with zero prices, such as
				// "01.25##00000##000000". The all-space case below sends only the 5-character
				// "00000", so listeners see two shapes from this layout.
				handleReportData(generateReportString(value, true));
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
				setElecScaleDataType(ELEC_TYPE_COMMON);
				
			} else if (isWeightValueSpace(value)){
				Log.d(TAG, "doWithWeightOnlySingleData Weight Value all 0x20, compliant with MaiKun report zero.");
				handleAllValueDefault(DEFAULT_REPORT_WEIGHT_ONLY_DATE_VALUE);
				handleReportElecScaleType(ELECSCALE_TYPE_COMMON);
				setElecScaleDataType(ELEC_TYPE_COMMON);
			
			} else {
				Log.d(TAG, "doWithWeightOnlySingleData Weight Value is Null.");
			}
		}

	}
	
	/***
	 * 判断电子秤是否超过100kg的重量
	 * @param value
	 * @return
	 */
	private boolean isAclasDataLarger100KG(byte[] value) {
		// In the usual layout byte 7 is a decimal digit. A '.' there means the point moved right
		// by one, giving three integer digits, as in " 123.456".
		byte valueData = value[ELEC_ACLAS_DATA_INDEX_DOG_1];
		
		return ((ELEC_ACLAS_DATA_DOG == (valueData & 0xFF)) ? true : false);
	}
	
	/***
	 * 判断电子秤数据的重量是否不可读
	 * @param values
	 * @return true : 代表重量不可读
	 */
	private boolean isAclasDataNull(byte[] values) {
		byte[] weightValues = new byte[ELEC_ACLAS_DATA_LENGTH_DATA];
		
		String tmpString;
		String tmpString1;
		
		// A status byte other than 'U', 'S' or 'F' makes the frame unreadable before the weight is
		// looked at. An 'F' (error) frame can still pass if its data bytes hold digits.
		if (! ((ELEC_ACLAS_DATA_STATUS_UNSTABLE == (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) || 
				(ELEC_ACLAS_DATA_STATUS_STABLE == (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) ||
				(ELEC_ACLAS_DATA_STATUS_ERROR == (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)))) {
			
			Log.w(TAG, "isAclasDataNull data status unknown --> " + (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF));
			
			return true;
		}
		
		// The six data bytes 4..9 lose whitespace, then everything but digits, '_' and '-', so the
		// decimal point is dropped. A frame counts as null only when nothing is left.
		System.arraycopy(values, ELEC_ACLAS_DATA_INDEX_DATA, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA);
		
		tmpString = new String(weightValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ACLASELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断是否单位是kg
	 * 
	 * @param value
	 * @return
	 */
	private boolean isAclasUnitKG(byte[] value) {
		// Checks bytes 10..11 and then 11..12, because in the over-100 kg layout the data is one
		// byte longer and the unit shifts right by one.
		String tmpString = new String(value, ELEC_ACLAS_DATA_INDEX_UNIT, ELEC_ACLAS_DATA_LENGTH_UNIT);
		
		if ("kg".equalsIgnoreCase(filterOutPatternString(tmpString, INVISABLE)))
			return true;

		tmpString = new String(value, ELEC_ACLAS_DATA_INDEX_UNIT_1, ELEC_ACLAS_DATA_LENGTH_UNIT);
		if ("kg".equalsIgnoreCase(filterOutPatternString(tmpString, INVISABLE)))
			return true;
		
		return false;
	}
	
	/**
	 * 判断是否单位是g
	 * 
	 * @param value
	 * @return
	 */
	private boolean isAclasUnitG(byte[] value) {
		// Only bytes 10..11 are checked; " g" strips to "g" and matches, ignoring case.
		String tmpString = new String(value, ELEC_ACLAS_DATA_INDEX_UNIT, ELEC_ACLAS_DATA_LENGTH_UNIT);
		
		if ("g".equalsIgnoreCase(filterOutPatternString(tmpString, INVISABLE)))
			return true;
		
		return false;
	}
	
	/***
	 * 获取当前称的工作状态
	 * @param values
	 * @return
	 */
	private String getAclasStatus(byte[] values) {
		
		// Any status other than 'S' or 'U' maps to "F", although isAclasDataNull has already
		// rejected other values.
		if (ELEC_ACLAS_DATA_STATUS_STABLE == (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) {
			return "S";
		}
		
		if (ELEC_ACLAS_DATA_STATUS_UNSTABLE == (values[ELEC_ACLAS_DATA_INDEX_STATUS] & 0xFF)) {
			return "U";
		}
		
		return "F";
	}
	
	
	/***
	 * 依据ACLAS电子秤的帧格式生成报告字符串
	 * @param values 数据来源
	 * @return
	 */
	private String generateAclasReportString(byte[] values) {
		byte[] weightValues = new byte[ELEC_ACLAS_DATA_LENGTH_DATA_G];
		
		String tmpString = "";
		String str = "";
		
		// The weight loses its point. Example for kg: data " 1.250" gives integer bytes 4..5 " 1",
		// stripped to "1", and decimals 7..9 "250", so the weight is "1250". Over-100 kg data "
		// 123.456" uses bytes 4..6 and 8..10 and gives "123456".
		if (isAclasUnitKG(values)) {
			
			if (isAclasDataLarger100KG(values)) {
				System.arraycopy(values, ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER_1);
				tmpString = filterOutPatternString(new String(weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER_1), INVISABLE);

				System.arraycopy(values, ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL_1, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL);
				tmpString = tmpString + filterOutPatternString(new String(weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL), INVISABLE);
			} else {
				System.arraycopy(values, ELEC_ACLES_DATA_INDEX_DATA_KG_INTEGER, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER);
				tmpString = filterOutPatternString(new String(weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_INTEGER), INVISABLE);

				System.arraycopy(values, ELEC_ACLES_DATA_INDEX_DATA_KG_DECIMAL, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL);
				tmpString = tmpString + filterOutPatternString(new String(weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_KG_DECIMAL), INVISABLE);
			}

		} else if (isAclasUnitG(values)){
			System.arraycopy(values, ELEC_ACLES_DATA_INDEX_DATA_G, weightValues, 0, ELEC_ACLAS_DATA_LENGTH_DATA_G);
			tmpString = filterOutPatternString(new String(weightValues), INVISABLE);
			
		} else {
			// An unknown unit leaves the weight empty; doWithAclasData only calls this after a kg
			// or g unit was found, so the branch is not reached from there.
			Log.w(TAG, "generateAclasReportString Unit unknown, report origin data.");
		}
		
		str = tmpString;
		// Byte 3 carries the sign; '-' there puts "-" in front of the weight, since the filtered
		// data bytes hold no sign.
		if (ELEC_ACLAS_DATA_STA1 == (values[ELEC_ACLAS_DATA_INDEX_STA] & 0xFF)) {
			str = "-" + str;
		}
		
		tmpString = DEFAULT_ACLAS_REPORT_DATE_VALUE;
		
		// substring(6, 24) of the ACLAS template is "##00000##0000000##". A stable 1.250 kg frame
		// therefore reports "1250##00000##0000000##S", with zero prices and the status as the
		// fourth field.
		tmpString = tmpString.substring(ELEC_ACLAS_REPORT_LENGTH_WEIGHT, ELEC_ACLAS_REPORT_LENGTH_TOTAL - 1);

		tmpString = str + tmpString + getAclasStatus(values);

		return tmpString;
	
	}
	
	private void doWithAclasData(byte[] value) {
		
		int valueLength = value.length;
		
		if (ELEC_ACLAS_DATA_LENGTH_TOTAL == valueLength) {

			// A frame is reported only when isAclasDataNull accepts it and the unit reads as kg or
			// g. The detected data type is set here, which enables the no-argument zero and peel
			// commands.
			if ((false == isAclasDataNull(value)) &&
					(isAclasUnitKG(value) || isAclasUnitG(value))) {	
						
				handleReportData(generateAclasReportString(value));
				handleReportElecScaleType(ELECSCALE_TYPE_ACLAS);
				setElecScaleDataType(ELEC_TYPE_ACLAS);
				
			} else {
				Log.d(TAG, "doWithAclasData aclas data is Null.");
			}
			
		} else {
			Log.d(TAG, "doWithAclasData data length should be:(" + ELEC_ACLAS_DATA_LENGTH_TOTAL + ") but is: ("+ valueLength + ")");
		}
	}
	
	private boolean isTuoliduoWeightValueNull(byte[] values) {
		byte[] weightValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT];
		
		String tmpString;
		String tmpString1;
		
		// Weight in a Tuoliduo frame is bytes 6..10, between the ESC bytes at 5 and 11; the status
		// byte at 4 is not read by these checks.
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_WEIGHT, weightValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT);
		
		tmpString = new String(weightValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}

		return false;
	}

	
	private boolean isTuoliduoUnitPriceValueNull(byte[] values) {
		byte[] unitpriceValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE];
		
		String tmpString;
		String tmpString1;
		
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE, unitpriceValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE);
		
		tmpString = new String(unitpriceValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}

		return false;
	}

	private boolean isTuoliduoTotalPriceValueNull(byte[] values) {
		byte[] totalpriceValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE];
		
		String tmpString;
		String tmpString1;
		
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE, totalpriceValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE);
	
		tmpString = new String(totalpriceValues);
		tmpString1 = filterOutPatternString(tmpString, INVISABLE);
		tmpString = filterOutPatternString(tmpString1, ELECSCALENUMBER);
		
		if ("".equals(tmpString)) {
			return true;
		}

		return false;
	}
	
	/***
	 * 依据拓力多电子秤的帧格式生成报告字符串
	 * @param values 数据来源
	 * @return
	 */
	private String generateTuoliduoReportString(byte[] values) {
		byte[] wightValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT];
		byte[] unitPriceValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE];
		byte[] totalPriceValues = new byte[ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE];
		
		String tmpString;
		
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_WEIGHT, wightValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_WEIGHT);
		// 单价取自单价起始位的下一位
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_UNITPRICE + 1, unitPriceValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_UNITPRICE);
		System.arraycopy(values, ELEC_TUOLIDUO_DATA_INDEX_TOTALPRICE, totalPriceValues, 0, ELEC_TUOLIDUO_DATA_LENGTH_TOTALPRICE);
		
		// Uses the same common-layout template and padding steps as generateReportString, so
		// Tuoliduo and common reports have the same 20-character shape.
		tmpString = DEFAULT_REPORT_DATE_VALUE;
		
		tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
							(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT + ELECSCALE_SINGLE_DATA_LENGTH_WEIGHT 
							- filterOutPatternString(new String(wightValues), INVISABLE).length())) 
							+ filterOutPatternString(new String(wightValues), INVISABLE);
		
		tmpString = tmpString + DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_SPACE_1, 
				ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);
		
		tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
				(ELECSCALE_SINGLE_DATA_INDEX_UNITPRICE + ELECSCALE_SINGLE_DATA_LENGTH_UNITPRICE
				- filterOutPatternString(new String(unitPriceValues), INVISABLE).length())) 
				+ filterOutPatternString(new String(unitPriceValues), INVISABLE);
		
		tmpString = tmpString + DEFAULT_REPORT_DATE_VALUE.substring(
				ELECSCALE_SINGLE_DATA_INDEX_SPACE_2,
				ELECSCALE_SINGLE_DATA_LENGTH_DATA_TOTAL);

		tmpString = tmpString.substring(ELECSCALE_SINGLE_DATA_INDEX_WEIGHT, 
				(ELECSCALE_SINGLE_DATA_INDEX_TOTALPRICE + ELECSCALE_SINGLE_DATA_LENGTH_TOTALPRICE
				- filterOutPatternString(new String(totalPriceValues), INVISABLE).length())) 
				+ filterOutPatternString(new String(totalPriceValues), INVISABLE);
		
		return tmpString;
	
	}

	private void doWithTuoliduoData(byte[] value) {
		
		int valueLength = value.length;
		
		// Only an exact 24-byte copy is handled; dealWithData always passes one.
		if (ELEC_TUOLIDUO_DATA_LENGTH_TOTAL == valueLength) {

			if ((false == isTuoliduoWeightValueNull(value)) 
					&& (false == isTuoliduoUnitPriceValueNull(value))
							&& (false == isTuoliduoTotalPriceValueNull(value))) {	
						
				handleReportData(generateTuoliduoReportString(value));
				handleReportElecScaleType(ELECSCALE_TYPE_TUOLIDUO);
				setElecScaleDataType(ELEC_TYPE_TUOLIDUO);
				
			} else {
				Log.d(TAG, "doWithTuoliduoData Weight or Price Value is Null.");
			}
			
		} else {
			Log.d(TAG, "doWithTuoliduoData data length should be:(" + ELEC_TUOLIDUO_DATA_LENGTH_TOTAL + ") but is: ("+ valueLength + ")");
		}
	}
	
	
	/***
	 * 判断缓存数据是否仅由回车、换行、空格、负号、'0'组成，
	 * 	此时视为电子秤在上报零值数据，仍当作有效心跳
	 * @param value
	 * @return true : 数据仅由上述字符组成
	 */
	private boolean isInvalidDataLegal(byte[] value) {
		
		// Only the first 22 buffer bytes are tested, whatever the valid size. Bytes past the
		// received data are zero after a clear, and zero is not an allowed character, so a shorter
		// buffer gives false.
		for (int index = 0; index < ELECSCALE_SINGLE_DATA_LENGTH_TOTAL; index++) {
			if ((ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (value[index] & 0xFF))
					|| (ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (value[index] & 0xFF))
					|| (ELECSCALA_SINGLE_DATA_VALUE_SPACE == (value[index] & 0xFF))
					|| (ELECSCALA_SINGLE_DATA_VALUE_MINUS == (value[index] & 0xFF))
					|| (ELECSCALA_SINGLE_DATA_VALUE_ZERO == (value[index] & 0xFF))) {
				continue;
			}
			
			Log.d(TAG, "isInvalidDataLegal false.");
			return false;
		}
		
		Log.d(TAG, "isInvalidDataLegal true.");
		return true;
	}
	
	/***
	 * 处理所获取到的电子秤接口数据，找到第一帧有效数据即停止
	 * 
	 * @param value
	 * @param validSize 有效的缓存数据个数
	 * @return true : 找到了有效数据
	 */
	private boolean dealWithData(byte[] value, int validSize) {
		byte[] singleData = new byte[ELECSCALE_SINGLE_DATA_LENGTH_TOTAL];
		byte[] singleData_WeightOnly = new byte[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL];
		byte[] aclasData = new byte[ELEC_ACLAS_DATA_LENGTH_TOTAL];
		byte[] tuoliduoData = new byte[ELEC_TUOLIDUO_DATA_LENGTH_TOTAL];
		
		boolean bHaveCorrectData = false;

		int totalLength = 0;
		
		// The configured type, not the detected one, sets the minimum buffer size before any scan.
		if (ELEC_TYPE_TUOLIDUO == getElecScaleType()) {
			totalLength = ELECSCALE_PARSE_DATA_DEMAND_TUOLIDUO_LENGTH;

		} else {
			totalLength = ELECSCALE_PARSE_DATA_DEMAND_LENGTH;
		}

		// A short buffer returns false without touching the heartbeat; ReadThread keeps the bytes
		// and adds the next read to them.
		if (validSize < totalLength) {
			Log.w(TAG, "dealWithData ignore the too small "
					+ (ELEC_TYPE_TUOLIDUO == getElecScaleType() ? "'tuoliduo'" : "'common'")
					+ " data size, data length: " + validSize + ", parse at least(" + totalLength + ")");

			return false;
		}

		// Offsets 0 to validSize - 22 are tried, so nothing is tried until 22 bytes are buffered,
		// even for the 17-byte ACLAS frame. Example: validSize 30 tries start 0..8. Each pass
		// rescans from 0 because an unmatched buffer is kept.
		for (int start = 0; start < (validSize - ELECSCALE_SINGLE_DATA_LENGTH_TOTAL + 1); start++) {
			
			// Common frame: 0x0a 0x0d at 20 and 21, spaces at 5, 6, 12 and 13. The last clause
			// also requires that bytes 18 and 19 of the candidate are not themselves 0x0a and
			// 0x0d.
			if ((ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (value[ELECSCALE_SINGLE_DATA_INDEX_ENTER + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (value[ELECSCALE_SINGLE_DATA_INDEX_ENTER + start + 1] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_SPACE == (value[ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_SPACE == (value[ELECSCALE_SINGLE_DATA_INDEX_SPACE_1 + start + 1] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_SPACE == (value[ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_SPACE == (value[ELECSCALE_SINGLE_DATA_INDEX_SPACE_2 + start + 1] & 0xFF))
					&& !((ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (value[ELECSCALE_SINGLE_DATA_INDEX_ENTER + start - 2] & 0xFF)) 
							|| (ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (value[ELECSCALE_SINGLE_DATA_INDEX_ENTER + start - 1] & 0xFF)))) {
				
				// Only the first match is taken; the loop breaks after handing it on.
				for (int index = 0; index < ELECSCALE_SINGLE_DATA_LENGTH_TOTAL; index++) {
					singleData[index] = value[start + index];
				}
				
				doWithSingleData(singleData);

				bHaveCorrectData = true;
				break;
				
			} else if ((ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (value[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_1 + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (value[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_1_2 + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_ENTER_1 == (value[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_1 + start] & 0xFF))
					&& (ELECSCALA_SINGLE_DATA_VALUE_ENTER_2 == (value[ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_INDEX_SPACE_2_2 + start] & 0xFF))) {
				
				for (int index = 0; index < ELECSCALE_SINGLE_DATA_WEIGHT_ONLY_LENGTH_TOTAL; index++) {
					singleData_WeightOnly[index] = value[start + index + 2];
				}
				
				doWithWeightOnlySingleData(singleData_WeightOnly);

				bHaveCorrectData = true;
				break;
				
			} else if ((ELEC_ACLAS_DATA_SLB_1 == (value[ELEC_ACLES_DATA_INDEX_SLB + start] & 0xFF))
					&& (ELEC_ACLAS_DATA_SLB_2 == (value[ELEC_ACLES_DATA_INDEX_SLB + start + 1] & 0xFF))) {
				
				// ACLAS frame after the 0x01 0x02 start pair. The status at 2 must be F, S or U,
				// and the sign byte at 3 must be a space or '-'. The 0x03 0x04 end pair must sit
				// at 13-14, or at 14-15 when the point at 7 marks the longer layout.
				// When only the start pair matches, nothing is taken at this offset, the Tuoliduo
				// test is not tried here, and the scan moves on.
				if (((ELEC_ACLAS_DATA_STATUS_ERROR == (value[ELEC_ACLAS_DATA_INDEX_STATUS + start] & 0xFF)) 
							|| (ELEC_ACLAS_DATA_STATUS_STABLE == (value[ELEC_ACLAS_DATA_INDEX_STATUS + start] & 0xFF))
							|| (ELEC_ACLAS_DATA_STATUS_UNSTABLE == (value[ELEC_ACLAS_DATA_INDEX_STATUS + start] & 0xFF))) 
						&& ((ELEC_ACLAS_DATA_STA == (value[ELEC_ACLAS_DATA_INDEX_STA + start] & 0xFF)) 
							|| (ELEC_ACLAS_DATA_STA1 == (value[ELEC_ACLAS_DATA_INDEX_STA + start] & 0xFF)))
						&& (((ELEC_ACLAS_DATA_DOG == (value[ELEC_ACLAS_DATA_INDEX_DOG_1 + start] & 0xFF)) &&
								(ELEC_ACLAS_DATA_ELB_1 == (value[ELEC_ACLES_DATA_INDEX_ELB + start + 1] & 0xFF)) &&
								(ELEC_ACLAS_DATA_ELB_2 == (value[ELEC_ACLES_DATA_INDEX_ELB + start + 2] & 0xFF)))
							|| ((ELEC_ACLAS_DATA_DOG != (value[ELEC_ACLAS_DATA_INDEX_DOG_1 + start] & 0xFF)) &&
									(ELEC_ACLAS_DATA_ELB_1 == (value[ELEC_ACLES_DATA_INDEX_ELB + start] & 0xFF)) &&
									(ELEC_ACLAS_DATA_ELB_2 == (value[ELEC_ACLES_DATA_INDEX_ELB + start + 1] & 0xFF)))
						)) {
					for (int index = 0; index < ELEC_ACLAS_DATA_LENGTH_TOTAL; index++) {
						aclasData[index] = value[start + index];
					}
					
					doWithAclasData(aclasData);

					bHaveCorrectData = true;
					break;
				}
				
				
			} else if ((ELEC_TUOLIDUO_DATA_STX == (value[ELEC_TUOLIDUO_DATA_INDEX_STX + start] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (value[ELEC_TUOLIDUO_DATA_INDEX_ESC_1 + start] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (value[ELEC_TUOLIDUO_DATA_INDEX_ESC_2 + start] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (value[ELEC_TUOLIDUO_DATA_INDEX_ESC_3 + start] & 0xFF))
					&& (ELEC_TUOLIDUO_DATA_ESC == (value[ELEC_TUOLIDUO_DATA_INDEX_ESC_4 + start] & 0xFF))
					&& ((ELEC_TUOLIDUO_DATA_STATUS_1 == (value[ELEC_TUOLIDUO_DATA_INDEX_STATUS + start] & 0xFF))
							|| (ELEC_TUOLIDUO_DATA_STATUS_2 == (value[ELEC_TUOLIDUO_DATA_INDEX_STATUS + start] & 0xFF)))
					&& (ELEC_TUOLIDUO_DATA_ESC == (value[ELEC_TUOLIDUO_DATA_INDEX_ESC_4 + start] & 0xFF))) {
				
				
				for (int index = 0; index < ELEC_TUOLIDUO_DATA_LENGTH_TOTAL; index++) {
					tuoliduoData[index] = value[start + index];
				}
				
				doWithTuoliduoData(tuoliduoData);

				bHaveCorrectData = true;
				break;
			}
		}

		/*** 当前协议的“无数据”上报数据不做特殊处理，当作有数据的情况 ***/
		if (bHaveCorrectData || (isInvalidDataLegal(value))) {
			
			if (null != mHeartBeatThread) {
				mHeartBeatThread.defaultHeartBeatTime();
				
				if (isInterfaceUSBTTY()) {
					mHeartBeatThread.defaultUsbResetTime();
				}
			}
			
			if (CONNECT_STATUS_CONNECT != getCurrentConnectStatus()) {
				// A change back to connected is reported once, after a disconnect or no-data
				// status; further frames post nothing.
				mCurrentConnectStatus = CONNECT_STATUS_CONNECT;
				handleReportConnect(getCurrentConnectStatus());
			}
		}
		
		// The return value, not the heartbeat, decides whether ReadThread clears its buffer, so a
		// legal all-zero buffer keeps growing until a frame is found or the size cap is hit.
		if (bHaveCorrectData) {
			return true;
		
		} else {
			Log.w(TAG, "dealWithData do not have correct data.");
			return false;
		}
	}

	/***
	 * 注册USB插拔广播
	 */
	private void registerUsbReceiver() {
		
		// The flag makes repeated start calls register a single receiver and lets stop skip an
		// unregister when none is registered.
		if (bUsbReceiverRegister) {
			Log.d(TAG, "registerUsbReceiver--> The USB receiver have been register yet.");
			return;
		}

		IntentFilter usbDeviceStateFilter = new IntentFilter();
		usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		mUsbDeviceReceiver = new UsbDeviceReceiver();
		// Registered on the application context; unRegisterUsbReceiver unregisters from that same
		// context.
		mContext.getApplicationContext().registerReceiver(mUsbDeviceReceiver, usbDeviceStateFilter);
		bUsbReceiverRegister = true;
	}

	/***
	 * 注销USB插拔广播
	 */
	private void unRegisterUsbReceiver() {
		
		if (!bUsbReceiverRegister) {
			Log.d(TAG, "unRegisterUsbReceiver--> The USB receiver have been unregister yet.");
			return;
		}
		
		// The flag is cleared even when no receiver object exists, leaving the state consistent
		// for the next register.
		if (null != mUsbDeviceReceiver)
			mContext.getApplicationContext().unregisterReceiver(mUsbDeviceReceiver);
		bUsbReceiverRegister = false;
	}

	/***
	 * 判断是否是特殊的DEWO电子秤
	 * 
	 * @return
	 */
	private boolean isBcdDeviceDewo(UsbDevice usbDevice) {
		// Bytes 12 and 13 of the raw descriptors are the device descriptor's bcdDevice field, low
		// byte first; byte 13 = 0x01 and byte 12 = 0x00 combine to 256. A match on vendor id,
		// product id and this value makes the attach branch ignore the device. If the device
		// cannot be opened, false is returned.
		UsbDeviceConnection usbDeviceConnection = mUsbManager.openDevice(usbDevice);

		if (null != usbDeviceConnection) {
			byte[] rawDescriptor = usbDeviceConnection.getRawDescriptors();
			usbDeviceConnection.close();
			Log.d(TAG, "isBcdDeviceDewo get bcdDevice--> " + "0x"
					+ Util.filterHexByteToString(rawDescriptor[13])
					+ Util.filterHexByteToString(rawDescriptor[12]));
			if ((6790 == usbDevice.getVendorId()) 
					&& (29987 == usbDevice.getProductId()) 
					&& (596 == (((rawDescriptor[13] & 0xFF) << 8) + (rawDescriptor[12] & 0xFF)))) {
				return true;
			}
		} else {
			Log.w(TAG, "isBcdDeviceDewo can not get usbDeviceConnection.");
		}

		return false;
	}

	/**
	 * Polls the input stream, adds bytes to one buffer and hands the whole valid part to
	 * dealWithData after each read. The running flag and interrupt both end the loop; the stream
	 * is owned by the manager and closed by releaseSerialPort.
	 */
	private class ReadThread extends Thread {
		private boolean running = true;
		@SuppressWarnings("unused")
		private int READTHREAD_SLEEP_UNIT = 10;
		private int READTHREAD_SLEEP_DEFAULT_VALUE = 100;
		private int READTHREAD_SLEEP_VALUE = 300;
		private int READTHREAD_SLEEP_NO_DATA_VALUE = 600;
		/**
		 * The buffer holds 4096 bytes, but it is cleared once more than 2048 valid bytes pile up
		 * without a frame being found.
		 */
		private int READ_BUFFER_SIZE = 4096;
		private int READ_VALID_BUFFER_MAX = 2048;

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean running) {
			this.running = running;
		}

		/**
		 * Sleeps in 10 ms steps and checks running after each one, so a stop is seen within about
		 * 10 ms. Example: 300 gives 30 steps.
		 */
		public void doSleepCount(int totalValue) {
			int time = totalValue / READTHREAD_SLEEP_UNIT;
			do {
				SystemClock.sleep(READTHREAD_SLEEP_UNIT);
			} while((--time != 0) && isRunning());
		}

		@Override
		public void run() {
			super.run();

			byte[] buffer = new byte[READ_BUFFER_SIZE];
			int validBufferSize = 0;
			int size;

			try {
				// The loop also ends on its own when mInputStream is null, which happens once
				// releaseSerialPort has run.
				while (!isInterrupted() && isRunning()) {
					if (null == mInputStream) {
						return;
					}

					// available() avoids a blocking read, which keeps the loop able to see the
					// running flag; with no data it waits 600 ms.
					if (mInputStream.available() > 0) {
						
						/***
						 * 数据拼接
						 */
						size = mInputStream.read(buffer, validBufferSize, READ_BUFFER_SIZE - validBufferSize);
						
						if (size > 0) {

							validBufferSize += size;

							// After a frame is found the whole buffer is zeroed and any bytes
							// after that frame are discarded. Zeroing keeps old bytes out of the
							// next scan and out of isInvalidDataLegal's fixed 22-byte window.
							if (dealWithData(buffer, validBufferSize)) {
								/***
								 * 检测到上报数据后，清除所有的数据
								 */
								for (int time = 0; time < READ_BUFFER_SIZE; time++) {
									buffer[time] = 0;
								}
								validBufferSize = 0;
							}
							
							// Caps growth when no frame is recognized: past 2048 bytes the buffer
							// is wiped and accumulation starts over.
							if (validBufferSize > READ_VALID_BUFFER_MAX) {
								Log.d(TAG, "ReadThread Clear -> validBufferSize: " + validBufferSize + " larger than " + READ_VALID_BUFFER_MAX);
								for (int time = 0; time < READ_BUFFER_SIZE; time++) {
									buffer[time] = 0;
								}
								validBufferSize = 0;
							}
							
							// A 300 ms pause after each read lets the scale send more bytes, so
							// frames tend to arrive whole.
							doSleepCount(READTHREAD_SLEEP_VALUE);
						
						} else {
							doSleepCount(READTHREAD_SLEEP_DEFAULT_VALUE);
						}
					
					} else {
						Log.w(TAG, "ReadThread no date receive, please check connect.");
						doSleepCount(READTHREAD_SLEEP_NO_DATA_VALUE);
					}
				}
			} catch (IOException e) {
				// For USB a read error schedules a stop-and-start through mUsbTaskHandler; for DB9
				// the thread just ends and only the heartbeat reports the silence.
				if (isInterfaceUSBTTY()) {
					handleUsbTaskReset();
				}
				Log.e(TAG, "ReadThread IOException e: ", e);
				return;
			}

		}
		
		/**
		 * Logs each byte as "0x" plus two hex digits, for debugging raw input.
		 */
		public void dumpBuffer(byte[] buffer, int size) {
			if (size > 0) {
				Log.d(TAG, "dumpBuffer dumpSize: " + size);
				String dumpData = "";
				for (int m = 0; m < size; m++) {
					dumpData += "0x" + Util.filterHexByteToString(buffer[m]) + ", ";
				}
				Log.d(TAG, "dumpBuffer buffer--> " + dumpData);
			}
		}
	}

	/**
	 * Reacts only to devices ElecScaleDeviceUtil recognizes as scales, and only while registered
	 * in USB mode.
	 */
	private class UsbDeviceReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
				// Connect is reported at once, but the port opens 100 ms later through the task
				// handler; a detach within that window cancels the pending start.
				UsbDevice usbDevice = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				
				if (ElecScaleDeviceUtil.isElecScaleDevice(usbDevice)) {
					
					if (!isBcdDeviceDewo(usbDevice)) {
						if (null != mElecScaleDataListener)
							handleReportDeviceStatus(true);
						handleUsbTaskAttached();
					}
					
				}

			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
	
				UsbDevice usbDevice = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				if (ElecScaleDeviceUtil.isElecScaleDevice(usbDevice)) {
					
					// Only the cable whose ids were recorded by openDataPort counts. Removing
					// another scale leaves the open port alone.
					if ((mCurrentIdVendor == usbDevice.getVendorId())
							&& (mCurrentIdProduct == usbDevice.getProductId())) {
						
						// If another scale node is still present the port is restarted, which
						// rediscovers the node; otherwise disconnect is reported and the port is
						// stopped.
						if (null != ElecScaleDeviceUtil.getDeviceNodeAddressTimes()) {
							Log.d(TAG, "UsbDeviceReceiver DETACHED still have elecScale devices, do usb task reset.");
							
							handleUsbTaskReset();
							
						} else {
							Log.d(TAG, "UsbDeviceReceiver DETACHED no elecScale devices exist.");
							
							if (null != mElecScaleDataListener)
								handleReportDeviceStatus(false);
							
							handleUsbTaskDetached();
						}
						
					} else {
						Log.d(TAG,"UsbDeviceReceiver DETACHED but idVendor and idProduct not match the using cable.");
					}

				}
			}
		}
	}
	
	/**
	 * A once-per-second watchdog shared with the read side through defaultHeartBeatTime and
	 * defaultUsbResetTime. Counting runs only while checking is on, which handleReportDeviceStatus
	 * controls.
	 */
	private class HeartBeatThread extends Thread {
		
		private boolean running = true;
		private boolean checking = false;
		private int HEARTBEAT_SLEEP_VALUE = 1000;
		/***
		 * 心跳包容忍范围的最大值，不能小于1
		 */
		private int THRESHOLD_HEARTBEAT_DEAD = 3;
		private int TIME_HEARTBEAT_DEFAULT = 0;
		private int currentHeartBeatTime = TIME_HEARTBEAT_DEFAULT;
		
		private int USBRESET_TIME_DEFAULT = 0;
		/**
		 * Caps restarts per silent period at three; only a valid frame resets the count, after
		 * which three more restarts are allowed.
		 */
		private int USBRESET_TIME_TOTAL = 3;
		private int currentUsbResetTime = USBRESET_TIME_DEFAULT;

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean running) {
			this.running = running;
		}
		
		public void defaultHeartBeatTime() {
			currentHeartBeatTime = TIME_HEARTBEAT_DEFAULT;
		}
		
		public void defaultUsbResetTime() {
			currentUsbResetTime = USBRESET_TIME_DEFAULT;
		}

		public boolean isChecking() {
			return checking;
		}

		public void setChecking(boolean checking) {
			this.checking = checking;
		}

		@Override
		public void run() {
			super.run();

			// Counting starts from 0 and is tested before each one-second sleep, so the fourth
			// silent tick (count 4 > 3), about three seconds after checking starts, reports
			// no-data. The count then restarts, so no-data is reported again every four ticks.
			while (running) {
				
				if (checking) {
					
					currentHeartBeatTime++;
					
					if (currentHeartBeatTime > THRESHOLD_HEARTBEAT_DEAD) {
						
						setCurrentConnectStatus(CONNECT_STATUS_CONNECT_NO_DATA);
						handleReportConnect(getCurrentConnectStatus());
						
						if (isInterfaceUSBTTY()) {
							
							// After three restarts no-data is still reported, but no further
							// restart is scheduled until data returns.
							if (currentUsbResetTime < USBRESET_TIME_TOTAL) {
								currentUsbResetTime++;
								handleUsbTaskReset();
							}
							
						}
						
						currentHeartBeatTime = TIME_HEARTBEAT_DEFAULT;
					}

				}
				// The one-second sleep is not broken early, so after setRunning(false) the thread
				// can make one more pass before it ends.
				SystemClock.sleep(HEARTBEAT_SLEEP_VALUE);
			}
		}
	}

	private void startHeartBeat() {
		// Any earlier heartbeat is stopped first, so repeated start calls leave one active
		// counter.
		stopHeartBeat();
		mHeartBeatThread = new HeartBeatThread();

		mHeartBeatThread.start();
	}

	private void stopHeartBeat() {

		if (null != mHeartBeatThread) {
			// The reference is dropped at once; the thread ends after its current sleep and is not
			// joined.
			mHeartBeatThread.setRunning(false);
			mHeartBeatThread = null;
		}
	}

	/***
	 * 数据监听接口
	 * 
	 */
	public interface ElecScaleDataListener {

		/**
		 * Gets report strings such as "01.25##08.00##010.00" or "1250##00000##0000000##S"; the
		 * get*FromReportString methods split them on "##". All three methods are called on the
		 * thread that constructed the manager.
		 */
		public void onDataReport(String value);
		
		public void onDeviceConnect(int status);
		
		public void onDeviceElecScaleType(String type);
	}

	/***
	 * 返回电子秤Xml文件所在的目录
	 */
	public String getElecScaleXmlFilePath() {

		// Both XML accessors only delegate to ElecScaleDeviceUtil and do not depend on whether a
		// port is open.
		return ElecScaleDeviceUtil.getXmlFilePath();

	}
	
	/***
	 * 返回电子秤Xml文件的版本号
	 */
	public String getElecScaleXmlVersion() {

		return ElecScaleDeviceUtil.getXmlVersion();

	}

}
