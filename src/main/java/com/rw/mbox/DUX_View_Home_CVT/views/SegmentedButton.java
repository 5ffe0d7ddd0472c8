package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rw.mbox.R;

/**
 * Off/on pair of segments, built here so a layout needs no children: index 0 off, index 1 on.
 * The tapped segment shows selected.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SegmentedButton segmentedButton, View itemView, int index);
    }

    private ImageView[] imageViews = new ImageView[0];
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

        imageViews = new ImageView[2];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(i == 0 ? R.drawable.segmented_button_off_selector : R.drawable.segmented_button_on_selector);
            // The tag is read back in onItemClick as the index.
            imageView.setTag(i);
            imageView.setOnClickListener(onItemClick);
            imageViews[i] = imageView;
            addView(imageView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (ImageView imageView : imageViews) {
                imageView.setSelected(imageView == v);
            }

            int index = (int) v.getTag();
            if (mListener != null) {
                mListener.onItemClick(SegmentedButton.this, v, index);
            }
        }
    };
}
