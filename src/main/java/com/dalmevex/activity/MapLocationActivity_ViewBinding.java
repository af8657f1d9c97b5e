/*
 * Connects MapLocationActivity's annotated fields to views in its layout and routes taps on
 * header_ll_back to back(); unbind reverses both and may run only once.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dalmevex.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  /**
   * Kept so that unbind can remove the back view's click listener.
   */
  private View view2131296538;

  @UiThread
  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    // Views are looked up under the window's decor view, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the view is missing or of the wrong type.
    target._header_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field '_header_tv_title'", TextView.class);
    target._mapView = Utils.findRequiredViewAsType(source, R.id.baiduMap, "field '_mapView'", MapView.class);
    target._openNvi = Utils.findRequiredViewAsType(source, R.id.open_nvi, "field '_openNvi'", Button.class);
    view = Utils.findRequiredView(source, R.id.header_ll_back, "method 'back'");
    view2131296538 = view;
    // The debouncing listener drops a tap that follows too soon after another, so a double tap
    // does not call back() twice.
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
    MapLocationActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._header_tv_title = null;
    target._mapView = null;
    target._openNvi = null;

    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
