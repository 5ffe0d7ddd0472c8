package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rw.mbox.R;

/**
 * Round on/off toggle. A tap flips the state and reports it; setOn only shows a state.
 */
public class RoundSwitch extends ImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Boolean isOn, RoundSwitch view);
    }

    private Boolean mOn = false;
    private OnCheckedChangeListener mListener;

    public RoundSwitch(Context context) {
        super(context);
    }

    public RoundSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A clickable view gets performClick from the platform on release inside it.
        setClickable(true);
        setOn(mOn);
    }

    @Override
    public boolean performClick() {
        setOn(!mOn);
        if (null != mListener) {
            mListener.onCheckedChanged(mOn, this);
        }
        return super.performClick();
    }

    public void setOn(Boolean on) {
        mOn = on;
        setImageResource(on ? R.drawable.round_switch_on : R.drawable.round_switch_off);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
