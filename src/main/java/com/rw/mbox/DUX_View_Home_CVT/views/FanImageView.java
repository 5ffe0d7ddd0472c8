/*
 * Spins the view endlessly with a linear 0 to 360 degree rotation animator; the duration is the
 * time of one turn in milliseconds. Pausing saves the elapsed play time, and resuming restarts the
 * animator and seeks back to that time. Cancelling clears the saved time.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class FanImageView extends ImageView {

    private ObjectAnimator mRotateAnimator;
    private long mLastAnimationValue;

    public FanImageView(Context context) {
        super(context);
        init();
    }

    public FanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRotateAnimator = ObjectAnimator.ofFloat(this,
                "rotation", 0, 360);
        // This duration applies until startRotateAnimation sets a turn time; resume keeps
        // whichever duration was set last.
        mRotateAnimator.setDuration(10L);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startRotateAnimation(long duration) {
        mRotateAnimator.setDuration(duration);
        // Cancelling first makes each call restart from 0 degrees.
        mRotateAnimator.cancel();
        mRotateAnimator.start();
    }

    public void cancelRotateAnimation() {
        mLastAnimationValue = 0L;
        mRotateAnimator.cancel();
    }

    public void pauseRotateAnimation() {
        mLastAnimationValue = mRotateAnimator.getCurrentPlayTime();
        mRotateAnimator.cancel();
    }

    public void resumeRotateAnimation() {
        mRotateAnimator.start();
        // The seek must follow start, because start rewinds to 0; with no earlier pause, the saved
        // time is 0.
        mRotateAnimator.setCurrentPlayTime(mLastAnimationValue);
    }

}
