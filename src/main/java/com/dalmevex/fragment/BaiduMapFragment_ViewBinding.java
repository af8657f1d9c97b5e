/*
 * Binds BaiduMapFragment's annotated fields to views in the inflated layout and sends clicks on
 * the home-page view to goHomePage. The constructor does the lookups and wiring; unbind clears the
 * fields and the click listener, and may run only once.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dalmevex.R;
import com.dalmevex.widget.ProfileInfoCard;
import com.dalmevex.widget.searchbar.SearchEditText;

public class BaiduMapFragment_ViewBinding implements Unbinder {
  private BaiduMapFragment target;

  private View view2131296982;

  @UiThread
  public BaiduMapFragment_ViewBinding(final BaiduMapFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout or the view has another type;
    // the quoted text names the field in that error.
    target._mapView = Utils.findRequiredViewAsType(source, R.id.baiduMap, "field '_mapView'", MapView.class);
    target._profileCard = Utils.findRequiredViewAsType(source, R.id.profile_info_layout, "field '_profileCard'", ProfileInfoCard.class);
    target._tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field '_tv_search'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.main_search, "field 'mSearchEditText'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_homePage, "method 'goHomePage'");
    // The view is kept so unbind can remove its listener.
    view2131296982 = view;
    // The debouncing listener drops a click that comes too soon after the one before it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHomePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._mapView = null;
    target._profileCard = null;
    target._tv_search = null;
    target.mRecyclerView = null;
    target.mSearchEditText = null;

    view2131296982.setOnClickListener(null);
    view2131296982 = null;
  }
}
