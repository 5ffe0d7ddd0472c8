package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.weigan.loopview.LoopView (the weigan wheel picker, not served by any
 * registry). A vertical wheel of strings: drag or fling to scroll, it snaps to the nearest item,
 * and the item on the centre line is the selected one. Unlike the original it does not wrap
 * around. Only the members the app calls: setItems, setInitPosition, getSelectedItem.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final float mItemHeight;
    private VelocityTracker mTracker;
    private List<String> mItems = new ArrayList<>();
    /** Scroll distance in px; item i is centred when mOffset == i * mItemHeight. */
    private float mOffset;
    private float mLastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mScroller = new Scroller(context);
    }

    public void setItems(List<String> items) {
        mItems = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        mScroller.forceFinished(true);
        mOffset = position * mItemHeight;
        invalidate();
    }

    /**
     * The index of the centred item; during a fling, the item the wheel will stop on.
     */
    public int getSelectedItem() {
        float offset = mScroller.isFinished() ? mOffset : mScroller.getFinalY();
        return Math.max(0, Math.min(mItems.size() - 1, Math.round(offset / mItemHeight)));
    }

    private int maxOffset() {
        return (int) (Math.max(0, mItems.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ITEMS * mItemHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The band around the centre line marks the selection.
        mPaint.setColor(Color.rgb(229, 229, 229));
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            float y = centerY + i * mItemHeight - mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // Items fade out towards the edges; the centred one is dark.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            mPaint.setColor(Math.abs(y - centerY) < mItemHeight / 2 ? Color.rgb(51, 51, 51)
                    : Color.argb((int) (255 * (1 - distance * 0.8f)), 157, 161, 176));
            canvas.drawText(mItems.get(i), getWidth() / 2f, y - textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                int velocity = (int) -mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                // A fling, or a short glide for a slow release, that ends on the nearest item.
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    mScroller.fling(0, (int) mOffset, 0, velocity, 0, 0, 0, maxOffset());
                    mScroller.setFinalY((int) (Math.round(mScroller.getFinalY() / mItemHeight) * mItemHeight));
                } else {
                    int target = (int) (Math.round(mOffset / mItemHeight) * mItemHeight);
                    mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        }
    }
}
