/*
 * Builds a two-button alert on top of ModalDialog's in and out animations. Setters called before
 * show only store their text, and onCreate replays them once the layout's views exist; there a
 * null text hides the matching view. Button taps go through onClick, which runs the stored
 * listener for that button and then closes with the animated dismiss. getFadeView picks whichever
 * button is still visible for the closing fade.
 */
package com.rw.mbox.DUX_View_Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rw.mbox.R;

/**
 * 提示框: title, content and up to two buttons. Each button calls its listener, then closes the
 * dialog.
 */
public class SweetAlertDialog extends ModalDialog implements View.OnClickListener {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;

    /**
     * Kept so that onCreate can apply texts set before show. A null here hides the view in
     * onCreate, except the confirm text when both button texts are null.
     */
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;

    /**
     * Either listener may stay null; its button then only closes the dialog.
     */
    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    public SweetAlertDialog(Context context) {
        super(context, R.anim.modal_in, R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sweet_alert);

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
            // This branch runs only after onCreate has found every view, so mCenterDivider and
            // mConfirmButton can be used here without a null check.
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

    /**
     * The fade runs on a visible button.
     */
    @Override
    protected View getFadeView() {
        // For example, setCancelText("Cancel") with a null confirm text hides confirm, so the
        // cancel button runs the fade. With both texts null, confirm stays visible and is chosen.
        return mConfirmButton.getVisibility() == View.VISIBLE ? mConfirmButton : mCancelButton;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. The listener runs while the dialog is still showing,
        // before the close animation starts.
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            }
        } else if (v.getId() == R.id.confirmButton) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            }
        }
        // Every tap closes through dismiss rather than cancel, so a button tap never reaches the
        // Dialog's OnCancelListener. The back key still goes through ModalDialog.cancel().
        dismissWithAnimation();
    }

    public interface OnClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
