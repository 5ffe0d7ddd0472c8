/*
 * Connects SmartOutletFragment's six bound view fields to the views with the matching ids in an
 * inflated layout, and clears them again on unbind. Each lookup requires its view to exist, so a
 * missing id throws during construction and not later in the fragment. unbind nulls target first,
 * so only the first call clears the fields and a later call throws.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class SmartOutletFragment_ViewBinding implements Unbinder {

    private SmartOutletFragment target;

    @UiThread
    public SmartOutletFragment_ViewBinding(SmartOutletFragment target, View view) {
        this.target = target;

        target.segmentedView = Utils.findRequiredViewAsType(view, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
        target.polygonSwitch = Utils.findRequiredViewAsType(view, R.id.smartOutletPolygonSwitch, "field 'polygonSwitch'", PolygonSwitch.class);
        // Uses the untyped lookup because the field is declared as View, so any view type under
        // this id is accepted.
        target.outletImageView = Utils.findRequiredView(view, R.id.outletImageView, "field 'outletImageView'");
        target.lightningImageView = Utils.findRequiredViewAsType(view, R.id.lightningImageView, "field 'lightningImageView'", ImageView.class);
        target.outletTextView = Utils.findRequiredViewAsType(view, R.id.outletTextView, "field 'outletTextView'", TextView.class);
        target.moreModeView = Utils.findRequiredViewAsType(view, R.id.smartOutletMoreModeView, "field 'moreModeView'", MoreModeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartOutletFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated unbind fails at the check above
        // instead of clearing the fields again.
        this.target = null;

        target.segmentedView = null;
        target.polygonSwitch = null;
        target.outletImageView = null;
        target.lightningImageView = null;
        target.outletTextView = null;
        target.moreModeView = null;
    }
}
