/*
 * Exposes one static native method that takes a Context and a type string and returns a String,
 * with the library loaded at class initialization.
 */
package me.ele.paganini.core.check;

import android.content.Context;

import me.ele.paganini.utils.SoLoad;

public class ContextReader {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",ContextReader.class);
    }

    public static native String a(Context context, String type);
}
