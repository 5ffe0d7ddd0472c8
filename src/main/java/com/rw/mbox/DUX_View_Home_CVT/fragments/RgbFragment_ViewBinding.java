/*
 * Binds RgbFragment's five widget fields to views in the inflated layout by id and clears them
 * again on unbind. ButterKnife.bind in the fragment's onViewCreated creates it.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.GradientSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RgbCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class RgbFragment_ViewBinding implements Unbinder {
  private RgbFragment target;

  @UiThread
  public RgbFragment_ViewBinding(RgbFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the expected class,
    // and it names the field in the message.
    target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
    target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.rgbRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
    target.rgbCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.rgbCircularSeekBar, "field 'rgbCircularSeekBar'", RgbCircularSeekBar.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", GradientSeekBar.class);
    target.moreModeView = Utils.findRequiredViewAsType(source, R.id.rgbMoreModeView, "field 'moreModeView'", MoreModeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so a binding can be released only
    // once. After release, the fragment's widget fields are null and its handlers must not touch
    // them.
    RgbFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedView = null;
    target.roundSwitch = null;
    target.rgbCircularSeekBar = null;
    target.brightnessSeekBar = null;
    target.moreModeView = null;
  }
}
