/*
 * Maps touches on an arc-shaped color temperature slider to progress from 0 to 100 and keeps a
 * thumb ImageView on the arc. The touch angle is turned into progress; setProgress clamps it and
 * turns it back into an angle to place the thumb. The listener then gets start, change or stop
 * according to the action. The arc spans 0.775π radians to each side of straight up: progress 0 is
 * at lower left, 50 at the top and 100 at lower right.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.ViewUtils;
import com.rw.mbox.R;

public class ColorTempCircularSeekBar extends FrameLayout {

    private OnColorTempChangeListener mListener;

    private ImageView crosshair;

    /**
     * Last clamped progress; onLayout reapplies it so the thumb follows size changes.
     */
    private float mProgress = 0;

    public ColorTempCircularSeekBar(Context context) {
        super(context);
    }

    public ColorTempCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTempCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorTempCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the instance with this id is resized, to a square whose side is the smaller of 75%
        // of Macro.SCREEN_WIDTH and 40% of Macro.VIEW_HEIGHT.
        if (getId() == R.id.auraColorTempCircularSeekBar) {
            ViewUtils.setSize(crosshair, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ViewUtils.setSize(this, Math.min((int) (Macro.SCREEN_WIDTH * 0.75f),
                            (int) (Macro.VIEW_HEIGHT * 0.4f)),
                    Math.min((int) (Macro.SCREEN_WIDTH * 0.75f),
                            (int) (Macro.VIEW_HEIGHT * 0.4f)));
        }
        setProgress(mProgress);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        crosshair = new ImageView(getContext());
        crosshair.setImageResource(R.drawable.colortemp_circular_slider_thumb);
        // Wrap content: a FrameLayout's default params would stretch the thumb over the whole arc.
        addView(crosshair, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void setCenter(float x, float y, View view) {
        if (view != null) {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    /**
     * Every action is consumed, so the gesture keeps delivering move and up events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                return true;
            default:
                return true;
        }
    }

    private void onTouchMotionEvent(float x, float y, int action) {
        // Rotates the atan2 angle by 1.5π so that straight up becomes π, then wraps values above
        // 2π back into 0..2π.
        float touchAngle = (float) (angleForTouch(x, y) + Math.PI +
                (1.5f * Math.PI - Math.PI));
        if (touchAngle > Math.PI * 2) {
            touchAngle = touchAngle - (float) (2f * Math.PI);
        }
        // getActualRadius is -0.775π, so progress is 50 plus 50 per 0.775π of turn. A touch right
        // of center gives about 82.3, left of center about 17.7, and straight up exactly 50.
        float progress = (float) ((Math.PI - touchAngle) / getActualRadius() * 50f + 50f);
        // Below the arc the value leaves 0..100 (straight down gives about 114.5), so it snaps to
        // the end on the touch's side of the pivot.
        if (!(progress >= 0 && progress <= 100)) {
            if (getPivotX() > x) {
                progress = 0;
            } else {
                progress = 100;
            }
        }
        setProgress(progress);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartProgress(progress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onStopProgress(progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onProgressChanged(progress);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Public setter that moves the thumb without calling the listener.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(Math.min(progress, 100), 0);
        // Inverts the touch mapping. Progress 50 gives 0.5π, which becomes -0.5π (straight up)
        // after π is subtracted; 0 ends at 0.725π (lower left) and 100 at 0.275π (lower right).
        float curAng = (float) (Math.PI - (mProgress - 50) / 50 *
                getActualRadius() - 0.5f * Math.PI);
        // Adding 2π changes only how the angle is written, not the point it gives.
        if (curAng < 0) {
            curAng += 2f * Math.PI;
        }
        PointF p = validPointForAngle((float) (curAng - Math.PI));
        setCenter(p.x, p.y, crosshair);
    }

    private float angleForTouch(float x, float y) {
        return (float) Math.atan2(y - getPivotY(), x - getPivotX());
    }

    // Validate touch point, to keep thumb on the drawn arc
    private PointF validPointForAngle(float ang) {
        PointF pf = new PointF(0f, 0f);

        // The thumb sits on a circle of radius 85% of pivotX around the pivot.
        float rad = getPivotX() * 0.85f;
        float px = getPivotX();
        float py = getPivotY();

        pf.x = px + (float) (Math.abs(rad) * Math.cos(ang));
        pf.y = py + (float) (Math.abs(rad) * Math.sin(ang));
        return pf;
    }

    public void setOnColorTempChangeListener(OnColorTempChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Works out to -0.775π. The negative sign is what sends angles left of the top to lower
     * progress.
     */
    private float getActualRadius() {
        return ((float) (-0.775f * Math.PI - 0.5f * Math.PI) -
                (float) (0.775f * Math.PI - 0.5f * Math.PI)) / 2;
    }

    /**
     * color temperature value change listener
     */
    public interface OnColorTempChangeListener {
        void onStartProgress(float progress);

        void onStopProgress(float progress);

        void onProgressChanged(float progress);
    }
}
