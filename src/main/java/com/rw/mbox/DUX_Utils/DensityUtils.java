package com.rw.mbox.DUX_Utils;

/**
 * dp and px conversions by the device's pixel ratio, Macro.DIMEN_RATE, which the application sets
 * at start.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Macro.DIMEN_RATE + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Macro.DIMEN_RATE + 0.5f);
    }
}
