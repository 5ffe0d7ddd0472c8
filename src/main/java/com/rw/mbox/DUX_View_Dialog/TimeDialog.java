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
 * 定时选择框: an hour wheel (0-23) and a minute wheel (0-59). Confirm reports the hour, the minute
 * and their sum in milliseconds; cancel only closes.
 */
public class TimeDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private boolean mCloseFromCancel;

    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;
    private LoopView mHourLoopView;
    private LoopView mMinuteLoopView;

    private OnClickListener mConfirmListener;

    private String mCancelText;
    private String mConfirmText;

    public TimeDialog(Context context) {
        super(context, R.style.sweet_alert_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        mDialogView = Objects.requireNonNull(getWindow()).getDecorView().findViewById(android.R.id.content);

        mHourLoopView = findViewById(R.id.hourLoopView);
        mMinuteLoopView = findViewById(R.id.minuteLoopView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        loadDataSource();

        // Reapplies texts set before the views existed; a null text hides its button.
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
    }

    /**
     * Item i of each wheel is i hours or i minutes, so the selected index is the value.
     */
    private void loadDataSource() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(i + " 小时");
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i + " 分钟");
        }
        mHourLoopView.setItems(hours);
        mHourLoopView.setInitPosition(0);
        mMinuteLoopView.setItems(minutes);
        mMinuteLoopView.setInitPosition(0);
    }

    public TimeDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && text != null) {
            mCancelButton.setText(text);
        } else if (mCancelButton != null) {
            mCancelButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mConfirmButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    public TimeDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        } else if (mConfirmButton != null) {
            mConfirmButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mCancelButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    public TimeDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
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
     * Fades the window alpha from 1 to 0 over 120 ms while the content plays the modal-out
     * animation. The real cancel or dismiss waits until that animation ends.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = Objects.requireNonNull(getWindow()).getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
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
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            TimeDialog.super.cancel();
                        } else {
                            TimeDialog.super.dismiss();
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
        if (v.getId() == R.id.confirmButton && mConfirmListener != null) {
            int hour = mHourLoopView.getSelectedItem();
            int minute = mMinuteLoopView.getSelectedItem();
            // For example, 1 h 30 min gives 5,400,000 ms.
            mConfirmListener.onClick(this, hour, minute, (hour * 60L + minute) * 60 * 1000);
        }
        dismissWithAnimation(false);
    }

    public interface OnClickListener {
        /**
         * @param dialog   the dialog that was clicked
         * @param hour     the selected hours, 0-23
         * @param minute   the selected minutes, 0-59
         * @param interval hour and minute together in milliseconds
         */
        void onClick(TimeDialog dialog, int hour, int minute, long interval);
    }
}
