/*
 * Shows a modal dialog with a wheel picker of durations and up to two buttons, and reports the
 * choice in milliseconds. onCreate fills the wheel, binds the buttons, and applies cancel and
 * confirm texts that may have been set before the views existed; a null text hides its button. A
 * confirm click maps the selected wheel index to a duration and a cancel click reports 0. Each
 * hands its value to the matching listener before closing. Every close fades the window alpha and
 * plays the modal-out animation, and only when that ends calls the platform cancel or dismiss.
 */
package com.rw.mbox.DUX_View_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;

import com.rw.mbox.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 时间选择框
 */
public class DateDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private boolean mCloseFromCancel;

    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;
    private LoopView mTimeLoopView;

    private List<String> times = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    private String mCancelText;
    private String mConfirmText;

    public DateDialog(Context context) {
        this(context, 0);
    }

    /**
     * @param context
     * @param alertType 自定义DailogType 此时只有一种
     */
    public DateDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);

        // The back key may cancel, but outside touches do not. The modal in and out animations are
        // loaded once and reused by every show and close.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date);
        // The content frame, not the inflated layout, is the view that is animated and hidden.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mTimeLoopView = findViewById(R.id.timeLoopView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // This must run after the views are found, because it fills mTimeLoopView. The text
        // setters come last so that texts given before onCreate are applied now. If a text was
        // never set, its setter gets null and hides that button, so with neither text set both
        // buttons end up hidden.
        loadDataSource();

        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
    }


    private void loadDataSource() {
        // Builds 27 items whose indices onClick relies on. Indices 0 to 22 are the 1 to 23 hour
        // entries; 23, 24, 25 and 26 are the day, week, month and permanent entries.
        for (int i = 1; i < 24; i++) {
            times.add(i + " 小时");
        }
        times.add("一天");
        times.add("一周");
        times.add("一月");
        times.add("永久");
        mTimeLoopView.setItems(times);
        // The wheel opens on index 0, the 1 hour entry.
        mTimeLoopView.setInitPosition(0);
    }

    /**
     * The text displayed on the cancelButton.
     *
     * @return The cancel text.
     */
    public String getCancelText() {
        return mCancelText;
    }

    /**
     * The text shown on the cancelButton. A null text hides the button.
     *
     * @param text The text.
     * @return This dialog for chaining methods.
     */
    public DateDialog setCancelText(String text) {
        mCancelText = text;
        // Before onCreate only the field is stored. With views present, a null text hides this
        // button and the center divider and gives the confirm button the dialog_button_selector
        // background.
        if (mCancelButton != null && text != null) {
            mCancelButton.setText(text);
        } else if (mCancelButton != null) {
            mCancelButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mConfirmButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    /**
     * The text displayed on the confirmButton.
     *
     * @return The confirm text.
     */
    public String getConfirmText() {
        return mConfirmText;
    }

    /**
     * The text shown on the confirmButton. A null text hides the button.
     *
     * @param text The text.
     * @return This dialog for chaining methods.
     */
    public DateDialog setConfirmText(String text) {
        mConfirmText = text;
        // Mirrors setCancelText: a null text hides the confirm button and divider and restyles the
        // cancel button instead.
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        } else if (mConfirmButton != null) {
            mConfirmButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mCancelButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    /**
     * Sets the cancel clickListener.
     *
     * @param listener The clickListener.
     * @return This dialog for chaining methods.
     */
    public DateDialog setCancelClickListener(OnClickListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    /**
     * Sets the confirm click listener.
     *
     * @param listener The OnclickListener.
     * @return This dialog for chaining methods.
     */
    public DateDialog setConfirmClickListener(OnClickListener listener) {
        this.mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Plays the modal-in animation on the content frame each time the dialog is shown.
        mDialogView.startAnimation(mModalInAnim);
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
        // Read later by the runnable posted when the modal-out animation ends, so a second close
        // before then overwrites it.
        this.mCloseFromCancel = fromCancel;
        // Fades the whole window from alpha 1 to 0 over 120 ms, driven by whichever button it is
        // attached to below.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = Objects.requireNonNull(getWindow()).getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };

        mOverlayOutAnim.setDuration(120);
        // Attaches the fade to the confirm button when it is visible, and otherwise to the cancel
        // button. Either way, each frame changes the window alpha.
        if (mConfirmButton.getVisibility() == View.VISIBLE) {
            mConfirmButton.startAnimation(mOverlayOutAnim);
        } else {
            mCancelButton.startAnimation(mOverlayOutAnim);
        }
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
                            DateDialog.super.cancel();
                        } else {
                            DateDialog.super.dismiss();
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
        // The cancel listener always receives 0. The confirm listener also receives 0 for the
        // permanent entry.
        long timeQuantum = 0;
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(DateDialog.this, timeQuantum);
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirmButton) {
            // Maps the wheel index to milliseconds. Index 4 falls to the default case and gives
            // 1000*60*60*5 = 18,000,000 ms, or 5 hours.
            switch (mTimeLoopView.getSelectedItem()) {
                case (23): // 1天
                    timeQuantum = 1000 * 60 * 60 * 24L;
                    break;
                case (24): // 1周
                    timeQuantum = 1000 * 60 * 60 * 24 * 7L;
                    break;
                case (25): // 1月
                    // Only the last factor is long. 1000*60*60*24 = 86,400,000 still fits in an
                    // int, and times 30 it becomes 2,592,000,000, which needs the long.
                    timeQuantum = 1000 * 60 * 60 * 24 * 30L;
                    break;
                case (26): // 永久
                    timeQuantum = 0;
                    break;
                default:
                    // Index i holds the (i+1)-hour entry, so adding 1 restores the hour count, and
                    // the 1L makes the multiplication long.
                    timeQuantum = 1000 * 60 * 60 * (mTimeLoopView.getSelectedItem() + 1L);
                    break;
            }
            // The listener runs before the close animation begins, while the dialog is still
            // showing.
            if (mConfirmListener != null) {
                mConfirmListener.onClick(DateDialog.this, timeQuantum);
            }
            dismissWithAnimation();
        }
    }

    /**
     * Listener for clicks on the dialog's buttons.
     */
    public interface OnClickListener {
        /**
         * On click.
         *
         * @param dateDialog the dialog that was clicked
         * @param timeQuantum the selected duration in milliseconds, 0 for permanent or cancel
         */
        void onClick(DateDialog dateDialog, long timeQuantum);
    }
}
