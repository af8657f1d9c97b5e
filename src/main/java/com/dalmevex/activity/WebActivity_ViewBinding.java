/*
 * Binds WebActivity's header back layout, title text and service site layout by id, and clears
 * those fields in unbind; the back click is wired by the activity itself.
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

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // The lookup root is the decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type.
    target.mHeader_ll_back = Utils.findRequiredViewAsType(source, R.id.header_ll_back, "field 'mHeader_ll_back'", LinearLayout.class);
    target.mHeader_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'mHeader_tv_title'", TextView.class);
    target.mSl_service_site = Utils.findRequiredViewAsType(source, R.id.sl_service_site, "field 'mSl_service_site'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader_ll_back = null;
    target.mHeader_tv_title = null;
    target.mSl_service_site = null;
  }
}
