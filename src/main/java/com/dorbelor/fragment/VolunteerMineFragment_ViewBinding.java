/*
 * Connects five clickable views in the fragment's layout to its single onViewClicked handler, with
 * each click passing through a DebouncingOnClickListener. The constructor finds each view by id,
 * stores it in a field and attaches a listener. unbind later removes every listener and drops the
 * references. The views are kept in fields only so that unbind can reach them. The constructor
 * must run before unbind, and unbind works only once.
 */
package com.dorbelor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class VolunteerMineFragment_ViewBinding implements Unbinder {
  private VolunteerMineFragment target;

  private View mineRlPersonalCenter;

  private View mineRlPoint;

  private View mineRlActivitiesRecord;

  private View mineRlTrainingRecord;

  private View mineBtLoginOut;

  @UiThread
  public VolunteerMineFragment_ViewBinding(final VolunteerMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not present under source; the description string only
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.mine_rl_personal_center, "method 'onViewClicked'");
    mineRlPersonalCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method and pass the clicked view v, so the view's id is
        // the only thing that tells the five sources apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_point, "method 'onViewClicked'");
    mineRlPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_activities_record, "method 'onViewClicked'");
    mineRlActivitiesRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rl_training_record, "method 'onViewClicked'");
    mineRlTrainingRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_bt_login_out, "method 'onViewClicked'");
    mineBtLoginOut = view;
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
    // Nulling target first marks the binding as used up, so a second unbind call throws here
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners matters because each anonymous listener captures target, which would
    // otherwise keep the fragment reachable through these views.
    mineRlPersonalCenter.setOnClickListener(null);
    mineRlPersonalCenter = null;
    mineRlPoint.setOnClickListener(null);
    mineRlPoint = null;
    mineRlActivitiesRecord.setOnClickListener(null);
    mineRlActivitiesRecord = null;
    mineRlTrainingRecord.setOnClickListener(null);
    mineRlTrainingRecord = null;
    mineBtLoginOut.setOnClickListener(null);
    mineBtLoginOut = null;
  }
}
