package com.rw.mbox.DUX_View_Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rw.mbox.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时选择框: an hour wheel (0-23) and a minute wheel (0-59). Confirm reports the hour, the minute
 * and their sum in milliseconds; cancel only closes.
 */
public class TimeDialog extends ModalDialog implements View.OnClickListener {
    private Button mCancelButton;
    private Button mConfirmButton;
    private View mCenterDivider;
    private LoopView mHourLoopView;
    private LoopView mMinuteLoopView;

    private OnClickListener mConfirmListener;

    private String mCancelText;
    private String mConfirmText;

    public TimeDialog(Context context) {
        super(context, R.anim.modal_in, R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);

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

    /**
     * The fade runs on a visible button.
     */
    @Override
    protected View getFadeView() {
        return mConfirmButton.getVisibility() == View.VISIBLE ? mConfirmButton : mCancelButton;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmButton && mConfirmListener != null) {
            int hour = mHourLoopView.getSelectedItem();
            int minute = mMinuteLoopView.getSelectedItem();
            // For example, 1 h 30 min gives 5,400,000 ms.
            mConfirmListener.onClick(this, hour, minute, (hour * 60L + minute) * 60 * 1000);
        }
        dismissWithAnimation();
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
