/*
 * Fills MainActivity's six bound view fields by looking up their ids under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root, so
 * the content view must already be set. Each lookup is required: a missing id or a view of the
 * wrong type throws, and the message names the field.
 */
package com.rw.mbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    target.backBarButton = Utils.findRequiredViewAsType(source, R.id.backBarButton, "field 'backBarButton'", ImageButton.class);
    target.rightBarImageButton = Utils.findRequiredViewAsType(source, R.id.rightBarImageButton, "field 'rightBarImageButton'", ImageButton.class);
    target.scanBarButton = Utils.findRequiredViewAsType(source, R.id.scanBarButton, "field 'scanBarButton'", ImageButton.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one already set target to null; the reference is
    // dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.backBarButton = null;
    target.rightBarImageButton = null;
    target.scanBarButton = null;
    target.titleTextView = null;
    target.drawerLayout = null;
  }
}
