package com.jalsatra.onpos.i2cchardev;

import android.util.Log;

import com.jalsatra.onpos.utils.Product;
import com.jalsatra.onpos.utils.Values;

import java.io.FileDescriptor;
import java.io.IOException;

public class I2cCharDev
{
    private static final String TAG = "I2cCharDev";

    private FileDescriptor mFd;

    /**
     * Clock argument, passed only on the Android 5.1 path through readReg51.
     */
    private static final int CLOCK_NORMAL = 400000;

    // encapsulate native open to return a FileDescriptor
    private static native FileDescriptor open(int i2cDev);

    // do close
    public native void close();

    public native int readReg(int address, int reg, int len, byte[] buffer);

    /**
     * method for Android 5.1
     */
    public native int readReg51(int address, int reg, int len, byte[] buffer, int clock);

    /**
     * load library
     */
    static {
        // Runs when the class is initialised, so the native library is loaded before any native
        // method here can be called.
        System.loadLibrary("i2cchardev");
    }

    /**
     * open i2c char device
     */
    public I2cCharDev(int i2cnum) throws IOException
    {
        Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
        mFd = open(i2cnum);
        // A null descriptor means the native open failed; throwing ensures no instance exists
        // without one.
        if (mFd == null)
        {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }
    }

    /**
     * read from i2c device
     * @param address i2c slave address
     * @param reg     register address
     * @param len     register length
     * @param buffer  buffer to store the regvalue
     * @return        result of the native read
     */
    public int readI2cRegValue(int address, int reg, int len, byte[] buffer)
    {
        // Android 5.1 needs the variant that takes an explicit clock; other versions use readReg,
        // which has no clock argument.
        if (Product.isAndroidVersion51())
            return readReg51(address, reg, len, buffer, CLOCK_NORMAL);
        else
            return readReg(address, reg, len, buffer);
    }
}
