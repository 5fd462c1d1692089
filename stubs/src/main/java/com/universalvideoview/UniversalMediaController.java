/*
 * Stand-in for the UniversalVideoView library's media controller (com.universalvideoview), which no
 * registry serves. The app only places it in its layout above the video; it is a plain frame.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
