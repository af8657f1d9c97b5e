/*
 * Connects a VolunteerAc to its inflated layout: the constructor looks up each required view by
 * id, casts it into the matching fragment field, and routes taps on the three filter labels to
 * onViewClicked through debouncing click listeners. It keeps its own references to those three
 * label views so unbind can clear their click listeners after nulling the fragment's fields.
 * unbind may run only once per instance; a second call throws IllegalStateException.
 */
package com.dorbelor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalmevex.R;

public class VolunteerAc_ViewBinding implements Unbinder {
  private VolunteerAc target;

  private View volunteerActivitiesAreaView;

  private View volunteerActivitiesTypeView;

  private View volunteerActivitiesStatusView;

  @UiThread
  public VolunteerAc_ViewBinding(final VolunteerAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.volunteer_activities_area, "field 'mVolunteerActivitiesArea' and method 'onViewClicked'");
    target.mVolunteerActivitiesArea = Utils.castView(view, R.id.volunteer_activities_area, "field 'mVolunteerActivitiesArea'", TextView.class);
    volunteerActivitiesAreaView = view;
    // The debouncing listener means rapid repeated taps on a label reach onViewClicked once rather
    // than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.volunteer_activities_type, "field 'mVolunteerActivitiesType' and method 'onViewClicked'");
    target.mVolunteerActivitiesType = Utils.castView(view, R.id.volunteer_activities_type, "field 'mVolunteerActivitiesType'", TextView.class);
    volunteerActivitiesTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.volunteer_activities_status, "field 'mVolunteerActivitiesStatus' and method 'onViewClicked'");
    target.mVolunteerActivitiesStatus = Utils.castView(view, R.id.volunteer_activities_status, "field 'mVolunteerActivitiesStatus'", TextView.class);
    volunteerActivitiesStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The scroll view and the list view get no click handler, so they are looked up and cast in
    // one step and need no saved reference.
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mVolunteerActivitiesLv = Utils.findRequiredViewAsType(source, R.id.volunteer_activities_lv, "field 'mVolunteerActivitiesLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolunteerAc target = this.target;
    // target doubles as the bound flag: it is nulled before the fields are cleared, so a second
    // unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolunteerActivitiesArea = null;
    target.mVolunteerActivitiesType = null;
    target.mVolunteerActivitiesStatus = null;
    target.mPullToRefreshScrollView = null;
    target.mVolunteerActivitiesLv = null;

    // Clearing and dropping the saved views' listeners stops the old layout from calling into the
    // fragment.
    volunteerActivitiesAreaView.setOnClickListener(null);
    volunteerActivitiesAreaView = null;
    volunteerActivitiesTypeView.setOnClickListener(null);
    volunteerActivitiesTypeView = null;
    volunteerActivitiesStatusView.setOnClickListener(null);
    volunteerActivitiesStatusView = null;
  }
}
