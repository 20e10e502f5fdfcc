/*
 * Builds an endless sideways sway animation that callers attach to a view; it keeps running until
 * it is cancelled or cleared.
 */
package com.ixviza.novel.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

    /**
     * A small endless back-and-forth shift; toLeft starts it leftwards.
     */
    public static Animation moveToLeftOrRight(boolean toLeft) {
        // RELATIVE_TO_SELF makes this a fraction of the view's own width: a 200 px wide view
        // shifts 20 px.
        float distance = toLeft ? -0.1f : 0.1f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, distance,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        // REVERSE plays each repeat backwards, so the view moves out for 500 ms and back for 500
        // ms.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
