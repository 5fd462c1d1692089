package com.quasavex;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Saves a captured image to the device's pictures under the given title, on the save thread.
 */
class SaveBitmapTask implements Runnable {

    private final CortexDecoderLibrary library;
    private final String name;
    private final Bitmap bitmap;

    SaveBitmapTask(CortexDecoderLibrary library, String name, Bitmap bitmap) {
        this.library = library;
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            MediaStore.Images.Media.insertImage(library.context.getContentResolver(), bitmap, name, name);
        }
        catch (Exception e) {
            Log.e("CDL", "Could not save " + name + ": " + e);
        }
    }
}
