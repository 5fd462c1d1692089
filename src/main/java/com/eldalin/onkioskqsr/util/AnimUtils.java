/*
 * Runs a two-phase pulse on a view: it scales up from normal size to a given multiple about its
 * centre over one second, then scales back down over another second. The caller's listener is
 * attached only to the shrinking phase, so it sees the end of the whole pulse.
 */
package com.eldalin.onkioskqsr.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimUtils {
    private void startZoomInAnim(final View animView, final float multiple,final Animation.AnimationListener animationListener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,multiple * 1.0f,1.0f,multiple * 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        // Keeps the enlarged size after this phase ends so the view does not jump back before the
        // zoom-out starts.
        scaleAnimation.setFillAfter(true);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the second phase: with multiple 1.2 the view grows to 120% and then
                // returns to 100%.
                startZoomOutAnim(animView,multiple,animationListener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animView.startAnimation(scaleAnimation);
    }

    private void startZoomOutAnim(final View animView, final float multiple,final Animation.AnimationListener animationListener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(multiple * 1.0f,1.0f,multiple * 1.0f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        animView.startAnimation(scaleAnimation);
        // The caller's listener is set on this shrinking animation, not on the growing one.
        scaleAnimation.setAnimationListener(animationListener);
    }
}
