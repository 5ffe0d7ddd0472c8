/*
 * Shows a top-anchored dialog that lists devices found during a timed scan and drives the scan
 * through a caller-supplied listener. show() reports onStart and arms two one-shot timers: a
 * restart at 10 s that reports onStop then onStart, and a stop at 15 s that ends the scan. Each
 * new device added through addData moves the stop deadline to 10 s after that moment, so the
 * dialog stays open while devices keep arriving. The stop timer, the button and a back press each
 * clear the pending timers, report onStop and close through a slide-out animation. Only the stop
 * timer also reports onError, and only when no device was found.
 */
package com.rw.mbox.DUX_View_Dialog.ScanDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Dialog.OptAnimationLoader;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 扫描对话框
 */
public class ScanDialog extends Dialog implements View.OnClickListener {

    /**
     * Content frame of the window. The slide animations, the final hide and the visibility reset
     * in onStart all act on it.
     */
    private View mDialogView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private ListView mListView;

    private String mTitleText;
    private String mContentText;

    private ScanDialog.OnClickListener mListener;
    /**
     * Records whether the running close came from cancel(), so the step posted after the slide-out
     * calls Dialog.cancel() rather than Dialog.dismiss(). Each close overwrites it.
     */
    private boolean mCloseFromCancel;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    /**
     * Devices shown in the list, in order of discovery and with no repeated device id. Its size
     * drives the count text, the button label and whether onError fires.
     */
    private List<DeviceModel> dataSource = new ArrayList<>();

    private BaseAdapter mScanAdapter;

    /**
     * Both handlers are created in onCreate, so show() and addData depend on onCreate having run.
     * Dialog.show() runs onCreate on the first show before it returns.
     */
    private Handler mStartHandler;
    private Handler mStopHandler;

    /**
     * Runs once, 10 s after show(), as a scan restart that reports onStop and then onStart.
     * Nothing posts it again, so a scan restarts at most once per show.
     */
    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onStop(ScanDialog.this);
            }
            if (mListener != null) {
                mListener.onStart(ScanDialog.this);
            }
        }
    };

    /**
     * Ends the scan 15 s after show() if no device arrives, otherwise 10 s after the last new
     * device. It removes any pending restart so a late restart cannot reopen a scan that has
     * ended.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            mStartHandler.removeCallbacks(mStartRunnable);
            if (mListener != null) {
                mListener.onStop(ScanDialog.this);
            }
            // onError follows onStop only when the list is still empty at the end of the scan.
            if (mListener != null && dataSource.size() == 0) {
                mListener.onError(ScanDialog.this);
            }
            dismissWithAnimation();
        }
    };

    /**
     * Scan lifecycle callbacks. onStop is reported before each restart and on every close through
     * the timer, the button or a back press.
     */
    public interface OnClickListener {

        public void onStart(ScanDialog dialog);

        public void onStop(ScanDialog dialog);

        public void onError(ScanDialog dialog);

    }

    public ScanDialog(Context context) {
        this(context, 0);
    }

    public ScanDialog(Context context, int theme) {
        super(context, R.style.sweet_alert_dialog);

        // A back press is routed to cancel(), but outside touches do not close the dialog. The
        // animations are loaded once and reused for every show and close.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_in_top);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.slide_out_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan);

        // requireNonNull fails at once if the dialog has no window.
        mDialogView = Objects.requireNonNull(getWindow()).getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.titleTextView);
        mContentTextView = findViewById(R.id.contentTextView);
        mConfirmButton = findViewById(R.id.confirmButton);
        mListView = findViewById(R.id.listView);

        mStartHandler = new Handler();
        mStopHandler = new Handler();
        mConfirmButton.setOnClickListener(this);

        // Applies texts that were set before the views existed, since the setters only store the
        // value until then.
        setTitleText(mTitleText);
        setContentText(mContentText);

        initScanAdapter();
        setWindow();
    }

    /**
     * Pins the window to the top edge and stretches it to Macro.SCREEN_WIDTH. It is called from
     * onCreate after the content view is set.
     */
    public void setWindow() {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        getWindow().setGravity(Gravity.TOP);
        layoutParams.width = Macro.SCREEN_WIDTH;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 状態バー設定
     */
    public void setActionBar() {
        // Pushes the bar view down by the status bar height. It does nothing if the layout has no
        // such view.
        View statusBar = findViewById(R.id.bar);
        if (statusBar != null) {
            statusBar.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    public String getTitleText() {
        return mTitleText;
    }

    public ScanDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    /**
     * Shows the text followed by the current device count in full-width parentheses, so with 3
     * devices the count 3 is appended. Null text leaves the view unchanged.
     */
    public ScanDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText + "\uff08" + dataSource.size() + "\uff09");
        }
        return this;
    }

    public ScanDialog setConfirmClickListener(ScanDialog.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void show() {
        // super.show() must come first because it runs onCreate on the first show, and onCreate
        // creates the handlers used below.
        super.show();
        if (mListener != null) {
            mListener.onStart(this);
        }
        // Restart the scan after 10 s, give up after 15 s
        mStartHandler.postDelayed(mStartRunnable, 10000);
        mStopHandler.postDelayed(mStopRunnable, 15000);
    }

    /**
     * Ignores a device whose id is already listed, so a repeat neither resets the stop deadline
     * nor changes the count. Example: the dialog is shown at 0 s and a new device arrives at 4 s,
     * which moves the stop to 14 s. The restart still fires at 10 s. With no more devices, the
     * stop at 14 s reports onStop but not onError, because one device is listed.
     */
    public void addData(DeviceModel model) {
        if (contains(model.getDeviceId())) {
            return;
        }
        mStopHandler.removeCallbacks(mStopRunnable);
        mStopHandler.postDelayed(mStopRunnable, 10000);
        dataSource.add(model);
        mScanAdapter.notifyDataSetChanged();
        if (mContentTextView != null && mContentText != null) {
            mContentTextView.setText(mContentText + "\uff08" + dataSource.size() + "\uff09");
        }
        // Once a device is listed, the button reads OK in a larger size. Pressing it still ends
        // the scan the same way.
        if (mConfirmButton != null && dataSource.size() > 0) {
            mConfirmButton.setText("OK");
            mConfirmButton.setTextSize(18);
        }
    }

    /**
     * Linear search over the listed devices, comparing each stored device id with equals.
     */
    private boolean contains(String id) {
        for (DeviceModel model : dataSource) {
            if (model.getDeviceId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void initScanAdapter() {
        mScanAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scan_item, parent, false);
                }
                TextView tv = convertView.findViewById(R.id.textView);
                ImageView imageView = convertView.findViewById(R.id.imageView);
                DeviceModel model = dataSource.get(position);
                // A resource id of 0 is treated as no icon for this device type and falls back to
                // the 000 drawable.
                int id = Utils.getResId(getContext(), "tab_pager_bar_0%02d_sel", model.getDeviceType());
                imageView.setImageResource(id == 0 ? R.drawable.tab_pager_bar_000_sel : id);
                tv.setText(model.getDeviceName());
                return convertView;
            }

            @Override
            public Object getItem(int position) {
                return dataSource.get(position);
            }

            @Override
            public int getCount() {
                return dataSource.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

        };
        mListView.setAdapter(mScanAdapter);
    }

    @Override
    protected void onStart() {
        // A dialog shown again after a close starts visible, as the first show does.
        mDialogView.setVisibility(View.VISIBLE);
        // Restores full opacity, because a previous close left the window alpha at 0.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * The real Dialog.cancel() will be invoked after the animation finishes.
     */
    @Override
    public void cancel() {
        // Back presses land here because the dialog is cancelable. Outside touches never close it,
        // so closing always goes through the slide-out. Like the button, it ends the scan.
        mStartHandler.removeCallbacks(mStartRunnable);
        mStopHandler.removeCallbacks(mStopRunnable);
        if (mListener != null) {
            mListener.onStop(ScanDialog.this);
        }
        dismissWithAnimation(true);
    }


    /**
     * The real Dialog.dismiss() will be invoked after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * The listener is replaced on every call, so the end step reads the flag set by this close.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting defers the real dismiss or cancel until after the animation callback has
                // returned, rather than tearing down the window inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            ScanDialog.super.cancel();
                        } else {
                            ScanDialog.super.dismiss();
                        }
                    }
                });

                // Hide the window until the posted dismiss runs
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0f;
                getWindow().setAttributes(layoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDialogView.startAnimation(mModalOutAnim);
    }

    /**
     * A button press clears both timers so that no restart or onError follows, reports onStop and
     * then slides out.
     */
    @Override
    public void onClick(View view) {
        if (mStartHandler != null) {
            mStartHandler.removeCallbacks(mStartRunnable);
        }
        if (mStopHandler != null) {
            mStopHandler.removeCallbacks(mStopRunnable);
        }
        if (mListener != null) {
            mListener.onStop(ScanDialog.this);
        }
        dismissWithAnimation();
    }
}
