/*
 * A Callable that captures a JSON string, a signature, a protocol array and a result map at
 * construction. It then hands all of the work to the native a() when call() runs. Its static
 * initializer loads the shared native library, so the class can bind its native method.
 */
package me.ele.paganini.report;

import java.util.HashMap;
import java.util.concurrent.Callable;

import me.ele.paganini.utils.SoLoad;

final class DataCollector$1 implements Callable {

    /**
     * Final fields fix the inputs before the task is submitted, so call() sees the values passed
     * to the constructor on whatever thread runs it.
     */
    final String first;
    final String second;

    final String[] values;
    final HashMap result;


    DataCollector$1(String thirdPartyInfoJson, String signature, String[] protocols, HashMap hashMap) {
        this.first = thirdPartyInfoJson;
        this.second = signature;
        this.values = protocols;
        this.result = hashMap;
    }

    public native String a();

    @Override
    public Object call() {
        return a();
    }

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", DataCollector$1.class);
    }
}
