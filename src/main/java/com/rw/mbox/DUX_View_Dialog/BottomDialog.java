/*
 * Shows a dialog pinned to the bottom of the window that holds an image and one cancel button,
 * sliding in when started and sliding out before it closes. The constructor loads both slide
 * animations. onCreate inflates the layout, binds the views, applies any icon set earlier and
 * stretches the content frame over the screen. The back key, cancel() and a click all close
 * through dismissWithAnimation, which fades the window alpha while the content slides out and only
 * then calls the platform cancel or dismiss. mCloseFromCancel carries the choice between those two
 * calls from the start of the close to its end.
 */
package com.rw.mbox.DUX_View_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rw.mbox.R;

import java.util.Objects;

public class BottomDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private boolean mCloseFromCancel;

    private ImageView mImageView;
    private ImageButton mCancelButton;

    private Bitmap mIcon;
    private OnClickListener mCancelListener;

    public BottomDialog(Context context) {
        this(context, 0);
    }


    public BottomDialog(Context context, int theme) {
        super(context, R.style.sweet_alert_dialog);

        // The back key may cancel, but touches outside the dialog do not close it. Both animations
        // are loaded once here and reused by every show and close.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_in_bottom);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_out_bottom);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        // The window's content frame, not the inflated layout itself, is what later gets animated,
        // hidden and resized.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mImageView = findViewById(R.id.imageView);
        mCancelButton = findViewById(R.id.cancelButton);

        mCancelButton.setOnClickListener(this);
        // Applies an icon that was set before the views existed.
        setIcon(mIcon);

        setLayout();
    }

    /**
     * Sizes the content frame to the full screen width and to the screen height less the status
     * bar. For example, a 1080×2340 screen with a 63 px status bar gives 1080×2277. If the frame
     * has no layout params yet, its size is left alone.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams layoutParams = mDialogView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = getScreenSize().x;
            layoutParams.height = getScreenSize().y - getStatusBarHeight();
            mDialogView.setLayoutParams(layoutParams);
        }
    }

    public BottomDialog setCancelClickListener(OnClickListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    /**
     * Before onCreate only the field is set, and onCreate applies it. A null bitmap leaves the
     * view's current image as it is.
     */
    public void setIcon(Bitmap bitmap) {
        this.mIcon = bitmap;

        if (mImageView != null && bitmap != null)
            mImageView.setImageBitmap(bitmap);
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * From API 17 on, this reads the real display size, which includes system decoration; older
     * versions fall back to getSize.
     */
    private Point getScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name, so the height comes from
        // the running system's resources.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getContext().getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onStart() {
        // A dialog shown again after a close starts visible, as the first show does.
        mDialogView.setVisibility(View.VISIBLE);
        // Resets the window alpha to 1, because the previous close faded this same window to 0.
        WindowManager.LayoutParams wlp = Objects.requireNonNull(getWindow()).getAttributes();
        wlp.alpha = 1f;
        getWindow().setAttributes(wlp);
        mDialogView.startAnimation(mModalInAnim);
    }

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
        // The choice is read later, in the runnable posted once the slide-out ends, so a second
        // close before then overwrites it.
        this.mCloseFromCancel = fromCancel;
        // Fades the whole window from alpha 1 to 0 over 120 ms. The animation is attached to the
        // cancel button so that a view drives its frames, but each frame changes the window
        // attributes, not the button.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = Objects.requireNonNull(getWindow()).getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };

        mOverlayOutAnim.setDuration(120);
        mCancelButton.startAnimation(mOverlayOutAnim);
        // The same AnimationSet is reused, so this replaces the listener from any earlier close.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting runs the platform close after this animation callback has returned, when
                // the frame is already hidden.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling through super skips the overridden cancel(), which would
                            // otherwise start this close animation again.
                            BottomDialog.super.cancel();
                        } else {
                            BottomDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // The cancel listener runs before the close animation starts, while the dialog is still
        // showing. A click from any other view routed here also closes the dialog, just without
        // the callback.
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(BottomDialog.this);

            }
        }
        dismissWithAnimation();
    }

    /**
     * Listener for clicks on the dialog's cancel button.
     */
    public interface OnClickListener {

        /**
         * On click.
         *
         * @param bottomDialog the dialog that was clicked
         */
        void onClick(BottomDialog bottomDialog);
    }
}
