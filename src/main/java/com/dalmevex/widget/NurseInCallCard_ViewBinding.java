/*
 * Fills each bound view field of a NurseInCallCard by looking up its id under a source view, and
 * clears the fields again on unbind. Every lookup is required: ButterKnife's
 * findRequiredViewAsType throws when the id is missing or the view has another type, naming the
 * field in the message. The one-argument constructor uses the card itself as the source.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class NurseInCallCard_ViewBinding implements Unbinder {
  private NurseInCallCard target;

  @UiThread
  public NurseInCallCard_ViewBinding(NurseInCallCard target) {
    this(target, target);
  }

  @UiThread
  public NurseInCallCard_ViewBinding(NurseInCallCard target, View source) {
    this.target = target;

    target._callLabel = Utils.findRequiredViewAsType(source, R.id.call_label, "field '_callLabel'", TextView.class);
    target._callNumber = Utils.findRequiredViewAsType(source, R.id.call_number, "field '_callNumber'", TextView.class);
    target._hangupBut = Utils.findRequiredViewAsType(source, R.id.hangup_button, "field '_hangupBut'", ImageView.class);
    target._pickupBut = Utils.findRequiredViewAsType(source, R.id.pickup_button, "field '_pickupBut'", ImageView.class);
    target._pickupFrameLayout = Utils.findRequiredViewAsType(source, R.id.pickup_frame, "field '_pickupFrameLayout'", FrameLayout.class);
    target._elapsedTime = Utils.findRequiredViewAsType(source, R.id.elapsedTime, "field '_elapsedTime'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseInCallCard target = this.target;
    // Unbind works only once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds a
    // reference to the card.
    this.target = null;

    target._callLabel = null;
    target._callNumber = null;
    target._hangupBut = null;
    target._pickupBut = null;
    target._pickupFrameLayout = null;
    target._elapsedTime = null;
  }
}
