/*
 * A press-and-hold stepper: touching the first button lowers the value by one step and touching
 * the second raises it, once right away and then repeatedly while the button is held. Repeats come
 * from a Timer whose task posts each step to the UI thread, and lifting or cancelling the touch
 * stops it. Every step clamps the value to the range, redraws the label and reports the new value
 * to the listener.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rw.mbox.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Stepper extends LinearLayout {

    public interface OnStepperItemClickListener {
        void onItemClick(float value, Stepper stepper);
    }

    private TextView stepperTextView;
    private ImageView[] imageViews = new ImageView[0];
    /**
     * Starts at 0, but the setValue call at the end of inflation clamps it to minValue, 5.
     */
    private float value = 0.0f;
    private float minValue = 5;
    private float maxValue = 60;
    private float stepValue = 5;
    private OnStepperItemClickListener mListener;

    public Stepper(Context context) {
        super(context);
    }

    public Stepper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Stepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepperTextView = findViewById(R.id.stepperTextView);

        imageViews = new ImageView[2];
        imageViews[0] = findViewById(R.id.stepperImageView);
        imageViews[1] = findViewById(R.id.stepperImageView1);

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            // The index stored as the tag sets the direction in updateValue: 0 steps down, any
            // other tag steps up.
            imageView.setTag(i);
            imageView.setOnTouchListener(onTouch);
        }

        setValue(value);
    }

    private Timer mTimer;
    private int mTag = 0;
    private OnTouchListener onTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    removeMessages();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mTag = (Integer) v.getTag();
                    startMessage();
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    private void startMessage() {
        // Cancelling first keeps a new press from leaving an earlier timer running.
        removeMessages();
        updateValue();
        // The first repeat comes 500 ms after the press, then one every 120 ms, on top of the
        // immediate step above; a 1 s hold gives the first step plus five repeats, at 500, 620,
        // 740, 860 and 980 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // the value is shown in a view, so it must be updated on the UI thread
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateValue();
                    }
                });
            }
        }, 500, 120);
    }

    private void removeMessages() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void updateValue() {
        if (mTag == 0) {
            setValue(value - stepValue);
        } else {
            setValue(value + stepValue);
        }
        // The listener fires on every step, even when clamping leaves the value unchanged: at 60,
        // another up step reports 60 again.
        if (mListener != null) {
            mListener.onItemClick(value, this);
        }
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Clamps to the range minValue to maxValue: 65 becomes 60 and 0 becomes 5.
        this.value = Math.max(Math.min(value, maxValue), minValue);
        refresh();
    }

    private void refresh() {
        String text;
        // The unit depends on this view's id: the time stepper shows minutes and any other shows
        // degrees Celsius, and %.0f rounds to a whole number. The text view is set only in
        // onFinishInflate, so this needs inflation to have finished.
        if (getId() == R.id.timeStepper) {
            text = String.format(Locale.getDefault(), "%.0f 分钟", value);
        } else {
            text = String.format(Locale.getDefault(), "%.0f \u00b0C", value);
        }
        stepperTextView.setText(text);
    }

    public void setOnStepperItemClickListener(OnStepperItemClickListener listener) {
        mListener = listener;
    }


}
