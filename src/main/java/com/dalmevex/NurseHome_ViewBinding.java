/*
 * ButterKnife binding that finds R.id.tabView in the activity's view tree and assigns it to
 * NurseHome._tabView; unbind clears it once and throws if called again.
 */
package com.dalmevex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycl.tabview.library.TabView;

public class NurseHome_ViewBinding implements Unbinder {
  private NurseHome target;

  @UiThread
  public NurseHome_ViewBinding(NurseHome target) {
    // Uses the window's decor view as the view source, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NurseHome_ViewBinding(NurseHome target, View source) {
    this.target = target;

    target._tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field '_tabView'", TabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._tabView = null;
  }
}
