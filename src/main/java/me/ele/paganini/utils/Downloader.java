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

    public interface DownloadCallback {
        public abstract void onSuccess(InputStream stream);

        public abstract void onError(IOException exception);
    }

    /**
     * Declares onSuccess abstract again and leaves onError abstract, so subclasses must still
     * implement both methods.
     */
    public abstract static class SimpleDownloadCallback implements DownloadCallback {
        @Override
        public abstract void onSuccess(InputStream stream);
    }

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", Downloader.class);
    }
}
