/*
 * Binds SheetFragment's list, scan icon and details link by id, and routes debounced clicks on
 * tv_homePage to back(). unbind() nulls those three fields, removes that click listener, and
 * throws if the binding was already cleared.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;

public class SheetFragment_ViewBinding implements Unbinder {
  private SheetFragment target;

  /**
   * tv_homePage has no field on the fragment, so this reference is how unbind() reaches it to
   * remove the listener.
   */
  private View view2131296982;

  @UiThread
  public SheetFragment_ViewBinding(final SheetFragment target, View source) {
    this.target = target;

    View view;
    target._refreshPullView = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field '_refreshPullView'", PullToRefreshListView.class);
    target._erScanV = Utils.findRequiredViewAsType(source, R.id.er_scan_v, "field '_erScanV'", ImageView.class);
    target._tv_watch_age_detail = Utils.findRequiredViewAsType(source, R.id.tv_watch_age_detail, "field '_tv_watch_age_detail'", TextView.class);
    // Found as a plain View because only a method, not a field, is bound to this id; a missing
    // view still throws.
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
    SheetFragment target = this.target;
    // Guards against a second unbind(), which would otherwise null fields on a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._refreshPullView = null;
    target._erScanV = null;
    target._tv_watch_age_detail = null;

    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
