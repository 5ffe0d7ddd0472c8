/*
 * Fills SigninActivity's three @BindView fields from a view tree and clears them again on unbind.
 * The one-argument constructor searches the activity window's decor view, so the views exist only
 * after setContentView. unbind may be called once.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has the id or the view has another type, and the
    // quoted field name appears in that error.
    target.accountEditText = Utils.findRequiredViewAsType(source, R.id.accountEditText, "field 'accountEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.eyeButton = Utils.findRequiredViewAsType(source, R.id.eyeButton, "field 'eyeButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    // A second unbind fails fast; target is cleared before the fields, so the binding stops
    // referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEditText = null;
    target.passwordEditText = null;
    target.eyeButton = null;
  }
}
