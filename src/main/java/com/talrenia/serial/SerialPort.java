/*
 * Wraps a native serial-port library. The constructor records the device path, baud rate and flag,
 * and if the device node is not both readable and writable it tries to take ownership of it
 * through su. open passes those settings to native code and wraps the returned descriptor in a
 * FileInputStream. Read, write, flush, poll, break and read-flag calls go to native methods only
 * while fd is non-negative. fd starts at -1, is set by open and reset to -1 by close, so calls
 * before open or after close return -1 or do nothing.
 */
package com.talrenia.serial;

import android.util.Log;

import com.szsicod.print.log.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class SerialPort {

	private static final String TAG = "SerialPort";

	/**
	 * -1 means not open; any non-negative value is the descriptor from native_open.
	 */
	private int fd = -1;

	public int getFd() {
		return fd;
	}

	private final String mName;
	private int mBaudRate;
	private int mFlag;

	private FileInputStream mFileInputStream;
	
	private boolean isPermission = true;

	public FileInputStream getFileInputStream() {
		return mFileInputStream;
	}

	public SerialPort(File device, int _baudRate, int _flag) {

		/* Check access permission */
		if (!device.canRead() || !device.canWrite()) {
			try {
				/* Missing read/write permission, trying to chmod the file */
				Process su;
				// When the device is not both readable and writable, a root shell is asked to
				// hand it to this app. isPermission is cleared only if an exception is thrown here.
				su = Runtime.getRuntime().exec("su");
				// Makes the app's uid the owner of the device node with mode 600 (owner
				// read/write), then ends the shell.
				String cmd = "chown " + android.os.Process.myUid() + " " + device.getAbsolutePath() + "\n"
						+ "chmod 600 " + device.getAbsolutePath() + "\n"
						+ "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				// waitFor blocks the constructor until the su shell exits.
				if ((su.waitFor() != 0) || !device.canRead()
						|| !device.canWrite()) {
				}
			} catch (Exception e) {
				e.printStackTrace();
				isPermission = false;
			}
		}
		// The path is recorded whether or not the ownership change worked.
		mName = device.getAbsolutePath();
		mBaudRate = _baudRate;
		mFlag = _flag;
	}

	public boolean open(int bufferSize) throws IOException {
		// Refuses before calling native code. A negative bufferSize is rejected, while zero is
		// allowed through.
		if(!isPermission){
			Log.i(TAG, "open: 没有权限读取");
			return false;
		}
		if(bufferSize < 0){
			Logger.e("open 参数不对 readSize", bufferSize);
			return false;
		}
		fd = native_open(mName, mBaudRate, mFlag,bufferSize);
		if (fd < 0) {
			Log.i(TAG, "open: 打开失败");
			return false;
		}
		
		try {
			FileDescriptor fileDescriptor = new FileDescriptor();
			// FileDescriptor has no public setter for its int, so its private descriptor field is
			// written by reflection. If that field is missing, open returns false but fd stays
			// set, so close still calls native_close.
			Field descriptorField = fileDescriptor.getClass().getDeclaredField(
					"descriptor");
			descriptorField.setAccessible(true);
			descriptorField.setInt(fileDescriptor, fd);

			/* Create a corresponding input stream for this file descriptor */
			mFileInputStream = new FileInputStream(fileDescriptor);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			Logger.i("创建 fileInputStream 失败");
			return false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return true;

	}

	public void close() throws IOException {
		// Resetting fd makes a second close a logged no-op.
		if (isOpen()) {
			/* Close the serial port */
			native_close();
			fd = -1;
		}
	}

	/**
	 * Logs on every call made while the port is closed, whichever public method asked.
	 */
	private boolean isOpen() {
		if (fd < 0) {
			Log.i(TAG, "close: 串口未打开");
			return false;
		}
		return true;
	}

	public String getName() {
		return mName;
	}

	public int read(ByteBuffer dsc) throws IOException {
		if (isOpen()) {
			// Asks for dsc.remaining() bytes; for example, capacity 64 with position 10 requests
			// 54.
			return native_read_direct(dsc, dsc.remaining());
		}
		return -1;
	}

	public int read(byte[] dsc, int len) throws IOException {
		if (isOpen()) {
			return native_read_array(dsc, len);
		}
		return -1;
	}

	public int read(byte[] dsc) throws IOException {
		// Requests the whole array, so an empty array requests zero bytes.
		return read(dsc, dsc.length);
	}

	/**
	 * Uses the caller's len, not src.remaining().
	 */
	public int write(ByteBuffer src, int len) throws IOException {
		if (isOpen()) {
			return native_write_direct(src, len);
		}
		return -1;
	}

	public int write(byte[] src, int len) throws IOException {
		if (isOpen()) {
			return native_write_array(src, len);
		}
		return -1;
	}

	public void sendBreak() {
		if (isOpen()) {
			native_send_break();
		}
	}

	public void flush(int delayMilliSeconds) {
		if (isOpen()) {
			native_flush(delayMilliSeconds);
		}
	}

	public void setReadFlag(int flag){
		if(isOpen()){
			native_readFlag(flag);
		}
	}
	
	/**
	 * Returns -1 without calling native code when the port is closed.
	 */
	public int poll(int timeoutMilliSeconds) {
		if (isOpen()) {
			return native_poll(timeoutMilliSeconds);
		}
		return -1;
	}

	/*
	 * JNI
	 */
	private native int native_open(String device, int baudRate, int flag,
			int bufferSize) throws IOException;

	private native int native_write_direct(ByteBuffer data, int len)
			throws IOException;

	private native int native_write_array(byte[] data, int len)
			throws IOException;

	private native int native_read_direct(ByteBuffer buf, int len)
			throws IOException;

	private native int native_read_array(byte[] buf, int len)
			throws IOException;

	private native int native_flush(int delayMilliSeconds);

	private native int native_poll(int timeoutMilliSeconds);

	private native void native_send_break();

	private native void native_close();

	private native void native_readFlag(int flag);

	static {
		// Loads libserial_icod when the class is initialized; if it cannot be found, loadLibrary
		// throws UnsatisfiedLinkError before any instance exists.
		System.loadLibrary("serial_icod");
	}
}
