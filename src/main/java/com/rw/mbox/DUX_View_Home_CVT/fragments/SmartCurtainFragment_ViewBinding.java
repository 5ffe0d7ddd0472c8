/*
 * Connects SmartCurtainFragment's three bound view fields to the views with the matching ids in an
 * inflated layout, and later clears them. The constructor fills the fields and unbind nulls them;
 * unbind is meant to be called once per binding.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

/**
 * Holds the fragment so that unbind can later null the same fields that the constructor filled.
 */
public class SmartCurtainFragment_ViewBinding implements Unbinder {

    private SmartCurtainFragment target;

    @UiThread
    public SmartCurtainFragment_ViewBinding(SmartCurtainFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
        // layout change fails here rather than later in a listener.
        target.segmentedView = Utils.findRequiredViewAsType(view, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
        target.percentageSeekBar = Utils.findRequiredViewAsType(view, R.id.percentageSeekBar, "field 'percentageSeekBar'", SeekBar.class);
        target.moreModeView = Utils.findRequiredViewAsType(view, R.id.smartCurtainMoreModeView, "field 'moreModeView'", MoreModeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartCurtainFragment target = this.target;
        // The first unbind nulls target, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentedView = null;
        target.percentageSeekBar = null;
        target.moreModeView = null;
    }
}
