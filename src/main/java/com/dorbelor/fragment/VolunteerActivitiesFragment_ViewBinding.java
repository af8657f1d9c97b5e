/*
 * Binds the single pull-to-refresh list view of a VolunteerActivitiesFragment by id and type, and
 * clears that field once on unbind; a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.dorbelor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.R;

public class VolunteerActivitiesFragment_ViewBinding implements Unbinder {
  private VolunteerActivitiesFragment target;

  @UiThread
  public VolunteerActivitiesFragment_ViewBinding(VolunteerActivitiesFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a PullToRefreshListView.
    target.mActivitiesPullView = Utils.findRequiredViewAsType(source, R.id.fragment_volunteer_activities, "field 'mActivitiesPullView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolunteerActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivitiesPullView = null;
  }
}
