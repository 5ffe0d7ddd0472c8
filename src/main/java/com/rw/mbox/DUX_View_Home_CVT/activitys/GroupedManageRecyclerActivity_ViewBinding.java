/*
 * ButterKnife binding that looks up the activity's RecyclerView by id when constructed and clears
 * the field on unbind. A second unbind throws.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;

public class GroupedManageRecyclerActivity_ViewBinding implements Unbinder {
  private GroupedManageRecyclerActivity target;

  public GroupedManageRecyclerActivity_ViewBinding(GroupedManageRecyclerActivity target) {
    // The window's decor view is used as the root, so the lookup covers the whole content view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupedManageRecyclerActivity_ViewBinding(GroupedManageRecyclerActivity target,
      View source) {
    this.target = target;

    // The view is required: the lookup fails if the layout has no view with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupedManageRecyclerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
