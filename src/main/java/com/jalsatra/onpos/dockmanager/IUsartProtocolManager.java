/*
 * Defines a Binder IPC contract for a dock service, together with its two ends: a Stub that a
 * service extends and a Proxy that callers receive. A caller gets the interface through
 * Stub.asInterface. It returns the local object when the binder lives in the same process and
 * otherwise wraps the binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends it under a fixed transaction code, then reads an exception header
 * and the result from the reply. Stub.onTransact is the receiving side: it matches the code,
 * checks the token, reads the arguments in the same order, calls the implementation and writes the
 * result back.
 */
package com.jalsatra.onpos.dockmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares the calls a client can make on the dock service. Each one can throw RemoteException
 * because, through a Proxy, it becomes a blocking Binder transaction that may fail in transport or
 * carry back an exception from the service. Boolean arguments and results travel as ints where
 * zero is false and any other value is true. Int, long, String and byte[] values are written and
 * read with their matching Parcel calls.
 */
public interface IUsartProtocolManager extends IInterface {


    /**
     * Takes no arguments and returns a flag, so the request parcel holds only the interface token
     * and the reply holds the header plus a 1 or 0.
     */
    boolean checkMCUFileNameVersion()
            throws RemoteException;


    boolean checkMCUFlashIntegrity()
            throws RemoteException;


    boolean checkPrinterCutter()
            throws RemoteException;


    boolean checkSPIFlashFileNameVersion()
            throws RemoteException;


    /**
     * Both ints travel in declaration order, type first, and the service's int result comes back
     * unchanged. For example, type 4 and value 9 are written as 4 then 9 and read back in that
     * order by the Stub.
     */
    int doCommonSetting(int type, int value)
            throws RemoteException;


    /**
     * The boolean is sent as 1 or 0 ahead of the step count, and the int result is returned
     * exactly as the service wrote it, with no conversion to a flag.
     */
    int doCutterStep(boolean enable, int step)
            throws RemoteException;


    int doGetWifiProbeStatus()
            throws RemoteException;


    /**
     * force is encoded as an int before the transaction; the Stub turns any nonzero value back
     * into true before calling the implementation.
     */
    boolean doMCUCheckAndUpdate(boolean force)
            throws RemoteException;


    /**
     * The byte array is copied into the request parcel, so its size is limited by what one Binder
     * transaction can carry. A null array is written with a length marker that the Stub reads back
     * as null.
     */
    boolean doPrint(byte[] data)
            throws RemoteException;


    /**
     * Same wire shape as doPrint, a single byte array in and a flag out, but under its own
     * transaction code, so the Stub dispatches it to a separate implementation method.
     */
    boolean doPrintBmp(byte[] data)
            throws RemoteException;


    boolean doPrintNew(byte[] data)
            throws RemoteException;


    boolean doPrintUTF8(byte[] data)
            throws RemoteException;


    boolean doPrintUTF8New(byte[] data)
            throws RemoteException;


    /**
     * flag is written before data and must be read before it. The Stub does this by passing
     * data.readInt() and data.createByteArray() as arguments, which Java evaluates left to right.
     */
    boolean doPrintUTF8NewFlag(int flag, byte[] data)
            throws RemoteException;


    boolean doSPIFlashCheckAndUpdate(boolean force)
            throws RemoteException;


    /**
     * Carries the force flag in the same way as doSPIFlashCheckAndUpdate but uses a separate
     * transaction code, so the service side never confuses the two calls.
     */
    boolean doSPIFlashSecondCheckAndUpdate(boolean force)
            throws RemoteException;


    /**
     * status is passed through as a raw int. The Stub does not range-check it, so any value the
     * caller sends reaches the implementation.
     */
    boolean doSetWifiProbeStatus(int status)
            throws RemoteException;


    /**
     * The bytes cross the process boundary as a copy. Changes the service makes to its array are
     * not seen by the caller, because the reply carries only the flag.
     */
    boolean doUsartTest(byte[] data)
            throws RemoteException;


    /**
     * Returns an int, not a boolean, even though setBuzzerEnable takes a boolean; both sides pass
     * the value through unchanged.
     */
    int getBuzzerEnable()
            throws RemoteException;


    /**
     * May come back null: the Stub then writes a 0 marker instead of the object, and the Proxy
     * returns null rather than reading a DockBatteryInfo from the parcel.
     */
    DockBatteryInfo getDockBatteryInfo()
            throws RemoteException;


    int getDockHWVersion()
            throws RemoteException;


    int getFeedKeyValue()
            throws RemoteException;


    /**
     * The int getters in this interface return raw values that neither the Stub nor the Proxy
     * inspects; whatever the implementation returns is what the caller gets.
     */
    int getMCUChipID()
            throws RemoteException;


    /**
     * Returned as a 64-bit value. Both sides use writeLong and readLong, so changing either side
     * to an int would misread the reply.
     */
    long getMCUFlashSize()
            throws RemoteException;


    boolean getMCUReady()
            throws RemoteException;


    int getMCUStatus()
            throws RemoteException;


    int getMCUVersion()
            throws RemoteException;


    int getNormalMCUChipID()
            throws RemoteException;


    int getPrinterBufferSize()
            throws RemoteException;


    boolean getPrinterCutterStatus()
            throws RemoteException;


    PrinterErpData getPrinterErpData()
            throws RemoteException;


    int getPrinterHeaterTemperature()
            throws RemoteException;


    int getPrinterStatus()
            throws RemoteException;


    String getPrinterVendorAndVersion()
            throws RemoteException;


    /**
     * String results may be null. Parcel marks a null String, so readString on the Proxy returns
     * null, and neither side substitutes a default.
     */
    String getSPIFlashBTMAC()
            throws RemoteException;


    int getSPIFlashChipID()
            throws RemoteException;


    String getSPIFlashFileNameVersion()
            throws RemoteException;


    String getSPIFlashMachineID()
            throws RemoteException;


    /**
     * The magic numbers are longs, so the reply carries eight bytes after the header instead of
     * four.
     */
    long getSPIFlashMagicNumber()
            throws RemoteException;


    String getSPIFlashSecondFileNameVersion()
            throws RemoteException;


    long getSPIFlashSecondMagicNumber()
            throws RemoteException;


    /**
     * The array comes back typed. A null array arrives as null and an empty one as a zero-length
     * array, because the length, or -1 for null, is written before the elements.
     */
    WifiProbeData[] getWifiProbeData()
            throws RemoteException;


    /**
     * The four values are written in the order count, on, onTime, offTime. For example,
     * openBuzzer(3, false, 50, 50) puts 3, 0, 50, 50 after the token, and the Stub must read them
     * in that same order.
     */
    boolean openBuzzer(int count, boolean on, int onTime, int offTime)
            throws RemoteException;


    /**
     * index is forwarded as written, and the flag result reports what the implementation returned.
     */
    boolean openCashBox(int index)
            throws RemoteException;


    boolean resetPrinterErpData()
            throws RemoteException;


    boolean setBuzzerEnable(boolean enable)
            throws RemoteException;


    boolean setFeedKeyEnable(boolean enable)
            throws RemoteException;


    /**
     * Five values cross in the listed order, with on reduced to 1 or 0. For example, setLED(2,
     * true, 5, 100, 200) becomes 2, 1, 5, 100, 200 on the wire.
     */
    boolean setLED(int ledIndex, boolean on, int color, int onTime, int offTime)
            throws RemoteException;


    /**
     * Sends the flag and returns nothing. The reply still carries the exception header, so the
     * call blocks until the service finishes, and any exception it reports is rethrown.
     */
    void setMCUReady(boolean ready)
            throws RemoteException;


    /**
     * Returns nothing, so the Stub writes only the exception header; the Proxy still waits for
     * that reply before returning.
     */
    void setMCUStatus(int status)
            throws RemoteException;


    /**
     * The String goes across as given, including null, and the result is a flag.
     */
    boolean setSPIFlashBTMAC(String mac)
            throws RemoteException;


    boolean setSPIFlashMachineID(String machineId)
            throws RemoteException;


    /**
     * on is sent first as 1 or 0, then mode as a raw int.
     */
    boolean setScanLED(boolean on, int mode)
            throws RemoteException;


    boolean setSecondScreenBL(boolean on)
            throws RemoteException;


    boolean setSpeakIO(boolean on)
            throws RemoteException;


    boolean verifyMCUMagicNumber()
            throws RemoteException;


    /**
     * Service-side base class: a concrete service extends it and supplies the interface methods,
     * and incoming Binder transactions reach those methods through onTransact. Because it extends
     * Binder, an instance is itself the IBinder handed to other processes, and callers in the same
     * process can use it directly.
     */
    public static abstract class Stub extends Binder
            implements IUsartProtocolManager {
        /**
         * Interface name that identifies this contract on the wire. The same text appears as
         * literals in the token writes, token checks and descriptor replies below, and every copy
         * must stay identical or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.jalsatra.onpos.dockmanager.IUsartProtocolManager";
        /**
         * Transaction codes shared by Stub and Proxy. The values run from 1 to 56 with none
         * repeated. The numbers are the contract, not the declaration order, so changing one
         * breaks any caller built against the old value.
         */
        static final int TRANSACTION_checkMCUFileNameVersion = 19;
        static final int TRANSACTION_checkMCUFlashIntegrity = 35;
        static final int TRANSACTION_checkPrinterCutter = 47;
        static final int TRANSACTION_checkSPIFlashFileNameVersion = 20;
        static final int TRANSACTION_doCommonSetting = 51;
        static final int TRANSACTION_doCutterStep = 41;
        static final int TRANSACTION_doGetWifiProbeStatus = 44;
        static final int TRANSACTION_doMCUCheckAndUpdate = 4;
        static final int TRANSACTION_doPrint = 11;
        static final int TRANSACTION_doPrintBmp = 56;
        static final int TRANSACTION_doPrintNew = 37;
        static final int TRANSACTION_doPrintUTF8 = 26;
        static final int TRANSACTION_doPrintUTF8New = 38;
        static final int TRANSACTION_doPrintUTF8NewFlag = 55;
        static final int TRANSACTION_doSPIFlashCheckAndUpdate = 7;
        static final int TRANSACTION_doSPIFlashSecondCheckAndUpdate = 29;
        static final int TRANSACTION_doSetWifiProbeStatus = 45;
        static final int TRANSACTION_doUsartTest = 30;
        static final int TRANSACTION_getBuzzerEnable = 49;
        static final int TRANSACTION_getDockBatteryInfo = 13;
        static final int TRANSACTION_getDockHWVersion = 17;
        static final int TRANSACTION_getFeedKeyValue = 18;
        static final int TRANSACTION_getMCUChipID = 1;
        static final int TRANSACTION_getMCUFlashSize = 36;
        static final int TRANSACTION_getMCUReady = 40;
        static final int TRANSACTION_getMCUStatus = 14;
        static final int TRANSACTION_getMCUVersion = 2;
        static final int TRANSACTION_getNormalMCUChipID = 31;
        static final int TRANSACTION_getPrinterBufferSize = 32;
        static final int TRANSACTION_getPrinterCutterStatus = 52;
        static final int TRANSACTION_getPrinterErpData = 53;
        static final int TRANSACTION_getPrinterHeaterTemperature = 46;
        static final int TRANSACTION_getPrinterStatus = 15;
        static final int TRANSACTION_getPrinterVendorAndVersion = 33;
        static final int TRANSACTION_getSPIFlashBTMAC = 23;
        static final int TRANSACTION_getSPIFlashChipID = 25;
        static final int TRANSACTION_getSPIFlashFileNameVersion = 6;
        static final int TRANSACTION_getSPIFlashMachineID = 21;
        static final int TRANSACTION_getSPIFlashMagicNumber = 5;
        static final int TRANSACTION_getSPIFlashSecondFileNameVersion = 28;
        static final int TRANSACTION_getSPIFlashSecondMagicNumber = 27;
        static final int TRANSACTION_getWifiProbeData = 43;
        static final int TRANSACTION_openBuzzer = 16;
        static final int TRANSACTION_openCashBox = 8;
        static final int TRANSACTION_resetPrinterErpData = 54;
        static final int TRANSACTION_setBuzzerEnable = 50;
        static final int TRANSACTION_setFeedKeyEnable = 48;
        static final int TRANSACTION_setLED = 9;
        static final int TRANSACTION_setMCUReady = 39;
        static final int TRANSACTION_setMCUStatus = 34;
        static final int TRANSACTION_setSPIFlashBTMAC = 24;
        static final int TRANSACTION_setSPIFlashMachineID = 22;
        static final int TRANSACTION_setScanLED = 12;
        static final int TRANSACTION_setSecondScreenBL = 42;
        static final int TRANSACTION_setSpeakIO = 10;
        static final int TRANSACTION_verifyMCUMagicNumber = 3;

        /**
         * attachInterface records this object with its descriptor. This is what lets
         * queryLocalInterface in asInterface find it again and skip parceling for same-process
         * callers.
         */
        public Stub() {
            attachInterface(this, "com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
        }

        /**
         * Turns a raw IBinder into the interface. Null in gives null out, a binder owned by a Stub
         * in this process gives that Stub itself, and anything else is wrapped in a new Proxy that
         * forwards every call as a transaction.
         */
        public static IUsartProtocolManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // queryLocalInterface returns non-null only when the binder was registered locally
            // under this exact descriptor; the instanceof test guards the cast that follows.
            IInterface localInterface = binder.queryLocalInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
            if ((localInterface != null) && ((localInterface instanceof IUsartProtocolManager)))
                return (IUsartProtocolManager) localInterface;
            // Each call that reaches here creates a new Proxy around the same binder; the Proxy
            // holds no other state.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so the local object and the one sent across processes
            // are the same.
            return this;
        }

        /**
         * Handles each incoming call. The code selects the method. For every method case, the
         * parcel is checked for the descriptor token, arguments are read in the exact order the
         * Proxy wrote them, the implementation is called, and the reply gets an exception header
         * followed by the result. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Shared scratch flag for several boolean cases. It starts false on every call, and
            // each case returns before another could read it, so a case that sets it from its own
            // result writes 1 exactly when that result was true.
            boolean _result = false;
            switch (code) {
                // Java matches case labels regardless of where default sits, so listing it first
                // does not change dispatch. Codes not handled below go to Binder.onTransact, which
                // handles the framework's own codes and reports false for unknown ones.
                default:
                    return super.onTransact(code, data, reply, flags);
                // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered
                // without a token check because the caller is asking which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    return true;
                case TRANSACTION_getMCUChipID:
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it names a different interface. This keeps a parcel
                    // meant for another contract from being read as these arguments.
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int mcuChipId = getMCUChipID();
                    // writeNoException writes the empty exception header that the Proxy's
                    // readException consumes; the result must follow it, never precede it.
                    reply.writeNoException();
                    // The int is written after the header exactly as returned; the Proxy reads it
                    // back with readInt and does no range check.
                    reply.writeInt(mcuChipId);
                    return true;
                case TRANSACTION_getMCUVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int mcuVersion = getMCUVersion();
                    reply.writeNoException();
                    reply.writeInt(mcuVersion);
                    return true;
                case TRANSACTION_verifyMCUMagicNumber:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean magicNumberValid = verifyMCUMagicNumber();
                    reply.writeNoException();
                    // Boolean results go out as 1 or 0 so that the Proxy can rebuild them with a
                    // nonzero test.
                    reply.writeInt(magicNumberValid ? 1 : 0);
                    return true;
                case TRANSACTION_doMCUCheckAndUpdate:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Any nonzero int becomes true, so a caller that writes 1 or any other nonzero
                    // value gets the same behaviour.
                    boolean mcuUpdated = doMCUCheckAndUpdate(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(mcuUpdated ? 1 : 0);
                    return true;
                case TRANSACTION_getSPIFlashMagicNumber:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    long spiFlashMagicNumber = getSPIFlashMagicNumber();
                    reply.writeNoException();
                    // writeLong puts eight bytes where the int cases put four, so the Proxy side
                    // must read this reply with readLong.
                    reply.writeLong(spiFlashMagicNumber);
                    return true;
                case TRANSACTION_getSPIFlashFileNameVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    String spiFlashFileNameVersion = getSPIFlashFileNameVersion();
                    reply.writeNoException();
                    // A null String is written with a marker that readString on the Proxy turns
                    // back into null.
                    reply.writeString(spiFlashFileNameVersion);
                    return true;
                case TRANSACTION_doSPIFlashCheckAndUpdate:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The force flag is decoded inline, and the outcome goes back as 1 or 0.
                    boolean spiFlashUpdated = doSPIFlashCheckAndUpdate(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(spiFlashUpdated ? 1 : 0);
                    return true;
                case TRANSACTION_openCashBox:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The index is read as a raw int and passed on without checks; any range rule
                    // is left to the implementation.
                    boolean cashBoxOpened = openCashBox(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(cashBoxOpened ? 1 : 0);
                    return true;
                case TRANSACTION_setLED:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The reads must follow the Proxy's write order: index, on flag, color,
                    // onTime, offTime. Java evaluates the remaining readInt calls in the argument
                    // list left to right, so they yield color, onTime and offTime in that order.
                    int ledIndex = data.readInt();
                    boolean ledOn = false;
                    if (0 != data.readInt())
                        ledOn = true;
                    boolean ledSet = setLED(ledIndex, ledOn, data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ledSet ? 1 : 0);
                    return true;
                case TRANSACTION_setSpeakIO:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean speakIOSet = setSpeakIO(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(speakIOSet ? 1 : 0);
                    return true;
                case TRANSACTION_doPrint:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // createByteArray allocates a fresh array from the parcel. A null array
                    // written by the Proxy comes back as null, so the implementation must expect
                    // null data.
                    boolean printed = doPrint(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(printed ? 1 : 0);
                    return true;
                case TRANSACTION_setScanLED:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // on is read before mode: the first readInt in the argument list is the flag
                    // and the second is the mode.
                    boolean scanLEDSet = setScanLED(0 != data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(scanLEDSet ? 1 : 0);
                    return true;
                case TRANSACTION_getDockBatteryInfo:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The implementation may return null; the marker written below lets the Proxy
                    // tell that case apart from a real object.
                    DockBatteryInfo batteryInfo = getDockBatteryInfo();
                    reply.writeNoException();
                    // A nullable Parcelable is framed by a marker int: 1 followed by the object's
                    // own fields, or 0 alone. The flag 1 passed to writeToParcel is
                    // PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return value.
                    if (batteryInfo != null) {
                        reply.writeInt(1);
                        batteryInfo.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case TRANSACTION_getMCUStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int mcuStatus = getMCUStatus();
                    reply.writeNoException();
                    reply.writeInt(mcuStatus);
                    return true;
                case TRANSACTION_getPrinterStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int printerStatus = getPrinterStatus();
                    reply.writeNoException();
                    reply.writeInt(printerStatus);
                    return true;
                case TRANSACTION_openBuzzer:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // count is read first and the on flag second, matching the Proxy; onTime and
                    // offTime then come from the two argument reads in left-to-right order.
                    int buzzerCount = data.readInt();
                    boolean buzzerOn = false;
                    if (0 != data.readInt())
                        buzzerOn = true;
                    boolean buzzerOpened = openBuzzer(buzzerCount, buzzerOn, data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(buzzerOpened ? 1 : 0);
                    return true;
                case TRANSACTION_getDockHWVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int dockHWVersion = getDockHWVersion();
                    reply.writeNoException();
                    reply.writeInt(dockHWVersion);
                    return true;
                case TRANSACTION_getFeedKeyValue:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int feedKeyValue = getFeedKeyValue();
                    reply.writeNoException();
                    reply.writeInt(feedKeyValue);
                    return true;
                case TRANSACTION_checkMCUFileNameVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean mcuFileNameVersionOk = checkMCUFileNameVersion();
                    reply.writeNoException();
                    reply.writeInt(mcuFileNameVersionOk ? 1 : 0);
                    return true;
                case TRANSACTION_checkSPIFlashFileNameVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean spiFlashFileNameVersionOk = checkSPIFlashFileNameVersion();
                    reply.writeNoException();
                    // The flag is copied into _result before writing. Because _result begins
                    // false, the 1 or 0 written is the same as if the returned value were used
                    // directly.
                    if (spiFlashFileNameVersionOk)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSPIFlashMachineID:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    String machineId = getSPIFlashMachineID();
                    reply.writeNoException();
                    reply.writeString(machineId);
                    return true;
                case TRANSACTION_setSPIFlashMachineID:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // readString yields null when the Proxy wrote a null String, and the
                    // implementation receives that null as is.
                    boolean machineIdSet = setSPIFlashMachineID(data.readString());
                    reply.writeNoException();
                    if (machineIdSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSPIFlashBTMAC:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    String btMac = getSPIFlashBTMAC();
                    reply.writeNoException();
                    reply.writeString(btMac);
                    return true;
                case TRANSACTION_setSPIFlashBTMAC:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean btMacSet = setSPIFlashBTMAC(data.readString());
                    reply.writeNoException();
                    if (btMacSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSPIFlashChipID:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int spiFlashChipId = getSPIFlashChipID();
                    reply.writeNoException();
                    reply.writeInt(spiFlashChipId);
                    return true;
                case TRANSACTION_doPrintUTF8:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The UTF8 variants take the same byte-array payload as doPrint; only the
                    // transaction code tells them apart here.
                    boolean printedUTF8 = doPrintUTF8(data.createByteArray());
                    reply.writeNoException();
                    if (printedUTF8)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getSPIFlashSecondMagicNumber:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    long spiFlashSecondMagicNumber = getSPIFlashSecondMagicNumber();
                    reply.writeNoException();
                    reply.writeLong(spiFlashSecondMagicNumber);
                    return true;
                case TRANSACTION_getSPIFlashSecondFileNameVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    String spiFlashSecondFileNameVersion = getSPIFlashSecondFileNameVersion();
                    reply.writeNoException();
                    reply.writeString(spiFlashSecondFileNameVersion);
                    return true;
                case TRANSACTION_doSPIFlashSecondCheckAndUpdate:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean spiFlashSecondUpdated = doSPIFlashSecondCheckAndUpdate(0 != data.readInt());
                    reply.writeNoException();
                    if (spiFlashSecondUpdated)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doUsartTest:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Nothing beyond the flag is written back, so the caller never sees changes
                    // the implementation makes to the array.
                    boolean usartTestPassed = doUsartTest(data.createByteArray());
                    reply.writeNoException();
                    if (usartTestPassed)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getNormalMCUChipID:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int normalMcuChipId = getNormalMCUChipID();
                    reply.writeNoException();
                    reply.writeInt(normalMcuChipId);
                    return true;
                case TRANSACTION_getPrinterBufferSize:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int printerBufferSize = getPrinterBufferSize();
                    reply.writeNoException();
                    reply.writeInt(printerBufferSize);
                    return true;
                case TRANSACTION_getPrinterVendorAndVersion:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    String printerVendorAndVersion = getPrinterVendorAndVersion();
                    reply.writeNoException();
                    reply.writeString(printerVendorAndVersion);
                    return true;
                case TRANSACTION_setMCUStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // A void method still writes the exception header, so the Proxy, which waits
                    // for a reply, can learn whether the call failed.
                    setMCUStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkMCUFlashIntegrity:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean mcuFlashIntact = checkMCUFlashIntegrity();
                    reply.writeNoException();
                    if (mcuFlashIntact)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getMCUFlashSize:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Like the magic-number cases, this reply carries a long rather than an int.
                    long mcuFlashSize = getMCUFlashSize();
                    reply.writeNoException();
                    reply.writeLong(mcuFlashSize);
                    return true;
                case TRANSACTION_doPrintNew:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean printedNew = doPrintNew(data.createByteArray());
                    reply.writeNoException();
                    if (printedNew)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintUTF8New:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean printedUTF8New = doPrintUTF8New(data.createByteArray());
                    reply.writeNoException();
                    if (printedUTF8New)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_setMCUReady:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Here _result holds the decoded incoming argument rather than a result. No
                    // value follows the header because setMCUReady returns nothing.
                    if (0 != data.readInt())
                        _result = true;
                    setMCUReady(_result);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMCUReady:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The returned state goes out through _result, so true maps to 1 and false to
                    // 0.
                    boolean mcuReady = getMCUReady();
                    reply.writeNoException();
                    if (mcuReady)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doCutterStep:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The boolean is read before step because the Proxy writes enable first;
                    // swapping the reads would pass the step count as the flag.
                    int cutterResult = doCutterStep(0 != data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(cutterResult);
                    return true;
                case TRANSACTION_setSecondScreenBL:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean secondScreenBLSet = setSecondScreenBL(0 != data.readInt());
                    reply.writeNoException();
                    if (secondScreenBLSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getWifiProbeData:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The implementation may return null or an array with null entries; both are
                    // encoded by the call below.
                    WifiProbeData[] wifiProbeData = getWifiProbeData();
                    reply.writeNoException();
                    // writeTypedArray writes the length, or -1 for null, then each element behind
                    // its own presence marker, using the return-value flag. The Proxy's
                    // createTypedArray reverses these steps.
                    reply.writeTypedArray(wifiProbeData, 1);
                    return true;
                case TRANSACTION_doGetWifiProbeStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int wifiProbeStatus = doGetWifiProbeStatus();
                    reply.writeNoException();
                    reply.writeInt(wifiProbeStatus);
                    return true;
                case TRANSACTION_doSetWifiProbeStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean wifiProbeStatusSet = doSetWifiProbeStatus(data.readInt());
                    reply.writeNoException();
                    if (wifiProbeStatusSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getPrinterHeaterTemperature:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int heaterTemperature = getPrinterHeaterTemperature();
                    reply.writeNoException();
                    reply.writeInt(heaterTemperature);
                    return true;
                case TRANSACTION_checkPrinterCutter:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean cutterOk = checkPrinterCutter();
                    reply.writeNoException();
                    if (cutterOk)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_setFeedKeyEnable:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean feedKeyEnableSet = setFeedKeyEnable(0 != data.readInt());
                    reply.writeNoException();
                    if (feedKeyEnableSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getBuzzerEnable:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    int buzzerEnable = getBuzzerEnable();
                    reply.writeNoException();
                    reply.writeInt(buzzerEnable);
                    return true;
                case TRANSACTION_setBuzzerEnable:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean buzzerEnableSet = setBuzzerEnable(0 != data.readInt());
                    reply.writeNoException();
                    if (buzzerEnableSet)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doCommonSetting:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The first readInt is evaluated first, so the order on the wire decides which
                    // parameter each value lands in. For doCommonSetting(4, 9), the implementation
                    // sees type 4 and value 9.
                    int commonSettingResult = doCommonSetting(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(commonSettingResult);
                    return true;
                case TRANSACTION_getPrinterCutterStatus:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean cutterStatus = getPrinterCutterStatus();
                    reply.writeNoException();
                    if (cutterStatus)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getPrinterErpData:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Uses the same marker framing as the battery info: 1 followed by the
                    // PrinterErpData fields, or 0 alone for null.
                    PrinterErpData erpData = getPrinterErpData();
                    reply.writeNoException();
                    if (erpData != null) {
                        reply.writeInt(1);
                        erpData.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case TRANSACTION_resetPrinterErpData:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    boolean erpDataReset = resetPrinterErpData();
                    reply.writeNoException();
                    if (erpDataReset)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintUTF8NewFlag:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // flag precedes the byte array in the parcel, matching the Proxy's write
                    // order.
                    boolean printedUTF8NewFlag = doPrintUTF8NewFlag(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    if (printedUTF8NewFlag)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintBmp:
                    data.enforceInterface("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Last method case. Any code not listed here, including values outside 1 to
                    // 56, goes to default.
                    boolean printedBmp = doPrintBmp(data.createByteArray());
                    reply.writeNoException();
                    if (printedBmp)
                        _result = true;
                    reply.writeInt(_result ? 1 : 0);
                    return true;
            }
        }

        /**
         * Client-side forwarder, used when the binder belongs to another process. Each method
         * obtains a request and a reply Parcel, writes the token and arguments, calls transact,
         * checks the exception header and decodes the result. It recycles both parcels in finally,
         * so they go back to the pool even when transact or readException throws.
         */
        private static class Proxy implements IUsartProtocolManager {
            /**
             * The binder every call is sent to; it is set at construction and never replaced.
             */
            private IBinder mRemote;

            /**
             * Stores the binder without checking it; asInterface never passes null here because it
             * returns early on a null binder.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public boolean checkMCUFileNameVersion() throws RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once, which the
                // finally block does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first thing in the request, because the Stub's
                    // enforceInterface reads it before any argument.
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Flags 0 makes this a two-way call: transact blocks until the service has
                    // written the reply, so the reads that follow see a complete parcel.
                    this.mRemote.transact(Stub.TRANSACTION_checkMCUFileNameVersion, data, reply, 0);
                    // readException consumes the header written by writeNoException. If the
                    // service wrote an exception there instead, it is rethrown here and no result
                    // is read.
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    // Any nonzero int decodes as true, mirroring the 1 or 0 the Stub writes.
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // reply is recycled before data. The result has already been copied into a
                    // local, so nothing reads the parcels after they return to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkMCUFlashIntegrity() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_checkMCUFlashIntegrity, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkPrinterCutter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_checkPrinterCutter, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkSPIFlashFileNameVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // Proxy is nested inside Stub, so the Stub's codes are in scope with or
                    // without the Stub prefix; both forms name the same constant.
                    this.mRemote.transact(TRANSACTION_checkSPIFlashFileNameVersion, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy, so passing this interface onward hands
                // over the service's own binder.
                return this.mRemote;
            }

            @Override
            public int doCommonSetting(int type, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // type is written before value, the order the Stub's two readInt arguments
                    // expect.
                    data.writeInt(type);
                    data.writeInt(value);
                    this.mRemote.transact(TRANSACTION_doCommonSetting, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int doCutterStep(boolean enable, int step) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // enable is reduced to 1 or 0 and must precede step on the wire.
                    data.writeInt(enable ? 1 : 0);
                    data.writeInt(step);
                    this.mRemote.transact(TRANSACTION_doCutterStep, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int doGetWifiProbeStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_doGetWifiProbeStatus, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doMCUCheckAndUpdate(boolean force) throws RemoteException {
                // flag mirrors force and is then written as 1 or 0; the result is a separate flag
                // read from the reply.
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (force)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_doMCUCheckAndUpdate, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrint(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // writeByteArray writes the length and the bytes, or a -1 length for null,
                    // which the Stub turns back into a null array.
                    data.writeByteArray(bytes);
                    this.mRemote.transact(Stub.TRANSACTION_doPrint, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrintBmp(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeByteArray(bytes);
                    this.mRemote.transact(Stub.TRANSACTION_doPrintBmp, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrintNew(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeByteArray(bytes);
                    this.mRemote.transact(TRANSACTION_doPrintNew, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrintUTF8(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeByteArray(bytes);
                    this.mRemote.transact(TRANSACTION_doPrintUTF8, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrintUTF8New(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeByteArray(bytes);
                    this.mRemote.transact(Stub.TRANSACTION_doPrintUTF8New, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doPrintUTF8NewFlag(int flag, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // The int flag goes ahead of the bytes; the Stub reads it first through the
                    // left-to-right evaluation of its argument list.
                    data.writeInt(flag);
                    data.writeByteArray(bytes);
                    this.mRemote.transact(Stub.TRANSACTION_doPrintUTF8NewFlag, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doSPIFlashCheckAndUpdate(boolean force) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (force)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_doSPIFlashCheckAndUpdate, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doSPIFlashSecondCheckAndUpdate(boolean force) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (force)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_doSPIFlashSecondCheckAndUpdate, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doSetWifiProbeStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeInt(status);
                    this.mRemote.transact(Stub.TRANSACTION_doSetWifiProbeStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean doUsartTest(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeByteArray(bytes);
                    this.mRemote.transact(Stub.TRANSACTION_doUsartTest, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBuzzerEnable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getBuzzerEnable, data, reply, 0);
                    reply.readException();
                    // The result stays a raw int, unlike the boolean setBuzzerEnable sends; no
                    // conversion to a flag is done here.
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DockBatteryInfo getDockBatteryInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts null, so a 0 marker in the reply returns null without touching the
                // CREATOR.
                DockBatteryInfo batteryInfo = null;
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getDockBatteryInfo, data, reply, 0);
                    reply.readException();
                    // The marker int tells whether an object follows; only when it is nonzero does
                    // CREATOR.createFromParcel read the DockBatteryInfo fields.
                    if (reply.readInt() != 0) {
                        batteryInfo = DockBatteryInfo.CREATOR.createFromParcel(reply);
                        return batteryInfo;
                    }
                    return batteryInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDockHWVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getDockHWVersion, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFeedKeyValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getFeedKeyValue, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the descriptor string that every request from this Proxy is stamped with.
             */
            public String getInterfaceDescriptor() {
                return "com.jalsatra.onpos.dockmanager.IUsartProtocolManager";
            }

            @Override
            public int getMCUChipID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getMCUChipID, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getMCUFlashSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getMCUFlashSize, data, reply, 0);
                    reply.readException();
                    // The reply holds a 64-bit value written by writeLong on the Stub, so readLong
                    // is needed to stay aligned.
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getMCUReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getMCUReady, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMCUStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getMCUStatus, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMCUVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getMCUVersion, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNormalMCUChipID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getNormalMCUChipID, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPrinterBufferSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getPrinterBufferSize, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getPrinterCutterStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getPrinterCutterStatus, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PrinterErpData getPrinterErpData() throws RemoteException {
                PrinterErpData erpData = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getPrinterErpData, data, reply, 0);
                    reply.readException();
                    // As with battery info, null is returned when the marker is 0; otherwise
                    // PrinterErpData.CREATOR reads the object from the reply.
                    if (reply.readInt() != 0) {
                        erpData = PrinterErpData.CREATOR.createFromParcel(reply);
                        return erpData;
                    }
                    return erpData;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPrinterHeaterTemperature() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getPrinterHeaterTemperature, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPrinterStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getPrinterStatus, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPrinterVendorAndVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getPrinterVendorAndVersion, data, reply, 0);
                    reply.readException();
                    // readString returns null if the service returned null, so callers must handle
                    // a null result.
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSPIFlashBTMAC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getSPIFlashBTMAC, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSPIFlashChipID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getSPIFlashChipID, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSPIFlashFileNameVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(Stub.TRANSACTION_getSPIFlashFileNameVersion, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSPIFlashMachineID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getSPIFlashMachineID, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getSPIFlashMagicNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getSPIFlashMagicNumber, data, reply, 0);
                    reply.readException();
                    // The magic numbers are longs, read with readLong to match the Stub's
                    // writeLong.
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSPIFlashSecondFileNameVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getSPIFlashSecondFileNameVersion, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getSPIFlashSecondMagicNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getSPIFlashSecondMagicNumber, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WifiProbeData[] getWifiProbeData() throws RemoteException {
                // Stays null if the service sent a null array, since createTypedArray returns null
                // for a -1 length.
                WifiProbeData[] probeData = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_getWifiProbeData, data, reply, 0);
                    reply.readException();
                    // createTypedArray builds a new array sized from the length the Stub wrote and
                    // reads each element through WifiProbeData.CREATOR, leaving null slots where
                    // the Stub wrote a 0 marker.
                    probeData = reply.createTypedArray(WifiProbeData.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // The array is returned after finally has recycled the parcels; this works because
                // createTypedArray already copied the elements out of the reply.
                return probeData;
            }

            @Override
            public boolean openBuzzer(int count, boolean on, int onTime, int offTime) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // count goes first, then on as 1 or 0, then onTime and offTime. For example,
                    // openBuzzer(3, false, 50, 50) writes 3, 0, 50, 50 after the token.
                    data.writeInt(count);
                    if (on) {
                        flag = true;
                    }
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(onTime);
                    data.writeInt(offTime);
                    this.mRemote.transact(Stub.TRANSACTION_openBuzzer, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean openCashBox(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeInt(index);
                    this.mRemote.transact(TRANSACTION_openCashBox, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean resetPrinterErpData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    this.mRemote.transact(TRANSACTION_resetPrinterErpData, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setBuzzerEnable(boolean enable) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (enable)
                        flag = true;
                    // enable becomes 1 or 0; the Stub turns any nonzero value back into true.
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setBuzzerEnable, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setFeedKeyEnable(boolean enable) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (enable)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setFeedKeyEnable, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setLED(int ledIndex, boolean on, int color, int onTime, int offTime) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // This order fixes which Stub parameter each value lands in: index, on flag,
                    // color, onTime, offTime. For example, setLED(2, true, 5, 100, 200) writes 2,
                    // 1, 5, 100, 200.
                    data.writeInt(ledIndex);
                    if (on)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(color);
                    data.writeInt(onTime);
                    data.writeInt(offTime);
                    this.mRemote.transact(TRANSACTION_setLED, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMCUReady(boolean ready) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (ready)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    // A void call still waits for the reply, so readException can rethrow a
                    // service-side failure; the return carries no value.
                    this.mRemote.transact(Stub.TRANSACTION_setMCUReady, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMCUStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    data.writeInt(status);
                    // status goes out as a raw int, and only the exception header comes back.
                    this.mRemote.transact(Stub.TRANSACTION_setMCUStatus, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSPIFlashBTMAC(String mac) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // writeString also handles null, which arrives at the service as null.
                    data.writeString(mac);
                    this.mRemote.transact(TRANSACTION_setSPIFlashBTMAC, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSPIFlashMachineID(String machineId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // machineId is written as given, null included, and the reply holds only the
                    // header and a flag.
                    data.writeString(machineId);
                    this.mRemote.transact(TRANSACTION_setSPIFlashMachineID, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setScanLED(boolean on, int mode) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (on)
                        flag = true;
                    // on precedes mode, matching the Stub's read order.
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(mode);
                    this.mRemote.transact(TRANSACTION_setScanLED, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSecondScreenBL(boolean on) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (on)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setSecondScreenBL, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSpeakIO(boolean on) throws RemoteException {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    if (on)
                        flag = true;
                    data.writeInt(flag ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_setSpeakIO, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean verifyMCUMagicNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jalsatra.onpos.dockmanager.IUsartProtocolManager");
                    // No arguments follow the token; the reply holds the header and a 1 or 0.
                    this.mRemote.transact(Stub.TRANSACTION_verifyMCUMagicNumber, data, reply, 0);
                    reply.readException();
                    int value = reply.readInt();
                    boolean result = false;
                    if (value != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
