/*
 * Loads the shared native library once per class loader for classes whose static initializers call
 * loadJ2CSo with a library name and themselves. The first try is by name through
 * DPJ2CLoader.loadLibrary. If an UnsatisfiedLinkError escapes, soLoadInFile copies the library
 * from the app's native library directory into a private files folder and loads it by path. State
 * is static and shared across calls: the loaded flag, the set of names seen, and the Context,
 * which init can set and which is otherwise found through reflection.
 */
package me.ele.paganini.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

public class SoLoad {

    /**
     * Set true only after a load call returns normally; while it is true, later calls with a name
     * already seen return at once.
     */
    public static boolean soLoadedInThisClassLoader = false;
    private static Context mContext;

    /**
     * Only set to true, on the first call with a new name; nothing in this class clears it, so
     * from then on each call that finds the loaded flag false tries to load again.
     */
    private static boolean needforceCopySo = false;

    /**
     * Records every name ever passed to loadJ2CSo, whether or not its load succeeded; Vector
     * synchronizes each single operation.
     */
    private static Vector<String> m_all_loaders = new Vector<String>();

    /**
     * Bounds the copy slots in soLoadInFile to suffixes .0.so through .9.so.
     */
    private static int Max_So_Number = 10;// so库最大数量

    private static Method mEleSoLoadLibrary = null;
    private static Method mEleSoLoad = null;

    /**
     * Copies in 1 KB chunks until read returns -1; an IOException is rethrown as a
     * RuntimeException, which loadJ2CSo's catch of Exception swallows.
     */
    private static void copyFileUsingFileStreams(File source, File dest) {
        Log.v("soload", String.format("copy from %s to %s", source.getAbsolutePath(), dest.getAbsolutePath()));

        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Calls ActivityThread.currentActivityThread and getApplication by reflection; if the first
     * returns null, invoking getApplication on it throws, and the method returns null.
     */
    private static Context getContextPrivate() {
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClz.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);

            Method getApplication = activityThreadClz.getDeclaredMethod("getApplication");
            return (Context) getApplication.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Method getElePrivateMethod(String methodName) {
        try {
            Class<?> activityThreadClz = Class.forName("me.ele.paganini.utils.DPJ2CLoader");
            Method[] methods = activityThreadClz.getMethods();
            for (Method m: methods) {
                if (m.getName().equals(methodName)) {
                    return m;
                }
            }

        } catch (Exception e) {
            Log.v("J2CSoLoad", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Stores the Application for soLoadInFile and writes it into ActivityThread; a reflection
     * failure there escapes init as a RuntimeException.
     */
    public static void init(Application app) {
        Log.v("soload", "enter Init Context context " + app);
        mContext = app;
        setContextPrivate(app);
    }

    public static void loadJ2CSo(String name, Class<?> currentClass) {
        // A first-seen name is recorded and the loaded flag cleared, so a second library name
        // forces a new load; for example, DeviceInfo and AppInfo pass the same name, so only the
        // first of them gets here.
        if (!m_all_loaders.contains(name)) {
            m_all_loaders.add(name);
            Log.v("soload", "enter loadJ2cSo .... soLoadedInThisClassLoader is " + soLoadedInThisClassLoader);
            Log.v("soload", "enter loadJ2cSo .... current class is " + currentClass.getName());
            Log.v("soload", "enter loadJ2cSo .... current classloader is " + currentClass.getClassLoader().toString());

            if (soLoadedInThisClassLoader) {
                soLoadedInThisClassLoader = false;
            }
            needforceCopySo = true;
        }
        if (soLoadedInThisClassLoader) {
            return;
        }

        if (needforceCopySo) {
            try {
                Log.v("soload", "loadLibrary so " + name);
                realSoLoadLibrary(name);
                soLoadedInThisClassLoader = true;
            } catch (UnsatisfiedLinkError e) {
                Log.v("soload", "loadJ2CSo UnsatisfiedLinkError " + e);
                // Any Exception from the copy path is dropped here and the flag stays false, so
                // the next class initializer that calls loadJ2CSo tries again.
                try {
                    // 加载失败，尝试copy so 到私有目录后，再加载加载。
                    soLoadInFile(currentClass);
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * An UnsatisfiedLinkError is not an Exception, so it passes through to the catch blocks in
     * soLoadInFile.
     */
    private static void realSoLoad(String name) {
        try {
            DPJ2CLoader.load(name);
        } catch (Exception e) {
            Log.v("J2CSoLoad", "realSoLoad UnsatisfiedLinkError " + Log.getStackTraceString(e));
        }
    }

    private static void realSoLoadLibrary(String name) {
        try {
            DPJ2CLoader.loadLibrary(name);
        } catch (Exception e) {
            Log.v("J2CSoLoad", "realSoLoadLibrary UnsatisfiedLinkError " + Log.getStackTraceString(e));
        }

    }

    /**
     * setAccessible lets the write to the mInitialApplication field pass access checks; if the
     * field is missing or currentActivityThread returns null, the failure is rethrown as a
     * RuntimeException.
     */
    private static void setContextPrivate(Application application) {
        try {
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClz.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);

            Field application_f = activityThreadClz.getDeclaredField("mInitialApplication");
            application_f.setAccessible(true);
            application_f.set(activityThread, application);
            Log.v("soload", "set application successfull");

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * This tests whether loading was requested for the name, not whether it succeeded;
     * soPaganiniIsLoaded does the same for "paganini".
     */
    public static Boolean soJ2CIsLoaded() {
        return m_all_loaders.contains("library-release_alijtca_plus");
    }

    public static Boolean soPaganiniIsLoaded() {
        return m_all_loaders.contains("paganini");
    }

    private static void soLoadInFile(Class<?> currentClass) {
        // Falls back to the Context found by reflection when init was never called; if none is
        // found, it logs and returns with the flag still false.
        if (mContext == null) {
            mContext = getContextPrivate();
        }
        if (mContext == null) {
            Log.v("soload", String.format("class [%s] run too early before get android Context,you'd better to skip this class if meet crash ...", currentClass.getName()));
            return;
        }

        // The folder is the app's files directory plus "ali-s"; the result of mkdirs is not
        // checked.
        String appHomePath = new File(mContext.getFilesDir(), "ali-s").getAbsolutePath();
        if (!new File(appHomePath).exists()) {
            new File(appHomePath).mkdirs();
        }
        //构造要加载的file路径名
        String newFileName = "lib" + mContext.getPackageName() + "_alijtca_plus.so";
        // For package com.example.app the source is
        // nativeLibraryDir/libcom.example.app_alijtca_plus.so, and the slots are that name plus
        // ".0.so" through ".9.so".
        File nativeFile = new File(mContext.getApplicationInfo().nativeLibraryDir, newFileName);
        // An existing slot is loaded first. If it throws UnsatisfiedLinkError it still exists, so
        // it is not recopied, and the loop moves on: a bad slot 0 leads to a fresh copy in an
        // empty slot 1. If all ten slots fail, the method returns with the flag false.
        for (int i = 0; i < Max_So_Number; ++i) {
            String destFileName = newFileName + "." + i + ".so";
            File destFile = new File(appHomePath, destFileName);

            if (destFile.exists()) {
                try {
                    realSoLoad(destFile.getAbsolutePath());
                    soLoadedInThisClassLoader = true;
                    return;
                } catch (UnsatisfiedLinkError e) {
                    Log.v("soload", "[soLoadInFile-1] UnsatisfiedLinkError " + e);
                }
            }

            // If the copy throws, its RuntimeException leaves the loop and the method at once, so
            // later slots are not tried.
            if (!destFile.exists()) {
                //文件不存在则自己拷贝一份
                copyFileUsingFileStreams(nativeFile, destFile);
                try {
                    realSoLoad(destFile.getAbsolutePath());
                    soLoadedInThisClassLoader = true;
                    return;
                } catch (UnsatisfiedLinkError e) {
                    Log.v("soload", "[soLoadInFile-2] UnsatisfiedLinkError " + e);
                }
            }
        }
    }

}
