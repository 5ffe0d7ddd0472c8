/*
 * A two-segment control: after inflation it wires two image views as segments, reads a tapped
 * segment's index from its tag, and forwards each tap to up to two registered listeners. Selection
 * state lives on the image views themselves, so setSelected and isSelected act on a segment only
 * after inflation has filled the array.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rw.mbox.R;

public class SegmentedView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SegmentedView view, View itemView, int index);
    }

    public interface OnSegmentedItemClickListener {
        void onItemClick(SegmentedView view, View itemView, int index);
    }

    /**
     * Empty until onFinishInflate runs, so earlier setSelected calls do nothing and isSelected
     * returns false.
     */
    private ImageView[] imageViews = new ImageView[0];
    private OnItemClickListener mItemClickListener;
    private OnSegmentedItemClickListener mSegmentedItemClickListener;

    private int currentIndex;

    public SegmentedView(Context context) {
        super(context);
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageViews = new ImageView[2];

        imageViews[0] = findViewById(R.id.segmentedViewImageView);
        imageViews[1] = findViewById(R.id.segmentedViewImageView1);

        // The layout must contain both ids, since a view that is not found is null and this loop
        // would throw on it.
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(onItemClick);
        }

    }

    /**
     * Only the upper bound is checked, so a negative index throws.
     */
    public void setSelected(Boolean enabled, int index) {
        if (index < imageViews.length) {
            imageViews[index].setSelected(enabled);
        }
    }


    public boolean isSelected(int index) {
        if (index < imageViews.length) {
            return imageViews[index].isSelected();
        }
        return false;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnSegmentedItemClickListener(OnSegmentedItemClickListener listener) {
        mSegmentedItemClickListener = listener;
    }

    /**
     * The index comes from the tapped view's tag, not its array slot, so each segment needs a
     * numeric tag such as 0 or 1. Both listeners receive the same call, the general one first.
     */
    private View.OnClickListener onItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(SegmentedView.this, v, index);
            }

            if (mSegmentedItemClickListener != null) {
                mSegmentedItemClickListener.onItemClick(SegmentedView.this, v, index);
            }
        }
    };


}
