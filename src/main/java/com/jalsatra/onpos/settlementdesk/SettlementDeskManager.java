/*
 * Drives a USB serial card reader that answers framed commands. It finds the device node through
 * SettlementDeskDeviceUtil, opens the serial port and keeps a ReadThread polling the input stream.
 * The public send and set-mode methods build request frames, write them, and then block until one
 * of two things happens: the read thread parses a short acknowledgement that puts the shared
 * static command status back to idle, or three seconds pass. Longer answer frames become
 * SettlementDeskData items in mItemsList, filtered by the current mode type, and reach the
 * listener through mHandler. A broadcast receiver starts or stops the port task as the matching
 * USB device is attached or detached.
 */
package com.jalsatra.onpos.settlementdesk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.serialport.SerialPort;
import com.android.serialport.SerialPortBase;
import com.jalsatra.onpos.utils.Util;
import com.jalsatra.onpos.utils.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SettlementDeskManager {
	private final static String TAG = "SettlementDeskManager";
	private final static boolean DEBUG = false;
	private final static int DEFAULT_BAUDRATE = 115200;
	/**
	 * Message codes for mHandler. The two report messages carry the item list or the error string
	 * in msg.obj.
	 */
	private static int SETTLEMENTDESK_HANDLE_REPORT_DATA = 101;
	private static int SETTLEMENTDESK_HANDLE_REPORT_ERROR = 102;
	private static int SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER = 103;
	/** default is 1000, 1s **/
	private static int SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER_TIME = 1000;
	/**
	 * Static, so every instance opens its port and paces its writes with the same rate. At 115200,
	 * bytesSend counts one byte as ten bit times, about 0.087 ms.
	 */
	private static int mBaudrate = DEFAULT_BAUDRATE;

	/**
	 * Request frame templates: byte 0 is the start byte 0x02, byte 1 the total frame length, byte
	 * 2 the command and the last byte the end byte 0x03. generateDataBytes copies them and patches
	 * index 3 with the block number where needed.
	 */
	static int settlementdesk_open_radio_data[] = { 2, 0x05, 0x01, 170, 3 };
	static int settlementdesk_close_radio_data[] = { 2, 0x05, 0x02, 170, 3 };
	static int settlementdesk_read_three_block_data[] = { 2, 0x06, 0x03, 0, 0, 3 };
	/**
	 * For writes, byte 3 is replaced by the block number, bytes 4 to 11 by the 64-bit content and
	 * byte 15 by its CRC8. Only the remaining bytes of this template reach the wire unchanged.
	 */
	static int settlementdesk_write_three_block_data[] = { 2, 0x12, 0x04, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3 };
	static int settlementdesk_read_uid_data[] = { 2, 0x05, 0x05, 170, 3 };
	static int settlementdesk_read_one_block_data[] = { 2, 0x06, 0x06, 0, 0, 3 };

	/**
	 * isBlockNumLegal accepts BLOCK_NUM_MIN to BLOCK_NUM_MAX inclusive, that is 0 to 40. The
	 * no-argument read and write variants start at block 3.
	 */
	public static int DEFAULT_BLOCK_START_NUM = 3;
	private static int BLOCK_NUM_MIN = 0;
	private static int BLOCK_NUM_MAX = 40;

	/**
	 * The send timeout is the slack bytesSend allows before it sleeps. The answer wait polls every
	 * 60 ms for at most 3000 ms, so a command that gets no answer blocks its caller for about
	 * three seconds.
	 */
	private static int COMMAND_SEND_TIMEOUT = 100;
	private static int COMMAND_WAITING_SLEEP_MS = 60;
	private static int COMMAND_WAITING_TIMEOUT_MS = 3000;

	/**
	 * These type codes equal the status codes below and the command bytes sent on the wire. That
	 * is why the send methods can pass COMMAND_STATUS values to generateDataBytes.
	 */
	private static int COMMAND_TYPE_OPEN_RADIO = 0x01;
	private static int COMMAND_TYPE_CLOSE_RADIO = 0x02;
	private static int COMMAND_TYPE_READ_THREE_BLOCK = 0x03;
	private static int COMMAND_TYPE_WRITE_THREE_BLOCK = 0x04;
	private static int COMMAND_TYPE_READ_UID = 0x05;
	private static int COMMAND_TYPE_READ_ONE_BLOCK = 0x06;

	/**idle**/
	private static int COMMAND_STATUS_IDLE = 0x00;
	private static int COMMAND_STATUS_OPEN_RADIO = 0x01;
	private static int COMMAND_STATUS_CLOSE_RADIO = 0x02;
	private static int COMMAND_STATUS_READ_THREE_BLOCK = 0x03;
	private static int COMMAND_STATUS_WRITE_THREE_BLOCK = 0x04;
	private static int COMMAND_STATUS_READ_UID = 0x05;
	private static int COMMAND_STATUS_READ_ONE_BLOCK = 0x06;
	/**
	 * Static and shared by all instances. generateDataBytes sets it to the command just built, and
	 * sendCommand polls it to learn an answer came. The read thread's doWith handlers reset it to
	 * idle on any five-byte acknowledgement, without comparing that command with the pending one.
	 */
	private static int mCommandStatus = COMMAND_STATUS_IDLE;

	private static int SETTLEMENTDESK_DATA_LEGAL = 0;
	private static int SETTLEMENTDESK_DATA_ILLEGAL = 1;

	/**
	 * Strings passed to onErrorReport. The OK string is sent before every data report; the other
	 * is sent when more items were read than mCurrentMaximumLabel allows.
	 */
	private static String SETTLEMENTDESK_ERROR_STRING_OK = "ERROR_OK";
	private static String SETTLEMENTDESK_ERROR_STRING_OUTOFMAXIMUM = "ERROR_OUT_OF_MAXIMUM";

	public final static int MAXIMUM_LABEL_NUMBER_DEFAULT = 30;

	public final static int MAX_DATA_NUMBER = 1024;

	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private SerialPortBase mSerialPortBase = null;
	private SerialPort mSerialPort = null;

	// data index
	private int DATA_INDEX_SLB = 0;
	/**
	 * Byte offsets inside frames. In answers the 8-byte UID sits at 4 to 11 and block data starts
	 * at 12, with the read-three CRC8 at 23. In write requests the content spans 4 to 11 and its
	 * CRC8 sits at 15.
	 */
	private int DATA_INDEX_LENGTH = 1;
	private int DATA_INDEX_CMD = 2;
	private int DATA_INDEX_BLOCKNUM = 3;
	private int DATA_INDEX_DSFID = 3;
	private int DATA_INDEX_UID = 4;
	private int DATA_INDEX_DATA = 12;
	private int DATA_INDEX_CRC8_WRITE = 15;
	private int DATA_INDEX_CRC8_READ = 23;
	private int DATA_INDEX_DATA_READ_START = 12;
	private int DATA_INDEX_DATA_READ_THREE_END = 19;// read three block
	private int DATA_INDEX_DATA_READ_ONE_END = 15;// read one block
	private int DATA_INDEX_DATA_WRITE_START = 4;
	private int DATA_INDEX_DATA_WRITE_END = 11;

	// data length
	private int DATA_LENGTH_UID = 8;
	/**
	 * A read-three answer carries 8 data bytes decoded into one long; a read-one answer carries 4.
	 */
	private int DATA_LENGTH_READ_THREE = 8;
	private int DATA_LENGTH_READ_ONE = 4;
	// data value
	private int DATA_VALUE_SLB = 0x02;
	private int DATA_VALUE_CMD_OPEN_RADIO = 0x01;
	private int DATA_VALUE_CMD_CLOSE_RADIO = 0x02;
	private int DATA_VALUE_CMD_READ_THREE_BLOCK = 0x03;
	private int DATA_VALUE_CMD_WRITE_THREE_BLOCK = 0x04;
	private int DATA_VALUE_CMD_READ_UID = 0x05;
	private int DATA_VALUE_CMD_READ_ONE_BLOCK = 0x06;
	private int DATA_VALUE_ELB = 0x03;

	// receive data
	private int UNIT_BUFFER_SIZE = 1024 * 4;
	/**
	 * Accumulation buffer of 8192 bytes holding unparsed leftover followed by the newest read.
	 * mCurrentDataLength counts the valid bytes at its start, and dealWithData keeps any
	 * incomplete frame here between reads.
	 */
	private byte[] mCurrentDataBuffer = new byte[UNIT_BUFFER_SIZE * 2];
	private int mCurrentDataLength = 0;

	/**
	 * Frame lengths as carried in byte 1. Five is the smallest length dealWithData accepts, and
	 * 5-byte answers are acknowledgements. Data answers are 0x1a (26) for read three, 0x0E (14)
	 * for UID or write, and 0x12 (18) for read one.
	 */
	private int DATA_LENGTH_MIN = 0x05;
	private int DATA_LENGTH_REQUEST_COMMON = 0x05;
	private int DATA_LENGTH_REQUEST_READ_BLK = 0x06;
	private int DATA_LENGTH_REQUEST_WRITE_BLK = 0x12;
	private int DATA_LENGTH_ANSWER_COMMON = 0x05;
	private int DATA_LENGTH_ANSWER_READ_THREE_BLK = 0x1a;
	private int DATA_LENGTH_ANSWER_READ_UID = 0x0E;
	private int DATA_LENGTH_ANSWER_READ_ONE_BLK = 0x12;
	private int DATA_LENGTH_ANSWER_WRITE_THREE_BLK = 0x0E;

	// data buffer
	private byte[] mRequestDataCommon = new byte[DATA_LENGTH_REQUEST_COMMON];
	/**
	 * generateDataBytes fills and returns these same arrays, so each request frame is overwritten
	 * by the next one built.
	 */
	private byte[] mRequestDataReadBlock = new byte[DATA_LENGTH_REQUEST_READ_BLK];
	private byte[] mRequestDataWriteBlock = new byte[DATA_LENGTH_REQUEST_WRITE_BLK];

	/**
	 * Each answer kind reuses one array. The doWith handler reads the copy before dealWithData
	 * moves on to the next frame.
	 */
	private byte[] mAnswerDataCommon = new byte[DATA_LENGTH_ANSWER_COMMON];
	private byte[] mAnswerDataReadThreeBlock = new byte[DATA_LENGTH_ANSWER_READ_THREE_BLK];
	private byte[] mAnswerDataReadUID = new byte[DATA_LENGTH_ANSWER_READ_UID];
	private byte[] mAnswerDataReadOneBlock = new byte[DATA_LENGTH_ANSWER_READ_ONE_BLK];
	private byte[] mAnswerDataWriteThreeBlock = new byte[DATA_LENGTH_ANSWER_WRITE_THREE_BLK];
	/**
	 * Holds the 8 bytes fed to Util.calcCrc8. It is filled from the write content when a write
	 * frame is built, and from answer bytes 12 to 19 when a read is checked.
	 */
	private byte[] mDataIllegalShouldCheck = new byte[DATA_LENGTH_READ_THREE];

	
	/**
	 * isWriteContentLegal accepts 0 up to this maximum. The maximum is below Long.MAX_VALUE, so
	 * negative values and values above it are refused.
	 */
	public long SETTLEMENTDESK_WRITE_CONTENT_MIN = 0;
	public long SETTLEMENTDESK_WRITE_CONTENT_MAX = 8999999999999999999L;
	
	
	/**
	 * Each mode value is also stored as an item's data type. addDataToArrayList keeps only frames
	 * whose type equals mCurrentModeType.
	 */
	public int SETTLEMENTDESK_MODE_TYPE_UID = 0x00;
	public int SETTLEMENTDESK_MODE_TYPE_READ = 0x01;
	public int SETTLEMENTDESK_MODE_TYPE_WRITE = 0x02;
	public int SETTLEMENTDESK_MODE_TYPE_READONE = 0x03;

	/**
	 * configModeType sets it after an acknowledged read, write or UID command. It starts in the
	 * UID mode.
	 */
	public int mCurrentModeType = SETTLEMENTDESK_MODE_TYPE_UID;
	/**
	 * The read thread fills mItemsList. mItemsReportList is rebuilt on the mHandler thread from a
	 * copy, and that same list object is handed to onDataReport each time.
	 */
	ArrayList<SettlementDeskData> mItemsList = new ArrayList<SettlementDeskData>();
	ArrayList<SettlementDeskData> mItemsReportList = new ArrayList<SettlementDeskData>();

	/**
	 * Upper bound on items per report, checked in doCheckAndReportData. setMaximumLabelNumber
	 * stores any value given.
	 */
	public int mCurrentMaximumLabel = MAXIMUM_LABEL_NUMBER_DEFAULT;

	private Handler mUsbTaskHandler;

	/**
	 * An attach starts the task after 100 ms, a detach stops it at once, and a reset stops and
	 * then starts it after the same delay.
	 */
	private final static int SETTLEMENTDESK_HANDLE_TASK_USB_DELAY_TIME = 100;
	private final static int SETTLEMENTDESK_HANDLE_TASK_USB_ATTACHED = 201;
	private final static int SETTLEMENTDESK_HANDLE_TASK_USB_DETACHED = 202;
	private final static int SETTLEMENTDESK_HANDLE_TASK_USB_RESET = 203;

	private Context mContext;
	private SettlementDeskDataListener mSettlementDeskDataListener;
	private Handler mHandler;
	private ReadThread mReadThread;

	private UsbDeviceReceiver mUsbDeviceReceiver;
	private boolean bUsbReceiverRegister = false;

	/**
	 * Both handlers use the no-argument Handler constructor, so they bind to the Looper of the
	 * constructing thread. That thread must have a Looper, and all mHandler callbacks to the
	 * listener run on it.
	 */
	public SettlementDeskManager(Context context) {
		mContext = context;
		mUsbTaskHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == SETTLEMENTDESK_HANDLE_TASK_USB_ATTACHED) {
					startTask();
				} else if (msg.what == SETTLEMENTDESK_HANDLE_TASK_USB_DETACHED) {
					stopTask();
				} else if (msg.what == SETTLEMENTDESK_HANDLE_TASK_USB_RESET) {
					stopTask();
					startTask();
				} else {
					Log.w(TAG, "mUsbTaskHandler handleMessage message unknown. msg.what: " + msg.what);
				}
			};
		};

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == SETTLEMENTDESK_HANDLE_REPORT_DATA) {
					if (mSettlementDeskDataListener != null) {
						// msg.obj is the copy made in doCheckAndReportData. The listener always
						// receives the same mItemsReportList object, whose contents the next
						// report replaces.
						copyItemsToReportList((ArrayList<SettlementDeskData>) msg.obj);
						mSettlementDeskDataListener.onDataReport(mItemsReportList);
					}
				} else if (msg.what == SETTLEMENTDESK_HANDLE_REPORT_ERROR) {
					if (mSettlementDeskDataListener != null) {
						mSettlementDeskDataListener.onErrorReport((String) msg.obj);
					}
				} else if(msg.what == SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER){
					// The delayed trigger runs doTriggerRadio on this handler's thread. That
					// thread then waits through both radio commands, up to about six seconds if
					// neither is acknowledged.
					doTriggerRadio();
				} else {
					Log.w(TAG, "mHandler handleMessage message unknown.");
				}
			};
		};

	}

	/**
	 * add a one item to a list.
	 * 
	 * @param list
	 * @param item
	 */
	private void addItemData(ArrayList<SettlementDeskData> list, SettlementDeskData item) {
		// Takes the same lock doCheckAndReportData holds while copying the list. Duplicates are
		// judged by SettlementDeskData's equals through contains, so an equal item is not added
		// twice.
		synchronized (list) {
			if (!list.contains(item)) {
				list.add(item);
			}
		}
	}

	/**
	 * clear a all item data in list.
	 * 
	 * @param list
	 */
	private void clearArrayListData(ArrayList<SettlementDeskData> list) {
		synchronized (list) {
			list.clear();
		}
	}

	/**
	 * check the item is in list or not.
	 * 
	 * @param list
	 * @param item
	 * @return
	 */
	private boolean isItemDataMatchList(ArrayList<SettlementDeskData> list, SettlementDeskData item) {
		if (list.contains(item)) {
			return true;
		} else {
			return false;
		}
	}

	public int getItemsListSize() {
		return mItemsList.size();
	}

	public int getItemsReportListSize() {
		return mItemsReportList.size();
	}

	/**
	 * show all data in the data list.
	 */
	public void showAllItemLists() {
		Log.d(TAG, "showAllItemLists size: " + mItemsList.size());
		for (int i = 0; i < mItemsList.size(); i++) {
			Log.d(TAG, "showAllItemLists i: " + i + " dataType: " + mItemsList.get(i).getDataType() + " dataUID: "
					+ mItemsList.get(i).getDataUID() + " dataBlock: " + mItemsList.get(i).getDataBlock() + " illegal: "
					+ mItemsList.get(i).getIllegal());
		}
	}

	/**
	 * show all data in the data list. ReportList
	 */
	public void showAllItemReportLists() {
		Log.d(TAG, "showAllItemReportLists size: " + mItemsReportList.size());
		for (int i = 0; i < mItemsReportList.size(); i++) {
			Log.d(TAG, "showAllItemReportLists i: " + i + " dataType: " + mItemsReportList.get(i).getDataType()
					+ " dataUID: " + mItemsReportList.get(i).getDataUID() + " dataBlock: "
					+ mItemsReportList.get(i).getDataBlock() + " illegal: " + mItemsReportList.get(i).getIllegal());
		}
	}

	private void handleReportDeviceStatus(boolean bStatus) {
		// Calls the listener without a null check; each caller checks mSettlementDeskDataListener
		// first.
		mSettlementDeskDataListener.onDeviceConnect(bStatus);
	}

	/**
	 * try to connect device
	 * 
	 * @return
	 */
	private boolean openDataPort() {
		// An already open port is reused as is, so in that case startTask only restarts the read
		// thread.
		if (mSerialPort != null) {
			Log.d(TAG, "openDataPort mSerialPort exist yet.");
			return true;
		}
		String dataport = null;
		try {

			// If no device node is found, the listener is told the device is disconnected and
			// nothing is opened.
			SettlementDeskDeviceUtil.NodesInfo nodesInfo = SettlementDeskDeviceUtil.getDeviceNodeInfoTimes();
			if (nodesInfo != null) {
				Log.d(TAG, "openDataPort IdVendor: " + nodesInfo.idvendor + " IdVendor: " + nodesInfo.idproduct
						+ " devicenode: " + nodesInfo.devicenode);
				if (nodesInfo.devicenode != null) {
					dataport = nodesInfo.devicenode;
				}
			} else {
				Log.w(TAG, "openDataPort nodesInfo is null.");
			}

			if (dataport == null) {
				if (mSettlementDeskDataListener != null) {
					handleReportDeviceStatus(false);
				}
				return false;
			}

			// Connected is reported as soon as a node is found, before the port is opened. So it
			// is reported even if getSerialPort then returns null.
			if (mSettlementDeskDataListener != null) {
				handleReportDeviceStatus(true);
			}

			mSerialPortBase = new SerialPortBase();
			mSerialPort = mSerialPortBase.getSerialPort(dataport, mBaudrate);
			if (mSerialPort != null) {
				mInputStream = mSerialPort.getInputStream();
				mOutputStream = mSerialPort.getOutputStream();
			}

		} catch (SecurityException e) {
			Log.e(TAG, " openDataPort SecurityException ", e);
		} catch (IOException e) {
			Log.e(TAG, " openDataPort IOException ", e);
		}
		// Success means a SerialPort object was obtained; the two streams are set only in that
		// case.
		return mSerialPort == null ? false : true;
	}

	public boolean isDeviceConnection() {
		return SettlementDeskDeviceUtil.isDeviceConnected();
	}

	private void stopCurrentThread() {
		// Stops the loop by clearing running and interrupting the thread. SystemClock.sleep does
		// not end early on interrupt, so the thread notices at its next check. The wait below is
		// at most nine 5 ms sleeps, about 45 ms, after which the reference is dropped whether or
		// not the thread has ended.
		if (mReadThread != null && mReadThread.isRunning()) {
			mReadThread.setRunning(false);
			mReadThread.interrupt();

			int sleepcountmax = 9;
			do {
				SystemClock.sleep(5);
				sleepcountmax--;
			} while (mReadThread.isAlive() && sleepcountmax != 0);
			mReadThread = null;
		}
	}

	private void chearCurrentHandler() {
		if (mHandler != null) {
			// Removing every message drops pending reports, errors and delayed triggers left from
			// the previous task.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void clearLastTask() {
		stopCurrentThread();
		chearCurrentHandler();
	}

	private void startNewTask() {
		// startTask calls clearLastTask first, which drops a running thread, so a new thread takes
		// its place here.
		if (mReadThread == null) {
			mReadThread = new ReadThread();
			mReadThread.start();
		}
	}

	/**
	 * start a task to connect the device with serial port
	 */
	public void startTask() {
		Log.d(TAG, "startTask ......");
		// The port is opened before the thread starts, because ReadThread returns at once when the
		// stream or port is null.
		boolean isOpen = openDataPort();
		if (isOpen) {
			clearLastTask();
			startNewTask();
		} else {
			Log.w(TAG, "startTask openDataPort fail!");
		}
	}

	/**
	 * release all the serial port resources
	 */
	public void releaseSerialPort() {
		try {
			// Both streams are closed under the input-stream check, since openDataPort sets them
			// together.
			if (mInputStream != null) {
				mInputStream.close();
				mInputStream = null;
				mOutputStream.close();
				mOutputStream = null;
			}
		} catch (IOException e) {
			Log.d(TAG, "releaseSerialPort IO error.");
		}

		if (mSerialPortBase != null) {
			mSerialPortBase.closeSerialPort();
		}
		// Clearing mSerialPort lets the next openDataPort open the port afresh. A read thread
		// still looping sees the null and returns.
		mSerialPort = null;
	}

	private void stopTask() {
		Log.d(TAG, "stopTask ......");
		// The read thread is stopped and pending handler messages dropped before the port is
		// closed.
		clearLastTask();
		releaseSerialPort();
	}

	private void chearUsbTaskHandler() {
		if (mUsbTaskHandler != null) {
			mUsbTaskHandler.removeCallbacksAndMessages(null);
		}
	}

	public void startSettlementDesk(SettlementDeskDataListener listener) {
		Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
		Log.d(TAG, "startSettlementDesk --> xmlFilePath: " + SettlementDeskDeviceUtil.getXmlFilePath() + "  xmlVersion: "
				+ SettlementDeskDeviceUtil.getXmlVersion());
		// The listener is stored before startTask, so openDataPort can already report the
		// connection state to it.
		mSettlementDeskDataListener = listener;
		// register usb monitor receiver.
		registerUsbReceiver();

		// try to start a connect device task.
		startTask();
	}

	public void stopSettlementDesk() {
		Log.d(TAG, "stopSettlementDesk.");
		// unregister usb monitor receiver.
		unRegisterUsbReceiver();
		// clear all the handler.
		chearUsbTaskHandler();
		// stop the task to connect device.
		stopTask();
	}

	/**
	 * handle action with USBManager.ACTION_USB_DEVICE_ATTACHED.
	 */
	private void handleUsbTaskAttached() {
		// Each USB handler first drops pending task messages, so only the last of several quick
		// events acts. For example, a detach within 100 ms of an attach cancels the pending start.
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(SETTLEMENTDESK_HANDLE_TASK_USB_ATTACHED,
				SETTLEMENTDESK_HANDLE_TASK_USB_DELAY_TIME);
	}

	/**
	 * handle action with USBManager.ACTION_USB_DEVICE_DETACHED.
	 */
	private void handleUsbTaskDetached() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessage(SETTLEMENTDESK_HANDLE_TASK_USB_DETACHED);
	}

	/**
	 * restart the device task after a short delay.
	 */
	private void handleUsbTaskReset() {
		chearUsbTaskHandler();
		mUsbTaskHandler.sendEmptyMessageDelayed(SETTLEMENTDESK_HANDLE_TASK_USB_RESET,
				SETTLEMENTDESK_HANDLE_TASK_USB_DELAY_TIME);
	}

	private void registerUsbReceiver() {
		// The flag prevents a second registration. It also prevents unregistering a receiver that
		// is not registered, which makes Context.unregisterReceiver throw
		// IllegalArgumentException.
		if (bUsbReceiverRegister) {
			Log.d(TAG, "registerUsbReceiver--> The USB receiver have been register yet.");
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		mUsbDeviceReceiver = new UsbDeviceReceiver();
		// Registration and unregistration both go through the application context, so the two
		// calls use the same Context.
		mContext.getApplicationContext().registerReceiver(mUsbDeviceReceiver, filter);
		bUsbReceiverRegister = true;
	}

	private void unRegisterUsbReceiver() {
		if (!bUsbReceiverRegister) {
			Log.d(TAG, "unRegisterUsbReceiver--> The USB receiver have been unregister yet.");
			return;
		}

		if (mUsbDeviceReceiver != null) {
			mContext.getApplicationContext().unregisterReceiver(mUsbDeviceReceiver);
		}
		bUsbReceiverRegister = false;
	}

	/**
	 * get the settlement desk xml file path.
	 * 
	 * @return
	 */
	public String getSettlementDeskXmlFilePath() {
		return SettlementDeskDeviceUtil.getXmlFilePath();
	}

	/**
	 * get the settlement desk xml file version.
	 * 
	 * @return
	 */
	public String getSettlementDeskXmlVersion() {
		return SettlementDeskDeviceUtil.getXmlVersion();
	}

	private boolean checkModeType(int modeType) {
		// Drops frames that do not belong to the current mode, for example a UID answer arriving
		// after a read-three command switched the mode to read.
		if (mCurrentModeType == modeType) {
			return true;
		} else {
			Log.w(TAG, "checkModeType fail. mCurrentModeType: " + mCurrentModeType + " dataType: " + modeType);
			return false;
		}
	}

	private void configModeType(int modeType) {
		// Switching mode clears earlier items, so items from different modes never share one
		// report.
		mCurrentModeType = modeType;
		clearArrayListData(mItemsList);
	}

	private void doCheckAndReportData() {
		// With the default limit of 30, 31 distinct items produce only the out-of-maximum error
		// and no data. 1 to 30 items produce the OK string and then the data, in that order,
		// because both messages go through mHandler. An empty list reports nothing.
		if (mItemsList.size() > 0) {
			if (mItemsList.size() > mCurrentMaximumLabel) {
				handleReportError(SETTLEMENTDESK_ERROR_STRING_OUTOFMAXIMUM);
			} else {
				handleReportError(SETTLEMENTDESK_ERROR_STRING_OK);
				// A copy of mItemsList is taken here and passed, so later changes to the list do
				// not reach the report.
				ArrayList<SettlementDeskData> items;
				synchronized (mItemsList) {
					items = new ArrayList<SettlementDeskData>(mItemsList);
				}
				mHandler.sendMessage(mHandler.obtainMessage(SETTLEMENTDESK_HANDLE_REPORT_DATA, items));
			}
		} else {
			Log.w(TAG, "doCheckAndReportData mItemsList no size: " + mItemsList.size());
		}
	}

	private void copyItemsToReportList(ArrayList<SettlementDeskData> list) {
		mItemsReportList.clear();
		mItemsReportList.addAll(list);
	}

	private void handleReportError(String error) {
		mHandler.sendMessage(mHandler.obtainMessage(SETTLEMENTDESK_HANDLE_REPORT_ERROR, error));
	}

	private void handleDelayTrigger() {
		// Posts doTriggerRadio 1000 ms later. The pending message is removed first, so repeated
		// calls push the trigger back instead of queuing several.
		if (mHandler != null) {
			mHandler.removeMessages(SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER);
			mHandler.sendEmptyMessageDelayed(SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER, SETTLEMENTDESK_HANDLE_DELAY_DO_TRIGGER_TIME);
		}
	}

	/**
	 * Writes in 1024-byte chunks paced to the baud rate, counting ten bit times per byte. Chunk i
	 * should be out by lastRevTime + (i+1)×1024×10000/baud ms, and the method sleeps only for time
	 * beyond nRevTimeout. At 115200 a full chunk takes 88 ms, under the 100 ms slack, so it does
	 * not sleep.
	 */
	private boolean bytesSend(byte[] sendData, int nRevTimeout) {
		try {
			int nSendUnitNumMax = 1024;
			long lastRevTime = SystemClock.elapsedRealtime();
			int nSendCount = sendData.length / nSendUnitNumMax;
			for (int i = 0; i < nSendCount; i++) {
				mOutputStream.write(sendData, i * nSendUnitNumMax, nSendUnitNumMax);
				long nStart = SystemClock.elapsedRealtime();
				// wait until the data sent so far has had time to go out at the baud rate
				long nExpectedTime = lastRevTime + (i + 1) * nSendUnitNumMax * 1000 * 10 / mBaudrate;
				if (nExpectedTime > nStart + nRevTimeout) {
					SystemClock.sleep(nExpectedTime - nStart - nRevTimeout);
				}

			}
			// The tail of length % 1024 bytes is written from offset length - length % 1024. An
			// 18-byte write frame, for example, goes out whole here from offset 0.
			if (sendData.length % nSendUnitNumMax != 0) {
				mOutputStream.write(sendData, sendData.length - sendData.length % nSendUnitNumMax, sendData.length
						% nSendUnitNumMax);
				long nStart = SystemClock.elapsedRealtime();
				long nExpectedTime = lastRevTime + sendData.length * 1000 * 10 / mBaudrate;
				if (nExpectedTime > nStart + nRevTimeout) {
					SystemClock.sleep(nExpectedTime - nStart - nRevTimeout);
				}
			}

			return true;
		} catch (IOException e) {
			Log.e(TAG, " bytesSend  IOException");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fills one of the reused buffers and sets mCommandStatus to the command before anything is
	 * sent, so the status is already pending when sendCommand starts waiting. Returns null only
	 * for an unknown type.
	 */
	private byte[] generateDataBytes(int commandType, int blockNum, long writeContent) {
		if (COMMAND_TYPE_OPEN_RADIO == commandType) {
			mCommandStatus = COMMAND_STATUS_OPEN_RADIO;

			for (int i = 0; i < mRequestDataCommon.length; i++) {
				mRequestDataCommon[i] = (byte) settlementdesk_open_radio_data[i];
			}
			return mRequestDataCommon;
		} else if (COMMAND_TYPE_CLOSE_RADIO == commandType) {
			mCommandStatus = COMMAND_STATUS_CLOSE_RADIO;

			for (int i = 0; i < mRequestDataCommon.length; i++) {
				mRequestDataCommon[i] = (byte) settlementdesk_close_radio_data[i];
			}
			return mRequestDataCommon;
		} else if (COMMAND_TYPE_READ_THREE_BLOCK == commandType) {
			mCommandStatus = COMMAND_STATUS_READ_THREE_BLOCK;

			for (int i = 0; i < mRequestDataReadBlock.length; i++) {
				// The block number goes into index 3; index 4 keeps the template's 0.
				if (DATA_INDEX_BLOCKNUM == i) {
					mRequestDataReadBlock[i] = (byte) blockNum;
				} else {
					mRequestDataReadBlock[i] = (byte) settlementdesk_read_three_block_data[i];
				}
			}
			return mRequestDataReadBlock;
		} else if (COMMAND_TYPE_WRITE_THREE_BLOCK == commandType) {
			mCommandStatus = COMMAND_STATUS_WRITE_THREE_BLOCK;

			for (int i = 0; i < mRequestDataWriteBlock.length; i++) {
				mRequestDataWriteBlock[i] = (byte) settlementdesk_write_three_block_data[i];
				if (DATA_INDEX_BLOCKNUM == i) {
					mRequestDataWriteBlock[i] = (byte) blockNum;
				}

				// Content goes out big-endian: index 4 takes bits 56 to 63 and index 11 bits 0 to
				// 7. For example, 0x0102 gives 0x01 at index 10, 0x02 at index 11 and zeros at 4
				// to 9. Each byte is also copied for the CRC.
				if (i >= DATA_INDEX_DATA_WRITE_START && i <= DATA_INDEX_DATA_WRITE_END) {
					long flag = 0xFF;
					mRequestDataWriteBlock[i] = (byte) ((writeContent & (flag << ((DATA_INDEX_DATA_WRITE_END - i) * 8))) >> ((DATA_INDEX_DATA_WRITE_END - i) * 8));
					mDataIllegalShouldCheck[i - DATA_INDEX_DATA_WRITE_START] = mRequestDataWriteBlock[i];
				}
			}
			// CRC8 of the 8 content bytes goes to index 15; indexes 12 to 14 and 16 keep the
			// template's zeros.
			mRequestDataWriteBlock[DATA_INDEX_CRC8_WRITE] = Util.calcCrc8(mDataIllegalShouldCheck);
			return mRequestDataWriteBlock;
		} else if (COMMAND_TYPE_READ_UID == commandType) {
			mCommandStatus = COMMAND_STATUS_READ_UID;

			for (int i = 0; i < mRequestDataCommon.length; i++) {
				mRequestDataCommon[i] = (byte) settlementdesk_read_uid_data[i];
			}
			return mRequestDataCommon;
		} else if (COMMAND_TYPE_READ_ONE_BLOCK == commandType) {
			mCommandStatus = COMMAND_STATUS_READ_ONE_BLOCK;

			for (int i = 0; i < mRequestDataReadBlock.length; i++) {
				if (DATA_INDEX_BLOCKNUM == i) {
					mRequestDataReadBlock[i] = (byte) blockNum;
				} else {
					mRequestDataReadBlock[i] = (byte) settlementdesk_read_one_block_data[i];
				}
			}
			return mRequestDataReadBlock;
		} else {
			Log.w(TAG, "generateDataBytes unknown command type: " + commandType);
			return null;
		}
	}

	/**
	 * send the data and wait until the answer sets the command status back to idle.
	 */
	private synchronized boolean sendCommand(byte[] sendData) {
		// Synchronized on the manager, so concurrent callers send one command at a time. A failed
		// write is only logged, and the wait below still runs.
		if (!bytesSend(sendData, COMMAND_SEND_TIMEOUT)) {
			Log.d(TAG, "sendCommand bytesSend FAIL.");
		}
		// Sleeps at least once, then repeats until the read thread sets the status to idle or 3000
		// ms pass. On timeout the status is forced back to idle so the next command starts from
		// idle.
		long lastRevTime = SystemClock.elapsedRealtime();
		do {
			SystemClock.sleep(COMMAND_WAITING_SLEEP_MS);
		} while (COMMAND_STATUS_IDLE != mCommandStatus
				&& SystemClock.elapsedRealtime() - lastRevTime < COMMAND_WAITING_TIMEOUT_MS);

		if (COMMAND_STATUS_IDLE == mCommandStatus) {
			return true;
		} else {
			mCommandStatus = COMMAND_STATUS_IDLE;
			Log.w(TAG, "send command Fail.");
			return false;
		}
	}

	public boolean isBlockNumLegal(int blockNum) {

		return blockNum >= BLOCK_NUM_MIN && blockNum <= BLOCK_NUM_MAX;
	}

	public boolean checkSerialPortExist() {
		// True only when the port and both streams exist. The conditional operator binds after &&,
		// so each line reads (bExist && stream != null) ? true : false.
		boolean bExist = mSerialPort == null ? false : true;
		bExist = bExist && mInputStream != null ? true : false;
		bExist = bExist && mOutputStream != null ? true : false;
		return bExist;
	}

	public boolean sendOpenRadioCommand() {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendOpenRadioCommand serial port not exist, send Fail.");
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_OPEN_RADIO, 0x00, 0x00);
		if (bytesSendData == null) {
			Log.w(TAG, "sendOpenRadioCommand bytesSendData is null, send Fail.");
			return false;
		}
		return sendCommand(bytesSendData);
	}

	public boolean sendCloseRadioCommand() {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendCloseRadioCommand serial port not exist, send Fail.");
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_CLOSE_RADIO, 0x00, 0x00);

		if (bytesSendData == null) {
			Log.w(TAG, "sendCloseRadioCommand bytesSendData is null, send Fail.");
			return false;
		}
		return sendCommand(bytesSendData);
	}

	public boolean sendReadThreeBlockCommand(int startBlock) {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendReadThreeBlockCommand serial port not exist, send Fail.");
			return false;
		}

		if (!isBlockNumLegal(startBlock)) {
			Log.w(TAG, "sendReadThreeBlockCommand illegal blockNum: " + startBlock);
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_READ_THREE_BLOCK, startBlock, 0x00);
		if (bytesSendData == null) {
			Log.w(TAG, "sendReadThreeBlockCommand bytesSendData is null, send Fail.");
			return false;
		}
		boolean bResult = sendCommand(bytesSendData);
		// The mode switch, which also clears mItemsList, happens only after the device
		// acknowledged the command. A command that times out leaves the previous mode in place.
		if (bResult) {
			configModeType(SETTLEMENTDESK_MODE_TYPE_READ);
		}
		return bResult;
	}

	/**
	 * Uses DEFAULT_BLOCK_START_NUM, block 3.
	 */
	public boolean sendReadThreeBlockCommand() {
		return sendReadThreeBlockCommand(DEFAULT_BLOCK_START_NUM);
	}

	public boolean sendWriteThreeBlockCommand(int blockNum, long writeContent) {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendWriteThreeBlockCommand serial port not exist, send Fail.");
			return false;
		}

		if (!isBlockNumLegal(blockNum)) {
			Log.w(TAG, "sendWriteThreeBlockCommand illegal blockNum: " + blockNum);
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_WRITE_THREE_BLOCK, blockNum, writeContent);
		if (bytesSendData == null) {
			Log.w(TAG, "sendWriteThreeBlockCommand bytesSendData is null, send Fail.");
			return false;
		}
		boolean bResult = sendCommand(bytesSendData);
		if (bResult) {
			configModeType(SETTLEMENTDESK_MODE_TYPE_WRITE);
		}
		return bResult;
	}

	public boolean sendWriteThreeBlockCommand(long writeContent) {
		return sendWriteThreeBlockCommand(DEFAULT_BLOCK_START_NUM, writeContent);
	}

	public boolean sendReadUIDCommand() {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendReadUIDCommand serial port not exist, send Fail.");
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_READ_UID, 0, 0);
		if (bytesSendData == null) {
			Log.w(TAG, "sendReadUIDCommand bytesSendData is null, send Fail.");
			return false;
		}
		boolean bResult = sendCommand(bytesSendData);
		if (bResult) {
			configModeType(SETTLEMENTDESK_MODE_TYPE_UID);
		}
		return bResult;
	}

	public boolean sendReadOneBlockCommand(int blockNum) {
		if (!checkSerialPortExist()) {
			Log.w(TAG, "sendReadOneBlockCommand serial port not exist, send Fail.");
			return false;
		}

		if (!isBlockNumLegal(blockNum)) {
			Log.w(TAG, "sendReadOneBlockCommand illegal blockNum: " + blockNum);
			return false;
		}
		byte[] bytesSendData = generateDataBytes(COMMAND_STATUS_READ_ONE_BLOCK, blockNum, 0x00);

		if (bytesSendData == null) {
			Log.w(TAG, "sendReadOneBlockCommand bytesSendData is null, send Fail.");
			return false;
		}
		boolean bResult = sendCommand(bytesSendData);
		if (bResult) {
			configModeType(SETTLEMENTDESK_MODE_TYPE_READONE);
		}
		return bResult;
	}

	/**
	 * parse the received frames and dispatch them by command.
	 * 
	 * @return true if a data frame was added to the item list
	 */
	private boolean dealWithData(byte[] buffer, int dataLen) {
		// Appends the new bytes after any leftover, scans for frames and hands each to its doWith
		// handler, then keeps the unparsed tail. currentLength tracks how many trailing bytes
		// remain unparsed.
		if (dataLen <= 0) {
			Log.w(TAG, "dealWithData no data get, dataLength <= 0 .");
			return false;
		}
		if (mCurrentDataLength < 0) {
			Log.w(TAG, "dealWithData --- mCurrentDataLength < 0, it should be >= 0. mCurrentDataLength: "
					+ mCurrentDataLength);
			mCurrentDataLength = 0;
		}
		if (dataLen > buffer.length) {
			dataLen = buffer.length;
		}
		if (dataLen > mCurrentDataBuffer.length) {
			Log.w(TAG, "dealWithData data length too large, only keep the buffer size. dataLen: " + dataLen);
			dataLen = mCurrentDataBuffer.length;
		}
		// If leftover plus new bytes would not fit, the leftover is discarded and the new bytes
		// are placed at the start.
		if (mCurrentDataLength + dataLen > mCurrentDataBuffer.length) {
			Log.w(TAG, "dealWithData buffer full, drop the unhandled data. mCurrentDataLength: " + mCurrentDataLength);
			mCurrentDataLength = 0;
		}
		for (int i = 0; i < dataLen; i++) {
			mCurrentDataBuffer[mCurrentDataLength + i] = buffer[i];
		}
		mCurrentDataLength += dataLen;
		int nLengthValue = 0;
		int nELBValue = 0;
		int nCMDValue = 0;
		if (mCurrentDataLength < DATA_LENGTH_MIN) {
			Log.w(TAG, "dealWithData current data length is to small, ignore the data.");
			return false;
		}
		boolean bReport = false;
		// length left over once the handled bytes are dropped
		int currentLength = mCurrentDataLength;
		// Only start positions that leave room for a minimum-length frame are tried. Example: with
		// no leftover and a 12-byte read, 12 - 5 + 1 = 8 positions (0 to 7) are checked. Frames
		// are looked for in the gathered bytes of mCurrentDataBuffer, leftover included, and
		// each must also fit inside mCurrentDataLength.
		buffer = mCurrentDataBuffer;
		int checkCount = Math.min(mCurrentDataLength, buffer.length) - DATA_LENGTH_MIN + 1;
		for (int i = 0; i < checkCount; i++) {
			// A frame must start with 0x02 and carry a length of at least 5 that fits in the
			// gathered bytes. It must also end with 0x03 at offset length - 1. A position failing
			// the start or length test counts as one consumed byte.
			if (DATA_VALUE_SLB == (buffer[DATA_INDEX_SLB + i] & 0xFF)) {
				int nLengthIndex = DATA_INDEX_LENGTH + i;
				int nLengthValueTemp = buffer[nLengthIndex] & 0xFF;

				if (nLengthValueTemp < DATA_LENGTH_MIN) {
					Log.w(TAG, "dealWithData check length value Fail, ignore this data. Get length value: "
							+ Util.filterHexByteToString((byte) nLengthValueTemp));
					if (currentLength > 0) {
						currentLength -= 1;
					}
					continue;
				}

				// A frame running past the gathered bytes stops the scan, and its bytes stay as
				// leftover. For example, a 5-byte acknowledgement followed by the first 7 bytes of
				// a 26-byte answer parses the acknowledgement. That leaves currentLength at 7 and
				// moves bytes 5 to 11 to the front.
				if (i + nLengthValueTemp > mCurrentDataLength || i + nLengthValueTemp > buffer.length) {
					Log.w(TAG, "dealWithData check current data length is to small, ignore the data and break.");
					break;
				}

				nELBValue = buffer[i + nLengthValueTemp - 1] & 0xFF;
				if (DATA_VALUE_ELB != nELBValue) {
					Log.w(TAG, "dealWithData check ELB data value Fail, ignore the data. Get ELB value: "
							+ Util.filterHexByteToString((byte) nELBValue));

					currentLength -= nLengthValueTemp;
					continue;
				}

				// A 5-byte answer with a known command is an acknowledgement and only resets the
				// command status. Only longer data answers add items and set bReport. Setting i to
				// the frame's last byte lets the loop's i++ land on the next frame.
				nCMDValue = buffer[i + DATA_INDEX_CMD] & 0xFF;
				if (DATA_VALUE_CMD_OPEN_RADIO == nCMDValue) {

					for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
						mAnswerDataCommon[k] = buffer[i + k];
					}
					i = i + DATA_LENGTH_ANSWER_COMMON - 1;
					doWithOpenRadio(mAnswerDataCommon);
				} else if (DATA_VALUE_CMD_CLOSE_RADIO == nCMDValue) {
					for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
						mAnswerDataCommon[k] = buffer[i + k];
					}
					i = i + DATA_LENGTH_ANSWER_COMMON - 1;
					doWithCloseRadio(mAnswerDataCommon);

				} else if (DATA_VALUE_CMD_READ_THREE_BLOCK == nCMDValue) {
					nLengthValue = buffer[nLengthIndex] & 0xFF;
					if (DATA_LENGTH_ANSWER_COMMON == nLengthValue) {

						for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
							mAnswerDataCommon[k] = buffer[i + k];
						}
						i = i + DATA_LENGTH_ANSWER_COMMON - 1;

						doWithReadThreeBlock(mAnswerDataCommon);
					} else if (DATA_LENGTH_ANSWER_READ_THREE_BLK == nLengthValue) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_READ_THREE_BLK; k++) {
							mAnswerDataReadThreeBlock[k] = buffer[i + k];
						}

						i = i + DATA_LENGTH_ANSWER_READ_THREE_BLK - 1;
						doWithReadThreeBlockData(mAnswerDataReadThreeBlock);
						bReport = true;
					} else {
						Log.w(TAG, "dealWithData read three block unknown length, ignore the data. length value: "
								+ Util.filterHexByteToString((byte) nLengthValue));
					}
				} else if (DATA_VALUE_CMD_WRITE_THREE_BLOCK == nCMDValue) {
					nLengthValue = buffer[nLengthIndex] & 0xFF;

					if (DATA_LENGTH_ANSWER_COMMON == nLengthValue) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
							mAnswerDataCommon[k] = buffer[i + k];
						}
						i = i + DATA_LENGTH_ANSWER_COMMON - 1;
						doWithWriteThreeBlock(mAnswerDataCommon);
					} else if (DATA_LENGTH_ANSWER_WRITE_THREE_BLK == (buffer[nLengthIndex] & 0xFF)) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_WRITE_THREE_BLK; k++) {
							mAnswerDataWriteThreeBlock[k] = buffer[i + k];
						}

						i = i + DATA_LENGTH_ANSWER_WRITE_THREE_BLK - 1;
						doWithWriteThreeBlockData(mAnswerDataWriteThreeBlock);
						bReport = true;
					} else {
						Log.w(TAG, "dealWithData write three block unknown length, ignore the data. length value: "
								+ Util.filterHexByteToString(buffer[i + DATA_INDEX_LENGTH]));
					}
				} else if (DATA_VALUE_CMD_READ_UID == nCMDValue) {
					nLengthValue = buffer[nLengthIndex] & 0xFF;

					if (DATA_LENGTH_ANSWER_COMMON == nLengthValue) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
							mAnswerDataCommon[k] = buffer[i + k];
						}
						i = i + DATA_LENGTH_ANSWER_COMMON - 1;
						doWithReadUID(mAnswerDataCommon);
					} else if (DATA_LENGTH_ANSWER_READ_UID == (buffer[nLengthIndex] & 0xFF)) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_READ_UID; k++) {
							mAnswerDataReadUID[k] = buffer[i + k];
						}

						i = i + DATA_LENGTH_ANSWER_READ_UID - 1;
						doWithReadUIDData(mAnswerDataReadUID);
						bReport = true;
					} else {
						Log.w(TAG, "dealWithData read UID unknown length, ignore the data. length value: "
								+ Util.filterHexByteToString(buffer[i + DATA_INDEX_LENGTH]));
					}

				} else if (DATA_VALUE_CMD_READ_ONE_BLOCK == nCMDValue) {
					nLengthValue = buffer[nLengthIndex] & 0xFF;
					if (DATA_LENGTH_ANSWER_COMMON == nLengthValue) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_COMMON; k++) {
							mAnswerDataCommon[k] = buffer[i + k];
						}
						i = i + DATA_LENGTH_ANSWER_COMMON - 1;
						doWithReadOneBlock(mAnswerDataCommon);
					} else if (DATA_LENGTH_ANSWER_READ_ONE_BLK == (buffer[nLengthIndex] & 0xFF)) {
						for (int k = 0; k < DATA_LENGTH_ANSWER_READ_ONE_BLK; k++) {
							mAnswerDataReadOneBlock[k] = buffer[i + k];
						}
						i = i + DATA_LENGTH_ANSWER_READ_ONE_BLK - 1;
						doWithReadOneBlockData(mAnswerDataReadOneBlock);
						bReport = true;
					} else {
						Log.w(TAG, "dealWithData read one block unknown length, ignore the data. length value: "
								+ Util.filterHexByteToString(buffer[i + DATA_INDEX_LENGTH]));
					}
				} else {
					Log.w(TAG, "dealWithData cmd unknown: " + nCMDValue);
				}
				// The frame's whole length counts as consumed, whatever its command.
				currentLength -= nLengthValueTemp;
			} else {
				Log.w(TAG, "dealWithData check SLB data value Fail, ignore this data. Get SLB value: "
						+ Util.filterHexByteToString(buffer[i + DATA_INDEX_SLB]));

				if (currentLength > 0) {
					currentLength -= 1;
				}
				continue;
			}
		}

		// Clamped at 0, since the subtractions above can exceed what was gathered.
		if (currentLength < 0) {
			Log.w(TAG, "dealWithData --- mCurrentDataLengthTemp < 0. Set it as 0. mCurrentDataLength : "
					+ mCurrentDataLength + " mCurrentDataLengthTemp: " + currentLength);
			currentLength = 0;
		}
		// keep the unhandled tail at the start of the buffer
		for (int i = 0; i < currentLength; i++) {
			mCurrentDataBuffer[i] = mCurrentDataBuffer[i + mCurrentDataLength - currentLength];
		}
		mCurrentDataLength = currentLength;
		return bReport;
	}

	private void configCommandStatusIdle() {
		mCommandStatus = COMMAND_STATUS_IDLE;
	}

	private void doWithOpenRadio(byte[] buffer) {
		// The acknowledgement bytes are not examined; the frame only ends sendCommand's wait.
		configCommandStatusIdle();
	}

	private void doWithCloseRadio(byte[] buffer) {
		configCommandStatusIdle();
	}

	private void doWithReadThreeBlock(byte[] buffer) {
		configCommandStatusIdle();
	}

	private void doWithWriteThreeBlock(byte[] buffer) {
		configCommandStatusIdle();
	}

	private void doWithReadUID(byte[] buffer) {
		configCommandStatusIdle();
	}

	private void doWithReadOneBlock(byte[] buffer) {
		configCommandStatusIdle();
	}

	/**
	 * Returns ILLEGAL (1) when the CRC8 of data bytes 12 to 19 differs from byte 23, otherwise
	 * LEGAL (0). The buffer must be a read-three answer of at least 24 bytes.
	 */
	public int generateIllegalValueFromBytes(byte[] buffer) {
		for (int i = 0; i < DATA_LENGTH_READ_THREE; i++) {
			mDataIllegalShouldCheck[i] = buffer[DATA_INDEX_DATA + i];
		}
		if (Util.calcCrc8(mDataIllegalShouldCheck) != buffer[DATA_INDEX_CRC8_READ]) {
			return SETTLEMENTDESK_DATA_ILLEGAL;
		} else {
			return SETTLEMENTDESK_DATA_LEGAL;
		}
	}

	/**
	 * Concatenates Util.filterHexByteToString of bytes 4 to 11, in order; an answer shorter than
	 * 12 bytes would index out of range.
	 */
	public String generateUIDFromBytes(byte[] buffer) {

		String UID = "";
		for (int i = DATA_INDEX_UID; i < DATA_LENGTH_UID + DATA_INDEX_UID; i++) {
			UID += Util.filterHexByteToString(buffer[i]);
		}
		return UID;
	}

	/**
	 * Decodes bytes 12 to 19 big-endian: byte 12 is shifted 56 bits and byte 19 not at all. Bytes
	 * 00 00 00 00 00 00 01 02 give 258, and a byte 12 of 0x80 or more gives a negative result.
	 */
	public long generateReadThreeDataFromBytes(byte[] buffer) {
		long content = 0;
		for (int i = DATA_INDEX_DATA; i < DATA_LENGTH_READ_THREE + DATA_INDEX_DATA; i++) {
			content += ((long) (buffer[i] & 0xFF)) << (DATA_INDEX_DATA_READ_THREE_END - i) * 8;
		}
		return content;
	}

	/**
	 * Decodes bytes 12 to 15 the same way, with byte 12 shifted 24 bits, so the result stays
	 * between 0 and 4294967295.
	 */
	public long generateReadOneDataFromBytes(byte[] buffer) {
		long content = 0;
		for (int i = DATA_INDEX_DATA; i < DATA_LENGTH_READ_ONE + DATA_INDEX_DATA; i++) {
			content += ((long) (buffer[i] & 0xFF)) << (DATA_INDEX_DATA_READ_ONE_END - i) * 8;
		}
		return content;
	}

	private void doWithReadThreeBlockData(byte[] buffer) {
		doShowBytesLog(buffer, buffer.length);
		// Each data answer becomes one item. Write and UID answers keep only the UID, with block 0
		// and illegal 0.
		addDataToArrayList(SETTLEMENTDESK_MODE_TYPE_READ, generateUIDFromBytes(buffer),
				generateReadThreeDataFromBytes(buffer), generateIllegalValueFromBytes(buffer));
	}

	private void doWithWriteThreeBlockData(byte[] buffer) {
		doShowBytesLog(buffer, buffer.length);
		addDataToArrayList(SETTLEMENTDESK_MODE_TYPE_WRITE, generateUIDFromBytes(buffer), 0, 0);
	}

	private void doWithReadUIDData(byte[] buffer) {
		doShowBytesLog(buffer, buffer.length);
		addDataToArrayList(SETTLEMENTDESK_MODE_TYPE_UID, generateUIDFromBytes(buffer), 0, 0);
	}

	private void doWithReadOneBlockData(byte[] buffer) {
		doShowBytesLog(buffer, buffer.length);
		addDataToArrayList(SETTLEMENTDESK_MODE_TYPE_READONE, generateUIDFromBytes(buffer),
				generateReadOneDataFromBytes(buffer), 0);
	}

	private void addDataToArrayList(int modeType, String uid, long dataBlock, int illegal) {
		// Items of another mode are dropped here, before they reach the list.
		if (checkModeType(modeType)) {
			SettlementDeskData item = new SettlementDeskData();
			item.setDataType(modeType);
			item.setDataUID(uid);
			item.setDataBlock(dataBlock);
			item.setIllegal(illegal);
			addItemData(mItemsList, item);
		}
	}

	public boolean setReadMode() {
		Log.d(TAG, "do setReadMode --->");
		// Order matters: the read command sets the mode and clears the list, then doTriggerRadio
		// sends close and open radio commands. If the first step fails, the second is not
		// attempted and false is returned.
		if (sendReadThreeBlockCommand() && doTriggerRadio()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isWriteContentLegal(long writeContent) {
		return writeContent >= SETTLEMENTDESK_WRITE_CONTENT_MIN && writeContent <= SETTLEMENTDESK_WRITE_CONTENT_MAX; 
	}

	public boolean setWriteMode(long writeContent) {
		Log.d(TAG, "do setWriteMode --->");
		// Out-of-range content is refused before any frame is built or sent.
		if (!isWriteContentLegal(writeContent)) {
			Log.w(TAG, "setWriteMode illegal writeContent: " + writeContent);
			return false;
		}

		if (sendWriteThreeBlockCommand(writeContent) && doTriggerRadio()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean setReadUIDMode() {
		if (sendReadUIDCommand() && doTriggerRadio()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same sequence as setReadMode, with the block number checked by isBlockNumLegal inside
	 * sendReadOneBlockCommand.
	 */
	public boolean setReadOneMode(int blockNum) {
		if (sendReadOneBlockCommand(blockNum) && doTriggerRadio()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean enableRadio() {
		if (sendOpenRadioCommand()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean closeRadio() {
		if (sendCloseRadioCommand()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean doTriggerRadio() {
		Log.d(TAG, "do doTriggerRadio --->");

		// Items are cleared before the radio is closed and reopened, so answers gathered
		// afterwards form a new report. If the close is not acknowledged, the open is never sent.
		clearArrayListData(mItemsList);

		if (closeRadio() && enableRadio()) {
			return true;
		} else {
			return false;
		}
	}

	public int getMaximumLabelNumber() {
		return mCurrentMaximumLabel;
	}

	public void setMaximumLabelNumber(int number) {
		mCurrentMaximumLabel = number;
	}

	// read thread
	private class ReadThread extends Thread {
		/**
		 * stopCurrentThread clears this from another thread; the loop and doSleepCount read it.
		 */
		private boolean running = true;
		private int READTHREAD_SLEEP_UNIT = 10;
		private int READTHREAD_SLEEP_INTERVAL_VALUE = 100;
		private int READTHREAD_SLEEP_BASE_WAIT = 100;
		// continuous read value
		private int READTHREAD_SLEEP_CONTINOUS_WAIT_UNIT = 30;
		private int READTHREAD_SLEEP_CONTINOUS_WAIT = 100;
		// buffer
		byte[] buffer = new byte[UNIT_BUFFER_SIZE];
		/**
		 * buffer starts at 4096 bytes and can grow in 4096-byte steps. It and currentBufferLength
		 * survive across loop passes, while the size counters are reset on each pass.
		 */
		byte[] bufferAppend = new byte[UNIT_BUFFER_SIZE];
		int currentBufferLength = UNIT_BUFFER_SIZE;
		int size = 0;
		int sizeAppend = 0;
		int sizeAppendCurrentTotal = 0;
		private void clearBufferContent() {
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = 0;
			}
		}

		private void clearBufferAppendContent() {
			for (int i = 0; i < bufferAppend.length; i++) {
				bufferAppend[i] = 0;
			}
		}

		private void clearContents() {
			clearBufferContent();
			clearBufferAppendContent();
		}

		@Override
		public void run() {
			super.run();
			if (!running) {
				return;
			}
			// Any exception ends the thread; reading resumes only when startTask runs again.
			try {
				while (!isInterrupted() && running) {
					 size = 0;
					 sizeAppend = 0;
					 sizeAppendCurrentTotal = 0;
					 clearContents();

					// The thread returns once releaseSerialPort has cleared the stream or the
					// port.
					if ((mInputStream == null) || (mSerialPort == null)) {
						Log.w(TAG, "Finish ReadThread by mInputStream or mSerialPort is null.");
						return;
					}
					// On first data it waits 100 ms so more of the answer can arrive, then reads
					// what is there.
					if (mInputStream.available() > 0) {
						doSleepCount(READTHREAD_SLEEP_BASE_WAIT);
						size = mInputStream.read(buffer);
						long begintime = SystemClock.elapsedRealtime();
						// keep appending until no data arrives for a while
						while (true) {
							// Keeps reading every 30 ms and stops after 100 ms pass with no new
							// bytes. Each read is capped so size never exceeds the 8192 bytes
							// dealWithData can hold.
							doSleepCount(READTHREAD_SLEEP_CONTINOUS_WAIT_UNIT);
							if ((mInputStream == null) || (mSerialPort == null)) {
								Log.w(TAG,
										"Finish ReadThread by mInputStream or mSerialPort is null in append data.");
								return;
							}
							if (size < mCurrentDataBuffer.length && mInputStream.available() > 0) {
								sizeAppend = mInputStream.read(bufferAppend, 0,
										Math.min(bufferAppend.length, mCurrentDataBuffer.length - size));
								if (sizeAppend > 0) {
									sizeAppendCurrentTotal = size + sizeAppend;
									// For example, 4000 bytes held plus 200 appended is 4200, past
									// 4096, so the buffer becomes 8192 bytes with the first 4000
									// copied over.
									if (sizeAppendCurrentTotal > currentBufferLength) {
										byte[] bufferTemp = new byte[size];
										for (int i = 0; i < size; i++) {
											bufferTemp[i] = buffer[i];
										}
										buffer = null;
										do {
											currentBufferLength += UNIT_BUFFER_SIZE;
										} while (currentBufferLength < sizeAppendCurrentTotal);
										buffer = new byte[currentBufferLength];
										for (int i = 0; i < size; i++) {
											buffer[i] = bufferTemp[i];
										}
									}
									for (int i = 0; i < sizeAppend; i++) {
										buffer[size + i] = bufferAppend[i];
									}
									size = size + sizeAppend;
								}
								begintime = SystemClock.elapsedRealtime();
							}
							if (SystemClock.elapsedRealtime() - begintime >= READTHREAD_SLEEP_CONTINOUS_WAIT) {
								break;
							}
						}
						// Only a pass that parsed a data answer leads to a report, and the report
						// is built from the whole mItemsList.
						if (size > 0 && dealWithData(buffer, size)) {
							doCheckAndReportData();
						}
					}
					// 100 ms pause between polls, cut short when running is cleared.
					doSleepCount(READTHREAD_SLEEP_INTERVAL_VALUE);
				}

			} catch (IOException e) {
				Log.e(TAG, "ReadThread IOException e: ", e);
				return;
			} catch (Exception e) {
				Log.e(TAG, "ReadThread Exception e: ", e);
				return;
			}
		}

		public boolean isRunning() {
			return running;
		}

		public void setRunning(boolean running) {
			this.running = running;
		}

		/**
		 * Sleeps in 10 ms steps, sleepcount / 10 of them; 100 gives ten. The do-while always
		 * sleeps at least once and stops early when running is cleared.
		 */
		public void doSleepCount(int sleepcount) {
			int sleepcountmax = sleepcount / READTHREAD_SLEEP_UNIT;
			do {
				SystemClock.sleep(READTHREAD_SLEEP_UNIT);
			} while ((--sleepcountmax != 0) && (running));

		}
	}

	private void doShowBytesLog(byte[] bytes, int dataLength) {
	}

	/**
	 * usb task receiver.
	 */
	private class UsbDeviceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// judging whether or not device inserted
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
				// Only devices SettlementDeskDeviceUtil recognises start the task. Connected is
				// reported at once here, and openDataPort reports again when the delayed start
				// runs.
				UsbDevice usbDevice = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				boolean isDevice = SettlementDeskDeviceUtil.isSettlementDeskDevice(usbDevice);
				if (isDevice) {
					handleUsbTaskAttached();
					if (mSettlementDeskDataListener != null) {
						handleReportDeviceStatus(true);
					}
				}
				return;
			}
			// judging whether or not device Drawn out
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				// A detach stops the task without delay, unlike an attach.
				UsbDevice usbDevice = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				boolean isDevice = SettlementDeskDeviceUtil.isSettlementDeskDevice(usbDevice);
				if (isDevice) {
					handleUsbTaskDetached();
					if (mSettlementDeskDataListener != null) {
						handleReportDeviceStatus(false);
					}
				}
				return;
			}

		}
	}

	/**
	 * Data and error callbacks arrive on mHandler's thread. onDeviceConnect is called directly,
	 * from the receiver and from openDataPort, on whichever thread runs them.
	 */
	public interface SettlementDeskDataListener {
		public void onDataReport(ArrayList<SettlementDeskData> mItems);

		public void onErrorReport(String error);

		public void onDeviceConnect(boolean isConnected);
	}

}
