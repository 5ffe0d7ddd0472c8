package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rw.mbox.R;

/**
 * Hue ring whose thumb runs along a circle at 85% of pivot X. The thumb angle (radians from
 * atan2, 0 pointing right, growing clockwise) gives the hue in degrees, at full saturation and
 * value; the ring image in the background is drawn with the same mapping.
 */
public class RgbCircularSeekBar extends FrameLayout {

    private OnRgbChangeListener mListener;

    private ImageView crosshair;

    private float mAngle = 0;

    public RgbCircularSeekBar(Context context) {
        super(context);
    }

    public RgbCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RgbCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pivot depends on the laid-out size, so the thumb is placed again after each layout.
        setProgress(mAngle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        crosshair = new ImageView(getContext());
        crosshair.setImageResource(R.drawable.colortemp_circular_slider_thumb);
        addView(crosshair, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void setCenter(float x, float y, View view) {
        if (view != null) {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
        return true;
    }

    private void onTouchMotionEvent(float x, float y, int action) {
        float angle = (float) Math.atan2(y - getPivotY(), x - getPivotX());
        setProgress(angle);
        int argb = colorForAngle(angle);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartProgress(argb, angle);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onStopProgress(argb, angle);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onProgressChanged(argb, angle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only moves the thumb; no listener is called.
     */
    public void setProgress(float angle) {
        mAngle = angle;
        float rad = getPivotX() * 0.85f;
        PointF p = new PointF(getPivotX() + (float) (rad * Math.cos(angle)),
                getPivotY() + (float) (rad * Math.sin(angle)));
        setCenter(p.x, p.y, crosshair);
    }

    private int colorForAngle(float angle) {
        float hue = (float) Math.toDegrees(angle);
        if (hue < 0) {
            hue += 360f;
        }
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    public void setOnRgbChangeListener(OnRgbChangeListener listener) {
        mListener = listener;
    }

    /**
     * rgb value change listener; argb is opaque, angle in radians
     */
    public interface OnRgbChangeListener {
        void onStartProgress(int argb, float angle);

        void onProgressChanged(int argb, float angle);

        void onStopProgress(int argb, float angle);
    }
}
