package com.rw.mbox.DUX_Utils;

import android.provider.Settings;

/**
 * This phone's id as devices know it: two bytes derived from ANDROID_ID, so it stays the same
 * across launches. getAndroidId is the same two bytes as hex, high byte first.
 */
public class DeviceUtils {

    public static byte[] getAndroidIds() {
        String androidId = Settings.Secure.getString(Utils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        int hash = String.valueOf(androidId).hashCode();
        return new byte[]{(byte) (hash >> 8), (byte) hash};
    }

    public static String getAndroidId() {
        byte[] ids = getAndroidIds();
        return String.format("%02X%02X", ids[0], ids[1]);
    }
}
