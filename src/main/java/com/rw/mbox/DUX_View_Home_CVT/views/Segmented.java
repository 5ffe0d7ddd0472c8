/*
 * Turns the child views declared in the layout into a single-choice bar. Each child gets one
 * shared click listener at inflation, and a tap marks only that child selected, then passes its
 * tag, parsed as an int, to the listener.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Segments are the children given in the layout; the index of each is its int android:tag. A tap
 * selects the tapped child, deselects the others and reports the index.
 */
public class Segmented extends LinearLayout {

    public interface OnSegmentedItemClickListener {
        void onItemClick(int index, Segmented view);
    }

    private OnSegmentedItemClickListener mListener;

    public Segmented(Context context) {
        super(context);
    }

    public Segmented(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Segmented(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only children present when inflation finishes are wired, so a child added later
            // neither selects nor reports.
            getChildAt(i).setOnClickListener(onItemClick);
        }
    }

    public void setOnSegmentedItemClickListener(OnSegmentedItemClickListener listener) {
        mListener = listener;
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(getChildAt(i) == v);
            }

            // The index is the tag, not the child position, so a first child tagged "2" reports 2.
            // A missing tag throws a NullPointerException and a non-numeric one a
            // NumberFormatException.
            int index = Integer.parseInt(v.getTag().toString());
            if (mListener != null) {
                mListener.onItemClick(index, Segmented.this);
            }
        }
    };
}
