/*
 * Shows the permission library's rationale dialog before a runtime permission request continues.
 * The requested permissions are turned into readable names, and the dialog lists them one per
 * line. The positive button resumes the request through the executor, and the negative button
 * cancels it. The dialog is non-cancelable, so the request is settled only through one of the two
 * buttons.
 */
package com.rw.mbox.DUX_Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.rw.mbox.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * <p>AlertDialog for setting permission.</p>
 *
 */
public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Converts the raw permission strings into human-readable group names for display.
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The joined list is passed as both format arguments, so the string resource may refer to
        // it once or twice.
        String message = context.getString(R.string.permission_message_rationale,
                TextUtils.join("\n", permissionNames), TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_tip)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the pending permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request as denied without asking the system.
                        executor.cancel();
                    }
                })
                .show();
    }
}
