/*
 * Drives a USB printer through Android's host API. open checks the device with the subclass's
 * isUsbPrinter, then connect claims interface 0 and keeps its bulk OUT and IN endpoints for write
 * and read. mState holds 103 (none), 101 (connected) or 102 (not a printer), and each change is
 * posted to the optional Handler as the message's what value. sendBytesData splits payloads into
 * sections of about 512 bytes, and getCurrentStatus polls paper and cover state. getPrintingStatus
 * sends an id request whose echo shows that earlier data was processed, and falls back to
 * getCurrentStatus when no echo comes.
 */
package com.jalsatra.print.localdevice.base;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;
import com.printer.sdk.utils.Utils;

import java.util.ArrayList;

public abstract class BaseUsbPrinterPort implements BasePrinterPort {

  public static final String TAG = "USBPrinter";
  /**
   * Starting state; the other codes used are 101 for connected and 102 for a device that
   * isUsbPrinter rejected.
   */
  private static final int STATE_NONE = 103;// 初始状态
  // 当前连接状态标记
  private int mState;
  private UsbDevice mUsbDevice;
  private UsbManager mUsbManager;
  private UsbEndpoint inEndpoint;
  private UsbEndpoint outEndpoint;
  private UsbInterface usbInterface;
  private UsbDeviceConnection connection;
  /**
   * May be null, in which case state changes are only stored.
   */
  private Handler mHandler;

  public UsbDevice getUsbDevice() {
    return mUsbDevice;
  }

  public BaseUsbPrinterPort(Context context, UsbDevice usbDevice, Handler handler) {
    mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    mUsbDevice = usbDevice;
    mHandler = handler;
    mState = STATE_NONE;
  }

  @Override
  public boolean open() {
    PLog.i(TAG, "connect to: " + mUsbDevice.getDeviceName());
    // A port left connected or rejected is closed first, so a reopen starts from a released
    // interface.
    if (mState != STATE_NONE) {
      this.close();
    }
    boolean resultCode = false;
    if (isUsbPrinter(mUsbDevice)) {//判断，是连接还是打开失败
      resultCode = connect();
    } else {
      // close keeps 102, so a rejected device stays marked that way.
      setState(102);
    }
    return resultCode;
  }

  public abstract boolean isUsbPrinter(UsbDevice mUsbDevice);

  /**
   * 连接端口
   */
  private boolean connect() {
    //判断是否有权限
    if (mUsbManager.hasPermission(mUsbDevice)) {
      try {
        // Only interface 0 is used; among its bulk endpoints, the last OUT and the last IN found
        // are kept.
        usbInterface = mUsbDevice.getInterface(0);
        for (int index = 0; index < usbInterface.getEndpointCount(); index++) {
          UsbEndpoint tmpEndpoint = usbInterface.getEndpoint(index);
          if (tmpEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {//这个跟打印机传送数据有关——测试方式
            if (tmpEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
              outEndpoint = tmpEndpoint;
            } else if (tmpEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
              inEndpoint = tmpEndpoint;
            }
          }
        }

        // openDevice gives null when the device can't be opened. connection is the only success
        // test, so without permission nothing is opened, connection stays null after a close, and
        // connect returns false.
        connection = mUsbManager.openDevice(mUsbDevice);
        if (connection != null) {
          // Passing true detaches any kernel driver bound to the interface; the result of the
          // claim is not checked.
          connection.claimInterface(usbInterface, true);//声明一个接口
        }
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    if (connection == null) {
      return false;
    }
    //状态已连接
    setState(101);
    return true;
  }


  /**
   * 断开端口连接
   */
  @Override
  public void close() {
    try {
      if (connection != null) {
        connection.releaseInterface(usbInterface);
        connection.close();
        connection = null;
      }
      // A 102 state survives close; any other state goes back to 103.
      if (mState != 102)
        setState(STATE_NONE);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }

  }

  /**
   * 写入数据
   */
  @Override
  public int write(byte[] data) {
    try {
      if (connection == null) {
        return -1;
      }

      // bulkTransfer returns the number of bytes sent or a negative value on failure, and waits at
      // most 5000 ms.
      return this.connection.bulkTransfer(this.outEndpoint, data, data.length, 5000);
    } catch (Exception ex) {
      PLog.e(TAG, Log.getStackTraceString(ex));
    }
    return -1;
  }

  @Override
  public int read(byte[] bytes) {
    // The short 100 ms timeout suits polling, so an idle printer yields a zero or negative count
    // quickly; readData does the same with 5000 ms.
    return this.connection != null ? this.connection.bulkTransfer(this.inEndpoint, bytes, bytes.length, 100) : -1;
  }

  public int readData(byte[] bytes) {
    return this.connection != null ? this.connection.bulkTransfer(this.inEndpoint, bytes, bytes.length, 5000) : -1;
  }

  public boolean isUsbLabelPrinter() {
    return PrinterSupport.UsbPrinterSupport.isUSBLabelPrinter(this.mUsbDevice);
  }

  public boolean isUsbReceiptPrinter() {
    return PrinterSupport.UsbPrinterSupport.isUSBReceiptPrinter(this.mUsbDevice);
  }

  /**
   * 设置当前状态
   */
  private synchronized void setState(int state) {
    // Only real changes are posted, so repeated calls with the same code send one message.
    if (mState != state) {
      mState = state;
      if (mHandler != null) {
        // 给UI更新交互的 handler发送消息
        mHandler.obtainMessage(mState).sendToTarget();
      }
    }
  }

  /**
   * Uses the same line-feed splitting and merging as the Bluetooth port, with 512 as the limit,
   * but a negative write result stops sending and returns -1. Otherwise the result is
   * srcData.length. 1200 bytes with newlines at 300, 500 and 900 give boundaries [0,500,900] and
   * sections 0-500, 500-900 and 900-1200.
   */
  public int sendBytesData(byte[] srcData) {
    if (srcData != null && srcData.length != 0) {
      final int MAX_SIZE = 512;
      if (srcData.length < MAX_SIZE) {
        if (this.write(srcData) < 0) {
          return -1;
        }
      } else {
        ArrayList<Integer> rowIndexList = new ArrayList<>();
        rowIndexList.add(0);
        int rowCnt = 1;
        for (int index = 0; index < srcData.length; index++) {
          if (srcData[index] == 0x0A) {
            rowCnt++;
            rowIndexList.add(index);
          }
        }

        if (rowIndexList.size() > 2) {
          // A merge removes slot j and j-- retests it, so several short lines can fold into one
          // section.
          for (int j = 1; j < rowIndexList.size() - 1; j++) {
            int alreadyLen = rowIndexList.get(j) - rowIndexList.get(j - 1) + rowIndexList.get(j + 1) - rowIndexList.get(j);
            if (alreadyLen <= MAX_SIZE) {
              rowIndexList.remove(j);
              j--;
              rowCnt--;
            }
          }
        }

        for (int j = 0; j < rowCnt; j++) {
          int startIndex = rowIndexList.get(j);
          int endIndex = ((j + 1) >= rowCnt) ? srcData.length : rowIndexList.get(j + 1);
          int sectionSize = endIndex - startIndex;
          byte[] sectionData = new byte[sectionSize];
          System.arraycopy(srcData, startIndex, sectionData, 0, sectionSize);
          if (this.write(sectionData) < 0) {
            return -1;
          }
          // Pauses 10 ms only after an oversized single line that is not the last section.
          if (sectionData.length > MAX_SIZE && j != (rowCnt - 1)) {
            try {
              Thread.sleep(10L);
            } catch (InterruptedException ex) {
              Log.e(TAG, ex.getMessage(), ex);
            }
          }
        }
      }

      return srcData.length;
    } else {
      PLog.i(TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
      return -1;
    }
  }

  /**
   *
   * @comments: 获取设备当前状态
   *
   * @return: int  -2 打印机纸少; -1 打印机未接USB线; 0.正在打印中或空闲
   */
  public int getCurrentStatus() {
    // i stays 0 and is returned when no fault bit is found. The results are -1 for no reply or no
    // device, -2 when both 0x60 bits are set, -3 when both 0x0C bits are set, and -4 when bit 0x04
    // of the second reply is set.
    int i = 0;
    byte[] bNullStatus1;
    byte[] bNullStatus2;
    // The request is sent five times, 50 ms apart, before any read.
    for (int payRequiresPrepCount = 0; payRequiresPrepCount < 5; ++payRequiresPrepCount) {
      // DLE EOT 4: the paper roll sensor status
      this.sendBytesData(new byte[]{0x10, 0x04, 0x04});

      try {
        Thread.sleep(50L);
      } catch (InterruptedException ex) {
        Log.e(TAG, ex.getMessage(), ex);
      }
    }

    byte statusByte = -1;
    int readCount = 0;
    int readLen = -1;
    // Up to ten reads. A multi-byte reply keeps its last non-zero byte and ends the loop, and a
    // single non-zero byte also ends it. A single zero byte retries at once, and an empty or
    // failed read waits 100 ms first.
    for (int cl = 0; cl < 10; ++cl) {
      bNullStatus1 = new byte[16];
      readLen = this.read(bNullStatus1);
      PLog.i("PrinterInstance", "readLen:" + readLen);
      // 65535 is treated as no device by the branch below.
      if (readLen > 1 && readLen < 65535) {
        for (int j = 0; j < readLen; ++j) {
          PLog.i("status1", "" + j + ":" + bNullStatus1[j]);
          if (bNullStatus1[j] != 0) {
            statusByte = bNullStatus1[j];
          }
        }
        break;
      }else if(readLen == 1){
        statusByte = bNullStatus1[0];
        if (statusByte != 0) {
          PLog.i("status1", "" + statusByte);
          statusByte = bNullStatus1[0];
          break;
        } else {
          PLog.i("status1", "");
        }
      } else if(readLen ==  65535) {
          // 表示没有设备连接
          PLog.i("","-------------------------------------readLen==65535");
          return -1;
      } else {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException ex) {
          Log.e(TAG, ex.getMessage(), ex);
        }
      }

    }

    // Only the last readLen counts, so a final single zero byte still passes here with statusByte
    // 0.
    if (readLen <= 0) {
      // 返回空字节表示当前机器不支持获取状态，读取失败表示打印机未连接
      PLog.e("","----------------------------------------readLen==0");
      return -1;
    } else {
      // 判断是否缺纸
      PLog.e("PrinterInstance", "" + statusByte);
      // A reply of 0x72 has both 0x60 bits set and gives -2; 0x0C gives -3 because its 0x60 bits
      // are clear.
      if ((statusByte & 0x60) == 0x60) {
        return -2;
      } else if ((statusByte & 0xc) == 12) {
        return -3;
      } else {
        // The second phase repeats the send-then-poll pattern for the cover status; a multi-byte
        // reply holding only zeros leaves statusByte from the first reply.
        for (int count = 0; count < 5; ++count) {
          // DLE EOT 2: the offline status, whose bit 2 is the open cover
          this.sendBytesData(new byte[]{0x10, 0x04, 0x02});

          try {
            Thread.sleep(50L);
          } catch (InterruptedException ex) {
            Log.e(TAG, ex.getMessage(), ex);
          }
        }
        for (readCount = 0; readCount < 10; ++readCount) {
          bNullStatus2 = new byte[16];
          readLen = this.read(bNullStatus2);
          PLog.i("PrinterInstance", "readLen:" + readLen);
          if (readLen > 1 && readLen < 65535) {
            for (int j = 0; j < readLen; ++j) {
              PLog.i("status1", "" + j + ":" + bNullStatus2[j]);
              if (bNullStatus2[j] != 0) {
                statusByte = bNullStatus2[j];
              }
            }
            break;
          }else if(readLen == 1){
            statusByte = bNullStatus2[0];
            if (statusByte != 0) {
              PLog.i("status1", "" + statusByte);
              statusByte = bNullStatus2[0];
              break;
            } else {
              PLog.i("status1", "");
            }
          } else if(readLen ==  65535) {
              // 表示没有设备连接
              PLog.e("","测试开盖时----------------------------------------readLen==65535");
            return -1;
          } else {
            try {
              Thread.sleep(100L);
            } catch (InterruptedException ex) {
              Log.e(TAG, ex.getMessage(), ex);
            }
          }
        }

        if (readLen <= 0) {
          // 返回空字节表示当前机器不支持获取状态，读取失败表示打印机未连接
          PLog.e("","测试开盖时----------------------------------------readLen==0");
          return -1;
        } else {
          // 判断机器是打印机盖不合上
          PLog.e("PrinterInstance", "" + statusByte);
          // Bit 0x04 set means -4; otherwise the result is 0.
          if ((statusByte & 0x4) == 4) {
            return -4;
          } else {
            return i;
          }
        }
      }
    }
  }

  /**
   * Returns 0 when done or when 1 to 6 bytes come back. -1 means a failed send while status still
   * answers, or an exception; -2 still printing, -3 out of paper, -4 cover open. -5 means no echo
   * and no printer, -6 a failed send and no printer, -7 an unexpected reply; text is appended to
   * statusStr.
   */
  public int getPrintingStatus(StringBuffer statusStr, int queryTimeoutMills) {
    byte[] pReadBytes = new byte[16];
    // The request carries the id "1234"; a reply that echoes it after '7' and '"' and ends with a
    // 0 byte counts as done.
    byte[] pSendBytes = new byte[]{0x1D, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30, '1', '2', '3', '4'};
    try {
      // Reading before sending drains stale bytes, so an old echo is not taken as the reply.
      int readLen = this.read(pReadBytes);
      if (readLen != 0) {
        //先读一次，清除读缓冲区，避免读到旧数据
        PLog.e(TAG, "read() old data this.tempReadBytes!=null!");
      }

      int sendError = 0;
      PLog.i(TAG, "");
      int index = 0;

      // Up to three send attempts; sendBytesData gives 11 on success and -1 on failure.
      while (true) {
        if (index >= 3) {
          break;
        }

        sendError = this.sendBytesData(pSendBytes);
        if (sendError > 0) {
          PLog.i("", "write ok!");
          break;
        }

        ++index;
      }

      if (sendError < 0) {
        long startTime = System.currentTimeMillis();
        int pStatus = this.getCurrentStatus();
        Log.e(TAG, "获取状态时间：" + (System.currentTimeMillis() - startTime));

        //write失败（可能因为连接断开或其他原因）了，但可能指定队列打印而没有完成打印
        PLog.e("", "write failed! getPrinterStatus is:" + pStatus);
        // A printer that still answers the status query gives -1; one that doesn't gives -6.
        if (pStatus != -1) {
          statusStr.append("");
          return -1;
        } else {
          statusStr.append("");
          return -6;
        }
      } else {
        Thread.sleep(100L);
        pReadBytes = new byte[16];
        // The number of reads comes from the timeout minus 300 ms: 3300 ms gives (3300-300)/500 =
        // 6 reads, 500 ms apart. Below 800 ms no read is made, so readLen stays 0.
        int e = (queryTimeoutMills - 100 - 200) / 500;
        PLog.e("", "read count=" + e + "");

        readLen = 0;

        while (e > 0) {
          readLen = this.read(pReadBytes);
          if (readLen > 0) {
            //判读成功
            PLog.d("", "read1  is not null!");
            break;
          }

          --e;
          PLog.d("", "sleep(500)...");
          Thread.sleep(500L);
          PLog.d("", queryTimeoutMills / 500 - e + "");
        }

        PLog.i("PrinterInstance", "readLen0:" + readLen);

        int pStatus;
        for (index = 0; index < readLen; ++index) {
          pStatus = pReadBytes[index];
          PLog.i("PrinterInstance", String.valueOf(pStatus));
        }

        if (readLen <= 0) {
          PLog.d("", "timeout and read pReadBytes is null!");
          long startTime = System.currentTimeMillis();
          pStatus = this.getCurrentStatus();
          Log.e(TAG, "获取状态时间：" + (System.currentTimeMillis() - startTime));

          //没有读到数据可能获取状态失败（可能因为连接断开或其他原因）了，但可能指定队列打印而没有完成打印
          PLog.e("", "read failed! and getPrinterStatus is:" + pStatus);
          // A -3 from getCurrentStatus means the paper is near its end, so here it maps to still
          // printing; this method's own -3 means out of paper.
          if (pStatus == 0 || pStatus == -3) {
            // -3: the paper is near its end, which does not stop the printing
            statusStr.append("未打印完成，正在打印中！");
            return -2;
          } else if (pStatus == -2) {
            statusStr.append("未打印完成，因为缺纸！");
            return -3;
          } else if (pStatus == -4) {
            statusStr.append("打印未完成，纸舱盖开盖！");
            return -4;
          } else {
            if (pStatus == -1) {
              statusStr.append("");
              return -5;
            }
          }
        }


        // 1 to 6 bytes returns 0 without adding text.
        if (readLen < 7) {
          //读到数据长度小于7
          PLog.e("", "pReadBytes.length!=7 pReadBytes.length=" + pReadBytes.length);
          return 0;
        } else {
          PLog.i("", "读到7个以上数据是:" + Utils.bytesToHexString(pReadBytes, readLen));
          if (pReadBytes[0] == '7' && pReadBytes[1] == '"' && pReadBytes[2] == '1' && pReadBytes[3] == '2' && pReadBytes[4] == '3'
              && pReadBytes[5] == '4' && pReadBytes[6] == 0) {
            //读到指定格式特征的数据
            PLog.i("", "恭喜。打印已经完成！");
            statusStr.append("当前打印已经完成");
            return 0;
          } else {
            //读到数据不是指定格式特征的数据
            statusStr.append("");
            return -7;
          }
        }
      }
    } catch (Exception ex) {
      // Any exception, including an interrupted sleep, yields -1.
      Log.e(TAG, ex.getMessage(), ex);
      PLog.e("", "xyz at PrinterInstance.java getPrintingStatus() Exception! ex.getMessage()=" + ex.getMessage());
      statusStr.append("");
      return -1;
    }
  }

}
