/*
 * Binds WorkPersonFragment's pull-to-refresh list by id and forwards debounced clicks on
 * tv_homePage to back(). unbind() nulls the list field, removes that listener, and throws if the
 * binding was already cleared.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;

public class WorkPersonFragment_ViewBinding implements Unbinder {
  private WorkPersonFragment target;

  /**
   * Kept so unbind() can detach the listener from tv_homePage, which has no field on the fragment.
   */
  private View view2131296982;

  @UiThread
  public WorkPersonFragment_ViewBinding(final WorkPersonFragment target, View source) {
    this.target = target;

    View view;
    target._refreshPullView = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field '_refreshPullView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.tv_homePage, "method 'back'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPersonFragment target = this.target;
    // A second unbind() throws here instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._refreshPullView = null;

    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
