package com.quasavex;

import android.media.SoundPool;

/**
 * Marks the beep player ready once a sound has loaded; the default beep is selected when it
 * arrives.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    private final CortexDecoderLibrary.BeepPlayer player;

    SoundLoadListener(CortexDecoderLibrary.BeepPlayer player, CortexDecoderLibrary library) {
        this.player = player;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status != 0) {
            return;
        }
        if (sampleId == player.beepSoundId) {
            player.selectSound("1");
        }
        player.soundLoaded = true;
    }
}
