/*
 * Fills MoxFragment's view fields from the inflated layout by id, checking each view's type, and
 * sets them back to null on unbind. ButterKnife.bind creates it, and unbind can succeed only once
 * per instance.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.DUX_View_Home_CVT.views.Stepper;
import com.rw.mbox.R;

public class MoxFragment_ViewBinding implements Unbinder {
    private MoxFragment target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type fails, and the quoted
     * field name is passed along to identify which field failed.
     */
    public MoxFragment_ViewBinding(MoxFragment target, View source) {
        this.target = target;

        target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
        target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.batteryLevel, "field 'batteryLevel'", ImageView.class);
        target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.moxRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
        target.lockButton = Utils.findRequiredViewAsType(source, R.id.lockButton, "field 'lockButton'", ImageButton.class);
        target.lightButton = Utils.findRequiredViewAsType(source, R.id.lightButton, "field 'lightButton'", ImageButton.class);
        target.timeStepper = Utils.findRequiredViewAsType(source, R.id.timeStepper, "field 'timeStepper'", Stepper.class);
        target.moreModeView = Utils.findRequiredViewAsType(source, R.id.moxMoreModeView, "field 'moreModeView'", MoreModeView.class);
    }

    @Override
    public void unbind() {
        MoxFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any repeated call hits the check above instead
        // of touching the fragment again.
        this.target = null;

        target.segmentedView = null;
        target.batteryLevel = null;
        target.temperatureTextView = null;
        target.timeTextView = null;
        target.roundSwitch = null;
        target.lockButton = null;
        target.lightButton = null;
        target.timeStepper = null;
        target.moreModeView = null;
    }
}
