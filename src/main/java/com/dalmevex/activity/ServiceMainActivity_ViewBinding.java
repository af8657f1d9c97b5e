/*
 * Binds four header and tab views of ServiceMainActivity by id and clears them again in unbind. It
 * sets no click listeners, since the activity attaches its own in onCreate.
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
import com.ycl.tabview.library.TabView;

public class ServiceMainActivity_ViewBinding implements Unbinder {
  private ServiceMainActivity target;

  @UiThread
  public ServiceMainActivity_ViewBinding(ServiceMainActivity target) {
    // Searches under the decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceMainActivity_ViewBinding(ServiceMainActivity target, View source) {
    this.target = target;

    // Throws if any of these views is missing or of another type.
    target._tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field '_tabView'", TabView.class);
    target._header_ll_back = Utils.findRequiredViewAsType(source, R.id.header_ll_back, "field '_header_ll_back'", LinearLayout.class);
    target._header_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field '_header_tv_title'", TextView.class);
    target._header_tv_save = Utils.findRequiredViewAsType(source, R.id.header_tv_save, "field '_header_tv_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceMainActivity target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._tabView = null;
    target._header_ll_back = null;
    target._header_tv_title = null;
    target._header_tv_save = null;
  }
}
