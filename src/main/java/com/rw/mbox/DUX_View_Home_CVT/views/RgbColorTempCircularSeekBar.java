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
 * Colour-temperature arc around a colour wheel, in one view. The arc works like
 * ColorTempCircularSeekBar (thumb at 85% of pivot X, progress 0 to 100 with 50 at the top); the
 * wheel fills 60% of pivot X, its angle (radians from atan2) giving the hue and its radius (px)
 * the saturation. A gesture belongs to the part its DOWN lands on: the arc from 72% of pivot X
 * outwards, the wheel inside.
 */
public class RgbColorTempCircularSeekBar extends FrameLayout {

    private static final float ARC_SWEEP = (float) (0.775f * Math.PI);

    private OnRgbColorTempChangeListener mListener;

    private ImageView crosshair;
    private ImageView rgbCrosshair;

    private float mProgress = 0;
    private float mRgbAngle;
    private float mActualRadius;
    private boolean mOnArc;

    public RgbColorTempCircularSeekBar(Context context) {
        super(context);
    }

    public RgbColorTempCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RgbColorTempCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pivot depends on the laid-out size, so both thumbs are placed again after each
        // layout.
        setProgress(mProgress);
        setRgbAngle(mRgbAngle, mActualRadius);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        crosshair = new ImageView(getContext());
        crosshair.setImageResource(R.drawable.colortemp_circular_slider_thumb);
        addView(crosshair, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rgbCrosshair = new ImageView(getContext());
        rgbCrosshair.setImageResource(R.drawable.aura_circular_color_picker_thumb);
        addView(rgbCrosshair, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void setCenter(float x, float y, View view) {
        if (view != null) {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    private PointF pointForAngle(float ang, float rad) {
        return new PointF(getPivotX() + (float) (rad * Math.cos(ang)),
                getPivotY() + (float) (rad * Math.sin(ang)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float angle = (float) Math.atan2(y - getPivotY(), x - getPivotX());
        float rad = (float) Math.hypot(x - getPivotX(), y - getPivotY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mOnArc = rad >= getPivotX() * 0.72f;
        }
        if (mOnArc) {
            onArcTouch(x, angle, event.getAction());
        } else {
            onWheelTouch(angle, Math.min(rad, getPivotX() * 0.6f), event.getAction());
        }
        return true;
    }

    private void onArcTouch(float x, float angle, int action) {
        // Straight up is 0 here, growing clockwise, in (-π, π].
        float a = (float) (angle + 0.5f * Math.PI);
        if (a > Math.PI) {
            a -= 2f * Math.PI;
        }
        float progress = a / ARC_SWEEP * 50f + 50f;
        // Touches in the gap at the bottom snap to the nearer end.
        if (!(progress >= 0 && progress <= 100)) {
            progress = getPivotX() > x ? 0 : 100;
        }
        setProgress(progress);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartProgress(progress);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) mListener.onStopProgress(progress);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) mListener.onProgressChanged(progress);
                break;
            default:
                break;
        }
    }

    private void onWheelTouch(float angle, float radius, int action) {
        setRgbAngle(angle, radius);
        float hue = (float) Math.toDegrees(angle);
        if (hue < 0) {
            hue += 360f;
        }
        int rgb = Color.HSVToColor(new float[]{hue, radius / (getPivotX() * 0.6f), 1f});
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartProgress(rgb, angle, radius);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) mListener.onStopProgress(rgb, angle, radius);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) mListener.onProgressChanged(rgb, angle, radius);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the arc thumb only. Progress 50 is the top, 0 lower left, 100 lower right.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(Math.min(progress, 100), 0);
        float angle = (float) ((mProgress - 50) / 50 * ARC_SWEEP - 0.5f * Math.PI);
        PointF p = pointForAngle(angle, getPivotX() * 0.85f);
        setCenter(p.x, p.y, crosshair);
    }

    /**
     * Moves the wheel thumb only. The angle is in radians and the radius in px from the pivot.
     */
    public void setRgbAngle(float angle, float actualRadius) {
        mRgbAngle = angle;
        mActualRadius = actualRadius;
        PointF p = pointForAngle(angle, actualRadius);
        setCenter(p.x, p.y, rgbCrosshair);
    }

    public void setOnRgbColorTempChangeListener(OnRgbColorTempChangeListener listener) {
        mListener = listener;
    }

    /**
     * The float methods report the colour temperature (0 to 100), the others the colour (opaque
     * ARGB) with the wheel angle and radius.
     */
    public interface OnRgbColorTempChangeListener {
        void onStartProgress(float progress);

        void onProgressChanged(float progress);

        void onStopProgress(float progress);

        void onStartProgress(int rgb, float angle, float actualRadius);

        void onProgressChanged(int rgb, float angle, float actualRadius);

        void onStopProgress(int rgb, float angle, float actualRadius);
    }
}
