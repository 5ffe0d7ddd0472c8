/*
 * Fills AuraFragment's widget fields from the inflated layout and clears them again. The
 * constructor looks up each view by id and checks its type. unbind sets every field back to null,
 * and because it also drops the stored target, a second unbind throws instead of running twice.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.CircularColorPicker;
import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.GradientSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.Segmented;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class AuraFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AuraFragment target;

  @UiThread
  public AuraFragment_ViewBinding(AuraFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, when the id is absent from the
    // layout or the view has a different type.
    target.segmented = Utils.findRequiredViewAsType(source, R.id.auraSegmented, "field 'segmented'", Segmented.class);
    target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
    target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.auraRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
    target.polygonSwitch = Utils.findRequiredViewAsType(source, R.id.auraPolygonSwitch, "field 'polygonSwitch'", PolygonSwitch.class);
    target.circularColorPicker = Utils.findRequiredViewAsType(source, R.id.circularColorPicker, "field 'circularColorPicker'", CircularColorPicker.class);
    target.colorTempCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.auraColorTempCircularSeekBar, "field 'colorTempCircularSeekBar'", ColorTempCircularSeekBar.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speedSeekBar, "field 'speedSeekBar'", SeekBar.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", GradientSeekBar.class);
    target.moreModeView = Utils.findRequiredViewAsType(source, R.id.auraMoreModeView, "field 'moreModeView'", MoreModeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuraFragment target = this.target;
    // Guards against a second unbind, since the target reference is gone after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's widget fields are null until a new binding is created for a
    // fresh view.
    target.segmented = null;
    target.segmentedView = null;
    target.roundSwitch = null;
    target.polygonSwitch = null;
    target.circularColorPicker = null;
    target.colorTempCircularSeekBar = null;
    target.speedSeekBar = null;
    target.brightnessSeekBar = null;
    target.moreModeView = null;
  }
}
