/*
 * Gives activities one common screen setup: each setContentView call binds ButterKnife views,
 * gives the status bar the clear color with dark text, and pushes the actionBar view down by the
 * status-bar height. The two static helpers can also be called from activities that do not extend
 * this class. The title helpers look up titleTextView on every call.
 */
package com.rw.mbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.rw.mbox.DUX_Utils.ScreenUtils;

public class BaseActivity extends Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first, because binding and the actionBar lookup both search
        // the views it creates.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setStatusBar(this);
        setActionBar(this);
    }

    //统一设置状态栏
    public static void setStatusBar(Activity activity) {
        StatusBarUtil.setColor(activity, activity.getResources().getColor(R.color.clearColor), 0);
        StatusBarUtil.hideFakeStatusBarView(activity);
        StatusBarUtil.setDarkMode(activity);//黑色字体
    }
    //统一设置标题栏
    public static void setActionBar(Activity activity) {
        View view = activity.findViewById(R.id.actionBar);
        // Layouts without an actionBar view are left unchanged; with one, its top padding equals
        // the status-bar height so its content starts below the status bar.
        if(view != null)
            view.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setTitle(String title) {
        // findViewById gives null when the current layout has no titleTextView, so these helpers
        // need a layout that contains one.
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(title);
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextColor(color);
    }

    public void setVisibilityTitle(int visibility){
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setVisibility(visibility);
    }

    public void onClickedBackBarButtonAction(View view){
        // Passes null because back ignores its view argument.
        back(null);
    }

    public void back(View view) {
        finish();
    }
}
