/*
 * Loads each native library at most once, keyed by the string passed in. load takes a file path
 * and calls System.load. loadLibrary takes a library name and tries ReLinker with the current
 * application Context, falling back to System.loadLibrary. Each failure is passed to
 * ErrorReporter.a with the string under the key "param".
 */
package me.ele.paganini.utils;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DPJ2CLoader {

    /**
     * A name is added only after its load returns normally, so a name that failed is tried again
     * on the next call; the plain HashSet does no locking of its own.
     */
    public static Set<String> params = new HashSet<>();

    public static void load(String s) {
        if (params.contains(s)) {
            return;
        }
        try {
            System.load(s);
            params.add(s);
        } catch (Exception e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("param", s);
            ErrorReporter.a("DP2_J2C_LOAD_FAILED", e, map);
        }
    }

    public static void loadLibrary(String s) {
        if (params.contains(s)) {
            return;
        }
        try {
            // ActivityThread.currentApplication is static, hence the null receiver; any reflection
            // or ReLinker Exception sends control to the System.loadLibrary fallback.
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
            ReLinker.loadLibrary(context, s);
            params.add(s);
        } catch (Exception e) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("param", s);
            ErrorReporter.a("DP2_J2C_LOADLIBRARY_RELINKER_FAILED", e, map);
            try {
                System.loadLibrary(s);
                params.add(s);
            } catch (Exception ex) {
                ErrorReporter.a("DP_J2C_LOADLIBRARY_FAILED", ex, map);
            }
        }
    }
}
