package com.rw.mbox.DUX_View_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.rw.mbox.R;

import java.util.Objects;

/**
 * The modal in/out of the dialogs this project added (SweetAlert, Loading, Sheet, Time, SelectMenu):
 * the content plays the in animation on start; cancel() and dismissWithAnimation() play the out
 * animation and close the dialog once it ends.
 */
public abstract class ModalDialog extends Dialog {
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private boolean mCloseFromCancel;

    protected ModalDialog(Context context, int inAnimation, int outAnimation) {
        super(context, R.style.sweet_alert_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), inAnimation);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), outAnimation);
    }

    /**
     * The visible view that runs a 120 ms fade of the window while the content animates out; a
     * GONE view is not drawn, so its animation would not advance. With none, the window is hidden
     * when the out animation ends.
     */
    protected View getFadeView() {
        return null;
    }

    private View getDialogView() {
        return Objects.requireNonNull(getWindow()).getDecorView().findViewById(android.R.id.content);
    }

    @Override
    protected void onStart() {
        // A dialog shown again after a close starts visible, as the first show does.
        getDialogView().setVisibility(View.VISIBLE);
        setWindowAlpha(1f);
        getDialogView().startAnimation(mModalInAnim);
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation finishes.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        final View dialogView = getDialogView();
        final View fadeView = getFadeView();
        if (fadeView != null) {
            Animation overlayOutAnim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    setWindowAlpha(1 - interpolatedTime);
                }
            };
            overlayOutAnim.setDuration(120);
            fadeView.startAnimation(overlayOutAnim);
        }
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.setVisibility(View.GONE);
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            ModalDialog.super.cancel();
                        } else {
                            ModalDialog.super.dismiss();
                        }
                    }
                });
                // Hide the window until the posted dismiss runs
                if (fadeView == null) {
                    setWindowAlpha(0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialogView.startAnimation(mModalOutAnim);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }
}
