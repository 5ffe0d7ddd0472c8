/*
 * A SeekBar whose progress track is a GradientDrawable shaded from one chosen color down to black.
 * The track is drawn as a band mMaxHeight pixels tall, centered in its bounds. setArgb rebuilds
 * the gradient, and onLayout calls it again with the stored color so the band is trimmed to the
 * bounds that layout sets.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.rw.mbox.R;

public class GradientSeekBar extends SeekBar {
    private static final int DEFAULT_MAX_HEIGHT = 12;
    /**
     * Track height in pixels. The gsbMaxHeight attribute overrides it; otherwise it is 12 dp
     * converted with the display density, e.g. 24 px at density 2. The one-argument constructor
     * leaves it at 12 px.
     */
    private int mMaxHeight = 12;
    private int[] mColors = new int[]{
            0xFF000000,
            0xFF888888,
            0xFFFFFFFF,
    };
    private int mArgb = 0xFFFFFFFF;
    private final float DPTOPX_SCALE = getResources().getDisplayMetrics().density;
    private GradientDrawable mGb = new GradientDrawable(GradientDrawable.Orientation.TR_BL, mColors);

    public GradientSeekBar(Context context) {
        super(context);
    }

    public GradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attribute = context.obtainStyledAttributes(
                attrs, R.styleable.GradientSeekBar, defStyle, 12);
        mMaxHeight = attribute.getDimensionPixelSize(
                R.styleable.GradientSeekBar_gsbMaxHeight,
                (int) (DPTOPX_SCALE * DEFAULT_MAX_HEIGHT));
        attribute.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setArgb(mArgb);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Installs the shared gradient so setArgb has a drawable to recolor.
        setProgressDrawable(mGb);
    }

    public void setArgb(int color) {
        mArgb = color;
        float hsv[] = new float[3];
        Color.colorToHSV(color, hsv);// split into hue, saturation, value
        // Three stops with the same hue and saturation, at the color's own brightness, then 0.8,
        // then 0. HSVToColor returns opaque colors, so the input's alpha is dropped.
        mColors = new int[]{Color.HSVToColor(hsv), Color.HSVToColor(new float[]{hsv[0], hsv[1], 0.8f}),
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 0f})};
        // Without a progress drawable, only the color is stored, and a later layout applies it.
        if (getProgressDrawable() == null) {
            return;
        }
        Rect rect = getProgressDrawable().getBounds();
        mGb.setColors(mColors);
        // The corner radius is taken from the center y of the bounds before they are trimmed.
        mGb.setCornerRadius(rect.centerY());
        setProgressDrawable(mGb);
        // Trims the bounds vertically to mMaxHeight around the old center: bounds 0..48 with
        // mMaxHeight 24 become 12..36.
        getProgressDrawable().setBounds(rect.left, (int) (rect.centerY() -
                        mMaxHeight * 0.5f),
                rect.right, (int) (rect.centerY() +
                        mMaxHeight * 0.5f));
    }
}
