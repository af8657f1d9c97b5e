/*
 * Binds VolunteerNewsFragment by writing the web view and the pull-to-refresh view directly into
 * the fragment's package-visible fields. It also routes clicks on the map view to target.map()
 * through a debouncing listener. Only mapView is kept in a field here, because the other two views
 * can be reached through target when unbinding.
 */
package com.dorbelor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalmevex.R;
import com.dalmevex.widget.MyWebView;

public class VolunteerNewsFragment_ViewBinding implements Unbinder {
  private VolunteerNewsFragment target;

  private View mapView;

  @UiThread
  public VolunteerNewsFragment_ViewBinding(final VolunteerNewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class and fails if the layout holds a view of
    // another type under this id.
    target.mVolunteerNewsWv = Utils.findRequiredViewAsType(source, R.id.volunteer_news_wv, "field 'mVolunteerNewsWv'", MyWebView.class);
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    view = Utils.findRequiredView(source, R.id.map, "method 'map'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.map();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields still be cleared after this.target is nulled; a
    // second call sees null and throws.
    VolunteerNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolunteerNewsWv = null;
    target.mPullToRefreshScrollView = null;

    mapView.setOnClickListener(null);
    mapView = null;
  }
}
