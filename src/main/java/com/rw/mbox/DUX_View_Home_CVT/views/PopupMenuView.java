/*
 * A menu panel that forwards taps from its close button and six item views to one listener, and
 * pads its bar below the status bar. All six items share one click handler that turns each view's
 * tag into the integer passed to onItemClick. setManufacturerId shows or hides the last item.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.R;

public class PopupMenuView extends LinearLayout {

    private OnMenuItemClickListener mListener;

    public interface OnMenuItemClickListener {
        void onItemClick(View v, int tag);
        void onCloseMenuClick(View v);
    }

    public PopupMenuView(Context context) {
        super(context);
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain every one of these ids, since a missing view makes findViewById
        // return null and the call throws.
        findViewById(R.id.barButton).setOnClickListener(onCloseItemClick);
        findViewById(R.id.item).setOnClickListener(onItemClick);
        findViewById(R.id.item1).setOnClickListener(onItemClick);
        findViewById(R.id.item2).setOnClickListener(onItemClick);
        findViewById(R.id.item3).setOnClickListener(onItemClick);
        findViewById(R.id.item4).setOnClickListener(onItemClick);
        findViewById(R.id.item5).setOnClickListener(onItemClick);

        setActionBar();
    }

    public void setActionBar(){
        View bar = findViewById(R.id.bar);
        if (null == bar){
            return;
        }
        // The top padding equals the status bar height, so the bar's content starts below it;
        // layouts without a bar skip this.
        bar.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()),0,0);
    }

    public void setManufacturerId(String manufacturerId){
        // Only manufacturer 1, stored as "0x01", hides item5. A null id throws.
        if (manufacturerId.equals("0x01")){
            // Hiding with GONE also removes the item's space from the layout, not just its image.
            findViewById(R.id.item5).setVisibility(GONE);
        } else {
            findViewById(R.id.item5).setVisibility(VISIBLE);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        mListener = listener;
    }

    private OnClickListener onCloseItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener){
                // Without a listener, taps are dropped.
                mListener.onCloseMenuClick(v);
            }
        }
    };

    private OnClickListener onItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each item's tag must be set in the layout to a decimal integer; a missing tag or
            // other text throws before the listener is called.
            int index = Integer.parseInt(v.getTag().toString());
            if (null != mListener){
                mListener.onItemClick(v, index);
            }
        }
    };
}
