/*
 * Connects ColorTempFragment's five view fields to the views in its inflated layout and later
 * clears them. The constructor looks each view up by id and casts it to the field's type, and
 * unbind nulls the same fields. A binding is single-use: after unbind it drops its target, and a
 * second unbind call throws.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class ColorTempFragment_ViewBinding implements Unbinder {
    private ColorTempFragment target;

    public ColorTempFragment_ViewBinding(ColorTempFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or has another view
        // type; the quoted field name is used in that error message.
        target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
        target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.colorTempRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
        target.colorTempCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.colorTempCircularSeekBar, "field 'colorTempCircularSeekBar'", ColorTempCircularSeekBar.class);
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", SeekBar.class);
        target.moreModeView = Utils.findRequiredViewAsType(source, R.id.colorTempMoreModeView, "field 'moreModeView'", MoreModeView.class);
    }

    @Override
    public void unbind() {
        ColorTempFragment target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
        target.segmentedView = null;
        target.roundSwitch = null;
        target.colorTempCircularSeekBar = null;
        target.brightnessSeekBar = null;
        target.moreModeView = null;
    }
}
