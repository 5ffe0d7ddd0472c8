/*
 * Binds the views of RgbColorTempFragment by id for ButterKnife: the constructor, reached through
 * ButterKnife.bind in onViewCreated, fills every annotated field, and unbind clears them again.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.GradientSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RgbColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class RgbColorTempFragment_ViewBinding implements Unbinder {
  private RgbColorTempFragment target;

  public RgbColorTempFragment_ViewBinding(RgbColorTempFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted field name goes into that error message.
    target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
    target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.rgbColorTempRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
    target.polygonSwitch = Utils.findRequiredViewAsType(source, R.id.rgbColortempPolygonSwitch, "field 'polygonSwitch'", PolygonSwitch.class);
    target.rgbColorTempCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.rgbColorTempCircularSeekBar, "field 'rgbColorTempCircularSeekBar'", RgbColorTempCircularSeekBar.class);
    target.rgbBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.rgbBrightnessSeekBar, "field 'rgbBrightnessSeekBar'", GradientSeekBar.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", SeekBar.class);
    target.moreModeView = Utils.findRequiredViewAsType(source, R.id.rgbColorTempMoreModeView, "field 'moreModeView'", MoreModeView.class);
  }

  @Override
  public void unbind() {
    RgbColorTempFragment target = this.target;
    // The target reference is cleared first, so a second unbind call fails here instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the bound views, so those views are no
    // longer held through the fragment.
    target.segmentedView = null;
    target.roundSwitch = null;
    target.polygonSwitch = null;
    target.rgbColorTempCircularSeekBar = null;
    target.rgbBrightnessSeekBar = null;
    target.brightnessSeekBar = null;
    target.moreModeView = null;
  }
}
