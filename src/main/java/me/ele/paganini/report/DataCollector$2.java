/*
 * A Callable like DataCollector$1 but without the signature: it captures a JSON string, a protocol
 * array and a result map. Its call() returns the String from the native a(). Loading the shared
 * native library happens in its static initializer.
 */
package me.ele.paganini.report;

import java.util.HashMap;
import java.util.concurrent.Callable;

import me.ele.paganini.utils.SoLoad;

final class DataCollector$2 implements Callable {

    final String first;

    final String[] values;
    final HashMap result;


    DataCollector$2(String thirdPartyInfoJson, String[] protocols, HashMap hashMap) {
        this.first = thirdPartyInfoJson;
        this.values = protocols;
        this.result = hashMap;
    }

    public native String a();

    @Override
    public Object call() {
        return a();
    }

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DataCollector$2.class);
    }
}
