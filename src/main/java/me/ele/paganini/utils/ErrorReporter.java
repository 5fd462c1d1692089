/*
 * Declares two native error-reporting methods that take an error key, an exception and a map of
 * extra values. It also holds two static sets of String keys that live as long as the class is
 * loaded. DPJ2CLoader calls a with keys for failed library loads.
 */
package me.ele.paganini.utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorReporter {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ErrorReporter.class);
    }

    private static Set<String> reportedKeys = new HashSet<String>();
    private static Set<String> ignoredKeys = new HashSet<String>();

    public static native void a(
            String errKey,
            Exception e,
            Map<String, Object> extra
    );

    public static native void b(
            String errKey,
            Exception e,
            Map<String, Object> extra
    );
}
