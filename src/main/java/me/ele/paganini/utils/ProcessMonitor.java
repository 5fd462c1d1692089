/*
 * A singleton-style holder: the constructor is private, so outside code gets an instance only from
 * the native static a(). Creating an instance writes the process id and uid from
 * android.os.Process into static fields, which stay -1 until then. The instance keeps two flags
 * that start false and three name lists that start null. Everything else is native, with public
 * and private overloads told apart by parameter type.
 */
package me.ele.paganini.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProcessMonitor {

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ProcessMonitor.class);
    }

    private static final String tag = "Paganini";
    private static int pid = -1;
    private static int uid = -1;
    private static ProcessMonitor instance;
    private boolean monitoring = false;
    private boolean enabled = false;
    private List<String> processNames;
    private List<String> packageNames;
    private List<String> serviceNames;

    /**
     * Each construction overwrites the static pid and uid, so they describe the process that
     * created the most recent instance.
     */
    private ProcessMonitor() {
        super();
        pid = android.os.Process.myPid();
        uid = android.os.Process.myUid();
    }

    public static native ProcessMonitor a();

    private native ArrayList<String> a(
            int uid
    );

    private native List<String> i();

    private native List<String> j();

    private native List<String> k();

    private native List<String> l();

    private native List<String> m();

    private native List<String> o();

    private native List<String> p();


    public native boolean b();

    private native boolean n();

    private native boolean q();

    public native int c();

    public native int d();

    public native boolean e();

    public native boolean f();

    public native Map<String, Object> g();

    public native Map<String, Object> h();

    private native String b(
            String name
    );

    private native String b(
            int pid
    );

    private native boolean a(
            String cmdline
    );
}
