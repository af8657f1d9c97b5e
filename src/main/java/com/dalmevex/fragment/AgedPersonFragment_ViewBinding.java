/*
 * Binds the fragment's single pull-to-refresh list to its layout view and clears it on unbind(),
 * as a Butter Knife Unbinder. The constructor throws if R.id.pull_refresh is missing or is not a
 * PullToRefreshListView.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;

public class AgedPersonFragment_ViewBinding implements Unbinder {
  private AgedPersonFragment target;

  @UiThread
  public AgedPersonFragment_ViewBinding(AgedPersonFragment target, View source) {
    this.target = target;

    target._refreshPullView = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field '_refreshPullView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgedPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind() hit the guard above and throw
    // IllegalStateException.
    this.target = null;

    target._refreshPullView = null;
  }
}
