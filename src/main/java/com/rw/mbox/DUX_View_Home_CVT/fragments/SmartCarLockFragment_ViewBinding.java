/*
 * Binds SmartCarLockFragment's container, segmented view, share button and five action buttons by
 * id, and routes share button clicks to onItemClick. The share button view is kept separately so
 * unbind can detach its click listener after the fragment's fields are nulled. The five indicator
 * images are not bound here because the fragment looks them up itself.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class SmartCarLockFragment_ViewBinding implements Unbinder {
  private SmartCarLockFragment target;

  private View shareButtonView;

  @UiThread
  public SmartCarLockFragment_ViewBinding(final SmartCarLockFragment target, View source) {
    this.target = target;

    View view;
    target.actionContainer = Utils.findRequiredView(source, R.id.actionContainer, "field 'actionContainer'");
    target.segmentedView = Utils.findRequiredViewAsType(source, R.id.segmentedView, "field 'segmentedView'", SegmentedView.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'onItemClick'");
    target.shareButton = Utils.castView(view, R.id.shareButton, "field 'shareButton'", ImageButton.class);
    shareButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved past the
    // first one, so a quick double tap opens only one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", Button.class);
    target.button4 = Utils.findRequiredViewAsType(source, R.id.button4, "field 'button4'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartCarLockFragment target = this.target;
    // Release happens only once: a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionContainer = null;
    target.segmentedView = null;
    target.shareButton = null;
    target.button = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;

    // Removing the listener stops a late click from calling onItemClick on a fragment whose fields
    // are already null.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
