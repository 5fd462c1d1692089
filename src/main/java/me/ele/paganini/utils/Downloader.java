/*
 * Declares native download methods: a synchronous one that returns an InputStream for a URL, and
 * an asynchronous one that reports through a DownloadCallback. The static initializer at the end
 * of the class still runs on first use, before either method is called.
 */
package me.ele.paganini.utils;

import java.io.IOException;
import java.io.InputStream;

public class Downloader {

    public static native InputStream a(
            String url
    );

    public static native void a(
            String url,
            DownloadCallback callback
    );

    /**
     * Its two methods are told apart only by parameter type, one taking an InputStream and one
     * taking an IOException.
     */
    public interface DownloadCallback {
        public abstract void a(InputStream stream);

        public abstract void a(IOException exception);
    }

    /**
     * Declares a(InputStream) abstract again and leaves a(IOException) abstract, so subclasses must still
     * implement both methods.
     */
    public abstract static class SimpleDownloadCallback implements DownloadCallback {
        @Override
        public abstract void a(InputStream stream);
    }

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", Downloader.class);
    }
}
