/*
 * Holds four private containers, an object map, two string lists and a string map, that only the
 * native methods can reach, because no Java accessor is declared. The static block loads the
 * library, and the constructor fills all four with empty instances, so each is non-null once an
 * instance exists.
 */
package me.ele.paganini.core.config;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.paganini.utils.SoLoad;

public class DataStore {
    private HashMap<String, Object> values = null;
    private ArrayList<String> keys = null;
    private ArrayList<String> labels = null;
    private HashMap<String, String> stringValues = null;

    public native HashMap<String, Object> a();
    public native void a(String key, Object stringToObjectLite);
    public native void a(String key, String value);
    public native void b(String key, String label);
    public static  native String a(String valueStr);
    public native void e();
    public native ArrayList<String> c();
    public native ArrayList<String> b();
    public native HashMap<String, String> d();


    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",DataStore.class);
    }

    public DataStore() {
        values = new HashMap<String, Object>();
        keys = new ArrayList<String>();
        labels = new ArrayList<String>();
        stringValues = new HashMap<String, String>();
    }
}
