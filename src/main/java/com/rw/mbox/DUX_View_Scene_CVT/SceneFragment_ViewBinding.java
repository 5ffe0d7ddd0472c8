/*
 * Looks up the recycler view in the given layout and stores it in the fragment's field; each
 * binding can be unbound only once.
 */
package com.rw.mbox.DUX_View_Scene_CVT;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;

/**
 * Binds SceneFragment's recyclerView and sets it to null on unbind.
 */
public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  @UiThread
  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later unbind call fails the check above instead of
    // running again.
    this.target = null;

    target.recyclerView = null;
  }
}
