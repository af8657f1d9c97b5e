/*
 * Connects WorkSheetActivity's annotated fields to views: the constructor looks up each view by id
 * in the source view, which defaults to the window's decor view, and fails when one is missing or
 * of the wrong type. It also wires the back header to target.back() through a debouncing listener,
 * which drops rapid repeat taps. unbind() reverses this once by clearing the fields and the click
 * listener.
 */
package com.dalmevex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmevex.R;
import com.dalmevex.widget.RecordWidget;
import com.dalmevex.widget.WorkSheetMsgWidget;

public class WorkSheetActivity_ViewBinding implements Unbinder {
  private WorkSheetActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View headerLlBackView;

  @UiThread
  public WorkSheetActivity_ViewBinding(WorkSheetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkSheetActivity_ViewBinding(final WorkSheetActivity target, View source) {
    this.target = target;

    target._header_tv_title = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field '_header_tv_title'", TextView.class);
    target._contentView = Utils.findRequiredViewAsType(source, R.id.work_content, "field '_contentView'", TextView.class);
    target._timeLenView = Utils.findRequiredViewAsType(source, R.id.work_time_len, "field '_timeLenView'", TextView.class);
    target._ercodeImage = Utils.findRequiredViewAsType(source, R.id.work_ercode, "field '_ercodeImage'", ImageView.class);
    target._msgWidget = Utils.findRequiredViewAsType(source, R.id.work_msg_widget, "field '_msgWidget'", WorkSheetMsgWidget.class);
    target._recordWidget = Utils.findRequiredViewAsType(source, R.id.record_widget, "field '_recordWidget'", RecordWidget.class);
    target._tv_reserve_time = Utils.findRequiredViewAsType(source, R.id.tv_reserve_time, "field '_tv_reserve_time'", TextView.class);
    target._tv_dispatch_time = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_time, "field '_tv_dispatch_time'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_ll_back, "method 'back'");
    headerLlBackView = view;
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
    WorkSheetActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._header_tv_title = null;
    target._contentView = null;
    target._timeLenView = null;
    target._ercodeImage = null;
    target._msgWidget = null;
    target._recordWidget = null;
    target._tv_reserve_time = null;
    target._tv_dispatch_time = null;

    // Removing the listener drops its reference to the activity held through the anonymous class.
    headerLlBackView.setOnClickListener(null);
    headerLlBackView = null;
  }
}
