/*
 * Builds two text segments at inflation and appends them after any children the layout declares.
 * Index 0 takes the off background and word, index 1 the on ones. Both share one click listener
 * that marks only the tapped segment selected and hands the listener that view and its index, read
 * back from the tag.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rw.mbox.R;

/**
 * Off/on pair of segments, built here so a layout needs no children: index 0 off, index 1 on,
 * each with its word. The tapped segment shows selected.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SegmentedButton segmentedButton, View itemView, int index);
    }

    /**
     * Starts empty rather than null, so code reading it before inflation finds no segments.
     */
    private TextView[] textViews = new TextView[0];
    private OnItemClickListener mListener;

    public SegmentedButton(Context context) {
        super(context);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textViews = new TextView[2];
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(i == 0 ? R.drawable.segmented_button_off_selector : R.drawable.segmented_button_on_selector);
            textView.setText(i == 0 ? R.string.segmented_button_off : R.string.segmented_button_on);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            // The tag is read back in onItemClick as the index.
            textView.setTag(i);
            textView.setOnClickListener(onItemClick);
            textViews[i] = textView;
            // No layout params are passed, so each segment gets LinearLayout's defaults for the
            // current orientation.
            addView(textView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Neither segment is selected until the first tap, since nothing here sets an initial
            // state.
            for (TextView textView : textViews) {
                textView.setSelected(textView == v);
            }

            // The tag was set as an int and boxed to Integer, so the cast unboxes it to 0 or 1.
            int index = (int) v.getTag();
            if (mListener != null) {
                mListener.onItemClick(SegmentedButton.this, v, index);
            }
        }
    };
}
