/*
 * Butter Knife binding for a WorkSheetRecordItem. The constructor looks up six views by id in a
 * source view and stores them in the item's fields. unbind sets those fields back to null and may
 * run only once.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class WorkSheetRecordItem_ViewBinding implements Unbinder {
  private WorkSheetRecordItem target;

  @UiThread
  public WorkSheetRecordItem_ViewBinding(WorkSheetRecordItem target) {
    // The one-argument form searches the target itself, so the target must be the view that
    // contains these ids.
    this(target, target);
  }

  @UiThread
  public WorkSheetRecordItem_ViewBinding(WorkSheetRecordItem target, View source) {
    this.target = target;

    // Butter Knife throws IllegalStateException when an id is missing or its view has a different
    // type. The quoted text names the field in that message.
    target._workRecordRadioBut = Utils.findRequiredViewAsType(source, R.id.work_record_radiobut, "field '_workRecordRadioBut'", RadioButton.class);
    target._workUserView = Utils.findRequiredViewAsType(source, R.id.work_user, "field '_workUserView'", TextView.class);
    target._workStartTimeView = Utils.findRequiredViewAsType(source, R.id.work_real_start_time, "field '_workStartTimeView'", TextView.class);
    target._workEndTimeView = Utils.findRequiredViewAsType(source, R.id.work_real_end_time, "field '_workEndTimeView'", TextView.class);
    target._workProgressBar = Utils.findRequiredViewAsType(source, R.id.work_progress, "field '_workProgressBar'", ProgressBar.class);
    target._workEndButton = Utils.findRequiredViewAsType(source, R.id.work_end_button, "field '_workEndButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSheetRecordItem target = this.target;
    // The target is cleared before the fields are reset, so a second unbind is caught here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._workRecordRadioBut = null;
    target._workUserView = null;
    target._workStartTimeView = null;
    target._workEndTimeView = null;
    target._workProgressBar = null;
    target._workEndButton = null;
  }
}
