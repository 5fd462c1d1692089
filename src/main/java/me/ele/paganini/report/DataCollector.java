/*
 * Exposes three native static methods. One returns a DataCollector; the other two turn a JSON
 * string and a protocol array, with or without a signature, into a HashMap of strings. The two
 * map-building overloads take the same arguments as the DataCollector$2 and DataCollector$1
 * constructors.
 */
package me.ele.paganini.report;

import java.util.HashMap;

import me.ele.paganini.utils.SoLoad;

public class DataCollector {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DataCollector.class);
    }

    /**
     * Declared volatile so that a value written by one thread is seen by others; a() is static
     * synchronized, so its calls are serialized on the class object.
     */
    public static volatile DataCollector instance = null;


    public static synchronized native DataCollector a();

    public static native HashMap<String, String> a(
            String thirdPartyInfoJson,
            String[] protocols
    );

    public static native HashMap<String, String> a(
            String thirdPartyInfoJson,
            String signature,
            String[] protocols
    );
}
