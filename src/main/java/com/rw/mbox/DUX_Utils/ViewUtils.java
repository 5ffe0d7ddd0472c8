/*
 * Static helpers that set a view's position, size, margins and rounded-corner clipping. Most of
 * them wrap their work in try/catch and print the stack trace, so missing or mismatched layout
 * params leave the view unchanged instead of throwing.
 */
package com.rw.mbox.DUX_Utils;

import android.content.res.Resources;
import android.graphics.Outline;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

public class ViewUtils {

    /**
     * *
     * 设置View的位置和宽高
     * *
     * @param view
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public static void setFrame(View view, float x, float y, float w, float h) {
        // setX and setY adjust the translation relative to the laid-out position, while the size
        // goes through the layout params.
        try {
            view.setX(x);
            view.setY(y);
            setSize(view, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Subtracting the pivot puts the pivot point at (x, y). For example, a laid-out 100-px-wide
     * view with its default center pivot and x = 200 gets setX(150).
     */
    private void setCenter(View view, float x, float y) {
        try {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *
     * 设置View的高度
     * *
     * @param view
     * @param h
     */
    public static void setHeight(View view, float h) {
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The float is truncated to an int. A view without layout params throws here, and the
            // catch leaves it unchanged.
            params.height = (int) h;
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * *
     * 设置View的宽高
     * *
     * @param view
     * @param w
     * @param h
     */
    public static void setSize(View view, float w, float h) {
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Negative values pass straight through, so -1 and -2 act as MATCH_PARENT and
            // WRAP_CONTENT.
            params.width = (int) w;
            params.height = (int) h;
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * *
     * 设置View的margin
     * *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        try {
            // Params that are not MarginLayoutParams throw ClassCastException, which is caught, so
            // no margins are applied.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * *
     * 设置View圆角
     * *
     * @param radius
     * @param unit
     */
    public static void setRound(final View view, float radius, int unit) {
        // Converts the radius from the given TypedValue unit to pixels using system display
        // metrics; for example, 8 dp at density 2 gives 16 px.
        setRound(view,TypedValue.applyDimension(unit, radius, Resources.getSystem().getDisplayMetrics() ));
    }

    public static void setRound(final View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read on each outline request, so the rounded rectangle follows
                // resizing while the radius stays fixed.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the rounded outline would shape only the shadow, not
        // the drawn content.
        view.setClipToOutline(true);
    }

}
