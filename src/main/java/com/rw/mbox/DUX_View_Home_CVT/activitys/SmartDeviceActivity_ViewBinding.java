/*
 * Generated-style view binder that copies four views from SmartDeviceActivity's layout into the
 * activity's fields, and clears those fields again in unbind.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;
import com.youth.banner.Banner;

public class SmartDeviceActivity_ViewBinding implements Unbinder {
    private SmartDeviceActivity target;

    public SmartDeviceActivity_ViewBinding(SmartDeviceActivity target) {
        // With no root view given, the window's decor view is used, so lookups search the whole
        // activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public SmartDeviceActivity_ViewBinding(SmartDeviceActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the source hierarchy, so a missing
        // view fails at bind time instead of leaving a null field.
        target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        SmartDeviceActivity target = this.target;
        // The target is nulled before its fields are cleared, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.banner = null;
        target.contentView = null;
        target.closeButton = null;
    }
}
