/*
 * Assigns SignupActivity's account, verification and password fields from a view tree and nulls
 * them on unbind. Without a source view it searches the window's decor view, which holds the views
 * only after setContentView. A second unbind throws IllegalStateException.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rw.mbox.R;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes findRequiredViewAsType throw, naming the
    // field in the message.
    target.accountEditText = Utils.findRequiredViewAsType(source, R.id.accountEditText, "field 'accountEditText'", EditText.class);
    target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.verifyEditText, "field 'verifyEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer references the activity.
    this.target = null;

    target.accountEditText = null;
    target.verifyEditText = null;
    target.passwordEditText = null;
  }
}
