package com.quasavex;

import android.util.Log;

/**
 * Java side of the decoder engine's native library (CRD_* entry points, handle 1). When the
 * library can't be loaded, every call fails as the engine reports failure: no handle is created
 * (0), sets fail (-1), gets return the given default or zero bytes, and nothing is decoded (0).
 */
class NativeLib {

    private static final String TAG = "CDL";
    private static final boolean loaded = loadLibrary();

    private static boolean loadLibrary() {
        try {
            System.loadLibrary("CortexDecoder");
            return true;
        }
        catch (Throwable t) {
            Log.e(TAG, "Decoder library not loaded: " + t);
            return false;
        }
    }

    private native int nativeCreate();

    private native int nativeDestroy(int handle);

    private native int nativeDecode(int handle);

    private native int nativeGet(int handle, int index, int defaultValue);

    private native byte[] nativeGetBytes(int handle, int index, int length);

    private native int nativeSetInt(int handle, int index, int value);

    private native int nativeSetBuffer(int handle, int index, java.nio.ByteBuffer buffer);

    int CRD_Create() {
        return loaded ? nativeCreate() : 0;
    }

    int CRD_Destroy(int handle) {
        return loaded ? nativeDestroy(handle) : -1;
    }

    int CRD_Decode(int handle) {
        return loaded ? nativeDecode(handle) : 0;
    }

    int CRD_Get(int handle, int index, int defaultValue) {
        return loaded ? nativeGet(handle, index, defaultValue) : defaultValue;
    }

    byte[] CRD_Get2(int handle, int index, int length) {
        return loaded ? nativeGetBytes(handle, index, length) : new byte[length];
    }

    int CRD_Set(int handle, int index, int value) {
        return loaded ? nativeSetInt(handle, index, value) : -1;
    }

    int CRD_Set(int handle, int index, java.nio.ByteBuffer buffer) {
        return loaded ? nativeSetBuffer(handle, index, buffer) : -1;
    }
}
