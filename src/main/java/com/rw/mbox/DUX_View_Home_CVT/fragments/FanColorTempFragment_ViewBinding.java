/*
 * Connects FanColorTempFragment's annotated fields to views from the inflated layout and forwards
 * segmentedButton clicks to its setOnItemClick method. The constructor looks up each id in the
 * source view and fails with an error naming the field if a view is missing or has the wrong type.
 * unbind reverses this by nulling every field and detaching the click listener, and a second call
 * throws.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.FanImageView;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class FanColorTempFragment_ViewBinding implements Unbinder {
  private FanColorTempFragment target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View segmentedButtonView;

  public FanColorTempFragment_ViewBinding(final FanColorTempFragment target, View source) {
    this.target = target;

    View view;
    target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
    target.roundSwitch = Utils.findRequiredViewAsType(source, R.id.fanRoundSwitch, "field 'roundSwitch'", RoundSwitch.class);
    target.polygonSwitch = Utils.findRequiredViewAsType(source, R.id.fanPolygonSwitch, "field 'polygonSwitch'", PolygonSwitch.class);
    target.colorTempCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.colorTempCircularSeekBar, "field 'colorTempCircularSeekBar'", ColorTempCircularSeekBar.class);
    target.fanImageView = Utils.findRequiredViewAsType(source, R.id.fanImageView, "field 'fanImageView'", FanImageView.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speedSeekBar, "field 'speedSeekBar'", SeekBar.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'brightnessSeekBar'", SeekBar.class);
    target.moreModeView = Utils.findRequiredViewAsType(source, R.id.fanMoreModeView, "field 'moreModeView'", MoreModeView.class);
    // One lookup serves both the field and the click binding, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.segmentedButton, "field 'segmentedButton' and method 'setOnItemClick'");
    target.segmentedButton = Utils.castView(view, R.id.segmentedButton, "field 'segmentedButton'", ImageButton.class);
    segmentedButtonView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled, so a quick double tap toggles the buzzer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setOnItemClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FanColorTempFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedView = null;
    target.roundSwitch = null;
    target.polygonSwitch = null;
    target.colorTempCircularSeekBar = null;
    target.fanImageView = null;
    target.speedSeekBar = null;
    target.brightnessSeekBar = null;
    target.moreModeView = null;
    target.segmentedButton = null;

    segmentedButtonView.setOnClickListener(null);
    segmentedButtonView = null;
  }
}
