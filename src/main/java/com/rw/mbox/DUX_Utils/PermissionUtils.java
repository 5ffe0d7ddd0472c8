package com.rw.mbox.DUX_Utils;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * Asks for runtime permissions, explaining them through RuntimeRationale; onGranted runs once all
 * of them are granted.
 */
public class PermissionUtils {

    public static void requestPermission(Context context, Runnable onGranted, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(granted -> onGranted.run())
                .start();
    }
}
