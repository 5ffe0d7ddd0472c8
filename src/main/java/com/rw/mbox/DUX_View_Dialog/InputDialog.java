package com.rw.mbox.DUX_View_Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.R;

/**
 * 输入框
 */
public class InputDialog extends Dialog implements View.OnClickListener {
    /**
     * Bottom-anchored input dialog with a title, an edit field and confirm/cancel buttons. Both
     * buttons hand the listener the field's current text.
     */
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private boolean mCloseFromCancel;

    private TextView mTitleTextView;
    private EditText mEditText;
    private ImageButton mCancelButton;
    private Button mConfirmButton;

    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    private String mTitleText;
    private String mEditTitleText;
    private String mHintText;
    private String mConfirmText;
    private int mGravity = Gravity.BOTTOM;

    public InputDialog(Context context) {
        this(context, 0);
    }

    /**
     * @param context
     * @param alertType 自定义DailogType 此时只有一种
     */
    public InputDialog(Context context, int alertType) {
        super(context, R.style.sweet_alert_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // The window starts at the bottom, matching the initial value of mGravity. The gravity
        // listeners below rely on the two agreeing.
        getWindow().setGravity(Gravity.BOTTOM);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mTitleTextView = findViewById(R.id.titleTextView);
        mEditText = findViewById(R.id.editText);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // Reapplies values set before the views existed. A null title hides the title view. A null
        // edit text, hint or confirm text leaves the layout's own value.
        setTitleText(mTitleText);
        setEditTitleText(mEditTitleText);
        setHintText(mHintText);
        setConfirmText(mConfirmText);

        mDialogView.getLayoutParams().width = Macro.SCREEN_WIDTH;
        // The focus request plus ALWAYS_VISIBLE makes the soft keyboard show as soon as the window
        // gains focus.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // An editor action from the keyboard moves the window to the centre. Returning false keeps
        // the default handling of that action.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (mGravity != Gravity.CENTER) {
                    getWindow().setGravity(Gravity.CENTER);
                    mGravity = Gravity.CENTER;
                }
                return false;
            }
        });

        // Touching the field moves the window back to the bottom, and mGravity skips setGravity
        // when it is already there. Returning false lets the touch still focus the field and place
        // the cursor.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mGravity != Gravity.BOTTOM) {
                    getWindow().setGravity(Gravity.BOTTOM);
                    mGravity = Gravity.BOTTOM;
                }
                return false;
            }
        });
    }

    /**
     * The title text.
     *
     * @return The title.
     */
    public String getTitleText() {
        return mTitleText;
    }

    /**
     * Set the title text. A null title hides the title view.
     *
     * @param str : A string, it won't be treated as an HTML or HTML resource string!
     * @return This dialog for chaining methods.
     */
    public InputDialog setTitleText(String str) {
        // Before onCreate only the field is set, and onCreate applies it later.
        mTitleText = str;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        } else if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    /*
     * The initial text of the edit field.
     */
    public String getEditTitleText() {
        return mEditTitleText;
    }

    /**
     * Set the initial text of the edit field.
     *
     * @return This dialog for chaining methods.
     */
    public InputDialog setEditTitleText(String str) {
        mEditTitleText = str;
        if (mEditText != null && mEditTitleText != null) {
            mEditText.setText(mEditTitleText);
        }
        return this;
    }

    /*
     * The edit text hint.
     */
    public String getHintText() {
        return mHintText;
    }

    /**
     * Set the edit hint.
     *
     * @return This dialog for chaining methods.
     */
    public InputDialog setHintText(String str) {
        mHintText = str;
        if (mEditText != null && mHintText != null) {
            mEditText.setHint(mHintText);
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
     * The text shown on the confirmButton.
     *
     * @param text The text.
     * @return This dialog for chaining methods.
     */
    public InputDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    /**
     * Sets the cancel clickListener.
     *
     * @param listener The clickListener.
     * @return This dialog for chaining methods.
     */
    public InputDialog setCancelClickListener(OnClickListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    /**
     * Sets the confirm click listener.
     *
     * @param listener The OnclickListener.
     * @return This dialog for chaining methods.
     */
    public InputDialog setConfirmClickListener(OnClickListener listener) {
        this.mConfirmListener = listener;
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
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Fades the window alpha from 1 to 0 over 120 ms while the content plays the modal-out
     * animation. The real cancel or dismiss waits until that animation ends.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        this.mCloseFromCancel = fromCancel;
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };

        mOverlayOutAnim.setDuration(120);
        // The fade needs a visible view to advance. This class never hides the confirm button, so
        // the cancel branch runs only if the layout or a caller hid it.
        if (mConfirmButton.getVisibility() == View.VISIBLE)
            mConfirmButton.startAnimation(mOverlayOutAnim);
        else
            mCancelButton.startAnimation(mOverlayOutAnim);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posted so the real cancel or dismiss runs after the animation callback returns.
                // mCloseFromCancel chooses which one, and only cancel() notifies cancel listeners.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            InputDialog.super.cancel();
                        } else {
                            InputDialog.super.dismiss();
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
        // Either button reports the field text, an empty string if nothing was typed. The dialog
        // closes after the listener returns, whatever it did.
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(InputDialog.this, mEditText.getText().toString());
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirmButton) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(InputDialog.this, mEditText.getText().toString());
            }
            dismissWithAnimation();
        }
    }


    public interface OnClickListener {
        /**
         * On click.
         *
         * @param inputDialog the dialog that was clicked
         * @param title the text entered in the edit field
         */
        void onClick(InputDialog inputDialog, String title);
    }
}
