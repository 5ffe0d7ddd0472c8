/*
 * Binds the five view fields of HomeFragment to views in an inflated layout, and clears them
 * again. The constructor looks up each id in source and fails when a required view is missing or
 * has the wrong type; the quoted string names the field in that error.
 */
package com.rw.mbox.DUX_View_Home_CVT;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.TabPagerBar;
import com.rw.mbox.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.tabPagerBar = Utils.findRequiredViewAsType(source, R.id.tabPagerBar, "field 'tabPagerBar'", TabPagerBar.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    target.addDeviceButton = Utils.findRequiredViewAsType(source, R.id.addDeviceButton, "field 'addDeviceButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding runs once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.contentView = null;
    target.tabPagerBar = null;
    target.closeButton = null;
    target.addDeviceButton = null;
  }
}
