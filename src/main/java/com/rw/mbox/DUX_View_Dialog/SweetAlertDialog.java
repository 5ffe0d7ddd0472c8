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
import android.widget.TextView;

import com.rw.mbox.R;

import java.util.Objects;

/**
 * 提示框: title, content and up to two buttons. Each button calls its listener, then closes the
 * dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private boolean mCloseFromCancel;

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;

    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    public SweetAlertDialog(Context context) {
        super(context, R.style.sweet_alert_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sweet_alert);
        mDialogView = Objects.requireNonNull(getWindow()).getDecorView().findViewById(android.R.id.content);

        mTitleTextView = findViewById(R.id.titleTextView);
        mContentTextView = findViewById(R.id.contentTextView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);

        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        // Reapplies values set before the views existed; a null text hides its view.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        // With no button text at all (TabPagerBar's tip) confirm keeps the layout's "OK", so the
        // alert can still be closed by a tap.
        if (mCancelText != null || mConfirmText != null) {
            setConfirmText(mConfirmText);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && text != null) {
            mTitleTextView.setText(text);
        } else if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && text != null) {
            mContentTextView.setText(text);
        } else if (mContentTextView != null) {
            mContentTextView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A null text hides the cancel button and the divider; confirm then takes the single-button
     * background.
     */
    public SweetAlertDialog setCancelText(String text) {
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

    public SweetAlertDialog setConfirmText(String text) {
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

    public SweetAlertDialog setCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnClickListener listener) {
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
        // The fade runs on a visible button; a GONE view is not drawn, so its animation would not
        // advance.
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
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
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
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            }
        } else if (v.getId() == R.id.confirmButton) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            }
        }
        dismissWithAnimation(false);
    }

    public interface OnClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
