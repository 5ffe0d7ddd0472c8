package com.rw.mbox.DUX_View_Dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' anim XML. Every anim they use has a <set> root, so callers may cast the
 * result to AnimationSet.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int animResId) {
        return AnimationUtils.loadAnimation(context, animResId);
    }
}
