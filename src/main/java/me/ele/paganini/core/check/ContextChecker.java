/*
 * Exposes one static native method that takes a Context and a type string and returns a boolean,
 * with the library loaded at class initialization.
 */
package me.ele.paganini.core.check;

import android.content.Context;

import me.ele.paganini.utils.SoLoad;

public class ContextChecker {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus",ContextChecker.class);
    }

    public static native boolean a(Context context, String type);
}
