/*
 * Connects the child views of a WorkEvalution to its fields by id, and clears them again. The
 * two-argument constructor looks up each id in source and casts it, failing with the quoted field
 * name if a view is missing or has another type. The one-argument form uses the target itself as
 * the source.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class WorkEvalution_ViewBinding implements Unbinder {
  private WorkEvalution target;

  @UiThread
  public WorkEvalution_ViewBinding(WorkEvalution target) {
    this(target, target);
  }

  @UiThread
  public WorkEvalution_ViewBinding(WorkEvalution target, View source) {
    this.target = target;

    target._starLayout = Utils.findRequiredViewAsType(source, R.id.star_layout, "field '_starLayout'", LinearLayout.class);
    target._start1V = Utils.findRequiredViewAsType(source, R.id.star_1_view, "field '_start1V'", CheckBox.class);
    target._start2V = Utils.findRequiredViewAsType(source, R.id.star_2_view, "field '_start2V'", CheckBox.class);
    target._start3V = Utils.findRequiredViewAsType(source, R.id.star_3_view, "field '_start3V'", CheckBox.class);
    target._start4V = Utils.findRequiredViewAsType(source, R.id.star_4_view, "field '_start4V'", CheckBox.class);
    target._start5V = Utils.findRequiredViewAsType(source, R.id.star_5_view, "field '_start5V'", CheckBox.class);
    target._lstView = Utils.findRequiredViewAsType(source, R.id.his_msg_list, "field '_lstView'", ListView.class);
    target._msgEdit = Utils.findRequiredViewAsType(source, R.id.msgEdit, "field '_msgEdit'", EditText.class);
    target._saveBut = Utils.findRequiredViewAsType(source, R.id.saveMsg, "field '_saveBut'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkEvalution target = this.target;
    // A second call throws because the target reference is cleared on the first; nulling the
    // fields releases the views while the widget object itself stays alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._starLayout = null;
    target._start1V = null;
    target._start2V = null;
    target._start3V = null;
    target._start4V = null;
    target._start5V = null;
    target._lstView = null;
    target._msgEdit = null;
    target._saveBut = null;
  }
}
