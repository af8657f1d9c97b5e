/*
 * Binds the views of an AgeOrderedServiceFragment layout into that fragment's fields and wires
 * three clickable text views to its onViewClicked handler, following ButterKnife's Unbinder
 * contract. The constructor looks up every view by id in the given source view, so it runs on the
 * UI thread once the layout exists. unbind reverses the binding: it clears the fragment's fields
 * and detaches the listeners. The binding keeps its own references to the three clickable views so
 * it can still reach them after the fragment fields are cleared, and it may be unbound only once.
 */
package com.dalmevex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class AgeOrderedServiceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bound views. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private AgeOrderedServiceFragment target;

  /**
   * These three fields hold the clickable views independently of the fragment's fields so unbind
   * can remove their listeners. Each is non-null between construction and unbind.
   */
  private View startTimeView;

  private View endTimeView;

  private View statusView;

  @UiThread
  public AgeOrderedServiceFragment_ViewBinding(final AgeOrderedServiceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or if the view has another
    // type. The quoted string names the field in that error message.
    target._serviceTimeSort = Utils.findRequiredViewAsType(source, R.id.service_time, "field '_serviceTimeSort'", TextView.class);
    target._sheetNoSort = Utils.findRequiredViewAsType(source, R.id.sheet_no, "field '_sheetNoSort'", TextView.class);
    target._careServiceTypeV = Utils.findRequiredViewAsType(source, R.id.care_service_type_v, "field '_careServiceTypeV'", FrameLayout.class);
    target._careServiceV = Utils.findRequiredViewAsType(source, R.id.care_service_v, "field '_careServiceV'", LinearLayout.class);
    target._careLineV = Utils.findRequiredView(source, R.id.care_service_line_v, "field '_careLineV'");
    target._lifeServiceTypeV = Utils.findRequiredViewAsType(source, R.id.life_service_type_v, "field '_lifeServiceTypeV'", FrameLayout.class);
    target._lifeServiceV = Utils.findRequiredViewAsType(source, R.id.life_service_v, "field '_lifeServiceV'", LinearLayout.class);
    target._lifeLineV = Utils.findRequiredView(source, R.id.life_service_line_v, "field '_lifeLineV'");
    target._healthServiceTypeV = Utils.findRequiredViewAsType(source, R.id.health_service_type_v, "field '_healthServiceTypeV'", FrameLayout.class);
    target._healthServiceV = Utils.findRequiredViewAsType(source, R.id.health_service_v, "field '_healthServiceV'", LinearLayout.class);
    target._healthLineV = Utils.findRequiredView(source, R.id.health_service_line_v, "field '_healthLineV'");
    target._houseServiceTypeV = Utils.findRequiredViewAsType(source, R.id.house_service_type_v, "field '_houseServiceTypeV'", FrameLayout.class);
    target._houseServiceV = Utils.findRequiredViewAsType(source, R.id.house_service_v, "field '_houseServiceV'", LinearLayout.class);
    target._houseLineV = Utils.findRequiredView(source, R.id.house_service_line_v, "field '_houseLineV'");
    // The clickable views are first found as plain View objects so that the same reference can be
    // cast into the typed field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field '_tvStartTime' and method 'onViewClicked'");
    target._tvStartTime = Utils.castView(view, R.id.tv_start_time, "field '_tvStartTime'", TextView.class);
    startTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. All three views share the
    // fragment's onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field '_tvEndTime' and method 'onViewClicked'");
    target._tvEndTime = Utils.castView(view, R.id.tv_end_time, "field '_tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status, "field '_tvStatus' and method 'onViewClicked'");
    target._tvStatus = Utils.castView(view, R.id.tv_status, "field '_tvStatus'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgeOrderedServiceFragment target = this.target;
    // A second call fails here instead of reaching the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer holds any of these views once it is
    // unbound.
    target._serviceTimeSort = null;
    target._sheetNoSort = null;
    target._careServiceTypeV = null;
    target._careServiceV = null;
    target._careLineV = null;
    target._lifeServiceTypeV = null;
    target._lifeServiceV = null;
    target._lifeLineV = null;
    target._healthServiceTypeV = null;
    target._healthServiceV = null;
    target._healthLineV = null;
    target._houseServiceTypeV = null;
    target._houseServiceV = null;
    target._houseLineV = null;
    target._tvStartTime = null;
    target._tvEndTime = null;
    target._tvStatus = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which capture
    // the fragment.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    statusView.setOnClickListener(null);
    statusView = null;
  }
}
