package com.quasavex;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;
import com.quasavex.CortexDecoderLibrary.Size;
import com.quasavex.CortexDecoderLibrary.SymbologyType;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Helpers of the decoder library: text of the decoder's byte results, camera sizes and rotation,
 * symbology ids and names, and the counter that numbers saved images.
 */
class CameraUtils {

    private static final String SYMBOLOGY_PREFIX = "SymbologyType_";

    static int imageCounter = 0;

    /**
     * Decoder results are ISO-8859-1 unless a charset is named.
     */
    static String bytesToString(byte[] bytes) {
        return bytesToString(bytes, "ISO-8859-1");
    }

    static String bytesToString(byte[] bytes, String charsetName) {
        return new String(bytes, Charset.forName(charsetName));
    }

    /**
     * The supported Camera1 preview size nearest to width x height, by |dw| + |dh| as Camera2
     * chooses.
     */
    static Size closestPreviewSize(Camera camera, int width, int height) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        Camera.Size best = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < minDiff) {
                best = size;
                minDiff = diff;
            }
        }
        return new Size(best.width, best.height);
    }

    /**
     * The display's rotation as a Surface.ROTATION_* constant.
     */
    static int displayRotation(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * The decoder numbers symbologies in SymbologyType order; 0 and unknown ids are Undefined.
     */
    static SymbologyType symbologyFromId(int id) {
        SymbologyType[] types = SymbologyType.values();
        return id > 0 && id < types.length ? types[id] : SymbologyType.SymbologyType_Undefined;
    }

    /**
     * The alternate table numbers the composite codes from 1, in SymbologyType order from
     * DataBarStacked_CCA.
     */
    static SymbologyType symbologyFromAltId(int id) {
        return id > 0 ? symbologyFromId(SymbologyType.SymbologyType_DataBarStacked_CCA.ordinal() + id - 1)
                : SymbologyType.SymbologyType_Undefined;
    }

    static String symbologyName(SymbologyType type) {
        return type.name().substring(SYMBOLOGY_PREFIX.length());
    }
}
