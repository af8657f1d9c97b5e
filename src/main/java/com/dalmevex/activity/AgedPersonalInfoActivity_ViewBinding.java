/*
 * ButterKnife binding for AgedPersonalInfoActivity: it finds the header back layout and title text
 * view by id and assigns them to the activity's fields, which onCreate then uses for the back
 * click and the title. unbind nulls both fields and rejects a second call with
 * IllegalStateException.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class AgedPersonalInfoActivity_ViewBinding implements Unbinder {
  private AgedPersonalInfoActivity target;

  @UiThread
  public AgedPersonalInfoActivity_ViewBinding(AgedPersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgedPersonalInfoActivity_ViewBinding(AgedPersonalInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // contain both header ids with these view classes.
    target.mHeader_ll_back = Utils.findRequiredViewAsType(source, R.id.header_ll_back, "field 'mHeader_ll_back'", LinearLayout.class);
    target.mHeader_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeader_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgedPersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader_ll_back = null;
    target.mHeader_tv_title = null;
  }
}
