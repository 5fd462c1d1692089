/*
 * Watches MediaStore's internal and external image tables for changes. The constructor starts a
 * dedicated HandlerThread and creates one Handler on its looper, then gives that handler to two
 * MediaUriObserver instances, one per content URI. Registration, unregistration, the callback and
 * the row handling are native. The static accessor lets the inner observer reach the private
 * a(Uri).
 */
package me.ele.paganini.utils.screenshot.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import me.ele.paganini.utils.SoLoad;

public class ContentScreenshotObserver implements ScreenshotObserver {
    private static final String TAG = "ContentObserver";
    private static final String TAG2 = "ContentObserver";
    /**
     * The phrase in lowercase, written with an underscore, a hyphen, a space or no separator.
     */
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    /**
     * MediaStore column names for a row's file path and the time the image was taken.
     */
    private static final String[] PROJECTION_COLUMNS = new String[]{"_data", "datetaken"};
    private Context context;
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;
    private ScreenshotCallback callback;

    static {
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ContentScreenshotObserver.class);
    }

    public ContentScreenshotObserver(Context ctx) {
        this.context = ctx;
        // The thread is started before getLooper(), because getLooper() returns null for a thread
        // that has not started.
        HandlerThread handlerThread = new HandlerThread("ContentObserver");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Both observers share this one handler, so internal and external change notifications are
        // handled one at a time on the same background thread.
        this.internalObserver = new ContentScreenshotObserver.MediaUriObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        this.externalObserver = new ContentScreenshotObserver.MediaUriObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    @Override
    public native void a(ScreenshotCallback callback);

    @Override
    public native void a();

    @Override
    public native void b();

    private native void a(Uri uri);

    private native boolean b(String path, long time);

    private native void a(String path, long time);

    // Static accessor for the nested observer.
    static void access$10700(ContentScreenshotObserver observer, Uri uri) {
        observer.a(uri);
    }

    /**
     * Holds the content URI it was built for; its native onChange runs on the handler passed to
     * the constructor.
     */
    private class MediaUriObserver extends ContentObserver {
        private Uri uri;

        static {
            SoLoad.loadJ2CSo("library-release_alijtca_plus", ContentScreenshotObserver.MediaUriObserver.class);
        }

        MediaUriObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public native void onChange(boolean selfChange);
    }
}
