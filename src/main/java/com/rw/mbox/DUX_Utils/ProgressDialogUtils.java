/*
 * Manages one static horizontal ProgressDialog that has an owner activity. showProgressDialog
 * creates it, or reuses it for the same activity; a request from another activity cancels the old
 * dialog first. The long-based progress methods take byte counts and convert them to whole
 * megabytes by integer division. Every progress method dismisses the dialog and clears the field
 * once progress reaches max. The cancel methods clear it as well. Because only one field exists,
 * only one dialog is tracked, and progress calls made after it is cleared do nothing.
 */
package com.rw.mbox.DUX_Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressDialogUtils {
    private static final String TAG = ProgressDialogUtils.class.getSimpleName();

    private ProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Null when no dialog is tracked. It is set again by the next showProgressDialog.
     */
    private static ProgressDialog mProgressDialog;


    /**
     * Overloads without a cancel listener make the dialog non-cancelable; overloads with one make
     * it cancelable.
     */
    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "加载中", false, null);
    }


    public static void showProgressDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, "加载中", true, cancelListener);
    }

    /**
     * 显示进度框
     *
     * @param activity Activity
     * @param msg      提示信息
     */
    public static void showProgressDialog(Activity activity, String msg) {
        showProgressDialog(activity, msg, false, null);
    }

    /**
     * 显示进度框
     *
     * @param activity Activity
     * @param msg      提示信息
     */
    public static void showProgressDialog(Activity activity, String msg, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(activity, msg, true, cancelListener);
    }

    /**
     * Instantiates the progress dialog.
     *
     * @param activity The parent activity 当前的activity
     * @param msg      The text to be displayed in the progress dialog 显示的文字
     */
    public static void showProgressDialog(Activity activity, String msg, boolean isCancel, DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing activity cannot host a dialog, so nothing is created.
        if (activity == null || activity.isFinishing())
            return;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setOwnerActivity(activity);
            mProgressDialog.setOnCancelListener(cancelListener);
            mProgressDialog.setCancelable(isCancel);
        } else {// 不为空的processdialog
            Activity oldActivity = mProgressDialog.getOwnerActivity();// 以前传递的activity
            // Same owner: only the message and cancel settings change, while the current max and
            // progress are kept.
            if (activity.equals(oldActivity)) {// 相同的activity
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(isCancel);
                mProgressDialog.setOnCancelListener(cancelListener);
            } else {
                // cancel() only clears a dialog that is showing; the field is replaced in either
                // case.
                cancel();// 销毁上次
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(isCancel);
                mProgressDialog.setOwnerActivity(activity);
                mProgressDialog.setOnCancelListener(cancelListener);
            }
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    public static void setMax(long max) {
        if (mProgressDialog != null) {
            // Bytes become whole megabytes; for example, 5,000,000 / 1024 = 4882, and 4882 / 1024
            // = 4. A total under 1 MB gives a max of 0.
            mProgressDialog.setMax((int) (max / 1024 / 1024));
        }
    }


    /**
     * The value is used unconverted, so it must already be in the same unit as max.
     */
    public static void setProgress(int progress) {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setProgress(progress);
        // When max is 0, any non-negative progress meets this test and dismisses the dialog at
        // once.
        if (mProgressDialog.getProgress() >= mProgressDialog.getMax()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    public static void setProgress(long progress) {
        if (mProgressDialog == null) {
            return;
        }
        // The same byte-to-megabyte conversion as setMax, so both values are compared in whole MB.
        mProgressDialog.setProgress((int) (progress / 1024 / 1024));
        if (mProgressDialog.getProgress() >= mProgressDialog.getMax()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 更新下载进度
     *
     * @param max
     * @param progress
     */
    public static void onLoading(long max, long progress) {
        if (mProgressDialog == null) {
            return;
        }

        // The max is updated only on the call whose progress is 0. For example,
        // onLoading(10485760, 0) sets max 10, and onLoading(10485760, 10485760) gives progress 10,
        // which dismisses the dialog.
        if (progress == 0) {
            mProgressDialog.setMax((int) (max / 1024 / 1024));
        }

        mProgressDialog.setProgress((int) (progress / 1024 / 1024));

        if (mProgressDialog.getProgress() >= mProgressDialog.getMax()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    public static void cancel(Activity activity) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Reference comparison: only the dialog owned by this exact activity is cancelled.
            if (mProgressDialog.getOwnerActivity() == activity) {
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        }
    }


    /**
     * A dialog that is not showing stays in the field and is reused or replaced by the next show
     * call.
     */
    public static void cancel() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }
}
