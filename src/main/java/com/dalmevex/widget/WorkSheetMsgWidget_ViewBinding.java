/*
 * Fills WorkSheetMsgWidget's view fields from views found by id under a source view, and clears
 * them again on unbind.
 */
package com.dalmevex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmevex.R;

public class WorkSheetMsgWidget_ViewBinding implements Unbinder {
  private WorkSheetMsgWidget target;

  /**
   * Uses the widget itself as the source view, which matches the widget inflating its layout into
   * itself.
   */
  @UiThread
  public WorkSheetMsgWidget_ViewBinding(WorkSheetMsgWidget target) {
    this(target, target);
  }

  @UiThread
  public WorkSheetMsgWidget_ViewBinding(WorkSheetMsgWidget target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name labels the
    // error raised when it does not.
    target._workMsgLayout = Utils.findRequiredViewAsType(source, R.id.work_msg_layout, "field '_workMsgLayout'", LinearLayout.class);
    target._msgExtendButtons = Utils.findRequiredViewAsType(source, R.id.send_msg_buttons, "field '_msgExtendButtons'", SendMsgButtonsWidget.class);
    target._sendMsgEdit = Utils.findRequiredViewAsType(source, R.id.send_msg_edit, "field '_sendMsgEdit'", EditText.class);
    target._msgSendButton = Utils.findRequiredViewAsType(source, R.id.send_msg_button, "field '_msgSendButton'", Button.class);
    target._addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field '_addButton'", Button.class);
    target._workEvalution = Utils.findRequiredViewAsType(source, R.id.work_evalution, "field '_workEvalution'", WorkEvalution.class);
    target._msgMainLayout = Utils.findRequiredViewAsType(source, R.id.msg_main_layout, "field '_msgMainLayout'", RelativeLayout.class);
    target._ll_text_record = Utils.findRequiredViewAsType(source, R.id.ll_text_record, "field '_ll_text_record'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSheetMsgWidget target = this.target;
    // A second unbind fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the widget; any later use of them
    // finds null.
    target._workMsgLayout = null;
    target._msgExtendButtons = null;
    target._sendMsgEdit = null;
    target._msgSendButton = null;
    target._addButton = null;
    target._workEvalution = null;
    target._msgMainLayout = null;
    target._ll_text_record = null;
  }
}
