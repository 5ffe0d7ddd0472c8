/*
 * Wires a MeFragment to its view: three required text views are looked up by id and stored in the
 * fragment's fields, and taps on the version button reach the fragment's onClick through a
 * debouncing listener. unbind reverses this. The binding keeps its own reference to the button, so
 * the listener can still be detached after the fragment's fields are cleared.
 */
package com.rw.mbox.DUX_View_Me_CVT;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rw.mbox.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View versionButton;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
    target.versionDetailTextView = Utils.findRequiredViewAsType(source, R.id.versionDetailTextView, "field 'versionDetailTextView'", TextView.class);
    target.newVersionTextView = Utils.findRequiredViewAsType(source, R.id.newVersionTextView, "field 'newVersionTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.versionButton, "method 'onClick'");
    versionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTextView = null;
    target.versionDetailTextView = null;
    target.newVersionTextView = null;

    versionButton.setOnClickListener(null);
    versionButton = null;
  }
}
