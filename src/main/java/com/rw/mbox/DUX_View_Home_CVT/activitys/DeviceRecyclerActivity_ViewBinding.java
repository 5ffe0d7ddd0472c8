/*
 * Binds the activity's RecyclerView field by id through ButterKnife and sets it back to null on
 * unbind.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;

public class DeviceRecyclerActivity_ViewBinding implements Unbinder {
  private DeviceRecyclerActivity target;

  public DeviceRecyclerActivity_ViewBinding(DeviceRecyclerActivity target) {
    // The window's decor view is used as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceRecyclerActivity_ViewBinding(DeviceRecyclerActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
