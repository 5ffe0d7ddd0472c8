/*
 * Turns a touch on a circular color wheel into a color. The touch becomes an angle and a capped
 * distance from the view's pivot, and that polar point is sampled from the background bitmap. A
 * crosshair child is then moved onto the point. Each touch reports the color, angle and radius to
 * an OnRgbChangeListener: start on down, change on move, and stop on up or cancel. onLayout
 * resizes the view, rescales the bitmap to fit and reapplies the stored angle and radius, so the
 * crosshair lands in place even when setRgbAngle runs before layout.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.R;

public class CircularColorPicker extends FrameLayout {

    /**
     * Background bitmap rescaled to the view's current size in onLayout, so view pixel coordinates
     * index it directly.
     */
    private Bitmap mBackgroundBitmap;
    private Point mPoint = new Point(0, 0);
    private ImageView crosshair;
    /**
     * Last angle in radians, as given by atan2, and last distance in pixels from the pivot;
     * onLayout uses both to place the crosshair again.
     */
    private float mRgbAngle;
    private float mActualRadius;

    private OnRgbChangeListener mListener;

    public CircularColorPicker(Context context) {
        super(context);
    }

    public CircularColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularColorPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // addView gave the crosshair FrameLayout's default params, which fill the parent; wrap
        // content keeps it at its drawable's size.
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, crosshair);
        // The picker is a square whose side is the smaller of 75% of Macro.SCREEN_WIDTH and 35% of
        // Macro.VIEW_HEIGHT.
        setSize(Math.min((int) (Macro.SCREEN_WIDTH * 0.75f), (int) (Macro.VIEW_HEIGHT * 0.35f)),
                Math.min((int) (Macro.SCREEN_WIDTH * 0.75f), (int) (Macro.VIEW_HEIGHT * 0.35f)), this);
        // The background must be a BitmapDrawable, since it is cast here.
        mBackgroundBitmap = ((BitmapDrawable) getBackground()).getBitmap();
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, getWidth(), getHeight(), true);
        }
        // The pivot moves when the size changes, so the crosshair is placed again from the stored
        // polar values.
        setRgbAngle(mRgbAngle, mActualRadius);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        crosshair = new ImageView(getContext());
        crosshair.setImageResource(R.drawable.aura_circular_color_picker_thumb);
        addView(crosshair);
    }

    /**
     * The pivot defaults to the view's center, so subtracting it centers the view on (x, y).
     */
    private void setCenter(float x, float y, View view) {
        if (view != null) {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    /**
     * Does nothing when the view has no layout params yet.
     */
    private void setSize(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Returns true for every action, so the view claims the gesture on down and keeps receiving
     * move and up events.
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
        float px = getPivotX();
        float py = getPivotY();
        // The distance is capped at 86% of pivotX to keep the point on the wheel. With the pivot
        // at (200, 200), a touch at (500, 200) is 300 px out and is cut to 172.
        float rad = Math.min((float) Math.hypot(Math.abs(x - px), Math.abs(y - py)), getPivotX() * 0.86f);
        float angle = angleForTouch(x, y);
        PointF p = validPointForTouch(angle, rad);
        colorFromBitmap(p.x, p.y, angle, rad, action);
        setRgbAngle(angle, rad);
    }

    private float angleForTouch(float x, float y) {
        float px = getPivotX();
        float py = getPivotY();
        // atan2 gives radians in -π..π with zero to the right; screen y grows downward, so
        // positive angles lie below the center.
        return (float) Math.atan2(y - py, x - px);
    }

    private PointF validPointForTouch(float ang, float rad) {
        float px = getPivotX();
        float py = getPivotY();
        PointF pf = new PointF(0f, 0f);
        // Polar to view coordinates around the pivot.
        pf.x = px + (float) (Math.abs(rad) * Math.cos(ang));
        pf.y = py + (float) (Math.abs(rad) * Math.sin(ang));
        return pf;
    }

    /**
     * Moves only the crosshair and fires no listener callback; the values are kept for the next
     * layout.
     */
    public void setRgbAngle(float angle, float radius) {
        mRgbAngle = angle;
        mActualRadius = radius;
        PointF p = validPointForTouch(angle, radius);
        setCenter(p.x, p.y, crosshair);
    }

    private void colorFromBitmap(float x, float y, float angle, float radius, int action) {
        // Inverting the view's own transform maps the point back into the untransformed frame that
        // the rescaled bitmap matches.
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        int rgb = Color.TRANSPARENT;
        if (getBackground() != null && getBackground() instanceof BitmapDrawable) {
            // Make sure our co-ordinates fall within the bitmap area
            if (pts[0] > 0 && pts[1] > 0 && pts[0] < mBackgroundBitmap.getWidth() && pts[1] < mBackgroundBitmap.getHeight()) {
                invalidate();
                // The color stays Color.TRANSPARENT when the point is off the bitmap or the
                // background is not a BitmapDrawable; the strict bounds also exclude row and
                // column 0.
                rgb = mBackgroundBitmap.getPixel((int) pts[0], (int) pts[1]);
            }
        }
        // Down starts, move updates, and up or cancel stops; each call is skipped when no listener
        // is set.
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
     * colorpicker value change listener
     */
    public interface OnRgbChangeListener {
        /**
         * rgbAngle is in radians from atan2, and offsetRadius is the capped distance in pixels
         * from the pivot.
         */
        void onStartProgress(int color, float rgbAngle, float offsetRadius);

        void onStopProgress(int color, float rgbAngle, float offsetRadius);

        void onProgressChanged(int color, float rgbAngle, float offsetRadius);
    }

    public void setOnRgbChangeListener(OnRgbChangeListener listener) {
        mListener = listener;
    }
}
