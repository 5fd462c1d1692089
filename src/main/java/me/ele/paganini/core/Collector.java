/*
 * Declares the Java side of a native collector: a set of native methods bound when the class
 * loads, static fields for the load time in seconds and for an upload time and count, and a fixed
 * list of key names. The static block loads the library first and only then sets startTime and
 * fills knownKeys, so both are ready before any instance is created or any native method is
 * called.
 */
package me.ele.paganini.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.paganini.core.collect.NativeCollector;
import me.ele.paganini.core.config.DataStore;
import me.ele.paganini.utils.SoLoad;

public class Collector {
    public boolean enabled = false;
    NativeCollector collector = null;
    public static long startTime = 0;
    /**
     * lastUploadTime and uploadCount are static, so every Collector shares them, and each starts
     * at 0 for the process.
     */
    public static long lastUploadTime = 0;
    public static long uploadCount = 0;

    DataStore dataStore = null;
    Context context = null;
    HashMap<String, Object> extraParams;

    /**
     * None of these natives can run until the static block below has loaded the library, and a
     * call whose native symbol is not bound throws UnsatisfiedLinkError.
     */
    public  native int a(Context context, LinkedHashMap configParams);
    public  native void a();
    public  native void a(Context context);
    private  native void a(Map<String, Object> extraParams);
    private native int c();
    public native void b();
    public static native String a(Collector collector, Boolean isDebug);
    private native String  a(HashMap<String,Object> map, boolean isDebug);

    /**
     * This is a public, static, mutable ArrayList, so any caller can add or remove entries, and
     * the change is seen by every user of the class.
     */
    public  static List<String> knownKeys = null;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",Collector.class);
        // The value is in seconds, because integer division drops the remainder: 12,345,678 ms
        // becomes 12,345. If loadJ2CSo above throws, this line never runs and class initialization
        // fails.
        startTime = System.currentTimeMillis() / 1000;
        knownKeys = new ArrayList<String>();
        // The list keeps insertion order and ends with 61 entries. The numbering within a prefix
        // has gaps, for example there is no Ab6, so each entry must be edited by hand.
        knownKeys.add("Aa1");
        knownKeys.add("Aa2");
        knownKeys.add("Aa3");
        knownKeys.add("Aa4");
        knownKeys.add("Aa5");
        knownKeys.add("Aa6");
        knownKeys.add("Aa7");
        knownKeys.add("Aa8");
        knownKeys.add("Aa9");
        knownKeys.add("Aa10");
        knownKeys.add("Aa11");
        knownKeys.add("Aa12");
        knownKeys.add("Aa13");
        knownKeys.add("Aa14");
        knownKeys.add("Aa15");
        knownKeys.add("Aa16");
        knownKeys.add("Aa17");
        knownKeys.add("Aa18");
        knownKeys.add("Ab1");
        knownKeys.add("Ab2");
        knownKeys.add("Ab3");
        knownKeys.add("Ab4");
        knownKeys.add("Ab5");
        knownKeys.add("Ab7");
        knownKeys.add("Ab8");
        knownKeys.add("Ac1");
        knownKeys.add("Ac2");
        knownKeys.add("Ac3");
        knownKeys.add("Ad1");
        knownKeys.add("Ad2");
        knownKeys.add("Ba1");
        knownKeys.add("Ba2");
        knownKeys.add("Ba3");
        knownKeys.add("Ba4");
        knownKeys.add("Ba5");
        knownKeys.add("Ba6");
        knownKeys.add("Ba7");
        knownKeys.add("Ba8");
        knownKeys.add("Ba10");
        knownKeys.add("Ba11");
        knownKeys.add("Ba12");
        knownKeys.add("Bb1");
        knownKeys.add("Bb4");
        knownKeys.add("Bc5");
        knownKeys.add("Bd1");
        knownKeys.add("Bd3");
        knownKeys.add("Bd5");
        knownKeys.add("Bd6");
        knownKeys.add("Bd7");
        knownKeys.add("Bd8");
        knownKeys.add("Bd9");
        knownKeys.add("Bd10");
        knownKeys.add("Bd11");
        knownKeys.add("Bd13");
        knownKeys.add("Bd16");
        knownKeys.add("Be1");
        knownKeys.add("Be2");
        knownKeys.add("Be3");
        knownKeys.add("Be4");
        knownKeys.add("Ce9");
        knownKeys.add("Ce10");
    }
}
